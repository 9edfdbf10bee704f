package com.cyrador.core.settings.item;

import com.cyrador.core.settings.config.ConfigSettings;

/**
 * An on/off setting, read from the ConfigSettings store at each getValue. It must not
 * log: Logger reads these settings while it loads.
 */
public final class BooleanSetting {
    public final String name;
    public final boolean defaultValue;
    public String key;

    public BooleanSetting(String group, String name, boolean defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean getValue() {
        return ConfigSettings.store == null ? defaultValue : ConfigSettings.store.getBoolean(key, defaultValue);
    }
}
