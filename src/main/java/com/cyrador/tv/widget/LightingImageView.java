/*
 * Draws an app tile in layers: a background drawable over the whole view, the image clipped to the
 * padded area, a lighting bitmap rotated −45 degrees and centred at (offsetX, offsetY) inside the
 * same clip, and last a status badge at the padded top-left corner. The padding is applied to the
 * view and also reused as the clip inset and badge origin, so the two stay in step. The
 * LightingAnimator starts only after both startAnimation and resumeAnimation have run, in either
 * order.
 */
package com.cyrador.tv.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyrador.tv.R;
import com.cyrador.tv.StyleableIds;

/**
 * 应用图标控件
 */
@SuppressLint("DrawAllocation")
public class LightingImageView extends ImageView {

    /**
     * Default tile background; when the layout names any other background, the inset shrinks from
     * dp_16 to dp_2.
     */
    private final int defaultBackgroundResId = R.drawable.item_bg;

    private Bitmap lightingBitmap;
    private Paint paint;

    /**
     * Starting point of the lighting centre in pixels, read from the dp_50_minus dimension;
     * offsetX and offsetY begin here and are the point onDraw translates to.
     */
    float initialX = getResources().getDimension(R.dimen.dp_50_minus);
    float initialY = getResources().getDimension(R.dimen.dp_50_minus);
    float offsetX = initialX;
    float offsetY = initialY;

    private Drawable backgroundDrawable;
    private int backgroundResId;

    private LightingAnimator animator = new LightingAnimator(this);

    /**
     * Inset used both for setPadding and as the clip and badge origin in onDraw, so both must come
     * from this one field.
     */
    private int padding;

    /**
     * visibleFlag is set by startAnimation and cleared by stopAnimation; attachedFlag is set by
     * resumeAnimation and never cleared here, and the animator starts only when both are true.
     */
    private boolean visibleFlag;
    private boolean attachedFlag;

    /**
     * Badge selector: 1 draws installed, 2 noinstalled, 3 exclusive, 4 ipo, 5 exclusive_ipo; any
     * other value draws no badge.
     */
    private int status = 0;
    /**
     * Loaded lazily on first need; installedDrawable serves only status 1 and is kept once loaded.
     */
    private Drawable installedDrawable;
    private Drawable statusDrawable;

