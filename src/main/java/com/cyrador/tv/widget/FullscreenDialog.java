/*
 * Dialog that fills the screen and routes its key and generic motion input through the
 * KeyEventDispatcher and MotionEventDispatcher singletons, passing itself as the JoystickListener.
 * onKeyEvent and onMotionEvent, the listener callbacks, call the base Dialog dispatch methods
 * through super. That skips this class's overrides, so those calls cannot re-enter the
 * dispatchers. show points VMouseController at the owning activity and starts the gamepad
 * listener, and hide stops it.
 */
package com.cyrador.tv.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.input.keymap.KeyEventDispatcher;
import com.calnovex.vmousesdk.mouse.input.GamepadListener;
import com.calnovex.vmousesdk.mouse.input.JoystickListener;
import com.calnovex.vmousesdk.mouse.input.MotionEventDispatcher;
import com.cyrador.tv.R;

public class FullscreenDialog extends Dialog implements
        JoystickListener {

    /**
     * The owning activity, handed to VMouseController: passed to ensureInstance in onCreate and
     * set as currentActivity in show.
     */
    private Activity activity;

    @Override
    public final boolean onKeyEvent(final KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean onMotionEvent(final MotionEvent event) {
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public final boolean dispatchGenericMotionEvent(
            final MotionEvent event) {
        return MotionEventDispatcher.getInstance()
                .dispatch(this, event);
    }

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        return KeyEventDispatcher.getInstance().dispatchKeyEvent(this,
                event);
    }

    public FullscreenDialog(final Activity activityArg) {
        super(activityArg, R.style.alertDialog);

        activity = activityArg;
    }

    @Override
    public final void hide() {
        // Stops the gamepad listener before hiding, undoing the start done in show.
        GamepadListener.getInstance().stop();
        super.hide();
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Both dimensions are set to MATCH_PARENT after super.onCreate, so the window covers the
        // screen whatever size the style gives it.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);

        // On the first show, super.show runs onCreate, so the controller is ensured here before
        // show reads VMouseController.instance.
        VMouseController.ensureInstance(this.activity);
    }

    @Override
    public final void show() {
        super.show();

        // Assigned after super.show, which guarantees onCreate has already ensured the instance.
        VMouseController.instance.currentActivity = this.activity;
        GamepadListener.getInstance().start();
    }

}
