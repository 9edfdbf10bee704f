package com.cyrador.tv.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.download.ImageLoadListener;
import com.cyrador.tv.download.ImageLoader;
import com.cyrador.tv.download.MediaDataFacade;

import java.util.Map;

/**
 * Handles the first failure of a row icon. It retries with the URL from the game filter map and
 * stores that URL on the item.
 */
final class IconLoadCallback implements ImageLoadListener {

    final MediaItem item;
    final String iconUrl;
    final GameItemHolder holder;
    final GameUninstallAdapter adapter;


    IconLoadCallback(GameUninstallAdapter adapter, MediaItem item, String iconUrl, GameItemHolder holder){

        this.adapter = adapter;
        this.item = item;
        this.iconUrl = iconUrl;
        this.holder = holder;
    }
    @Override
    public void onImageLoadFailed(View view) {
        Map<String,MediaItem> filterMap = MediaDataFacade.getInstance().dataManager.getGameFilters();
         //先尝试游戏列表中匹配
        // The map is null until the game list has loaded (e.g. offline at start).
        MediaItem filterItem = filterMap == null ? null : filterMap.get(this.item.getPackageName());
        String filterIconUrl = filterItem == null ? null : filterItem.getIconBigUrl();
        // The retry runs only for a different, non-null URL, so the same failing URL is never
        // retried. Otherwise (also for a game the filter map lacks) the icon is left unset.
        if(filterIconUrl!=null&&!this.iconUrl.equals(filterIconUrl)){
            ImageLoadListener  listener = new IconRetryCallback(this);
            ImageLoader.getInstance().display(filterIconUrl, (ImageView) view,listener);
            // The new URL is saved on the item and persisted, so later binds load it directly.
            this.item.setIconBigUrl(filterIconUrl);
            MediaDataFacade.getInstance().updateMediaItem(this.item);
        }
    }

    @Override
    public void onImageLoaded(View view, Bitmap bitmap) {
        ImageView imageView = (ImageView) view;
        imageView.setImageBitmap(bitmap);
    }
}
