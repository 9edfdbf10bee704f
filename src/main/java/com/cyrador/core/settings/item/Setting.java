/*
 * Base for BooleanSetting and StringSetting. name is shown as the preference title, while key, set
 * through setKey after construction, is the name the value is stored under.
 */
package com.cyrador.core.settings.item;

/**
 * A named setting, read from the ConfigSettings store under its key at each getValue. It must not
 * log: Logger reads the settings while it loads.
 */
public abstract class Setting {
    public final String name;
    public String key;

    protected Setting(String name) {
        this.name = name;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
