/*
 * Sets up core services when the process starts, then publishes the application as a static
 * instance once setup is done. Threads that call getInstance wait on the class monitor until
 * onCreate assigns the instance and calls notifyAll. Nothing that needs the application can
 * therefore run before asset, config, analytics and directory setup. The core component and the
 * selection state are created lazily, on first request.
 */
package com.cyrador.tv;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyrador.core.AppComponent;
import com.cyrador.core.AppComponentImpl;
import com.cyrador.core.asset.AssetStore;
import com.cyrador.core.log.Logger;
import com.cyrador.core.settings.config.ConfigSettings;
import com.vendor.analytics.Analytics;

import java.io.File;

public class CyraDorApplication extends Application {

    private static CyraDorApplication instance;
    private AppComponent core;
    private static SelectionState selectionState;

    // Blocks until onCreate has published the instance; gives up when interrupted.
    public static CyraDorApplication getInstance() {

        // The loop checks again after each wake-up, which covers spurious wakeups. An interrupt
        // breaks out and returns whatever instance holds, possibly null.
        while (instance == null) {

            try {
                // The check happens under the same lock onCreate uses to publish, so a notifyAll
                // cannot slip in between the check and the wait.
                synchronized (CyraDorApplication.class) {
                    if (instance == null) {
                        CyraDorApplication.class.wait();
                    }
                }
            } catch (InterruptedException e) {
                break;
            }
        }

        return instance;

    }

    public static SelectionState getSelectionState() {

        if (selectionState == null) {
            selectionState = SelectionState.getInstance();
        }
        return selectionState;
    }

    public final SharedPreferences getPreferences() {
        return this.getSharedPreferences("cyrador_preferences",
                Context.MODE_WORLD_READABLE);
    }

    public final AppComponent getCore() {
        // Created on first use; onCreate calls this before publishing, so later callers get the
        // instance built there.
        if (core == null) {
            core = new AppComponentImpl(this);
        }
        return core;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new AssetStore(this);
        new ConfigSettings(this);
        Logger.verbose("CyraDorApplicattion : onCreate()");

        Analytics.init();

        AppComponent core = getCore();

        // Both directories are created up front, parents included, before the instance is
        // published.
        File downloadDir = new File(core.getDownloadDir());
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        File imageCacheDir = new File(core.getImageCacheDir());
        if (!imageCacheDir.exists()) {
            imageCacheDir.mkdirs();
        }

        // Publishing happens last, under the class lock, and wakes every thread blocked in
        // getInstance.
        synchronized (CyraDorApplication.class) {
            instance = this;
            CyraDorApplication.class.notifyAll();
        }

    }
}
