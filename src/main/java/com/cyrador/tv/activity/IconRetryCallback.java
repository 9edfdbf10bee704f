/*
 * Handles the second attempt at a row icon. When the fallback URL chosen by the parent callback
 * also fails, it loads the icon from local sources through the adapter. A successful load sets the
 * bitmap directly.
 */
package com.cyrador.tv.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cyrador.tv.download.ImageLoadListener;

final class IconRetryCallback implements ImageLoadListener {


    IconRetryCallback(IconLoadCallback callback){
        this.parent = callback;
    }

    @Override
    public void onImageLoadFailed(View view) {
        this.parent.adapter.loadIcon(parent.item,parent.holder);
    }

    @Override
    public void onImageLoaded(View view, Bitmap bitmap) {
        ImageView imageView = (ImageView) view;
        imageView.setImageBitmap(bitmap);
    }
    final IconLoadCallback parent;
}
