/*
 * Listener for the second icon load, which uses a url from the filter table. On failure it falls
 * back to the owner's loadIcon for the same item and holder. On success it shows the bitmap and
 * resumes the holder's lighting animation.
 */
package com.cyrador.tv.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cyrador.tv.download.ImageLoadListener;

final class RetryIconCallback implements ImageLoadListener
{
    private final GameIconCallback callback;

    RetryIconCallback(GameIconCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onImageLoadFailed(View view)
    {
        callback.owner.loadIcon(callback.item, callback.holder);
    }

    @Override
    public final void onImageLoaded(View view, Bitmap bitmap)
    {
        ((ImageView) view).setImageBitmap(bitmap);
        callback.holder.image.resumeAnimation();
    }
}
