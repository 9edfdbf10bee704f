/*
 * Circular download indicator that draws nothing until start() sets running. onDraw turns progress
 * and max into a whole percentage for a ring (style 0) or directly into an angle for a filled pie
 * (style 1). For style 0 with text enabled it writes a label chosen by the DownloadState, such as
 * the downloaded size in megabytes, and in the paused state it draws a pause sign whatever the
 * style. Colours, sizes and style come from styled attributes, and each setter updates the
 * matching Paint and posts a redraw.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.StyleableIds;

import java.math.BigDecimal;

/**
 * 进度条控件
 */
public class RoundProgressBar extends View {

    /**
     * Bytes per megabyte (1024 × 1024); progress is divided by it for the size label.
     */
    private BigDecimal megabyteBigdecimalValue = new BigDecimal(1048576); // 换算成m的值

    private int circleColor; // 圈的颜色

    private int progressColor; // 圈内进度条的颜色

    private int textColor; // 文字颜色

    private float textSize; // 文字大小

    private float roundWidth; // 圆宽度

    /**
     * Upper bound for progress; setProgress clamps to it, so max should be set first.
     */
    private int max; // 最大进度

    private int progress; // 当前进度

    private boolean running; // 是否显示

    /**
     * Pause bars, created on the first paused draw and reused after, so they keep the centre of
     * that first draw.
     */
    private Rect leftBar;

    private Rect rightBar;

    private Paint paint; // 画圆环的paint

    private boolean showText; // 是否显示内部文字

    /**
     * 0 draws a ring with text, 1 a filled pie with no text; other values draw only the pause
     * bars.
     */
    private int style; // 风格
    private Paint textPaint;

    private BigDecimal progressBigdecimal;

    private DownloadState state = DownloadState.NONE;

    private Paint progressPaint; // 画进度条的paint

