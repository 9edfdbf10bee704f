/*
 * The text form of BooleanSetting: getValue reads key from the shared store and returns
 * defaultValue when the store is not yet created or has no such entry.
 */
package com.cyrador.core.settings.item;

import com.cyrador.core.settings.config.ConfigSettings;

public final class StringSetting extends Setting {
    public final String defaultValue;

    public StringSetting(String group, String name, String defaultValue) {
        super(name);
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return ConfigSettings.store == null ? defaultValue : ConfigSettings.store.getString(key, defaultValue);
    }
}
