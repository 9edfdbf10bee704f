package com.cyrador.core.data.impl;

/**
 * Whether the server holds a key map for a gamepad: a standard one, or one this user uploaded,
 * from {"standardConfig":true,"userConfig":false}.
 */
public class AdapterState {
    private final boolean standardConfig;
    private final boolean userConfig;

    public AdapterState(boolean standardConfig, boolean userConfig) {
        this.standardConfig = standardConfig;
        this.userConfig = userConfig;
    }

    public boolean isStandardConfig() {
        return standardConfig;
    }

    public boolean isUserConfig() {
        return userConfig;
    }
}
