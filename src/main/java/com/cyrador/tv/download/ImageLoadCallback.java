/*
 * Adapts xUtils bitmap-load results to an ImageLoadListener, passing on the target view and, on
 * success, the decoded bitmap. Both callbacks cast the container to ImageView, so they work only
 * with ImageView targets, which is how ImageLoader uses them. Verbose logging happens only when
 * Logger.verboseEnabled is set or the Mgame:info tag is loggable at VERBOSE.
 */
package com.cyrador.tv.download;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.cyrador.core.log.Logger;

final class ImageLoadCallback extends BitmapLoadCallBack<View> {

	final ImageLoader loader;
	final ImageLoadListener listener;

	ImageLoadCallback(ImageLoader loader, ImageLoadListener listener) {
		this.loader = loader;
		this.listener = listener;
	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		ImageView imageView = (ImageView) container;
		
		if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
			Logger.verbose("onload completed");
		}
		
		listener.onImageLoaded(imageView, bitmap);
	}

	@Override
	public void onLoadFailed(View container, String uri, Drawable drawable) {
		ImageView imageView = (ImageView) container;
		
		if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
			Logger.verbose("onload failed");
		}
		
		listener.onImageLoadFailed(imageView);
	}
}
