/*
 * Tests the SDK's gamepad path on a bare Activity under Robolectric. Screen routes key and generic
 * motion events through KeyEventDispatcher and MotionEventDispatcher, and records each key-down
 * handed back through onKeyEvent. Device replaces EventInjector's instrumentation, posting
 * injected keys to the main looper for the current activity, which is how a remapped key such as
 * DPAD_CENTER arrives after the pad key. Since that delivery is posted, tests poll with waitFor,
 * which sleeps and idles the main looper. setUp installs Device before the activity is built, and
 * resuming or pausing the screen starts or stops GamepadListener.
 */
package com.calnovex.vmousesdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.hardware.input.InputManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.input.keymap.KeyEventDispatcher;
import com.calnovex.vmousesdk.mouse.device.InputDeviceMonitor;
import com.calnovex.vmousesdk.mouse.inject.ActivityOverlayButton;
import com.calnovex.vmousesdk.mouse.inject.EventInjector;
import com.calnovex.vmousesdk.mouse.input.GamepadListener;
import com.calnovex.vmousesdk.mouse.input.JoystickListener;
import com.calnovex.vmousesdk.mouse.input.MotionEventDispatcher;
import com.yunos.tv.exdeviceservice.client.EXDeviceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GamepadInputTest {
    /** A TV screen that hands its input to the SDK the way AbstractActivity does. */
    public static class Screen extends Activity implements JoystickListener {
        /**
         * Key codes of each key-down handed back, in arrival order; tests clear it between steps
         * and wait on its size.
         */
        final List<Integer> keysDown = new ArrayList<>();
        /**
         * The latest key-down, kept so its event time can be checked.
         */
        KeyEvent last;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            // Must run before onResume, which writes to VMouseController.instance.
            VMouseController.ensureInstance(this);
        }

        @Override
        protected void onPause() {
            // Stopped before super.onPause, mirroring the start after super.onResume; the last
            // test watches the device manager go down here.
            GamepadListener.getInstance().stop();
            super.onPause();
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Device posts injected keys to currentActivity, so this routes them back to this
            // screen.
            VMouseController.instance.currentActivity = this;
            GamepadListener.getInstance().start();
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Every key passes through the SDK first; keys it passes on come back through
            // onKeyEvent.
            return KeyEventDispatcher.dispatchKeyEvent(this, event);
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            // Stick and hat moves go to the SDK, which can turn them into D-pad keys.
            return MotionEventDispatcher.dispatch(this, event);
        }

        @Override
        public boolean onKeyEvent(KeyEvent event) {
            // Only downs are recorded, so each press counts once.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keysDown.add(event.getKeyCode());
                last = event;
            }
            // The Activity's own handling, not the override above, so a key handed back is not
            // sent to the SDK again.
            return super.dispatchKeyEvent(event);
        }

        @Override
        public boolean onMotionEvent(MotionEvent event) {
            return super.dispatchGenericMotionEvent(event);
        }
    }

    /** The device's part: a key the SDK injects reaches the screen in front. */
    static class Device extends Instrumentation {
        @Override
        public void sendKeySync(KeyEvent event) {
            // Posting makes injected keys arrive only when the main looper runs, which is why
            // waitFor idles it.
            new Handler(Looper.getMainLooper()).post(
                    () -> VMouseController.instance.currentActivity.dispatchKeyEvent(event));
        }
    }

    private ActivityController<Screen> controller;
    private Screen screen;

    @Before
    public void setUp() {
        // Set before the activity is built so every injection goes through Device.
        ReflectionHelpers.setStaticField(EventInjector.class, "instrumentation", new Device());
        controller = Robolectric.buildActivity(Screen.class).setup();
        screen = controller.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds; on timeout it returns silently and the
        // caller's assert is what fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<Integer> keysDown(int count) throws InterruptedException {
        // Returns the live list, so an assert that sees more keys than expected fails on the
        // extras.
        waitFor(() -> screen.keysDown.size() >= count);
        return screen.keysDown;
    }

    private static KeyEvent padKey(int keyCode, int deviceId, int scanCode) {
        // A gamepad-source down at time zero; device id and scan code let the key-map test find
        // its saved mapping.
        return new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, 0, deviceId, scanCode, 0,
                InputDevice.SOURCE_GAMEPAD);
    }

    private static MotionEvent stick(int axis, float value) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(axis, value);
        long now = SystemClock.uptimeMillis();
        // Device id 5 and source SOURCE_JOYSTICK; the one pointer carries only the given axis.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1,
                new MotionEvent.PointerProperties[] {properties}, new MotionEvent.PointerCoords[] {coords},
                0, 0, 1, 1, 5, 0, InputDevice.SOURCE_JOYSTICK, 0);
    }

    @Test
    public void gamepadButtonsArriveAsUiKeys() throws Exception {
        screen.dispatchKeyEvent(padKey(KeyEvent.KEYCODE_BUTTON_A, 5, 0));
        // BUTTON_A comes back first as itself, then the injected DPAD_CENTER.
        assertEquals(asList(KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_DPAD_CENTER), keysDown(2));
        // The injected key carries the current uptime, not the pad event's time zero.
        assertEquals(SystemClock.uptimeMillis(), screen.last.getEventTime());

        screen.keysDown.clear();
        screen.dispatchKeyEvent(padKey(KeyEvent.KEYCODE_BUTTON_B, 5, 0));
        assertEquals(asList(KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BACK), keysDown(2));
    }

    @Test
    public void hatAndLeftStickArriveAsDpadKeys() throws Exception {
        screen.dispatchGenericMotionEvent(stick(MotionEvent.AXIS_HAT_X, 1f));
        assertEquals(asList(KeyEvent.KEYCODE_DPAD_RIGHT), keysDown(1));
        // The hat returns to 0 so the next move starts from a centred pad.
        screen.dispatchGenericMotionEvent(stick(MotionEvent.AXIS_HAT_X, 0f));

        // AXIS_Y at 1 arrives as DPAD_DOWN, appended after RIGHT because the list was not cleared.
        screen.dispatchGenericMotionEvent(stick(MotionEvent.AXIS_Y, 1f));
        assertEquals(asList(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN), keysDown(2));
    }

    @Test
    public void deviceKeyMapRewritesScanCode() throws Exception {
        // The host plugs in an Xbox 360 pad that the kernel lists as vendor 045e, product 028e, version 0114.
        shadowOf(screen.getSystemService(InputManager.class))
                .addInputDevice(InputDeviceBuilder.newBuilder().setId(7).setName("Test Pad").build());
        // The monitor's table is written directly, keyed by the lower-cased device name, "Test
        // Pad" becoming "test pad".
        Map<String, String[]> kernelDevices =
                ReflectionHelpers.getField(InputDeviceMonitor.getInstance(), "devicesByName");
        // The three ids join with underscores into the preference key user_045e_028e_0114 below.
        kernelDevices.put("test pad", new String[] {"045e", "028e", "0114"});
        // The TV app's adapt screen saved that this pad's scan code 304 is its B button.
        screen.getSharedPreferences("cyrador_preferences", 0).edit()
                .putString("user_045e_028e_0114", "[{\"physicalKey\":\"304\",\"mappingKey\":\"key_b\"}]")
                .commit();

        // Device 7 sends BUTTON_A with scan code 304; the saved map names 304 key_b, so B then
        // BACK arrive instead of A then DPAD_CENTER.
        screen.dispatchKeyEvent(padKey(KeyEvent.KEYCODE_BUTTON_A, 7, 304));
        assertEquals(asList(KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BACK), keysDown(2));
    }

    @Test
    public void overlayButtonHiddenOnPauseKeepsNoActivity() {
        ActivityOverlayButton.show(screen);
        ActivityOverlayButton.hide(screen);
        // Show then hide must leave the static map empty, so a hidden overlay keeps no reference
        // to the screen.
        assertTrue(ReflectionHelpers.<Map<?, ?>>getStaticField(ActivityOverlayButton.class, "activities").isEmpty());
    }

    @Test
    public void gamepadListenerConnectsOnResumeAndDisconnectsOnPause() throws Exception {
        EXDeviceManager manager = EXDeviceManager.getInstance();
        // The manager reaches STATE_INITED some time after the resume in setUp, so the test waits
        // for it.
        waitFor(() -> manager.getInitState() == EXDeviceManager.STATE_INITED);
        assertEquals(EXDeviceManager.STATE_INITED, manager.getInitState());
        // No device has been reported, so the list is null rather than empty.
        assertNull(manager.getDeviceList());

        // Pausing runs onPause, which stops GamepadListener and takes the manager back to
        // STATE_NOT_INIT.
        controller.pause();
        waitFor(() -> manager.getInitState() == EXDeviceManager.STATE_NOT_INIT);
        assertEquals(EXDeviceManager.STATE_NOT_INIT, manager.getInitState());

        // Resuming starts the listener again and the manager reconnects.
        controller.resume();
        waitFor(() -> manager.getInitState() == EXDeviceManager.STATE_INITED);
        assertEquals(EXDeviceManager.STATE_INITED, manager.getInitState());
    }
}
