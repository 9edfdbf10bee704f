/*
 * Wraps the app's shared preferences store as a lazily created singleton, and reads two stored
 * values into fields once, at construction. Writes go through put, which picks the editor method
 * from the value's runtime type and commits at once. setHandleConfig writes through and then
 * updates its cached copy. Category flags are stored under keys built as "category" plus the
 * number. The enabled flag lives only in memory and is never read from or written to the store.
 */
package com.cyrador.tv;

import android.content.SharedPreferences;
import android.util.Log;

public final class AppPreferences {

    public SharedPreferences prefs;
    private static AppPreferences instance;
    public boolean enabled = true;
    public String handleConfig;
    public boolean adapted;

    /**
     * Blocks in CyraDorApplication.getInstance until the application's onCreate has run.
     */
    private AppPreferences() {

        prefs = CyraDorApplication.getInstance().getPreferences();
        // Cached here once; only setHandleConfig keeps this field in step with the store, and a
        // direct put under the same key does not update it.
        handleConfig = prefs.getString("handleConfig", null);
        adapted = prefs.getBoolean("isAdapted", false);
    }

    /**
     * Synchronized so two threads racing on first use build one instance; the first call can block
     * until the application has finished onCreate.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public final boolean isCategory(int category) {
        // Category 3 reads the key "category3"; a key that was never written reads as false.
        return prefs.getBoolean("category" + category, false);
    }

    public final void setCategory(int category, Boolean on) {
        put("category" + category, on);
    }

    public final void setHandleConfig(String config) {
        // A null config leaves the stored value untouched, and a value equal to the cached one
        // skips the disk write.
        if (config == null || config.equals(handleConfig)) {
            return;
        }
        put("handleConfig", config);
        handleConfig = config;
    }

    public final void put(String key, Object value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            // A null value removes the key instead of storing anything.
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Integer) {
                Integer v = (Integer) value;
                editor.putInt(key, v.intValue());
            } else if (value instanceof Long) {
                Long v = (Long) value;
                editor.putLong(key, v.longValue());
            } else if (value instanceof Boolean) {
                Boolean v = (Boolean) value;
                editor.putBoolean(key, v.booleanValue());
            } else if (value instanceof Float) {
                Float f = (Float) value;
                editor.putFloat(key, f.floatValue());
            } else {
                // Every other type, String included, is stored through toString, so it reads back
                // only through getString.
                editor.putString(key, value.toString());
            }
            // commit writes to disk on the calling thread before returning.
            editor.commit();
        } catch (Exception ex) {
            // Failures are logged and swallowed, so callers never see an exception from put.
            Log.e("Preferences", ex.getMessage());
        }
    }

    public final void setEnabled(boolean enabled) {
        if (enabled == this.enabled)
            return;

        this.enabled = enabled;

    }

}
