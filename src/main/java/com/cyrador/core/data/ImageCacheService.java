/*
 * Holds no state: the constructor keeps nothing from its context, so creating instances is free.
 */
package com.cyrador.core.data;

import android.content.Context;

/**
 * The image cache handed out by AppComponent. Images are cached by the xUtils BitmapUtils that
 * ImageLoader sets up in AppComponent's image cache directory, so this service holds no store.
 */
public class ImageCacheService {
    public ImageCacheService(Context context) {
    }
}
