/*
 * Bridges YunOS external-device events into Android input for two gamepad vendor/product pairs. A
 * lazily created singleton registers itself with the EXDeviceManager in start(), which does
 * nothing unless useYunOsEvent is set. Key events are remapped and injected through EventInjector.
 * Joystick events become a single-pointer ACTION_MOVE MotionEvent delivered to the current dialog
 * or activity. Both paths tag events with the id of the local input device whose name begins with
 * "alitv-Vgamepad".
 */
package com.calnovex.vmousesdk.mouse.input;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calnovex.vmousesdk.mouse.inject.EventInjector;
import com.calnovex.vmousesdk.mouse.inject.KeyMotionFactory;
import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.util.Logger;
import com.yunos.tv.exdeviceservice.amouse.AMouseEvent;
import com.yunos.tv.exdeviceservice.client.EXDevice;
import com.yunos.tv.exdeviceservice.client.EXDeviceManager;
import com.yunos.tv.exdeviceservice.client.OnAMouseListener;
import com.yunos.tv.exdeviceservice.client.OnDKeyListener;
import com.yunos.tv.exdeviceservice.client.OnEXDeviceListener;
import com.yunos.tv.exdeviceservice.client.OnJMotionListener;
import com.yunos.tv.exdeviceservice.exdevice.EXDeviceEvent;
import com.yunos.tv.exdeviceservice.keyboard.CombKeyEvent;
import com.yunos.tv.exdeviceservice.keyboard.DKeyEvent;
import com.yunos.tv.exdeviceservice.motion.JMotionEvent;

public final class GamepadListener implements EXDeviceManager.InitListener, OnAMouseListener, OnDKeyListener, OnEXDeviceListener, OnJMotionListener {

    /**
     * Created by the first getInstance call, together with its device manager.
     */
    private static GamepadListener instance;

    private EXDeviceManager deviceManager;
    private GamepadListener() {
    }
    /**
     * The first call also stores the EXDeviceManager instance; later calls return the same object.
     */
    public static GamepadListener getInstance() {
        if (instance == null) {
            instance = new GamepadListener();
            instance.deviceManager = EXDeviceManager.getInstance();
        }
        return instance;
    }

    /**
     * Returns the first device whose name starts with the prefix and is longer than it, so a
     * device named exactly "alitv-Vgamepad" does not match; with no match the result is -1, and
     * that value is then used as the event device id.
     */
    private static int findGamepadDeviceId() {
        for (int deviceId : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(deviceId);
            String name = device.getName();
            if (name.startsWith("alitv-Vgamepad") && device.getName().length() > "alitv-Vgamepad".length()) {
                return deviceId;
            }
        }
        return -1;
    }

    /**
     * start registers the listener only when useYunOsEvent is set. The expected-device property is
     * set before init, and the key and motion listeners are set after it.
     */
    public void start() {
        if (VMouseController.instance.useYunOsEvent) {
            deviceManager.setExpectedDeviceProperty(false, 59L, false);
            deviceManager.init(VMouseController.instance.currentActivity, this);
            deviceManager.setOnDKeyListener(this);
            deviceManager.setOnJMotionListener(this);
        }
    }

    /**
     * Like start, this does nothing unless useYunOsEvent is set; system-event mode is turned off
     * before deinit.
     */
    public void stop() {
        if (VMouseController.instance.useYunOsEvent) {
            deviceManager.setEnableSysEventMode(false);
            deviceManager.deinit();
        }
    }


    /**
     * The init outcome is ignored; start sets the listeners whether init succeeds or fails.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailed() {
    }

    /**
     * Handles only devices with vendor/product 1118/654 or 4607/7 that also report device type 1,
     * and reads only the first entry of the key-code and action arrays. For 4607/7, SELECT becomes
     * BACK. For 1118/654, START becomes BACK and SELECT becomes START. Every other key is passed
     * through unchanged.
     */
    @Override
    public void onDKey(DKeyEvent event) {
        final EXDevice expectedDevice = deviceManager.getDevice(event.getDeviceId());
        Logger.verbose("YunOs", "[onDKey] event=" + event.getEventData() +
                ", The class = " + this.getClass().getSimpleName() +
                "event.getDeviceId() == " + event.getDeviceId() +
                ", device Name = " + (expectedDevice != null ? expectedDevice.getProductName() : null));
        if (expectedDevice != null && ((expectedDevice.getVendorId() == 1118 && expectedDevice.getProductId() == 654)
                || (expectedDevice.getVendorId() == 4607 && expectedDevice.getProductId() == 7))) {
            // Looked up again on every event, so a gamepad device that appears later is picked up.
            int gamepadDeviceId = findGamepadDeviceId();
            Logger.verbose("YunOs", "vid =" + expectedDevice.getVendorId() + ", pid = " + expectedDevice.getProductId());
            Logger.verbose("YunOs", "keycode=" + event.getEventData().mKeyCodes[0] + ", actions=" + event.getEventData().mActions[0]);
            if (expectedDevice.getDevicetType() == 1) {
                if (expectedDevice.getVendorId() == 4607 && expectedDevice.getProductId() == 7) {
                    if (event.getEventData().mKeyCodes[0] == KeyEvent.KEYCODE_BUTTON_SELECT) {
                        // In the remapped cases any action other than ACTION_DOWN is injected as
                        // ACTION_UP.
                        if (event.getEventData().mActions[0] == KeyEvent.ACTION_DOWN) {
                            EventInjector.injectKey(KeyMotionFactory.createKeyPressEvent(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN, gamepadDeviceId));
                        } else {
                            EventInjector.injectKey(KeyMotionFactory.createKeyPressEvent(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_UP, gamepadDeviceId));
                        }
                    } else {
                        EventInjector.injectKey(KeyMotionFactory.createKeyPressEvent(event.getEventData().mKeyCodes[0], event.getEventData().mActions[0], gamepadDeviceId));
                    }
                } else {
                    if (event.getEventData().mKeyCodes[0] == KeyEvent.KEYCODE_BUTTON_START) {
                        if (event.getEventData().mActions[0] == KeyEvent.ACTION_DOWN) {
                            EventInjector.injectKey(KeyMotionFactory.createKeyPressEvent(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN, gamepadDeviceId));
                        } else {
                            EventInjector.injectKey(KeyMotionFactory.createKeyPressEvent(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_UP, gamepadDeviceId));
                        }
                    } else if (event.getEventData().mKeyCodes[0] == KeyEvent.KEYCODE_BUTTON_SELECT) {
                        if (event.getEventData().mActions[0] == KeyEvent.ACTION_DOWN) {
                            EventInjector.injectKey(KeyMotionFactory.createKeyPressEvent(KeyEvent.KEYCODE_BUTTON_START, KeyEvent.ACTION_DOWN, gamepadDeviceId));
                        } else {
                            EventInjector.injectKey(KeyMotionFactory.createKeyPressEvent(KeyEvent.KEYCODE_BUTTON_START, KeyEvent.ACTION_UP, gamepadDeviceId));
                        }
                    } else {
                        EventInjector.injectKey(KeyMotionFactory.createKeyPressEvent(event.getEventData().mKeyCodes[0], event.getEventData().mActions[0], gamepadDeviceId));
                    }
                }
            }
        }
    }

