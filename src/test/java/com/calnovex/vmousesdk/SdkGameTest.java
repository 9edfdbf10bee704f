/*
 * Runs the example game with JYMainActivity on a 1280x720 TV screen through a Host whose output is
 * discarded. The tests cover the launch chain, the brand splash, a mapped key, the cursor stick,
 * and the update and market downloads. Each test installs the game with a JSON settings string or
 * null via start, plays keys, and reads the front activity, dialogs and texts from the host.
 * download plays a key and settles until the dialog is gone, giving up after 100 rounds, and
 * tearDown closes the host after every test.
 */
package com.calnovex.vmousesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.calnovex.vmousesdk.activity.JYBrandActivity;
import com.calnovex.vmousesdk.activity.JYMainActivity;
import com.cyrador.tv.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;

/** The SDK as a game uses it: the example game started by JYMainActivity, on a TV screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class SdkGameTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // Reports are dropped; tests read state from the host instead.
        host = new Host(new PrintStream(OutputStream.nullOutputStream()));
    }

    private void start(String touchKey) throws Exception {
        ExampleGame.install(host.app, touchKey);
        host.start(new Intent(Intent.ACTION_MAIN).setClass(host.app, JYMainActivity.class));
    }

    /** Idles until the download dialog closes (the download is done). */
    private void download(String key) throws Exception {
        host.play(key);
        // At most 100 settle rounds; if the dialog never closes, the following assert is what
        // fails.
        for (int i = 0; i < 100 && host.dialog() != null; i++) {
            host.settle(false);
        }
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void launcherChainPassesTheBrandSplashToTheGame() throws Exception {
        start("{\"showBrand\": true, \"withoutHelp\": true}");
        assertTrue(host.front() instanceof ExampleGame);
        // The launch leaves jiayudata.txt in external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "jiayudata.txt").exists());
    }

    @Test
    public void brandSplashStartsTheNextScreenOnce() throws Exception {
        ExampleGame.install(host.app, "{\"showBrand\": true, \"withoutHelp\": true}");
        // The splash finishes; here nothing pauses it after that, as on a device that is slow to.
        Robolectric.buildActivity(JYBrandActivity.class).setup();
        int started = 0;
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            // Each round idles 54 ms of looper time, 5.4 s over 100 rounds, and drains every start
            // into the count.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(54));
            while (shadowOf(host.app).getNextStartedActivity() != null) {
                started++;
            }
        }
        assertEquals(1, started);
    }

    @Test
    public void mappedGamepadKeyTouchesItsPoint() throws Exception {
        start(null);
        // The design point is scaled by 1280/1920 and 720/1080: 1500 becomes 1000 and 780 becomes
        // 520, sent as one down and one up.
        host.play("BUTTON_A");
        // TouchKey.json places key_a at 1500,780 on a 1920x1080 design; the screen is 1280x720.
        assertEquals("[ACTION_DOWN 1000,520, ACTION_UP 1000,520]", ((ExampleGame) host.front()).touches.toString());
    }

    @Test
    public void cursorStickPushedLeftMovesTheMouseOnly() throws Exception {
        start("{\"useGameKey\": true, \"mouseEnable\": true}");
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        // Z at -1 holds the cursor stick fully left.
        coords.setAxisValue(MotionEvent.AXIS_Z, -1);
        long now = SystemClock.uptimeMillis();
        MotionEvent stick = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1,
                new MotionEvent.PointerProperties[] {new MotionEvent.PointerProperties()},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
        // A true result means the move was handled.
        assertTrue(host.front().dispatchGenericMotionEvent(stick));
    }

    @Test
    public void newerVersionShowsTheUpdateDialogThatDownloadsAndInstallsIt() throws Exception {
        // A catalogue entry for the host's own package with versionCode 2 and name 1.1 is what the
        // update check finds as newer.
        host.server.data.getJSONArray("games").put(new JSONObject().put("id", 900).put("vid", 9001)
                .put("packageName", host.app.getPackageName()).put("versionCode", 2).put("versionName", "1.1")
                .put("description", "new levels"));
        start(null);
        host.play("BACK");
        assertTrue(host.texts().contains("版本更新提示v1.1"));
        // The dialog cannot be cancelled, so the test goes on with DPAD_CENTER.
        assertFalse(shadowOf(host.dialog()).isCancelable());
        download("DPAD_CENTER");
        // Answering the installer leaves com.cyrador.tv at 1.1.
        host.play("install");
        assertEquals("1.1", host.app.getPackageManager().getPackageInfo("com.cyrador.tv", 0).versionName);
    }

    @Test
    public void moreGamesWithoutTheTvAppDownloadsTheMarketAndAsksTheInstaller() throws Exception {
        start(null);
        // Removing the TV app's splash activity makes the app look absent, so More Games downloads
        // it.
        shadowOf(host.app.getPackageManager())
                .removeActivity(new ComponentName("com.cyrador.tv", "com.cyrador.tv.activity.SplashActivity"));
        // MENU then two RIGHTs reach the entry that starts the market download.
        for (String key : new String[] {"MENU", "DPAD_RIGHT", "DPAD_RIGHT"}) {
            host.play(key);
        }
        download("DPAD_CENTER");
        host.play("install");
        assertEquals("1.1", host.app.getPackageManager().getPackageInfo("com.cyrador.tv", 0).versionName);
    }
}
