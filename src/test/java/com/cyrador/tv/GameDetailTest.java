/*
 * Walks one game, reached through the splash ad, through the detail screen. A refused download
 * fails and a retry is paused. The pause survives an exit and restart, where the download is
 * queued again. The download then finishes, and the game is installed, opened and uninstalled; a
 * new download reuses the same stored row. Stored states come from the MediaDataFacade singleton's
 * data manager, and the log stream shows the intents started.
 */
package com.cyrador.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.activity.GameDetailActivity;
import com.cyrador.tv.activity.GameMainActivity;
import com.cyrador.tv.download.DownloadQueue;
import com.cyrador.tv.download.MediaDataFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = LegacyServiceIntents.class)
public class GameDetailTest {
    static final String FRUIT = "com.example.game.fruit";

    /**
     * Reads the row afresh each time, so it shows the state the last step stored.
     */
    static MediaItem stored(String pkg) {
        return MediaDataFacade.getInstance().dataManager.findMediaItemByPackageName(pkg);
    }

    static void assertShows(Host host, String... texts) {
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of(texts)));
    }

    @Test
    public void detailDownloadsInstallsOpensAndUninstallsTheGame() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        Host host = new Host(new PrintStream(log, true));
        try {
            host.server.data.getJSONObject("hall").put("versionCode", 1);
            host.start(List.of());
            host.play("DPAD_CENTER"); // the splash ad's game
            assertEquals(GameDetailActivity.class, host.front().getClass());
            // The texts include the leading bar and spaces exactly as the screen shows them.
            assertShows(host, "水果忍者", "|    30.0M", "|    12800次下载", "|    版本V2.0", "所属专题：合家欢", "下载");

            View gallery = host.front().findViewById(R.id.listView);
            host.play("DPAD_DOWN");
            // The gallery is expected to scale to 1.3 when focus moves into it and back to 1 on
            // BACK, within 0.01.
            assertEquals(1.3f, gallery.getScaleX(), 0.01f);
            host.play("BACK");
            assertEquals(1f, gallery.getScaleX(), 0.01f);

            // The server refuses this package, so the download fails and the row is stored with
            // state 8.
            host.server.refuse(FRUIT);
            host.play("DPAD_CENTER");
            assertEquals(8, stored(FRUIT).getState());
            assertShows(host, "重新下载", "取消");

            ((Set<?>) ReflectionHelpers.getField(host.server, "refused")).clear();
            Button primary = host.front().findViewById(R.id.operate_one);
            primary.performClick(); // retry; paused as soon as it starts, before its later callbacks run
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Runs main-looper tasks one at a time, sleeping 10 ms when idle, for at most 10 s,
            // until the button reads 暂停. An idle() would run every queued task at once instead.
            for (long end = System.currentTimeMillis() + 10000; !"暂停".contentEquals(primary.getText())
                    && System.currentTimeMillis() < end; ) {
                if (looper.isIdle()) {
                    Thread.sleep(10);
                } else {
                    looper.runOneTask();
                }
            }
            primary.performClick();
            host.play("wait");
            // The paused row has state 2 and shows the 继续 and 取消 buttons.
            assertEquals(2, stored(FRUIT).getState());
            assertShows(host, "继续", "取消");

            host.play("BACK"); // opened from outside the main screen: back to it
            assertEquals(GameMainActivity.class, host.front().getClass());
            host.play("BACK");
            host.play("DPAD_CENTER"); // exit
            // After the exit the app is started again, and DownloadQueue is expected to hold the
            // paused row once more.
            host.start(List.of()); // the paused download is queued again
            assertTrue(DownloadQueue.getInstance().isQueued(stored(FRUIT)));
            host.play("DPAD_CENTER");
            assertShows(host, "水果忍者", "继续", "取消");

            host.play("DPAD_CENTER");
            host.play("wait"); // the download runs to its end, also on a busy machine
            // When the download ends, the row has state 4, shows 安装 and 删除, and has its apk at the
            // local path.
            assertEquals(4, stored(FRUIT).getState());
            assertShows(host, "安装", "删除");
            File apk = new File(stored(FRUIT).getLocalPath());
            assertTrue(apk.exists());

            host.play("install");
            // Installing moves the row to state 5 and removes the apk file.
            assertEquals(5, stored(FRUIT).getState());
            assertShows(host, "打开", "卸载");
            assertFalse(apk.exists());
            host.play("DPAD_CENTER");
            // Opening is checked by the component cmp=package/.Game that appears in the log.
            assertTrue(log.toString(), log.toString().contains("cmp=" + FRUIT + "/.Game"));

            host.play("DPAD_RIGHT");
            host.play("DPAD_CENTER");
            host.play("remove");
            // Uninstalling stores state 7, and the button offers 下载 again.
            assertEquals(7, stored(FRUIT).getState());
            assertShows(host, "下载");
            host.play("DPAD_CENTER"); // downloaded again into its one stored row
            // Downloading again must reuse the one row for this package, not add a second.
            assertEquals(1, MediaDataFacade.getInstance().dataManager.findAllMediaItemByPackageName(FRUIT).size());
        } finally {
            host.close();
        }
    }
}
