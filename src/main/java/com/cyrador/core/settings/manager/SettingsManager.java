/*
 * The single shared instance posts each registered runnable to the main thread's queue. The
 * runnable therefore runs after the messages already queued and never inside register itself.
 */
package com.cyrador.core.settings.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work that waits for the settings. They are read from the store on demand, so a registered
 * runnable only waits for its turn on the main thread.
 */
public final class SettingsManager {
    public static final SettingsManager instance = new SettingsManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void register(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
