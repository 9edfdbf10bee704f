/*
 * Load listener for shortcut images. On success it sets the bitmap on the loaded view and resumes
 * the holder's lighting animation. Failures are ignored, so the view keeps whatever it showed
 * before.
 */
package com.cyrador.tv.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cyrador.tv.download.ImageLoadListener;

final class ShortcutIconCallback implements ImageLoadListener
{
    private final ShortcutAdapter owner;
    private final ShortcutViewHolder holder;

    
    ShortcutIconCallback(ShortcutAdapter owner, ShortcutViewHolder holder)
    {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onImageLoadFailed(View view)
    {

    }

    @Override
    public final void onImageLoaded(View view, Bitmap bitmap)
    {
        ((ImageView) view).setImageBitmap(bitmap);
        holder.image.resumeAnimation();
    }
}
