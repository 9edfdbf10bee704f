/*
 * Draws a circular progress indicator. onDraw paints a faint full ring centered in the view, then
 * a solid arc for the fraction set through setProgress. setProgress schedules the redraw with
 * postInvalidate, so it may be called from any thread.
 */
package com.calnovex.vmousesdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.util.Logger;

public class RoundProcessView extends View {

	private float progress; // progress
	private int centerX; // circle center X position
	private int centerY; // circle center Y position
	private int radius; // circle radius
	private RectF arcBounds; // arc bounds
	private final Paint paint = new Paint();
	private int strokeWidth; // paint width

	private Context mContext;

	public RoundProcessView(Context context) {
		super(context, null);
		mContext = context;

		paint.setAntiAlias(true);
		
		// Sizes scale with the controller's scaleX, e.g. 1.5 gives radius 75 and stroke 16 after
		// truncation.
		radius = (int) (VMouseController.instance.scaleX*50);
		strokeWidth = (int) (VMouseController.instance.scaleX*11);	
		progress = 0f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setARGB(50, 255, 255, 255);
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;

		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(centerX, centerY, radius, paint); // draw circle

		// While progress is 0 or negative, only the faint ring is drawn. A progress of 0.25 sweeps
		// 90 degrees clockwise from the top.
		if (progress > 0) {
			paint.setARGB(255, 255, 255, 255);
			centerX = getWidth() / 2;
			centerY = getHeight() / 2;
			// The bounds are fixed from the view size at the first draw with nonzero progress and
			// are reused for every later draw.
			if (arcBounds == null) {
				arcBounds = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
			}
			paint.setStrokeWidth(strokeWidth);
			// arc start angle is -90, and progress angle is 360* progress
			canvas.drawArc(arcBounds, -90, progress * 360, false, paint);
		}
	}

	/**
	 * set the progress
	 * 
	 * @param progress
	 *            [0, 1]
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		Logger.verbose("RoundTest", "The process = " + this.progress);
		postInvalidate();
	}

}
