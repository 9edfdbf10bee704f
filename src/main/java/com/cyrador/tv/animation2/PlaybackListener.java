package com.cyrador.tv.animation2;

import android.view.View;

import com.cyrador.core.data.MediaItem;

/**
 * Playback lifecycle callbacks; onBind supplies the item together with the view showing it.
 */
public interface PlaybackListener {
    public void onPrepare();
    public void onBind(MediaItem item, View view);
    public void onResume();
    public void onPause();
    public void onStop();
}
