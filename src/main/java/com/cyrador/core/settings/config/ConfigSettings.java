/*
 * The constructor puts the application's default SharedPreferences into a static field that every
 * Setting reads, and each later construction replaces that field.
 */
package com.cyrador.core.settings.config;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Opens the store the settings read from. Until it is created, every setting reads its default.
 */
public final class ConfigSettings {
    public static SharedPreferences store;

    public ConfigSettings(Application application) {
        store = PreferenceManager.getDefaultSharedPreferences(application);
    }
}
