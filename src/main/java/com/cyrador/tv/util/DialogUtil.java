/*
 * Builds and shows cancelable dialogs through DialogBuilder: a confirm dialog with a positive
 * button and an optional negative one, and a simple message with a single button. Each button's
 * Runnable is wrapped in a click listener that runs it on the activity's UI thread, and a null
 * Runnable makes its button only dismiss.
 */
package com.cyrador.tv.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.cyrador.tv.widget.DialogBuilder;

public final class DialogUtil {
    
    /**
     * 显示确认消息
     */
    public static void showConfirmDialog(Activity activity, int style
            , int msgId, int pTextId, int nTextId, Runnable positiveAction, Runnable negtiveAction) {

        DialogBuilder builder = new DialogBuilder(activity);
        builder.cancelable = true;
        DialogInterface.OnClickListener listener = new PositiveClickListener(positiveAction, activity);
        builder = builder.setMessage(msgId).setPositiveButton(pTextId, listener);
        
        DialogInterface.OnClickListener nListener = new NegativeClickListener(negtiveAction, activity);
        // Passing -1 as nTextId leaves out the negative button; its listener is still built but
        // never attached.
        if (-1 != nTextId) {
            builder.negativeText = builder.activity.getString(nTextId);
            builder.negativeListener = nListener;
        }    
        
        Dialog dialog = builder.create(style);
        dialog.show();
    }
    
    /**
     * 显示消息
     */
    public static void showSimpleDialog(Activity activity, int style, int msgId, int pTextId, Runnable positiveAction) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.cancelable = true;
        DialogInterface.OnClickListener listener = new SingleClickListener(positiveAction, activity);
        builder = builder.setMessage(msgId).setPositiveButton(pTextId, listener);
        
        Dialog dialog = builder.create(style);
        dialog.show();
    }
    
    
}
