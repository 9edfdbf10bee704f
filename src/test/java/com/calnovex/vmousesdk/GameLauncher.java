/*
 * Drives the SDK from the command line inside a Robolectric run. A Host installs the example game,
 * starts JYMainActivity with a launcher intent, then replays the comma-separated entries of the
 * "keys" system property. A yunos: entry is fed to the device-service client as a down and an up.
 * A stick: entry updates the shared stick coordinates and sends them as one joystick move. Both
 * kinds are then settled and reported, any other nonblank entry goes to Host.play, and the host is
 * closed even when an entry throws.
 */
package com.calnovex.vmousesdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calnovex.vmousesdk.activity.JYMainActivity;
import com.cyrador.tv.Host;
import com.cyrador.tv.LegacyServiceIntents;
import com.yunos.tv.exdeviceservice.client.EXDevice;
import com.yunos.tv.exdeviceservice.client.EXDeviceManager;
import com.yunos.tv.exdeviceservice.keyboard.DKeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/**
 * Not a test: the SDK's start command (start.sh sdk). It installs the example game, starts
 * JYMainActivity in it as the TV's launcher would and plays the keys of the system property
 * "keys", like the app's start command; "yunos:KEY" (e.g. yunos:BUTTON_SELECT) is that key
 * pressed on an Xbox 360 pad that the YunOS device service reports, "stick:AXIS=VALUE" (e.g.
 * stick:Z=1, stick:Z=0) moves a stick or trigger of the pad and holds it there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi", shadows = LegacyServiceIntents.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

    /** The pad's sticks as they stand. */
    private final MotionEvent.PointerCoords stick = new MotionEvent.PointerCoords();

    @Test
    public void run() throws Exception {
        // Reports are printed to standard output.
        Host host = new Host(System.out);
        try {
            ExampleGame.install(host.app, null);
            host.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(host.app, JYMainActivity.class));
            // An unset property gives "", whose split yields one empty entry that the blank check
            // skips, so only start and close run.
            for (String key : System.getProperty("keys", "").split(",")) {
                if (key.trim().startsWith("yunos:") || key.trim().startsWith("stick:")) {
                    if (key.trim().startsWith("yunos:")) {
                        // Both prefixes are six characters long, so substring(6) drops either one:
                        // yunos:BUTTON_SELECT is looked up as KEYCODE_BUTTON_SELECT.
                        pressOnYunOsPad(KeyEvent.keyCodeFromString("KEYCODE_" + key.trim().substring(6)));
                    } else {
                        // stick:Z=1 splits into {"Z", "1"}; an entry without '=' has no axis[1]
                        // and throws, and the finally still closes the host.
                        String[] axis = key.trim().substring(6).split("=");
                        // The value goes into the shared field, so earlier axes keep their values:
                        // stick:X=1 then stick:Z=1 sends a move with both X and Z at 1.
                        stick.setAxisValue(MotionEvent.axisFromString("AXIS_" + axis[0]), Float.parseFloat(axis[1]));
                        long now = SystemClock.uptimeMillis();
                        // The coordinates array holds the field itself, so this single joystick
                        // move carries every axis as it stands.
                        host.deliver(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1,
                                new MotionEvent.PointerProperties[] {new MotionEvent.PointerProperties()},
                                new MotionEvent.PointerCoords[] {stick}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_JOYSTICK, 0));
                    }
                    // Settling before report lets work posted by the event run before the entry's
                    // name is reported.
                    host.settle(false);
                    host.report(key.trim());
                } else if (!key.trim().isEmpty()) {
                    host.play(key.trim());
                }
            }
        } finally {
            host.close();
        }
    }

    /** The device service's part: it lists the pad and fills the key event it reports. */
    private static void pressOnYunOsPad(int code) {
        EXDeviceManager manager = EXDeviceManager.getInstance();
        // A new pad is built and appended to the manager's device list on every call, so the list
        // grows with each yunos: entry.
        EXDevice pad = new EXDevice(3);
        ReflectionHelpers.setField(pad, "mVendorId", 1118);
        ReflectionHelpers.setField(pad, "mProductId", 654);
        ReflectionHelpers.setField(pad, "mDeviceType", 1);
        ReflectionHelpers.<List<EXDevice>>getField(manager, "mDeviceList").add(pad);
        // The key data belongs to the manager's own event and is written in place, because onEvent
        // is given only 2 and the pad's id.
        DKeyEvent.DKeyData data = ReflectionHelpers.<DKeyEvent>getField(manager, "mDKeyEvent").getEventData();
        // Down then up, each followed by idling the main looper, so the full press is handled
        // before the next entry.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            data.mKeyCodes[0] = code;
            data.mActions[0] = action;
            ReflectionHelpers.callInstanceMethod(manager, "onEvent", ClassParameter.from(int.class, 2),
                    ClassParameter.from(int.class, pad.getDeviceId()));
            // Anything the event posted runs before the same data slots are overwritten with the
            // up action.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
