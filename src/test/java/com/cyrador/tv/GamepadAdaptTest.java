/*
 * Plugs a simulated gamepad into the box and runs each test against a newly started local
 * catalogue server. The pad's first key runs the adaptation query and opens HandleAdapterActivity.
 * The keys learned there are saved to preferences and uploaded, or held and sent at the next
 * main-screen start if the server is down. Key presses are KeyEvents built for the pad's device
 * id, dispatched to an activity and followed by a looper idle. Started activities are taken from
 * the shadow application and built by hand. Server request counts and getAdapterState answers show
 * what reached the server.
 */
package com.cyrador.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.cyrador.core.data.impl.AdapterState;
import com.cyrador.server.CatalogueServer;
import com.cyrador.server.CatalogueTestBase;
import com.cyrador.tv.activity.AdapterCancelTips;
import com.cyrador.tv.activity.ExitAppActivity;
import com.cyrador.tv.activity.GameMainActivity;
import com.cyrador.tv.activity.GameNoUpdateActivity;
import com.cyrador.tv.activity.HandleAdapterActivity;
import com.cyrador.tv.download.JoystickManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

/** A gamepad plugged into the box: the adaptation check, the key learning and the key map upload. */
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = LegacyServiceIntents.class)
public class GamepadAdaptTest extends CatalogueTestBase {
    /** The twelve prompts in order (A B X Y L1 L2 R1 R2 BACK START, stick presses); the pad's scan codes are the host's. */
    private static final int[] KEYS = {KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_X,
            KeyEvent.KEYCODE_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_L2, KeyEvent.KEYCODE_BUTTON_R1,
            KeyEvent.KEYCODE_BUTTON_R2, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BUTTON_START,
            KeyEvent.KEYCODE_BUTTON_THUMBL, KeyEvent.KEYCODE_BUTTON_THUMBR};
    /**
     * In this test it appears only as the suffix of preference keys.
     */
    private static final String PAD = "0810_0001_0110";