    /**
     * 构造函数
     *
     * @param context
     */
    public LightingImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public LightingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * 构造函数
     * @param context
     * @param attrs
     * @param defStyle
     */
    public LightingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint();
        padding = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        // Default inset applied before the attributes are read, and replaced below if a custom
        // background is given.
        setPadding(padding, padding, padding, padding);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.LightingImageView);
        backgroundResId = typedArray.getResourceId(StyleableIds.LightingImageView_background, defaultBackgroundResId);
        typedArray.recycle();

        // Any non-default background gets a thin dp_2 inset, so the image fills nearly the whole
        // tile.
        if (backgroundResId != defaultBackgroundResId) {
            padding = getResources().getDimensionPixelOffset(R.dimen.dp_2);
            setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * 开始动画
     */
    public final void startAnimation() {
        visibleFlag = true;
        if (attachedFlag) {
            animator.start();
        }
    }

    /**
     * 停止动画
     */
    public final void stopAnimation() {
        visibleFlag = false;
        // Stops whether or not the view is attached; a later startAnimation restarts only if
        // resumeAnimation has already run.
        animator.stop();
    }

    /**
     * 动画重置
     */
    public final void resumeAnimation() {
        attachedFlag = true;
        if (visibleFlag) {
            animator.start();
        }
    }

    /* (non-Javadoc)
     * @see android.widget.ImageView#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundDrawable == null) {
            // Loaded on first draw or after setBackground clears it; mutate() keeps bounds and
            // state changes from reaching other users of the same resource.
            backgroundDrawable = getResources().getDrawable(backgroundResId).mutate();
        }
        backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
        backgroundDrawable.draw(canvas);

        canvas.save();
        // Keeps the image inside the padded area even if its drawable would draw beyond it.
        canvas.clipRect(padding, padding, getWidth() - padding, getHeight() - padding);
        super.onDraw(canvas);
        canvas.restore();

        canvas.save();
        Rect mRect = new Rect(padding, padding, getWidth() - padding, getHeight() - padding);
        canvas.clipRect(mRect);

        if (lightingBitmap != null) {
            Matrix matrix = new Matrix();
            // preTranslate then preRotate means each point is first rotated −45° about the bitmap
            // centre and then shifted by minus half its size, so the centre lands at the origin;
            // for a 100×60 bitmap the centre (50,30) stays put under rotation and then moves to
            // (0,0).
            matrix.preTranslate(-lightingBitmap.getWidth() / 2, -lightingBitmap.getHeight() / 2);
            matrix.preRotate(-45, lightingBitmap.getWidth() / 2, lightingBitmap.getHeight() / 2);

            // Moves the origin, and with it the lighting centre, to (offsetX, offsetY) in view
            // coordinates; the clip set above still bounds the bitmap.
            canvas.translate(offsetX, offsetY);

            // center the bitmap to our parent image view
            canvas.drawBitmap(lightingBitmap, matrix, paint);
        }
        canvas.restore();
        // Badges are drawn after restore, so they are not clipped and sit at the padded top-left
        // corner at their intrinsic size.
        if (status == 1) {
            if (installedDrawable == null) {
                installedDrawable = getResources().getDrawable(R.drawable.installed).mutate();
            }
            installedDrawable.setBounds(padding,
                padding,
                padding + installedDrawable.getIntrinsicWidth(),
                padding + installedDrawable.getIntrinsicHeight());
            installedDrawable.draw(canvas);
        } else if (status == 2) {
            if (statusDrawable == null) {
                statusDrawable = getResources().getDrawable(R.drawable.noinstalled).mutate();
            }
            statusDrawable.setBounds(padding,
                padding,
                padding + statusDrawable.getIntrinsicWidth(),
                padding + statusDrawable.getIntrinsicHeight());
            statusDrawable.draw(canvas);
        } else if (status == 3) {
            if (statusDrawable == null) {
                statusDrawable = getResources().getDrawable(R.drawable.exclusive).mutate();
            }
            statusDrawable.setBounds(padding,
                    padding,
                    padding + statusDrawable.getIntrinsicWidth(),
                    padding + statusDrawable.getIntrinsicHeight());
            statusDrawable.draw(canvas);
        } else if (status == 4) {
            if (statusDrawable == null) {
                statusDrawable = getResources().getDrawable(R.drawable.ipo).mutate();
            }
            statusDrawable.setBounds(padding,
                    padding,
                    padding + statusDrawable.getIntrinsicWidth(),
                    padding + statusDrawable.getIntrinsicHeight());
            statusDrawable.draw(canvas);
        } else if (status == 5) {
            if (statusDrawable == null) {
                statusDrawable = getResources().getDrawable(R.drawable.exclusive_ipo).mutate();
            }
            statusDrawable.setBounds(padding,
                    padding,
                    padding + statusDrawable.getIntrinsicWidth(),
                    padding + statusDrawable.getIntrinsicHeight());
            statusDrawable.draw(canvas);
        }
    }

    /**
     * 设置背景资源Id
     * @param resId
     */
    public void setBackground(int resId) {
        // Clearing the cached drawable makes the next onDraw load the new resource; the padding
        // chosen at construction stays unchanged.
        this.backgroundResId = resId;
        this.backgroundDrawable = null;
        this.invalidate();
    }

    /**
     * 设置光影图
     * @param lighting
     */
    public void setLightingBitmap(Bitmap lighting) {
        // Only the first non-null bitmap is kept; later calls are ignored and request no redraw.
        if (lightingBitmap == null) {
            this.lightingBitmap = lighting;
        }
    }

    /**
     * 设置状态并重绘
     * @param status
     */
    public void setStatus(int status) {
        // Statuses 2 to 5 share statusDrawable, so a new status loads its own badge.
        if (this.status != status) {
            statusDrawable = null;
        }
        this.status = status;
        this.invalidate();
    }
}
