/*
 * Implements every DownloadListener callback with an empty body, so a caller can subclass it and
 * override only the download events it handles; any event not overridden is ignored.
 */
package com.cyrador.tv.animation2;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.cyrador.core.data.MediaItem;

public class DownloadAdapter implements DownloadListener {

    @Override
    public void onStart(MediaItem item) {
    }

    @Override
    public void onProgress(MediaItem item, long total, long current) {
    }

    @Override
    public void onError(MediaItem item, HttpException e, String error) {
    }

    @Override
    public void onSuccess(MediaItem item, ResponseInfo info) {
    }

}
