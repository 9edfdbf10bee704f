/*
 * Turns gamepad key events into virtual mouse actions and synthetic touches. dispatchKeyEvent
 * resolves the configured confirm and switch keys. The confirm key clicks through
 * MouseTipsOverlay, the switch key toggles the cursor, and menu or start opens the tips screen. In
 * game key mode only those keys are intercepted; otherwise each key's configured position decides
 * whether it is swallowed, passed through, played as a swipe, drag or oscillation by a background
 * task built from SwipeParams, or sent as a plain touch through TouchKeyMapper. The sliding and
 * dragging flags are shared with those tasks and are cleared on key up.
 */
package com.calnovex.vmousesdk.mouse.input;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calnovex.vmousesdk.activity.CalnovexBaseNativeActivity;
import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.mouse.inject.KeyMotionFactory;
import com.calnovex.vmousesdk.input.keymap.KeyCodeTable;
import com.calnovex.vmousesdk.util.BackgroundExecutor;
import com.calnovex.vmousesdk.util.Logger;

public final class MouseKeyDispatcher {

    private static MouseKeyDispatcher instance = null;
    /**
     * Read by OscillateTask on its worker thread; clearing it on key up ends that task's loop and
     * makes it send its touch up.
     */
    boolean sliding = false;
    /**
     * True from the key down that starts a PressDragTask until the matching key up, so repeated
     * downs from a held key do not start a second drag.
     */
    private boolean dragging = false;

    private MouseKeyDispatcher() {}

    /**
     * Created lazily on the first call, with no locking.
     */
    public static MouseKeyDispatcher getInstance() {
        if (instance == null) {
            instance = new MouseKeyDispatcher();
        }
        return instance;
    }

    /**
     * Starts the tips screen inside the current activity's package through an implicit intent, so
     * VMouseController.instance.currentActivity must be set.
     */
    private static void launchTipsActivity() {
        Intent localIntent = new Intent("calnovex.action.TIPS_MAIN");
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.setPackage(VMouseController.instance.currentActivity.getPackageName());
        localIntent.putExtra("key_only_finish_self", true);
        VMouseController.instance.currentActivity.startActivity(localIntent);
    }

    public final boolean dispatchKeyEvent(KeyEvent event) {
        // log
        Logger.verbose("tag_dispatchKeyEvent", "[dispatchKeyEvent]" + "ev = " + event.toString());

        boolean ret;
        // Swallow key downs while a mouse click is held
        if (event.getAction() == KeyEvent.ACTION_DOWN
            && MouseTipsOverlay.getInstance().pressed) {
            return true;
        }
        int keycode = event.getKeyCode();
        // The key's name is the lookup key for all the per-key configuration read below.
        String keyname = KeyCodeTable.getInstance().getNameByKeyCode(keycode);
        VMouseController controller = VMouseController.instance;
        // confirmKeyName caches the confirm key name. It is the "mouseConfirmKey" config value, or
        // "key_r1" when that is empty, and is resolved once and reused on later events.
        String confirmKeyName = controller.confirmKeyName;
        if (TextUtils.isEmpty(confirmKeyName)) {
            confirmKeyName = controller.getConfigString("mouseConfirmKey");
            confirmKeyName = TextUtils.isEmpty(confirmKeyName) ? "key_r1" : confirmKeyName;
            controller.confirmKeyName = confirmKeyName;
        }
        int confirmKeyCode = KeyCodeTable.getInstance().getKeyCodeByName(confirmKeyName);
        controller = VMouseController.instance;
        // switchKeyName caches the switch key name the same way, defaulting to "key_thumbr".
        String switchKeyName = controller.switchKeyName;
        if (TextUtils.isEmpty(switchKeyName)) {
            switchKeyName = controller.getConfigString("mouseSwitchKey");
            switchKeyName = TextUtils.isEmpty(switchKeyName) ? "key_thumbr" : switchKeyName;
            controller.switchKeyName = switchKeyName;
        }
        int switchKeyCode = KeyCodeTable.getInstance().getKeyCodeByName(switchKeyName);
        // No keymaps in game, just intercept some keys
        if (VMouseController.instance.useGameKey) {
            // mouse confirm key
            if (keycode == confirmKeyCode) {
                // The confirm key's result comes straight from handleClick, which is false when
                // the cursor is off or not shown, so the key then reaches the game.
                return MouseTipsOverlay.getInstance().handleClick(event.getAction());

            // switch is down
            } else if (keycode == switchKeyCode
                       && event.getAction() == KeyEvent.ACTION_DOWN
                       && MouseTipsOverlay.getInstance().toggleEnabled()) {
                // toggleEnabled only runs on ACTION_DOWN and returns false when the mouse feature
                // is off; the key then falls into the menu check and usually ends as false.
                return true;

            // menu or start is down, launch tips activity if needed
            } else {
                switch (keycode) {
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_BUTTON_START:
                        if (event.getAction() == KeyEvent.ACTION_DOWN
                            && !VMouseController.instance.withoutHelp) {
                            launchTipsActivity();
                            return true;
                        }
                        break;
                    default:
                        break;
                }
            }
            // Every other key in game key mode is left to the game.
            return false;
        }
        // The configured touch position for this key; -1 or -2 in both coordinates are the
        // sentinel values handled below.
        int x = VMouseController.instance.getScaledInt(keyname, "x");
        int y = VMouseController.instance.getScaledInt(keyname, "y");
        // Mouse confirm key
        if (keycode == confirmKeyCode) {
            ret = MouseTipsOverlay.getInstance().handleClick(event.getAction());

        // Switch is down
        } else if (keycode == switchKeyCode) {
            // Outside game key mode the switch key is consumed on both down and up when the mouse
            // feature is on, but only the down toggles the cursor.
            if (VMouseController.instance.mouseEnabled) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    MouseTipsOverlay.getInstance().toggleEnabled();
                }
                ret = true;
            } else {
                ret = false;
            }

