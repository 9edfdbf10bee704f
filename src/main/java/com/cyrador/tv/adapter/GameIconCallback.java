package com.cyrador.tv.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.download.ImageLoadListener;
import com.cyrador.tv.download.ImageLoader;
import com.cyrador.tv.download.MediaDataFacade;

import java.util.HashMap;

/**
 * Image-load listener for a game icon that, when loading fails, tries a different url taken from
 * the game filter table. The filter entry is looked up by package name, and its url is obtained
 * through the owner's getImageUrl. If that url differs, the image is reloaded with a
 * RetryIconCallback, and the item's big icon url is updated and saved through MediaDataFacade. On
 * success the bitmap is set and the lighting animation resumes.
 */
final class GameIconCallback implements ImageLoadListener
{
    final GameListAdapter owner;

    final MediaItem item;
    final String iconUrl;
    final MediaViewHolder holder;

    GameIconCallback(GameListAdapter owner, MediaItem item, String iconUrl, MediaViewHolder holder)
    {
        this.owner = owner;
        this.item = item;
        this.iconUrl = iconUrl;
        this.holder = holder;
    }

    @Override
    public final void onImageLoadFailed(View view)
    {
        // look up the game's filter entry for a different icon url
        HashMap<String, MediaItem> gameFilters = MediaDataFacade.getInstance().dataManager.getGameFilters();
        if(gameFilters == null)
        {
            return;
        }
        MediaItem gameItem = gameFilters.get(item.getPackageName());
        if(gameItem != null)
        {
            String iconUrl = owner.getImageUrl(gameItem);
            // Retrying the same url would fail the same way, so only a non-null url that differs
            // is tried.
            if(iconUrl != null && !this.iconUrl.equals(iconUrl))
            {
                ImageLoader.getInstance().display(iconUrl, (ImageView) view, new RetryIconCallback(this));
                item.setIconBigUrl(iconUrl);
                MediaDataFacade.getInstance().updateMediaItem(item);
            }
        }
    }

    @Override
    public final void onImageLoaded(View view, Bitmap bitmap)
    {
        ((ImageView) view).setImageBitmap(bitmap);
        holder.image.resumeAnimation();
    }
}
