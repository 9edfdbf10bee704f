/*
 * Routes gamepad joystick motion events. dispatch first rebuilds the event when the key map
 * repository remaps any of twelve stick, trigger or hat axes for the device. It then records the
 * four stick values in JoystickController and offers the event in turn to DpadEventDispatcher,
 * TriggerStateManager, the virtual mouse cursor and finally the listener. The first stage that
 * claims the event ends the chain, so order matters: when the dpad dispatcher claims it the
 * listener never sees it, and a stick that steers the cursor is swallowed. The boolean result
 * tells the caller whether the event was consumed.
 */
package com.calnovex.vmousesdk.mouse.input;

import android.view.MotionEvent;

import com.calnovex.vmousesdk.activity.BaseDialog;
import com.calnovex.vmousesdk.activity.CalnovexBaseActivity;
import com.calnovex.vmousesdk.activity.CalnovexBaseNativeActivity;
import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.input.keymap.KeyMapRepository;

import java.util.HashMap;
import java.util.Map;

public final class MotionEventDispatcher {

    /**
     * Created eagerly in the static initializer; dispatch itself is static and uses no instance
     * state.
     */
    private static MotionEventDispatcher instance = null;

    static {
        instance = new MotionEventDispatcher();
    }

    private MotionEventDispatcher() { }

    public static MotionEventDispatcher getInstance() {
        return instance;
    }