        // Others
        } else {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back is passed on here without reaching the key map sentinels below.
                    return false;
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_BUTTON_START:
                    // Launch tips act
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                        && !VMouseController.instance.withoutHelp) {
                        launchTipsActivity();
                        ret = true;
                    } else {
                        ret = false;
                    }
                    break;
                default:
                    ret = false;
                    break;
            }
        }
        // Any key claimed above stops here; everything else falls through to its key map entry.
        if (ret) return true;

        // -1: swallow the key unless it is DPAD_CENTER
        if ((x == -1) && (y == -1)) {
            ret = event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER;
        // -2: let the key pass through
        } else if (x==-2 && y==-2) {
            ret = false;
        // Mapped position
        } else {
            // Step and count describe a gesture: count moves of (xStep, yStep) each, starting at
            // (x, y).
            int stepx = VMouseController.instance.getScaledInt(keyname, "xStep");
            int stepy = VMouseController.instance.getScaledInt(keyname, "yStep");
            int count = VMouseController.instance.getScaledInt(keyname, "count");
            String drag = VMouseController.instance.getNestedConfigString(keyname, "isDraggable");
            String slid = VMouseController.instance.getNestedConfigString(keyname, "isSlidable");

            // Swipe
            SwipeParams params = new SwipeParams(this);

            // A fresh SwipeParams is built for each event, so a running task keeps the values it
            // was started with.
            params.startX = x;
            params.startY = y;
            params.stepX = stepx;
            params.stepY = stepy;
            params.count = count;
            if (count > 0
                && event.getAction() == KeyEvent.ACTION_DOWN) {
                // press or drag
                TouchKeyMapper.getInstance().releaseAllPointers();
                // Drag takes priority over slide when both flags are "true"; any value other than
                // the exact string "true" counts as off.
                if ("true".equals(drag)) {
                    if (!dragging) {
                        dragging = true;
                        BackgroundExecutor.execute(new PressDragTask(this, params));
                    }
                    ret = true;
                } else if ("true".equals(slid)) {
                    // Same guard for oscillation: the task runs until the key up clears sliding.
                    if (!sliding) {
                        sliding = true;
                        BackgroundExecutor.execute(new OscillateTask(this, params));
                    }
                    ret = true;
                } else {
                    Runnable swipeTask = new SwipeReleaseTask(this, params);
                    // Native activities get the swipe on the background executor; otherwise it
                    // runs inline and blocks the caller through count sleeps of 16 ms, for example
                    // 80 ms when count is 5.
                    if (VMouseController.instance.currentActivity instanceof CalnovexBaseNativeActivity) {

                        BackgroundExecutor.execute(swipeTask);
                    } else {
                        swipeTask.run();
                    }
                    ret = true;
                }
            } else if (count > 0
                       && event.getAction() == KeyEvent.ACTION_UP) {
                // release drag
                if ("true".equals(drag)) {
                    // The drag task sends no touch up itself, so this up ends the gesture.
                    // Example: x=100, xStep=20, count=5 gives an up at x=180.
                    dragging = false;
                    MotionEvent motion = KeyMotionFactory.createTouchEvent(x + stepx * (count - 1),
                                                                           y + stepy * (count - 1),
                                                                           MotionEvent.ACTION_UP);
                    VMouseController.instance.dispatchTouch(motion, true);
                } else if ("true".equals(slid)) {
                    sliding = false;
                }
                // Key ups for a plain swipe are consumed too, since its task has already released
                // the touch.
                ret = true;
            } else {
                // A count of 0 or less falls through to a plain touch.
                ret = false;
            }
            if (ret) {
                return true;
            }

            // Plain touch for the mapped key
            // Set key action
            int keyAction;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keyAction = MotionEvent.ACTION_DOWN;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                keyAction = MotionEvent.ACTION_UP;
            } else {
                // Other key actions, such as ACTION_MULTIPLE, produce no touch and are not
                // consumed.
                keyAction = -1;
            }
            if (keyAction != -1) {
                // A plain mapped key presses and releases a touch at (x, y) in step with the key's
                // own down and up.
                TouchKeyMapper.getInstance().dispatchKeyTouch(keyname, x, y, keyAction);
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }
}
