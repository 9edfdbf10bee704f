/*
 * Draws the light drawable named in its attributes over its full bounds, but only while hidden is
 * false, and hidden starts as true. startFlicker sets the flag and posts a FlickerRunnable to run
 * 500 ms later. stopFlicker only clears the flag, so a runnable that is already posted still runs.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.cyrador.tv.StyleableIds;

/**
 * Flicker drawable view.
 */
public class FlickerView extends View {

    private int drawableResId;
    private int alternateResId;
    private Drawable drawable;
    boolean flickering;
    boolean hidden = true;

    public FlickerView(Context context) {
        super(context);
        init(context, null);
    }

    public FlickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FlickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.FlickerView);
        // -1 marks a missing attribute, and onDraw then skips drawing.
        drawableResId = a.getResourceId(StyleableIds.FlickerView_light, -1);
        alternateResId = a.getResourceId(StyleableIds.FlickerView_darkness, -1);
        a.recycle();
    }

    final void scheduleFlicker() {
        // The runnable is given this view, so it can read the package-private flickering and
        // hidden fields when it runs on the UI thread.
        postDelayed(new FlickerRunnable(this), 500);
    }

    public final void startFlicker() {
        flickering = true;
        scheduleFlicker();
    }

    public final void stopFlicker() {
        flickering = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawableResId != -1 && hidden != true) {
            if (drawable == null) {
                // Loaded on the first visible draw and mutated, so setting its bounds does not
                // affect other drawables from the same resource.
                drawable = getResources().getDrawable(drawableResId).mutate();
            }
            // Stretched to the full view size on every draw.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
    }
}
