/*
 * Click handler for a dialog's neutral button: it dismisses the dialog, then passes the click to
 * the builder's neutral listener with BUTTON_NEUTRAL.
 */
package com.cyrador.tv.widget;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

final class ButtonThreeClickListener implements OnClickListener {
    ButtonThreeClickListener(final DialogBuilder builderArg,
            final FullscreenDialog dialogArg) {
        builder = builderArg;
        dialog = dialogArg;
    }

    final DialogBuilder builder;

    final FullscreenDialog dialog;

    @Override
    public final void onClick(final View view) {
        dialog.dismiss();
        // The listener is read from the builder on each click, not captured at construction, and
        // it runs after the dialog is already dismissed.
        builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
