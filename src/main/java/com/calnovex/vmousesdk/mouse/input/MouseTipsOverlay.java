/*
 * Maintains the virtual mouse cursor overlay, a system-alert window showing the tips image whose
 * top-left position in tipsParams is the cursor. activate shows it and starts a CursorMoveTask on
 * the background executor, and deactivate removes it. toggleEnabled flips visibility through
 * OverlayHandler messages, and handleClick turns the confirm key into a touch down and up near the
 * image's top-left corner. joystickX and joystickY are written by MotionEventDispatcher, and
 * MouseKeyDispatcher reads pressed to swallow key downs during a click.
 */
package com.calnovex.vmousesdk.mouse.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.mouse.inject.KeyMotionFactory;
import com.calnovex.vmousesdk.util.AssetUtils;
import com.calnovex.vmousesdk.util.BackgroundExecutor;

public final class MouseTipsOverlay {

    /**
     * static instance
     */
    private static MouseTipsOverlay instance;
    /**
     * Message codes handled by OverlayHandler, which switches on the literal values 1, 2 and 3.
     */
    private final int MSG_HIDE = 3;
    private final int MSG_HIDE_DELAYED = 2;

    // Message
    private final int MSG_SHOW = 1;
    int speed = 16;

    /**
     * Bound to the looper of the thread that first calls getInstance, so show and hide requests
     * run there.
     */
    public Handler handler = new OverlayHandler(this);
    ImageView tipsView;

    /**
     * Whether the mouse cursor is switched on
     */
    public boolean enabled = true;
    /**
     * True only while tipsView is added to the window manager; it stops the view from being added
     * or removed twice.
     */
    boolean attached = false;

    /**
     * Logo bitmap
     */
    Bitmap logoBitmap;

    /**
     * Scaled logo dimensions
     */
    int tipsWidth, tipsHeight;
    WindowManager.LayoutParams tipsParams;

    /**
     * Whether the overlay has been activated
     */
    boolean active = false;
    private CursorMoveTask cursorMoveTask = new CursorMoveTask(this);
    OverlayRefreshTask refreshTask = new OverlayRefreshTask(this);
    /**
     * Joystick offsets
     */
    float joystickX = 0, joystickY = 0;
    /**
     * click operation indicator
     */
    boolean pressed = false;

    /**
     * ensure the view is created
     */
    boolean viewCreated = false;

    private final float deadZone = 0.1f;
    private float scaleX, scaleY;

    /**
     * Scale factors are copied once at construction, so VMouseController must have them set before
     * the first getInstance.
     */
    private MouseTipsOverlay() {
        scaleX = VMouseController.instance.scaleX;
        scaleY = VMouseController.instance.scaleY;
    }

    /**
     * Get Instance
     */
    public static MouseTipsOverlay getInstance() {
        if (instance == null ) {
            instance = new MouseTipsOverlay();
        }
        return instance;
    }