    /**
     * onCombKey, onAMouse and onEXDevice are empty, so these events are received and dropped.
     */
    @Override
    public void onCombKey(CombKeyEvent event) {

    }

    @Override
    public void onAMouse(AMouseEvent event) {
    }

    @Override
    public void onEXDevice(EXDeviceEvent event) {
    }


    @Override
    public void onJMotion(JMotionEvent event) {
        // Unlike onDKey, the event is logged before the device filter, so events from unmatched
        // devices are logged too.
        Logger.verbose("YunOs", "[onJMotion] event=" + event.toString() +
                ", The class = " + this.getClass().getSimpleName());
        final EXDevice expectedDevice = deviceManager.getDevice(event.getDeviceId());
        if (expectedDevice != null && ((expectedDevice.getVendorId() == 1118 && expectedDevice.getProductId() == 654)
                || (expectedDevice.getVendorId() == 4607 && expectedDevice.getProductId() == 7))) {
            Logger.verbose("YunOs", "vid =" + expectedDevice.getVendorId() + ", pid = " + expectedDevice.getProductId());
            if (expectedDevice.getDevicetType() == 1) {
                int gamepadDeviceId = findGamepadDeviceId();
                // Each joystick event is sent as its own gesture; down time and event time both
                // come from the current uptime.
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();

                // One pointer with id 0, as MotionEvent.obtain needs properties for each pointer.
                MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
                properties.id = 0;
                properties.toolType = MotionEvent.TOOL_TYPE_FINGER;

                MotionEvent.PointerProperties[] propertiesList = new MotionEvent.PointerProperties[]{
                        properties
                };
                MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
                pointerCoords.pressure = 0.5f;
                pointerCoords.size = 0;
                pointerCoords.x = 0f;
                pointerCoords.y = 0f;
                JMotionEvent.JMotionData jMotionData = event.getEventData();
                // Data values 0 to 7 go to X, Y, Z, RZ, LTRIGGER, RTRIGGER, HAT_X and HAT_Y in
                // that order.
                pointerCoords.setAxisValue(MotionEvent.AXIS_X, jMotionData.getValue(0));
                pointerCoords.setAxisValue(MotionEvent.AXIS_Y, jMotionData.getValue(1));
                pointerCoords.setAxisValue(MotionEvent.AXIS_Z, jMotionData.getValue(2));
                pointerCoords.setAxisValue(MotionEvent.AXIS_RZ, jMotionData.getValue(3));
                pointerCoords.setAxisValue(MotionEvent.AXIS_LTRIGGER, jMotionData.getValue(4));
                pointerCoords.setAxisValue(MotionEvent.AXIS_RTRIGGER, jMotionData.getValue(5));
                pointerCoords.setAxisValue(MotionEvent.AXIS_HAT_X, jMotionData.getValue(6));
                pointerCoords.setAxisValue(MotionEvent.AXIS_HAT_Y, jMotionData.getValue(7));
                // Arguments after the coordinates: meta state 0, button state 0, x and y precision
                // 1, the gamepad device id, edge flags 0, source SOURCE_JOYSTICK and flags 0.
                MotionEvent me = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, 1, propertiesList, new MotionEvent.PointerCoords[]{
                        pointerCoords
                }, 0, 0, 1, 1, gamepadDeviceId, 0, InputDevice.SOURCE_JOYSTICK, 0);
                // A Dialog receives the event through onTouchEvent; otherwise the current activity
                // gets it through dispatchGenericMotionEvent.
                if (VMouseController.instance.currentView instanceof Dialog) {
                    ((Dialog) VMouseController.instance.currentView).onTouchEvent(me);
                } else {
                    VMouseController.instance.currentActivity.dispatchGenericMotionEvent(me);
                }
            }
        }
    }
}
