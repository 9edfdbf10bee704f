/*
 * Checks the application's start. The static instance is the Robolectric application, and an api
 * value committed to ConfigSettings.store is what AppConfig reads back. The core has download and
 * image cache directories, an empty game store and the ocloud file in the files directory.
 */
package com.cyrador.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyrador.core.AppComponent;
import com.cyrador.core.asset.AppConfig;
import com.cyrador.core.settings.config.ConfigSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CyraDorApplicationTest {
    @Test
    public void startSetsUpSettingsDatabaseAndDirectories() throws Exception {
        CyraDorApplication app = (CyraDorApplication) RuntimeEnvironment.getApplication();
        assertSame(app, CyraDorApplication.getInstance());

        ConfigSettings.store.edit().putString("api", "http://127.0.0.1:1/gameapi/1.0").commit();
        // The committed value is read back at once, with no restart in between.
        assertEquals("http://127.0.0.1:1/gameapi/1.0", AppConfig.getApiSetting().getValue());

        AppComponent core = app.getCore();
        assertTrue(new File(core.getDownloadDir()).isDirectory());
        assertTrue(new File(core.getImageCacheDir()).isDirectory());
        // Runs before the file check, which expects the ocloud file to exist once the store has
        // been queried.
        assertTrue(core.getDataManager().getInstalledGames().isEmpty());
        assertTrue(new File(app.getFilesDir(), "ocloud").isFile());
    }
}