    // Remaps the event's axes, then routes it to dpad, triggers, mouse or the listener
    public static boolean dispatch(JoystickListener listener, MotionEvent motion) {
        boolean ret;
        int action = motion.getAction();
        // ignoring hover moves
        if (action == MotionEvent.ACTION_HOVER_MOVE) {
            // Hover moves are reported as consumed without touching joystick state or any
            // listener.
            ret = true;
        } else {
            // rebuild the event with remapped axes if needed
            long downTime = motion.getDownTime();
            long eventTime = motion.getEventTime();
            // If a rebuild happens, the new event has one pointer with id 0 and the first
            // pointer's tool type, and any other pointers of the original are dropped.
            MotionEvent.PointerProperties[] pointerProperties = new MotionEvent.PointerProperties[1];
            MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
            pp.id = 0;
            pp.toolType = motion.getToolType(0);
            pointerProperties[0] = pp;
            MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[1];
            MotionEvent.PointerCoords pc = new MotionEvent.PointerCoords();
            pc.pressure = 0.5F;
            pc.size = 0.0F;
            pc.x = 0.0F;
            pc.y = 0.0F;
            int deviceId = motion.getDeviceId();
            // The twelve axes that may be remapped; the int values match the MotionEvent AXIS_*
            // constants declared at the bottom of the class.
            int[] axises = new int[]{AXIS_X, AXIS_Y, AXIS_Z, AXIS_RZ,
                                     AXIS_RX, AXIS_RY, AXIS_LTRIGGER, AXIS_RTRIGGER,
                                     AXIS_GAS, AXIS_BRAKE, AXIS_HAT_X, AXIS_HAT_Y} ;
            // find if any keys is mapped
            Map<String, String> appendixKeys = new HashMap<String, String>();
            for (int a: axises) {
                String standKey = MotionEvent.axisToString(a);
                String appendixKey = KeyMapRepository.getInstance().translateKey(deviceId, standKey);
                // A name different from the standard one is treated as a mapping, and this axis
                // takes its value from the named axis. Example: if AXIS_Z translates to AXIS_RX
                // for this device, the rebuilt event's Z value is the original RX value.
                if (!standKey.equals(appendixKey)) {
                    appendixKeys.put(standKey, appendixKey);
                    // put current value
                    pc.setAxisValue(a, motion.getAxisValue(MotionEvent.axisFromString(appendixKey)));
                }
            }
            // The event is only rebuilt when at least one mapping was found; otherwise the
            // original event flows on unchanged.
            if (!appendixKeys.isEmpty()) {
                for (int a: axises) {
                    String standKey = MotionEvent.axisToString(a);
                    // Copies each remaining axis as-is, skipping axes already filled from a
                    // mapping and axes that served as a mapping source, so a source axis that is
                    // not itself remapped stays at 0 in the rebuilt event.
                    if (appendixKeys.containsKey(standKey)
                        || appendixKeys.containsValue(standKey)) {
                        continue;
                    }
                    pc.setAxisValue(a, motion.getAxisValue(a));
                }
                pointerCoords[0] = pc;
                // The replacement is always a single-pointer ACTION_MOVE that keeps the original
                // down time, event time, device id and source; from here on motion refers to it.
                motion = MotionEvent.obtain(downTime, eventTime,
                                            MotionEvent.ACTION_MOVE, 1,
                                            pointerProperties, pointerCoords,
                                            0, 0, 1.0F, 1.0F, deviceId, 0, motion.getSource(), 0);
            }
            JoystickController joystickCtrl = JoystickController.getInstance();
            // Stick values are stored from the possibly rebuilt event, so the keymap branch below
            // sees remapped axes.
            joystickCtrl.leftX = motion.getAxisValue(AXIS_X);
            joystickCtrl.leftY = motion.getAxisValue(AXIS_Y);
            joystickCtrl.rightX = motion.getAxisValue(AXIS_Z);
            joystickCtrl.rightY = motion.getAxisValue(AXIS_RZ);
            // Dpad hats
            if (DpadEventDispatcher.getInstance().handleMotion(motion)) {
                // Hat changes claimed by the dpad dispatcher are consumed without calling the
                // listener.
                ret = true;
            // Triggers
            } else if (TriggerStateManager.getInstance().handleTriggerEvent(motion)) {
                // TriggerStateManager has already turned a trigger edge into a key event; the
                // listener still receives the motion and the result is forced to true.
                listener.onMotionEvent(motion);
                ret = true;
            } else {
                // Mouse
                if (listener instanceof CalnovexBaseActivity
                    || listener instanceof CalnovexBaseNativeActivity
                    || listener instanceof BaseDialog) {
                    // Cursor steering applies only to the SDK's own activity and dialog types;
                    // other listeners skip straight to the translation modes.
                    MouseTipsOverlay tipsOverlay = MouseTipsOverlay.getInstance();
                    boolean moved;
                    boolean mouseEnabled;
                    // The configured move key picks which stick steers the cursor; any value other
                    // than the two names below turns steering off for this event.
                    String moveKey = VMouseController.instance.getMouseMoveKey();
                    // Set right_joystick x,y
                    if ("right_joystick".equals(moveKey)) {
                        // The offsets are written even below the 0.1 threshold, so releasing the
                        // stick writes its near-zero resting values.
                        tipsOverlay.joystickX = motion.getAxisValue(AXIS_Z);
                        tipsOverlay.joystickY = motion.getAxisValue(AXIS_RZ);
                        mouseEnabled = VMouseController.instance.mouseEnabled && tipsOverlay.enabled;
                        // Example: joystickX 0.05 with joystickY -0.3 counts as moved because 0.3
                        // >= 0.1; both at 0.05 do not.
                        moved = mouseEnabled && (Math.abs(tipsOverlay.joystickX) >= 0.1F
                            || Math.abs(tipsOverlay.joystickY) >= 0.1F);
                    // Set left_joystick x,y
                    } else if ("left_joystick".equals(moveKey)) {
                        tipsOverlay.joystickX = motion.getAxisValue(AXIS_X);
                        tipsOverlay.joystickY = motion.getAxisValue(AXIS_Y);
                        mouseEnabled = VMouseController.instance.mouseEnabled && tipsOverlay.enabled;
                        moved = mouseEnabled && (Math.abs(tipsOverlay.joystickX) >= 0.1F
                            || Math.abs(tipsOverlay.joystickY) >= 0.1F);
                    } else {
                        moved = false;
                        mouseEnabled = false;
                    }
                    if (moved && mouseEnabled) {
                        // A stick movement that steers the cursor is consumed here and reaches
                        // neither the listener nor the dpad handling.
                        return true;
                    }
                }
                // gamepad translation
                if (VMouseController.instance.useGameKey) {
                    // Game key mode: the listener's own result is returned unless the dpad
                    // dispatcher's second handleMotion variant claims the event, which forces
                    // true.
                    ret = listener.onMotionEvent(motion);
                    if (DpadEventDispatcher.getInstance().handleMotion(motion, true)) {
                        ret = true;
                    }
                // keymap translation
                } else {
                    boolean leftMove;
                    boolean rightMove;
                    // Left joystick is moving
                    if (listener instanceof CalnovexBaseActivity
                        || listener instanceof CalnovexBaseNativeActivity
                        || listener instanceof BaseDialog) {
                        JoystickController joystick = JoystickController.getInstance();
                        // The configured x position for the stick decides whether it is mapped: a
                        // positive value or -1 makes a moving stick count as handled by the key
                        // map.
                        int leftX = VMouseController.instance.getScaledInt("left_joystick", "x");
                        // Example: a stick at 0.5 with configured x 300 gives leftMove true; a
                        // stick at 0.05 gives false whatever the config.
                        if (Math.abs(joystick.leftX) > 0.1F
                            || Math.abs(joystick.leftY) > 0.1F) {
                            if (leftX > 0 || leftX == -1) {
                                leftMove = true;
                            } else {
                                leftMove = false;
                            }
                        } else {
                            leftMove = false;
                        }
                        // Right joystick is moving
                        joystick = JoystickController.getInstance();
                        int rightX = VMouseController.instance.getScaledInt("right_joystick", "x");
                        if (Math.abs(joystick.rightX) > 0.1F
                            || Math.abs(joystick.rightY) > 0.1F) {
                            if (rightX > 0 || rightX == -1) {
                                rightMove = true;
                            } else {
                                rightMove = false;
                            }
                        } else {
                            rightMove = false;
                        }
                    } else {
                        leftMove = false;
                        rightMove = false;
                    }
                    // The listener receives the event unless both sticks are moving and mapped at
                    // the same time.
                    if (!(leftMove && rightMove)) {
                        listener.onMotionEvent(motion);
                    }
                    // Dpad
                    if (!leftMove && DpadEventDispatcher.getInstance().handleMotion(motion, true)) {
                        ret = true;
                    } else if (leftMove || rightMove) {
                        ret = true;
                    } else {
                        ret = false;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * These values equal the MotionEvent AXIS_* constants of the same names and are used to build
     * the axis list above.
     */
    private static final int AXIS_BRAKE = 23;
    private static final int AXIS_GAS = 22;
    private static final int AXIS_HAT_X = 15;
    private static final int AXIS_HAT_Y = 16;
    private static final int AXIS_LTRIGGER = 17;
    private static final int AXIS_RTRIGGER = 18;
    private static final int AXIS_RX = 12;
    private static final int AXIS_RY = 13;
    private static final int AXIS_RZ = 14;
    private static final int AXIS_X = 0;
    private static final int AXIS_Y = 1;
    private static final int AXIS_Z = 11;
}
