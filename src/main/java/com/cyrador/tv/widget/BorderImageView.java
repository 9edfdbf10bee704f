/*
 * Draws an image framed by a border drawable. Every constructor pads the view by a fixed border
 * width, and each draw paints the border over the whole view, then draws the image clipped to the
 * inner area, so the image never covers the border.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyrador.tv.R;

/**
 * ImageView with border.
 */
public class BorderImageView extends ImageView {

    private Drawable borderDrawable;
    /**
     * Border thickness in pixels, read from the dp_2 dimension; it is used as both the padding and
     * the clip inset.
     */
    private int borderWidth;

    public BorderImageView(Context context) {
        super(context);
        initBorder(context);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBorder(context);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBorder(context);
    }

    /**
     * Reads the border width and pads the image by it.
     */
    private void initBorder(Context context) {
        borderWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_2);
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
    }

    /**
     * Draws the border, then the image clipped inside it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (borderDrawable == null) {
            // Loaded on the first draw and mutated, so setting its bounds does not change other
            // drawables from the same resource.
            borderDrawable = getResources().getDrawable(R.drawable.thumbnail_border).mutate();
        }

        borderDrawable.setBounds(0, 0, getWidth(), getHeight());
        borderDrawable.draw(canvas);

        // Save and restore keep the clip from reaching drawing done on this canvas after the
        // image.
        canvas.save();
        // Example: for a 100 by 60 view with a 2 px border, the image is clipped to (2, 2, 98,
        // 58).
        canvas.clipRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);
        super.onDraw(canvas);
        canvas.restore();
    }
}
