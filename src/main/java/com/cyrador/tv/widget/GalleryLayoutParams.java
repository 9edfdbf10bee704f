/*
 * Plain ViewGroup layout params for the gallery, with no extra fields. The constructors cover the
 * default, XML-attribute and copy cases.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class GalleryLayoutParams extends ViewGroup.LayoutParams {

    /**
     * Both dimensions default to WRAP_CONTENT.
     */
    public GalleryLayoutParams() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public GalleryLayoutParams(final Context c, final AttributeSet attrs) {
        super(c, attrs);
    }

    public GalleryLayoutParams(final ViewGroup.LayoutParams lp) {
        super(lp);
    }
}
