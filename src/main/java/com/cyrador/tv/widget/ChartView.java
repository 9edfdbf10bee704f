/*
 * Draws a usage gauge: a background bitmap stretched over the clip bounds, a dark 270-degree ring
 * starting at 135 degrees, and a blue arc over the same span whose sweep is progress divided by
 * max. When the percentage is not zero, a two-line label is centred inside the ring. Text size,
 * stroke width and max come from styled attributes, with defaults of 22, 18 and 100. setProgress
 * clamps its value to max and invalidates the view to redraw it.
 */
package com.cyrador.tv.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.cyrador.tv.R;
import com.cyrador.tv.StyleableIds;

/**
 * Chart show view.
 */
public class ChartView extends View {

    private float textSize;
    /** The width of the progress */
    private float strokeWidth;
    /** The maximum progress amount */
    private int max;
    /** The current progress, can not exceed the max */
    private int progress;
    /** The drawable paint */
    private Paint paint;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ChartView);
        textSize = a.getDimensionPixelOffset(StyleableIds.ChartView_chartTextSize, 22);
        // The defaults are raw pixel counts, used when the attribute is absent.
        strokeWidth = a.getDimensionPixelOffset(StyleableIds.ChartView_chartRoundWidth, 18);
        max = a.getInteger(StyleableIds.ChartView_chartMax, 100);
        a.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
    }

    /**
     * Draws the chart.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = canvas.getClipBounds();

        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chart_bg);
        canvas.drawBitmap(bgBitmap, null, bounds, null);

        // The geometry uses only the width, and the centre serves as both x and y. Example: width
        // 200 and stroke 18 give radius 100 - 9 - 10 = 81 and an oval from 19 to 181.
        int center = getWidth() / 2;
        int radius = (int) (center - strokeWidth / 2 - 10);
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        paint.setColor(0xFF1A1A1A);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        // background track: 0 to 45 degrees
        canvas.drawArc(oval, 0, 45, false, paint);
        // background track: 135 to 360 degrees
        canvas.drawArc(oval, 135, 225, false, paint);

        // The percentage is truncated. Example: progress 37 with max 200 gives 18.5, then 18, and
        // a sweep of 270 * 18 / 100 = 48 degrees. With max 0 and progress 0, the division gives
        // NaN, which the int cast turns into 0.
        int percent = (int) (((float) progress / (float) max) * 100);
        paint.setColor(0xFF00AAE8);
        canvas.drawArc(oval, 135, 270 * percent / 100, false, paint);

        if (percent != 0) {
            paint.setStrokeWidth(0);
            String text1 = "已使用";
            // The percentage is formatted into the space_used string for the second line.
            String text2 = getResources().getString(R.string.space_used, percent);
            paint.setColor(0xFFa8a8a8);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            float textWidth = paint.measureText(text1);
            // The first line is centred horizontally with its baseline half a text size above the
            // centre; the second line's baseline is one text size below it.
            float x = center - textWidth / 2;
            float y = center - textSize / 2;
            canvas.drawText(text1, x, y, paint);
            textWidth = paint.measureText(text2);
            x = center - textWidth / 2;
            y = center + textSize;
            canvas.drawText(text2, x, y, paint);
        }
    }

    /**
     * Sets the maximum value of the progress.
     * @param max the maximum value
     */
    public synchronized void setMax(int max) {
        // Zero is accepted; onDraw then handles it as shown above.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * Sets the current progress value.
     * @param progress the progress value
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped. Example: 150 with max 100 stores 100, and each accepted
        // value triggers a redraw.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            invalidate();
        }
    }
}
