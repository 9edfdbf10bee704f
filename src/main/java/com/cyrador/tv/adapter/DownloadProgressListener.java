package com.cyrador.tv.adapter;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.animation2.DownloadListener;
import com.cyrador.tv.widget.RoundProgressBar;

/**
 * Download listener that forwards progress for one bound view holder to that holder's progress bar
 * on the UI thread. bindHolder starts the bar and records the holder. onProgress posts a
 * ProgressUpdateTask and onSuccess posts a ProgressResetTask through the owner's activity, and
 * both do so only when a holder is bound. Access to the holder is synchronized, so the callback
 * threads and the UI-thread tasks see the same holder.
 */
final class DownloadProgressListener implements DownloadListener
{
    private MediaViewHolder holder;
    final GameListAdapter owner;

    
    DownloadProgressListener(GameListAdapter owner)
    {
        this.owner = owner;
    }
    
    public final synchronized RoundProgressBar getProgressBar()
    {
        return (holder != null ? holder.progressBar : null);
    }

    @Override
    public final void onStart(MediaItem item)
    {
        
    }

    @Override
    public final void onProgress(MediaItem item, long total, long current)
    {
        if (Log.isLoggable("Mgame:info", Log.VERBOSE))
        { 
            Logger.verbose("on loading current = " + current);
        }
        // With no holder bound yet, progress is dropped rather than posted.
        if (getProgressBar() != null)
        {
            owner.activity.runOnUiThread(new ProgressUpdateTask(this, total, current));
            
        }
    }

    @Override
    public final void onError(MediaItem item, HttpException e, String message)
    {
    }

    @Override
    public final void onSuccess(MediaItem item, ResponseInfo responseInfo)
    {
        if (getProgressBar() != null)
        {
            owner.activity.runOnUiThread(new ProgressResetTask(this));
        }
    }

    public final synchronized void bindHolder(MediaViewHolder holder)
    {
        // Both steps run under the lock, so no reader sees the holder before its bar has been
        // started.
        holder.progressBar.start();
        this.holder = holder;
    }
    
    public final synchronized MediaViewHolder getHolder()
    {
        return this.holder;
    }
}
