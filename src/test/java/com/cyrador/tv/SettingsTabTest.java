/*
 * Exercises the Settings tab and the update screens with remote keys against the test server,
 * using a fresh Host per test. setUp keeps a handle on the server's hall object, and start writes
 * its versionCode before launch, so each test chooses whether an update is offered; later steps
 * edit hall again to change what the next check sees. installRequestVersion opens the APK named by
 * the host's captured install intent and reports its version. The network test changes a
 * process-wide static and restores it in a finally block.
 */
package com.cyrador.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrador.core.asset.AppConfig;
import com.cyrador.core.log.Logger;
import com.cyrador.core.settings.preference.SettingsPreferenceActivity;
import com.cyrador.tv.activity.GameMainActivity;
import com.cyrador.tv.activity.GameMainUpdateActivity;
import com.cyrador.tv.activity.GameNoUpdateActivity;
import com.cyrador.tv.activity.GameToUpdateActivity;
import com.cyrador.tv.activity.GameUninstallListActivtiy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The Settings tab and the update screens as the remote drives them, against the catalogue stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = LegacyServiceIntents.class)
public class SettingsTabTest {
    /**
     * Row titles in on-screen order: the menu test expects row i to show the number i + 1 next to
     * TITLES[i], so reordering this array breaks that check.
     */
    private static final int[] TITLES = {R.string.handle_adapter, R.string.app_uninstall, R.string.clean_speed,
            R.string.check_update, R.string.feedback, R.string.support_handles, R.string.disclaimer};
    private Host host;
    private JSONObject hall;

    @Before
    public void setUp() throws Exception {
        host = new Host(new PrintStream(OutputStream.nullOutputStream()));
        // Tests edit this object between steps and the following answers reflect the edit, which
        // the update test relies on when it changes versionCode mid-run.
        hall = host.server.data.getJSONObject("hall");
    }

    @After
    public void tearDown() {
        host.close();
    }

    private void play(String keys) throws Exception {
        // Same comma-separated key format as TopicTabTest.play, with no spaces around the keys.
        TopicTabTest.play(host, keys);
    }

    /** Starts the app, the stand-in's hall at the given version, and passes the splash ad by a key. */
    private void start(int hallVersion) throws Exception {
        // Set before host.start, because an update is offered at launch when this version is
        // newer, as the update test shows with 2.
        hall.put("versionCode", hallVersion);
        host.start(new ArrayList<>());
        play("DPAD_DOWN,wait");
    }

    private int installRequestVersion() {
        // The host keeps the last install intent in a private field. Its data path is the APK
        // file, and the package manager's archive info reports that file's versionCode.
        Intent request = ReflectionHelpers.getField(host, "installRequest");
        return host.app.getPackageManager().getPackageArchiveInfo(request.getData().getPath(), 0).versionCode;
    }