    /**
     * The preferences file the test expects the app to write its adaptation results into.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("cyrador_preferences", 0);
    private Activity screen;
    private int pad;

    /** A new process on the box, a stand-in with no uploads, and a screen in front. */
    @Before
    public void startWithPad() throws Exception {
        // Clearing both singletons means no pad or loaded preference carries over from an earlier
        // test.
        ReflectionHelpers.setStaticField(JoystickManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        restartServer();
        screen = Robolectric.buildActivity(ExitAppActivity.class).setup().get();
        // The plugged pad's device id, used as the device of every gamepad event.
        pad = Host.plugPad(RuntimeEnvironment.getApplication());
    }

    private static void restartServer() throws Exception {
        // The new server keeps the port, so URLs built earlier still reach it, and it starts from
        // the data file with no counted requests.
        int port = server.port();
        server.stop();
        server = new CatalogueServer(port, CatalogueServer.DATA_FILE);
    }

    private static void press(Activity to, int device, int keyCode, int scanCode) {
        // A VIRTUAL_KEYBOARD device stands for the remote and is sent as a d-pad; any other id is
        // sent as a gamepad. Both also carry the keyboard source bit.
        int source = device == KeyCharacterMap.VIRTUAL_KEYBOARD ? InputDevice.SOURCE_DPAD : InputDevice.SOURCE_GAMEPAD;
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(0, 0, action, keyCode, 0, 0, device, scanCode, 0, source | InputDevice.SOURCE_KEYBOARD);
            // Sets the shadow event's device so event.getDevice() gives the registered
            // InputDevice.
            shadowOf(event).setDevice(InputDevice.getDevice(device));
            to.dispatchKeyEvent(event);
        }
        // One idle after both the down and the up event runs whatever either of them posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() throws InterruptedException {
        // Peeking waits without consuming. getNextStartedActivity then removes this intent, so a
        // later peek sees only later starts.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first gamepad key runs the adaptation check and opens the key learning. */
    private HandleAdapterActivity openKeyLearning() throws InterruptedException {
        // BUTTON_A with scan code 304, the same press that closes the learning screen once every
        // key is learned.
        press(screen, pad, KeyEvent.KEYCODE_BUTTON_A, 304);
        Intent intent = nextStarted();
        assertEquals(HandleAdapterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HandleAdapterActivity.class, intent).setup().get();
    }

    private void learnAllKeys(Activity learning) {
        for (int key : KEYS) {
            // Each prompt gets its key twice, with the scan code Host has for that key code. The
            // saved list is expected to hold one entry per prompt, 12 in all.
            press(learning, pad, key, Host.PAD_SCAN_CODES.get(key));
            press(learning, pad, key, Host.PAD_SCAN_CODES.get(key));
        }
    }

    private void unplug(Activity front) {
        shadowOf(front.getSystemService(InputManager.class)).removeInputDevice(pad);
        // Rescanning after the shadow device is removed lets the manager notice the missing pad
        // before the looper runs.
        JoystickManager.getInstance(front).watcher.rescanDevices();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean serverHasUserMap() throws InterruptedException {
        Answer answer = new Answer();
        // Asks the server through the data manager and waits on the looper for the answer. An
        // error leaves response null, so the cast gives null and isUserConfig throws
        // NullPointerException.
        core.getDataManager().getAdapterState(pad, answer);
        return ((AdapterState) answer.await()).isUserConfig();
    }

    @Test
    public void unknownPadOpensKeyLearningUntilUnplugged() throws Exception {
        HandleAdapterActivity learning = openKeyLearning();
        // The first key is also expected to request version/hall/statJoystickDaily at least once.
        assertTrue(server.count("version/hall/statJoystickDaily") > 0);

        unplug(learning);
        // Unplugging the pad makes the learning screen finish.
        assertTrue(learning.isFinishing());
    }

    /** The title bar shows the pad while it is plugged (the tips only where it asks: the main screen's, below). */
    @Test
    public void titleBarFollowsThePad() throws Exception {
        Activity noUpdate = Robolectric.buildActivity(GameNoUpdateActivity.class).setup().get();
        Host.plugPad(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, noUpdate.findViewById(R.id.shank).getVisibility());
        assertEquals(R.drawable.handle, shadowOf(((ImageView) noUpdate.findViewById(R.id.operate_tip)).getDrawable()).getCreatedFromResId());
        // No dialog comes up on this screen for the pad.
        assertNull(ShadowDialog.getLatestDialog());
        unplug(noUpdate);
        assertEquals(View.GONE, noUpdate.findViewById(R.id.shank).getVisibility());
        assertEquals(R.drawable.remote, shadowOf(((ImageView) noUpdate.findViewById(R.id.operate_tip)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void learnedKeysAreSavedAndUploaded() throws Exception {
        HandleAdapterActivity learning = openKeyLearning();
        learnAllKeys(learning);

        JSONArray saved = new JSONArray(prefs.getString("user_" + PAD, "[]"));
        assertEquals(12, saved.length());
        // Index 7 of KEYS is KEYCODE_BUTTON_R2, so the eighth saved entry maps key_r2 to physical
        // key 313, the scan code Host gives R2.
        assertEquals("key_r2", saved.getJSONObject(7).getString("mappingKey"));
        assertEquals(313, saved.getJSONObject(7).getInt("physicalKey"));
        assertTrue(prefs.getBoolean("isAdapted", false));
        // Exactly one upload, counted by the server that the @Before method started.
        waitFor(() -> server.count("joystick/uploadUserJoyStickKeyMapping") == 1);
        assertTrue(serverHasUserMap());

        // With all twelve keys learned, another press of A finishes the learning screen.
        press(learning, pad, KeyEvent.KEYCODE_BUTTON_A, 304);
        assertTrue(learning.isFinishing());
    }

    @Test
    public void failedUploadIsSentAtTheNextStart() throws Exception {
        HandleAdapterActivity learning = openKeyLearning();
        // The port is kept so the new server below can take it back and earlier URLs still reach
        // it.
        int port = server.port();
        server.stop();
        learnAllKeys(learning);
        // With the server stopped, the upload fails and the key map is held in handleConfig.
        waitFor(() -> prefs.getString("handleConfig", null) != null);

        server = new CatalogueServer(port, CatalogueServer.DATA_FILE);
        // Clearing the AppPreferences singleton makes the restart read handleConfig back from
        // preferences, as a new process would.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        // Window focus on the new main screen is what the test expects to send the held map.
        // handleConfig is then removed from preferences and the field is cleared.
        Robolectric.buildActivity(GameMainActivity.class).setup().windowFocusChanged(true);
        waitFor(() -> !prefs.contains("handleConfig"));
        assertNull(AppPreferences.getInstance().handleConfig);
        assertTrue(serverHasUserMap());
    }

    /** Main screen: a plugged pad shows the tips; settings row 0: with no gamepad a hint, with the pad the server's state (no map: the key learning). */
    @Test
    public void settingsRowZeroAsksAboutThePad() throws Exception {
        Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));
        try {
            host.server.data.getJSONObject("hall").put("versionCode", 1);
            host.start(new ArrayList<>());
            // BACK leaves the ad, four DPAD_DOWN and a DPAD_RIGHT with waits for loading reach
            // settings row 0, and DPAD_CENTER presses it. The no_handle_event hint is then
            // expected.
            for (String key : "BACK,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,wait,DPAD_RIGHT,wait,DPAD_CENTER".split(",")) {
                host.play(key);
            }
            assertTrue(host.texts().contains(host.app.getString(R.string.no_handle_event)));
            host.play("BACK");
            // The "pad" step plugs a gamepad, after which the main screen is expected to show
            // adapter_tips.
            host.play("pad");
            assertTrue(host.texts().contains(host.app.getString(R.string.adapter_tips)));
            for (String key : "BACK,DPAD_CENTER,wait".split(",")) {
                host.play(key);
            }
            // Host keeps its activity controllers in stack. A screen started with the tips extra
            // "fromSettings" shows that pressing the row opened the key learning.
            assertTrue(host.stack.stream().anyMatch(c -> "fromSettings".equals(c.get().getIntent().getStringExtra("tips"))));
        } finally {
            host.close();
        }
    }

    /** Settings row 0 with the server down, pressed by a pad the system no longer knows: the key learning opens all the same. */
    @Test
    public void settingsRowZeroWithTheServerDownTakesAnUnknownPad() throws Exception {
        Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));
        try {
            host.server.data.getJSONObject("hall").put("versionCode", 1);
            host.start(new ArrayList<>());
            for (String key : "BACK,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,DPAD_DOWN,wait,DPAD_RIGHT,wait,pad,BACK".split(",")) {
                host.play(key);
            }
            // the server goes down; a key of the pad makes it the current one, then a pad the system doesn't know presses OK
            host.server.stop();
            host.play("BUTTON_X");
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                // Device 42 was never registered, so the app gets a gamepad event for a device it
                // cannot look up.
                host.deliver(new KeyEvent(0, 0, action, KeyEvent.KEYCODE_DPAD_CENTER, 0, 0, 42, 0, 0,
                        InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_KEYBOARD));
            }
            host.play("wait");
            assertTrue(host.stack.stream().anyMatch(c -> "fromSettings".equals(c.get().getIntent().getStringExtra("tips"))));
        } finally {
            host.close();
        }
    }

    @Test
    public void dontRemindStopsTheKeyLearningPrompt() throws Exception {
        HandleAdapterActivity learning = openKeyLearning();
        // BACK from the remote's VIRTUAL_KEYBOARD device, with scan code 0, leaves the learning
        // screen and starts AdapterCancelTips.
        press(learning, KeyCharacterMap.VIRTUAL_KEYBOARD, KeyEvent.KEYCODE_BACK, 0);
        Intent intent = nextStarted();
        assertEquals(AdapterCancelTips.class.getName(), intent.getComponent().getClassName());
        // the key's down and up ask once
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Activity tips = Robolectric.buildActivity(AdapterCancelTips.class, intent).setup().get();
        // operate_three is the button that stores "tips_" plus the pad name as true and finishes
        // the learning screen.
        tips.findViewById(R.id.operate_three).performClick();
        assertTrue(prefs.getBoolean("tips_" + PAD, false));
        assertTrue(learning.isFinishing());

        Host.plugPad(RuntimeEnvironment.getApplication());
        press(screen, pad, KeyEvent.KEYCODE_BUTTON_A, 304);
        // Two getIfHasKeyMapping requests are expected, one from openKeyLearning and one for this
        // press, so the server is still asked.
        waitFor(() -> server.count("joystick/getIfHasKeyMapping") == 2);
        // About 1 s more of looper runs, so a late start would show up before the check.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With the tips flag set, no activity is started and the key learning prompt stays away.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