    /**
     * Acts only while the mouse feature is on, the cursor is enabled and the overlay is attached,
     * which also guarantees that tipsParams exists. Example: tipsParams at (200, 100) with a 96×96
     * scaled logo clicks at (232, 132).
     */
    public final boolean handleClick(int actionType) {
        int x, y;
        boolean ret;
        if (VMouseController.instance.mouseEnabled
            && this.enabled
            && this.attached) {
            x = tipsParams.x + tipsWidth / 3;
            y =  tipsParams.y +  tipsHeight / 3;
            // down
            if (actionType == KeyEvent.ACTION_DOWN && !this.pressed) {
                // A repeated down while pressed is ignored; releasing other pointers first leaves
                // the click as the only touch.
                this.pressed = true;
                TouchKeyMapper.getInstance().releaseAllPointers();
                MotionEvent motionDown = KeyMotionFactory.createTouchEvent(x, y, MotionEvent.ACTION_DOWN);
                VMouseController.instance.dispatchTouch(motionDown, true);
            // up
            } else if (actionType == KeyEvent.ACTION_UP){
                // The up is sent even without an earlier down, and clearing pressed lets
                // MouseKeyDispatcher stop swallowing key downs.
                MotionEvent motionUp = KeyMotionFactory.createTouchEvent(x,
                                                                         y,
                                                                         MotionEvent.ACTION_UP);
                VMouseController.instance.dispatchTouch(motionUp, true);
                this.pressed = false;
            }
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * The hide or show is posted to the handler and enabled flips right after; showTips checks
     * enabled, so when this runs on the handler's thread the posted MSG_SHOW sees it already true.
     */
    public final boolean toggleEnabled() {
        boolean ret;
        if (VMouseController.instance.mouseEnabled) {
            //hide or show
            if (this.enabled) {
                this.handler.sendEmptyMessage(MSG_HIDE);
            } else {
                this.handler.sendEmptyMessage(MSG_SHOW);
                // Cancels any pending delayed hide so it cannot remove the cursor that was just
                // shown.
                this.handler.removeMessages(MSG_HIDE_DELAYED);
            }
            this.enabled = !this.enabled;
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    public final void deactivate() {
        active = false;
        hideTips();
    }

    /**
     * Does nothing when the mouse feature is off or the overlay is already active.
     */
    public final void activate() {
        if (VMouseController.instance.mouseEnabled
            && !active) {
            this.active = true;
            showTips();
            // The active flag keeps a second activate from starting another cursorMoveTask.
            BackgroundExecutor.execute(this.cursorMoveTask);
        }
    }

    final void showTips() {
        // A disabled cursor is never shown; a later toggleEnabled posts MSG_SHOW to bring it back.
        if (this.enabled) {
            // create view at the first time
            if (tipsView == null) {
                Context context = VMouseController.instance.currentActivity.getApplicationContext();
                tipsView = new ImageView(context);
                Bitmap tipsBitmap = AssetUtils.loadBitmap(context, "pics/mouse_tips.png");
                logoBitmap = AssetUtils.loadBitmap(context, "pics/logo96px.png");
                // Click offsets use the scaled logo size, while the window itself is sized from
                // the tips image.
                tipsWidth = (int)(logoBitmap.getWidth() * scaleX);
                tipsHeight = (int) (logoBitmap.getHeight() * scaleY);
                tipsView.setImageBitmap(tipsBitmap);
                tipsView.setFocusable(false);
                tipsView.setFocusableInTouchMode(false);
                WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                tipsView.setLayoutParams(localLayoutParams);
                // 24 is FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCHABLE, so
                // the overlay never takes input.
                tipsParams = new WindowManager.LayoutParams((int)(tipsBitmap.getWidth() * scaleX),
                                                                        (int)(tipsBitmap.getHeight() * scaleY),
                                                                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, 24, 1);
                tipsParams.gravity = 51;
                // The start position is the screen centre minus fixed offsets scaled like the
                // image. Example: a 1920×1080 screen at scale 1 gives x = 960 - 269 = 691 and y =
                // 540 - 127 = 413.
                tipsParams.x = (int) (VMouseController.instance.screenWidth / 2 - (256 + 13) * scaleX);
                tipsParams.y = (int) (VMouseController.instance.screenHeight / 2 - 127.0F * scaleY);
                this.viewCreated = true;
                if (!attached) {
                    VMouseController.instance.windowManager.addView(tipsView, tipsParams);
                    this.attached = true;
                }
            }
            // Reattaches the existing view after a hideTips without rebuilding it.
            if (!attached) {
                VMouseController.instance.windowManager.addView(tipsView, tipsParams);
                this.attached = true;
            }
        }
    }

    final void hideTips() {
        // removeView is only called while attached, so repeated hides do nothing.
        if (attached) {
            attached = false;
            VMouseController.instance.windowManager.removeView(this.tipsView);
        }
    }
}