    @Test
    public void menuShowsTheRowsRunsTheirPopupsAndMemoryClean() throws Exception {
        start(1);
        // Four DOWNs reach the Settings tab, and RIGHT enters its first row, whose description
        // carries the version 1.0.
        play("DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,wait,DPAD_RIGHT");
        assertTrue(host.texts().contains(host.app.getString(R.string.handle_adapter_describe, "1.0")));
        // Each RIGHT after the first row moves one row on. Row 1 opens the uninstall list and BACK
        // returns; row 4 opens the feedback popup and UP closes it, leaving one window.
        for (int row = 0; row < TITLES.length; row++) {
            if (row > 0) {
                host.play("DPAD_RIGHT");
            }
            assertTrue(host.texts().containsAll(List.of(String.valueOf(row + 1), host.app.getString(TITLES[row]))));
            if (row == 1) {
                host.play("DPAD_CENTER");
                assertTrue(host.front() instanceof GameUninstallListActivtiy);
                host.play("BACK");
            } else if (row == 4) {
                host.play("DPAD_CENTER");
                // The popup's text is expected to be the last text on screen.
                assertEquals(host.app.getString(R.string.feedback_content), host.texts().get(host.texts().size() - 1));
                host.play("DPAD_UP");
                assertEquals(1, host.windows().size());
            }
        }
        // the disclaimer: UP/DOWN scroll it, another key closes it
        host.play("DPAD_CENTER");
        View popup = host.windows().get(0);
        assertEquals(host.app.getString(R.string.disclaimer_content), host.texts().get(host.texts().size() - 1));
        host.play("DPAD_DOWN");
        // A scrollY above 0 on the popup's first child shows that DOWN scrolled the text rather
        // than closing it.
        assertTrue(((ViewGroup) popup).getChildAt(0).getScrollY() > 0);
        host.play("DPAD_LEFT");
        // LEFT, unlike UP or DOWN, closes the disclaimer, leaving one window.
        assertEquals(1, host.windows().size());

        // Four LEFTs go back to the memory-clean row. The listener is placed on the parent of the
        // settings view so it sees any view added beside it.
        play("DPAD_LEFT,DPAD_LEFT,DPAD_LEFT,DPAD_LEFT");
        ViewGroup root = (ViewGroup) host.front().findViewById(R.id.settings).getParent();
        List<String> changes = new ArrayList<>();
        root.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                changes.add("added " + child.getClass().getSimpleName());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                changes.add("removed " + child.getClass().getSimpleName());
            }
        });
        play("DPAD_CENTER,wait");
        // Memory clean must add exactly one SpeedUpView to that parent and remove it once done;
        // any other view added, or one left behind, breaks this list.
        assertEquals(List.of("added SpeedUpView", "removed SpeedUpView"), changes);
        play("BACK,wait");
        assertTrue(host.texts().contains(host.app.getString(R.string.homepage)));
    }

    @Test
    public void updateScreensFollowTheServersVersion() throws Exception {
        // Hall version 2 makes the start offer an update; CENTER requests the install, and the
        // requested APK must be version 2.
        start(2);
        // at start the downloaded update is offered: install it, or not now
        assertTrue(host.front() instanceof GameMainUpdateActivity);
        host.play("DPAD_CENTER");
        assertEquals(2, installRequestVersion());
        // RIGHT then CENTER declines the update, so the main screen comes to the front.
        play("DPAD_RIGHT,DPAD_CENTER,wait");
        assertTrue(host.front() instanceof GameMainActivity);

        // Raising the hall to 3 and 1.2 while the app runs makes the check-update row describe the
        // step from 1.0 to 1.2.
        hall.put("versionCode", 3).put("versionName", "1.2");
        play("DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,wait,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,DPAD_RIGHT,wait");
        assertTrue(host.texts().contains(host.app.getString(R.string.check_update_describe, "1.0", "1.2")));
        play("DPAD_CENTER,wait");
        assertTrue(host.front() instanceof GameToUpdateActivity);
        // a failed download brings the buttons back
        host.server.refuse("com.cyrador.tv");
        play("DPAD_CENTER,wait");
        assertEquals(View.VISIBLE, host.front().findViewById(R.id.show_update_button).getVisibility());
        ((Set<?>) ReflectionHelpers.getField(host.server, "refused")).clear();
        // the downloaded APK is older than the server's: the newer one downloads, then installs
        play("DPAD_CENTER,wait");
        // A finished download shows 100 in the progress text, and the install request is now for
        // version 3, not the version-2 file from the start.
        assertEquals(host.app.getString(R.string.download_process_text, 100),
                ((TextView) host.front().findViewById(R.id.update_process_text)).getText().toString());
        assertEquals(3, installRequestVersion());

        play("BACK,wait");
        // With the hall back at 1, the check finds nothing newer and shows the no-update screen
        // with the current 1.0.
        hall.put("versionCode", 1);
        play("DPAD_CENTER,wait");
        assertTrue(host.front() instanceof GameNoUpdateActivity);
        assertTrue(host.texts().contains(host.app.getString(R.string.check_noupdate_describe, "1.0")));
    }

    @Test
    public void developerScreenEditsTheSettingsOfTheNextStart() throws Exception {
        start(1);
        play("DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,wait");
        // A run of LEFT presses on the settings tab opens the developer settings screen; thirty
        // are sent.
        for (int i = 0; i < 30; i++) {
            host.play("DPAD_LEFT");
        }
        assertTrue(host.front() instanceof SettingsPreferenceActivity);
        assertTrue(host.texts().containsAll(List.of("Debug", "DBDebug", "Verbose", "ShowToast", "TraceView", "Api")));
        // CENTER on the first row, Debug, must leave debugSetting false.
        host.play("DPAD_CENTER");
        assertFalse(AppConfig.debugSetting.getValue());

        // Five DOWNs reach Api. Its dialog must show all API urls joined by newlines; the second
        // url is typed in and confirmed.
        play("DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_CENTER");
        AlertDialog editor = (AlertDialog) host.dialog();
        assertTrue(host.texts().contains(String.join("\n", AppConfig.getApiUrls())));
        ((EditText) editor.findViewById(android.R.id.edit)).setText(AppConfig.getApiUrls()[1]);
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.play("wait");
        // what ServerUrls takes its base from when the app next starts
        assertEquals(AppConfig.getApiUrls()[1], AppConfig.getApiSetting().getValue());
    }

    @Test
    public void networkChangeToastsItsStateWithShowToastOn() {
        // showToastEnabled is a static shared by every test in the process, so its old value is
        // restored in finally even when the assert fails.
        boolean showToast = Logger.showToastEnabled;
        // ShowToast on, as the developer screen leaves it for the next start
        Logger.showToastEnabled = true;
        try {
            // Idling the main looper after the broadcast lets the receiver run and post its toast
            // before the latest toast is read.
            host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("网络正常!!", ShadowToast.getTextOfLatestToast());
        } finally {
            Logger.showToastEnabled = showToast;
        }
    }
}
