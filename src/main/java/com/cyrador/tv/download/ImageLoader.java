/*
 * Lazily creates one xUtils BitmapUtils with memory and disk caching and hands display requests to
 * it, optionally reporting the outcome through an ImageLoadListener.
 */
package com.cyrador.tv.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.cyrador.core.AppComponent;
import com.cyrador.tv.CyraDorApplication;

public final class ImageLoader {

	// fields
	private static ImageLoader instance;

	public BitmapUtils bitmapUtils = null;

	// constructors
	private ImageLoader() {
		init(CyraDorApplication.getInstance());
	}

	// methods
	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void init(Context context) {
		if (bitmapUtils == null) {
			AppComponent appComponent = CyraDorApplication.getInstance().getCore();
			// Memory cache of 6 MB (6 × 1024 × 1024 bytes) and disk cache of 150 MB, stored in the
			// core's image cache directory.
			bitmapUtils = new BitmapUtils(context, appComponent.getImageCacheDir(), 1024 * 1024 * 6, 1024 * 1024 * 150);
			
			// A single loader thread means images load one at a time; connect and read timeouts
			// are 5 s and 10 s.
			bitmapUtils.configMemoryCacheEnabled(true)
				.configDiskCacheEnabled(true)
				.configThreadPoolSize(1)
				.configDefaultConnectTimeout(5000)
				.configDefaultReadTimeout(10000);
			
			// ARGB_8888 keeps full colour and alpha at 4 bytes per pixel.
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		}
	}
	
	public void display(String url, ImageView imageView) {
		if (bitmapUtils == null) {
			init(CyraDorApplication.getInstance().getApplicationContext());
		}
		bitmapUtils.display(imageView, url);
	}
	
	public void display(String url, ImageView imageView, ImageLoadListener listener) {
		if (bitmapUtils == null) {
			init(CyraDorApplication.getInstance().getApplicationContext());
		}
		
		// With a null listener nothing is displayed at all.
		if (listener != null) {
			bitmapUtils.display(imageView, url, new ImageLoadCallback(this, listener));
		}
	}
	
}
