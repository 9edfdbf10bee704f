/*
 * getValue reads the shared store under key and falls back to defaultValue when the store is
 * absent or holds nothing under that key.
 */
package com.cyrador.core.settings.item;

import com.cyrador.core.settings.config.ConfigSettings;

public final class BooleanSetting extends Setting {
    public final boolean defaultValue;

    public BooleanSetting(String group, String name, boolean defaultValue) {
        super(name);
        this.defaultValue = defaultValue;
    }

    public boolean getValue() {
        return ConfigSettings.store == null ? defaultValue : ConfigSettings.store.getBoolean(key, defaultValue);
    }
}
