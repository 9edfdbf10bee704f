/*
 * Renders label text into 512 by 128 ARGB bitmaps that the renderer turns into textures, drawing
 * white anti-aliased 35-pixel text at the left with baseline 35.
 */
package com.cyrador.tv.clean.opengl2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class TextBitmaps {

	static int textColor = 0xffffffff;
	static int outlineColor = 0xff16d1f9;
	static int alphaLevel = 0xff;
	static int redLevel = 0xff;
	static int greenLevel = 0xff;

	public static Bitmap renderPercentLabel(int progressPercent,
			String labelText) {
		Paint textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(35.0f);
		textPaint.setTypeface(null);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		Bitmap bitmap = Bitmap.createBitmap(512, 128, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		canvas.drawText(labelText, 0, 35, textPaint);

		textPaint.setColor(outlineColor);
		// Only the first four characters are measured, so labelText needs at least four; the
		// percent is drawn in the outline color 6 pixels past them.
		float textWidth = textPaint.measureText(labelText, 0, 4);
		// Values of 10 or less are shown as 12, so 7 gives "12%" and 25 gives "25%".
		canvas.drawText((progressPercent <= 10 ? 12 : progressPercent) + "%",
				textWidth + 6, 35, textPaint);

		return bitmap;
	}

	public static Bitmap renderLabel(String labelText) {
		Paint textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(35.0f);
		textPaint.setTypeface(null);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		Bitmap bitmap = Bitmap.createBitmap(512, 128, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		canvas.drawText(labelText, 0, 35, textPaint);

		return bitmap;
	}
}