    private RectF oval;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableIds.RoundProgressBar);
        // 获取自定义属性和默认值
        circleColor = typedArray.getColor(StyleableIds.RoundProgressBar_roundColor, Color.RED);
        progressColor = typedArray.getColor(StyleableIds.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = typedArray.getColor(StyleableIds.RoundProgressBar_textColor, Color.GREEN);
        // Defaults are raw pixels: 15 for text and 5 for ring width when the attributes are
        // absent.
        textSize = typedArray.getDimension(StyleableIds.RoundProgressBar_textSize, 15);
        roundWidth = typedArray.getDimension(StyleableIds.RoundProgressBar_roundWidth, 5);
        max = typedArray.getInteger(StyleableIds.RoundProgressBar_max, 100);
        showText = typedArray.getBoolean(StyleableIds.RoundProgressBar_textIsDisplayable, true);
        style = typedArray.getInt(StyleableIds.RoundProgressBar_style, 0);
        typedArray.recycle();

        paint = new Paint();
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        // Alpha 60 of 255 makes the background ring faint beneath the progress arc.
        paint.setAlpha(60);

        textPaint = new Paint();
        textPaint.setStrokeWidth(0);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        progressPaint.setColor(progressColor); // 设置进度的颜色
        // No style is set here; onDraw sets stroke for the ring or fill-and-stroke for the pie on
        // each draw.
        progressPaint.setAntiAlias(true); // 消除锯齿
    }

    /**
     * 开始
     */
    public final void start() {
        running = true;
        // postInvalidate lets start and stop be called from threads other than the UI thread.
        postInvalidate();
    }

    /**
     * 停止
     */
    public final void stop() {
        running = false;
        postInvalidate();
    }

    /**
     * @return circleColor
     */
    public int getCricleColor() {
        return circleColor;
    }

    /**
     * @param cricleColor
     */
    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
        paint.setColor(cricleColor);
        // setColor replaces the alpha with the colour's own, so the faint alpha has to be applied
        // again.
        paint.setAlpha(60);
        postInvalidate();
    }

    /**
     * @return progressColor
     */
    public int getCricleProgressColor() {
        return progressColor;
    }

    /**
     * @param cricleProgressColor
     */
    public void setCricleProgressColor(int cricleProgressColor) {
        this.progressColor = cricleProgressColor;
        progressPaint.setColor(cricleProgressColor);
        postInvalidate();
    }

    /**
     * @return max
     */
    public int getMax() {
        return max;
    }

    /**
     * @param max
     */
    public void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        // Progress already set is not re-clamped, and no redraw is posted.
        this.max = max;
    }

    /**
     * @return progress
     */
    public int getProgress() {
        return progress;
    }

    /**
     * @param progress
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped rather than rejected: with max 100, setProgress(150) stores
        // 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    /**
     * @return roundWidth
     */
    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * @param roundWidth
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        paint.setStrokeWidth(roundWidth);
        progressPaint.setStrokeWidth(roundWidth);
        // The oval's radius is pulled in by half the ring width, so it is built again.
        oval = null;
        postInvalidate();
    }

    /**
     * @param state
     */
    public void setState(DownloadState state) {
        this.state = state;
        if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
            Logger.verbose("state = " + state);
        }
        postInvalidate();
    }

    /**
     * @return textColor
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        postInvalidate();
    }

    /**
     * @return textSize
     */
    public float getTextSize() {
        return textSize;
    }

    /**
     * @param textSize
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        postInvalidate();
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running) {

            Logger.verbose("on draw state = "
                    + state
                    + " --- progressbar = "
                    + this);

            int width = getWidth();
            int centre = width / 2; // 获取圆心的x坐标
            // Half the stroke width is taken off so the ring's outer edge stays inside the view;
            // width 100 and roundWidth 5 give centre 50 and radius 47. Only the width is read, and
            // the ring is centred at (centre, centre).
            int radius = (int) (centre - roundWidth / 2); // 圆环的半径
            // Float division then truncation: progress 37 of 100 gives 37, and 2 of 3 gives 66.
            int percent = (int) (((float) progress / max) * 100);
            // Megabytes to two places, rounded half up: 5,242,880 bytes gives 5.00, which
            // floatValue prints as 5.0M.
            progressBigdecimal = new BigDecimal(progress).divide(megabyteBigdecimalValue, 2, BigDecimal.ROUND_HALF_UP);

            String progressStr = "" + progressBigdecimal.floatValue() + "M";

            // The pause sign ignores showText and style, and percent 0 leaves only the background
            // ring in style 0.
            if (state == DownloadState.PASUE) { // 显示暂停“||”
                if (leftBar == null) {
                    // Two bars 5 pixels wide and 24 tall with a 10-pixel gap, centred on the view.
                    leftBar = new Rect(centre - 10, centre - 12, centre - 5, centre + 12);
                }
                if (rightBar == null) {
                    rightBar = new Rect(centre + 5, centre - 12, centre + 10, centre + 12);
                }
                canvas.drawRect(leftBar, textPaint);
                canvas.drawRect(rightBar, textPaint);
                percent = 0;
            } else if (state == DownloadState.DOWNLOADING) { // 正在下载
                if (showText && style == 0) { // 显示已下载大小
                	if (progress != 0) {
                        // Centred horizontally by half the measured width; the baseline sits
                        // textSize/2 below the centre so the text sits roughly mid-height.
                        canvas.drawText(progressStr, centre - textPaint.measureText(progressStr) / 2, centre
                                + textSize / 2, textPaint);
                    } else {
                        canvas.drawText("下载中", centre - textPaint.measureText("下载中") / 2, centre
                                + textSize / 2, textPaint);
                    }
                }
            } else if (state == DownloadState.INQUEUE) {
                if (showText && style == 0) {
                    canvas.drawText("排队中", centre - textPaint.measureText("排队中") / 2, centre + textSize / 2, textPaint);
                }
            } else if (state == DownloadState.FAILURE) {
                if (showText && style == 0) {
                    canvas.drawText("下载失败", centre - textPaint.measureText("下载失败") / 2, centre + textSize / 2, textPaint);
                    // percent is cleared only inside this text branch, so with text hidden the
                    // ring still shows the last percentage.
                    percent = 0;
                }
            }

            if (oval == null) {
                oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
            }

            switch (style) {
                case 0: // 圆环
                    progressPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawArc(oval, 0, 360, false, paint); // 画底部圆环
                    // Whole degrees, clockwise from 3 o'clock: 37 percent gives 37 × 360 / 100 =
                    // 133 degrees.
                    canvas.drawArc(oval, 0, percent * 360 / 100, false, progressPaint); // 根据进度画圆弧
                    break;
                case 1: // 实心饼
                    progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    // Style 1 uses progress and max directly, so pause and failure do not empty
                    // the pie; progress 50 of max 200 gives 50 × 360 / 200 = 90 degrees, drawn as
                    // a wedge to the centre.
                    if (progress != 0) {
                        // long arithmetic keeps large byte counts from overflowing
                        canvas.drawArc(oval, 0, (long) progress * 360 / max, true, progressPaint); // 根据进度画圆弧
                    }
                    break;
                default:
                    break;
            }
        }

    }

}
