/*
 * Collects a message, button labels with their click listeners, and a cancelable flag, then
 * inflates a caller-supplied layout into a FullscreenDialog. Texts are resolved from string
 * resources through the activity. create finds the message view and three buttons by id. It shows
 * and labels each button whose text is set, and attaches a click handler only if that button's
 * listener is also set. Each handler dismisses the dialog and then calls the listener. Buttons
 * whose text is null keep the visibility the layout gives them.
 */
package com.cyrador.tv.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyrador.tv.R;

public final class DialogBuilder {

    public Activity activity;
    private String message;
    private String positiveText;
    /**
     * The class has no setter for the negative button, so callers assign this field and
     * negativeListener directly before create.
     */
    public String negativeText;
    private String neutralText;
    OnClickListener positiveListener;
    public OnClickListener negativeListener;
    OnClickListener neutralListener;
    /**
     * Passed to setCancelable in create. It defaults to true, so the dialog stays cancelable
     * unless a caller clears it.
     */
    public boolean cancelable = true;

    public DialogBuilder(final Activity activityArg) {
        activity = activityArg;
    }

    public final DialogBuilder setMessage(final int resId) {
        // The string is resolved when this is called, so activity must already be non-null, and an
        // unknown id makes getString throw.
        message = activity.getString(resId);
        return this;
    }

    public final DialogBuilder setPositiveButton(final int resId,
            final OnClickListener listener) {
        // -1 means no positive button. In that case text and listener are left as they were, so
        // values from an earlier call remain.
        if (resId != -1) {
            positiveText = activity.getString(resId);
            positiveListener = listener;
        }
        return this;
    }

    public final FullscreenDialog create(final int layout) {

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        FullscreenDialog dlg = new FullscreenDialog(activity);

        // Inflated with a null root, so the root element's layout attributes do not become layout
        // params. The layout must contain a TextView with id dialog_message. The operate_one to
        // operate_three buttons are needed only for labels that were set.
        View layoutView = inflater.inflate(layout, null);
        
        ((TextView) layoutView.findViewById(R.id.dialog_message))
                .setText(message);

        if (positiveText != null) {
            Button one = ((Button) layoutView
                    .findViewById(R.id.operate_one));
            one.setVisibility(View.VISIBLE);
            one.setText(positiveText);
            // A labelled button with no listener is still shown, but clicking it neither calls
            // anything nor dismisses the dialog.
            if (positiveListener != null) {
                ((Button) layoutView.findViewById(R.id.operate_one))
                        .setOnClickListener(new ButtonOneClickListener(this,
                                dlg));
            }
        }

        if (negativeText != null) {
            Button two = ((Button) layoutView
                    .findViewById(R.id.operate_two));
            two.setVisibility(View.VISIBLE);
            two.setText(negativeText);
            if (negativeListener != null) {
                ((Button) layoutView.findViewById(R.id.operate_two))
                        .setOnClickListener(new ButtonTwoClickListener(this,
                                dlg));
            }
        }

        if (neutralText != null) {
            Button three = ((Button) layoutView
                    .findViewById(R.id.operate_three));
            three.setVisibility(View.VISIBLE);
            three.setText(neutralText);
            if (neutralListener != null) {
                ((Button) layoutView.findViewById(R.id.operate_three))
                        .setOnClickListener(new ButtonThreeClickListener(this,
                                dlg));
            }
        }

        dlg.setContentView(layoutView);
        dlg.setCancelable(cancelable);

        Window window = dlg.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.dialog_anim_style);

        // The dialog comes back unshown, and the caller decides when to call show.
        return dlg;
    }
}
