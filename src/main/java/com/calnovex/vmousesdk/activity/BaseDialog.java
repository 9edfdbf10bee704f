/*
 * Dialog whose key and generic motion events go to the SDK's dispatcher singletons with the dialog
 * as target, while its JoystickListener callbacks fall back to the stock Dialog dispatch. The
 * callbacks call super directly, so they skip this class's dispatch overrides and do not re-enter
 * the dispatchers. show and dismiss keep VMouseController.instance.currentView pointing at the
 * dialog only while it is on screen.
 */
package com.calnovex.vmousesdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.input.keymap.KeyEventDispatcher;
import com.calnovex.vmousesdk.mouse.input.JoystickListener;
import com.calnovex.vmousesdk.mouse.input.MotionEventDispatcher;
import com.calnovex.vmousesdk.mouse.input.MouseKeyDispatcher;
import com.calnovex.vmousesdk.util.Logger;

/**
 * Records itself as VMouseController.currentView while shown and clears it on dismiss. Input
 * goes through the SDK dispatchers.
 */
public final class BaseDialog extends Dialog
    implements JoystickListener
{


    @Override
    public final boolean onKeyEvent(KeyEvent keyevent)
    {
        // MouseKeyDispatcher gets the first chance; Dialog's default key handling runs only when
        // it reports the event unconsumed.
        boolean flag = MouseKeyDispatcher.getInstance().dispatchKeyEvent(keyevent);
        if (!flag)
        {
            flag = super.dispatchKeyEvent(keyevent);
        }
        return flag;
    }

    @Override
    public final boolean onMotionEvent(MotionEvent motionevent)
    {
        // The result of the default dispatch is dropped, and callers always get false.
        super.dispatchGenericMotionEvent(motionevent);
        return false;
    }

    public final void dismiss()
    {
        // Cleared before the window goes away.
        VMouseController.instance.currentView = null;
        super.dismiss();
    }

    public final boolean dispatchGenericMotionEvent(MotionEvent motion)
    {
        Logger.verbose("CalnovexBaseDialog", (new StringBuilder("[dispatchGenericMotionEvent]ev = ")).append(motion.toString()).toString());
        return MotionEventDispatcher.getInstance().dispatch(this, motion);

    }

    public final boolean dispatchKeyEvent(KeyEvent event)
    {
        Logger.verbose("CalnovexBaseDialog", (new StringBuilder("event = ")).append(event.toString()).append(", class = ").append(getClass().getSimpleName()).toString());
        return KeyEventDispatcher.getInstance().dispatchKeyEvent(this, event);
    }

    public final boolean dispatchTouchEvent(MotionEvent ev)
    {
        Logger.verbose("CalnovexBaseDialog", (new StringBuilder("[dispatchTouchEvent]ev = ")).append(ev.toString()).toString());
        // Touch still reaches the dialog's views, but false is returned whatever they did.
        super.dispatchTouchEvent(ev);
        return false;
    }

    public final void show()
    {
        super.show();
        // Set only after super.show has put the window up.
        VMouseController.instance.currentView = this;
    }




    public BaseDialog(Context context)
    {
        super(context);
    }


}
