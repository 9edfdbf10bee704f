/*
 * A TextView whose constructors all load the asset fonts/one.ttf and apply it in bold. Because
 * this runs after the superclass constructor, it replaces any typeface set from XML.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with font.
 */
public class CusotmFontTextView extends TextView {

    public CusotmFontTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public CusotmFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public CusotmFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Sets the text font.
     */
    private void applyFont(Context context) {
        // A new typeface is created for each instance; Typeface.createFromAsset throws a
        // RuntimeException if the asset is missing.
        final Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/one.ttf");
        setTypeface(customTypeface, Typeface.BOLD);
    }
}
