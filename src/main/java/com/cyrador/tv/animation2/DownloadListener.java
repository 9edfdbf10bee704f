package com.cyrador.tv.animation2;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.cyrador.core.data.MediaItem;

/**
 * Per-item download callbacks; onProgress receives the total and current counts as longs.
 */
public interface DownloadListener {
    public void onStart(MediaItem item);
    public void onProgress(MediaItem item, long total, long current);
    public void onError(MediaItem item, HttpException e, String error);
    public void onSuccess(MediaItem item, ResponseInfo info);
}
