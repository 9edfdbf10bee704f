/*
 * Callback that receives a media item together with one string.
 */
package com.cyrador.tv.animation2;

import com.cyrador.core.data.MediaItem;

public interface ItemStringCallback {
    public void onItemString(MediaItem item, String string);
}
