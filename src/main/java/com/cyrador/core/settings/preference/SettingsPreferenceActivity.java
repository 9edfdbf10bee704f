/*
 * Builds the preference screen in code: one checkbox for each development switch and one text
 * field for the API setting, each bound to the key its Setting reads. The activity's
 * PreferenceManager writes to the default shared preferences, so the values land in the same store
 * that ConfigSettings opens.
 */
package com.cyrador.core.settings.preference;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.cyrador.core.asset.AppConfig;
import com.cyrador.core.settings.item.BooleanSetting;
import com.cyrador.core.settings.item.StringSetting;

/**
 * The hidden developer screen: the development switches and the server base ("api"), written to
 * the store the settings read, so a change takes effect at the next start.
 */
public class SettingsPreferenceActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        BooleanSetting[] switches = {AppConfig.debugSetting, AppConfig.dbDebugSetting,
                AppConfig.verboseSetting, AppConfig.showToastSetting, AppConfig.traceViewSetting};
        for (BooleanSetting setting : switches) {
            CheckBoxPreference preference = new CheckBoxPreference(this);
            preference.setKey(setting.key);
            preference.setTitle(setting.name);
            // The default is shown only while the store holds no value for this key, which matches
            // what getValue returns in that case.
            preference.setDefaultValue(setting.defaultValue);
            screen.addPreference(preference);
        }
        StringSetting api = AppConfig.getApiSetting();
        EditTextPreference preference = new EditTextPreference(this);
        preference.setKey(api.key);
        preference.setTitle(api.name);
        preference.setDefaultValue(api.defaultValue);
        // The dialog message lists the URLs from getApiUrls, one per line.
        preference.setDialogMessage(TextUtils.join("\n", AppConfig.getApiUrls()));
        screen.addPreference(preference);
        setPreferenceScreen(screen);
    }
}
