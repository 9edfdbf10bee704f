package com.cyrador.core.settings.item;

import com.cyrador.core.settings.config.ConfigSettings;

/**
 * A text setting, read from the ConfigSettings store at each getValue. It must not
 * log: Logger reads the settings while it loads.
 */
public final class StringSetting {
    public final String name;
    public final String defaultValue;
    public String key;

    public StringSetting(String group, String name, String defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return ConfigSettings.store == null ? defaultValue : ConfigSettings.store.getString(key, defaultValue);
    }
}
