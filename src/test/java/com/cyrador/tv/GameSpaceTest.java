/*
 * Covers the space manager. A download that needs more space than is free offers the space
 * manager, where an installed game is uninstalled and leaves the list. ApkSizeComparator puts
 * downloaded games before installed ones in either argument order. An installed game whose icon
 * fails to load keeps its name in the list even when the list opens with no server game list.
 */
package com.cyrador.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.cyrador.core.data.impl.CyraDorGameApp;
import com.cyrador.tv.activity.ApkSizeComparator;
import com.cyrador.tv.activity.GameUninstallListActivtiy;
import com.cyrador.tv.download.MediaDataFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = LegacyServiceIntents.class)
public class GameSpaceTest {
    @Test
    public void tooLittleSpaceOffersTheSpaceManagerWhereAGameIsUninstalled() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        Host host = new Host(new PrintStream(log, true));
        try {
            // a box with 100 MB free that has the racing game
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200 << 8, 100 << 8, 100 << 8);
            PackageInfo racer = new PackageInfo();
            racer.packageName = "com.example.game.racer";
            racer.applicationInfo = new ApplicationInfo();
            racer.applicationInfo.packageName = racer.packageName;
            // A real temporary file, so publicSourceDir names a file that exists.
            racer.applicationInfo.publicSourceDir = File.createTempFile("racer", ".apk").getPath();
            // Installed through the shadow package manager, so the app sees the game among the
            // installed packages.
            shadowOf(host.app.getPackageManager()).installPackage(racer);

            host.start(List.of());
            host.play("DPAD_CENTER"); // the splash ad's game, 30 MB
            host.play("DPAD_CENTER");
            // Both the dialog text and its 空间管理 button must be shown; the texts list is the
            // failure message.
            assertTrue(host.texts().toString(), host.dialog() != null && host.texts().containsAll(List.of("存储空间不足，请清理空间后再下载", "空间管理")));
            host.play("DPAD_CENTER");
            assertEquals(GameUninstallListActivtiy.class, host.front().getClass());
            // The list holds the game as 极速飞车, with the counts 1 款 and 100.0 MB.
            assertTrue(host.texts().toString(), host.texts().containsAll(List.of("极速飞车", "1 款", "100.0 MB")));

            host.play("DPAD_CENTER");
            host.play("remove");
            // The log must not contain "no uninstall request". Afterwards the list shows 0 款 and
            // no longer has the game.
            assertFalse(log.toString(), log.toString().contains("no uninstall request"));
            assertTrue(host.texts().toString(), host.texts().contains("0 款") && !host.texts().contains("极速飞车"));
        } finally {
            host.close();
        }
    }

    /**
     * Sets only state and byte size. The detail test sees 4 for downloaded and 5 for installed.
     */
    private static CyraDorGameApp game(int state, int size) {
        CyraDorGameApp game = new CyraDorGameApp();
        game.setState(state);
        game.setApkByteSize(size);
        return game;
    }

    /** The space manager lists downloaded games before installed ones, whichever of a pair comes first. */
    @Test
    public void downloadedGamesSortBeforeInstalledOnes() {
        // Compares 10 << 20 = 10,485,760 bytes, downloaded, against 50 << 20 = 52,428,800 bytes,
        // installed. The comparator is built with null and still orders this pair.
        CyraDorGameApp downloaded = game(4, 10 << 20), installed = game(5, 50 << 20);
        ApkSizeComparator order = new ApkSizeComparator(null);
        assertTrue(order.compare(downloaded, installed) < 0 && order.compare(installed, downloaded) > 0);
    }

    /** Before the game list has loaded (offline at start), an installed game whose icon fails keeps its row. */
    @Test
    public void failedIconBeforeTheGameListKeepsTheRow() throws Exception {
        Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));
        try {
            CyraDorGameApp racer = game(5, 50 << 20);
            racer.setPackageName("com.example.game.racer");
            racer.setName("极速飞车");
            // A path on the local server that this test expects to fail to load.
            racer.setIconBigUrl(host.server.base() + "/no-such-icon.png");
            MediaDataFacade.getInstance().dataManager.saveAllMediaItems(List.of(racer));
            GameUninstallListActivtiy list = Robolectric.buildActivity(GameUninstallListActivtiy.class).setup().get();
            // About 2 s in all: 100 rounds of a 20 ms sleep and a main-looper idle, giving the
            // icon load time to fail and report back.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("极速飞车", ((TextView) list.findViewById(R.id.game_app_list_id).findViewById(R.id.game_name)).getText().toString());
        } finally {
            host.close();
        }
    }
}
