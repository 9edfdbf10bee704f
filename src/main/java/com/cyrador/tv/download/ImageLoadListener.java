/*
 * Callback pair through which ImageLoader reports whether a view's image loaded.
 */
package com.cyrador.tv.download;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadListener {

	void onImageLoaded(View view, Bitmap bitmap);
	
	void onImageLoadFailed(View view);
}
