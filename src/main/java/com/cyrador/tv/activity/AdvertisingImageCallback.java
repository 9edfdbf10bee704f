/*
 * Reacts to the ad image load. On success it hides the loading view and shows the bitmap; on
 * failure it shows the loading view and signals the ad handler.
 */
package com.cyrador.tv.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.cyrador.tv.download.ImageLoadListener;

final class AdvertisingImageCallback implements ImageLoadListener {

    final AdvertisingActivity activity;

    AdvertisingImageCallback(AdvertisingActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public final void onImageLoadFailed(View view) {
        activity.loadingView.setVisibility(View.VISIBLE);
        // Message 1 makes the ad handler open the main screen and finish, so a failed image skips
        // the ad.
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onImageLoaded(View view, Bitmap bitmap) {
        activity.loadingView.setVisibility(View.INVISIBLE);
        activity.adImage.setImageBitmap(bitmap);
    }
}
