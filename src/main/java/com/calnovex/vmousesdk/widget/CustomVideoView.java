/*
 * A VideoView that always takes the size its parent's measure specs allow and ignores the video's
 * own dimensions.
 */
package com.calnovex.vmousesdk.widget;

import android.content.Context;
import android.widget.VideoView;

public final class CustomVideoView extends VideoView
{
	public CustomVideoView(final Context context) 
	{
		super(context);
	}
	
	@Override
	protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		// With a preferred size of 0, getDefaultSize returns the spec size for AT_MOST and
		// EXACTLY, and 0 for UNSPECIFIED.
		final int defaultWidth = VideoView.getDefaultSize(0, widthMeasureSpec);
		final int defaultHeight = VideoView.getDefaultSize(0, heightMeasureSpec);
		
		this.setMeasuredDimension(defaultWidth, defaultHeight);
	}
}
