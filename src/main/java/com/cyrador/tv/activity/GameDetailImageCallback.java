/*
 * Receives the result of the detail screen's image load: on success it makes the game image
 * visible, sets the bitmap on the loaded view and starts the image's animation, while a failed
 * load changes nothing.
 */
package com.cyrador.tv.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cyrador.tv.download.ImageLoadListener;

final class GameDetailImageCallback implements ImageLoadListener {

    final GameDetailActivity activity;

    GameDetailImageCallback(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageLoadFailed(View view) {


    }

    @Override
    public final void onImageLoaded(View view, Bitmap bitmap) {
        // Visibility is set before the animation starts, so the animation runs on a shown view.
        this.activity.gameImage.setVisibility(View.VISIBLE);
        ((ImageView) view).setImageBitmap(bitmap);
        this.activity.gameImage.startAnimation();
    }


}
