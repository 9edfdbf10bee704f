/*
 * Callback that receives a single media item.
 */
package com.cyrador.tv.animation2;

import com.cyrador.core.data.MediaItem;

public interface MediaItemListener {
    void onItem(MediaItem mediaItem);
}
