/*
 * Builds a full-screen dialog for the given activity and fills it from a layout resource id at
 * construction.
 */
package com.cyrador.tv.widget;

import android.app.Activity;

/**
 * Full-screen dialog that shows the given tips layout.
 */
public final class TipsDialog extends FullscreenDialog {

    public TipsDialog(Activity activity, int layoutId) {
        super(activity);
        setContentView(layoutId);
    }
}
