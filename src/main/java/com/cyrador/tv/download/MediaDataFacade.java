/*
 * Singleton entry point that forwards media, logging and download requests to the application
 * core's DataManager. The DataManager is fetched once, when the singleton is built, so the
 * application instance and its core must exist by the first getInstance call.
 */
package com.cyrador.tv.download;

import android.content.Context;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.data.DataManager;
import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.MediaSet;
import com.cyrador.tv.CyraDorApplication;

import java.io.File;

public final class MediaDataFacade {

    public DataManager dataManager = CyraDorApplication.getInstance().getCore().getDataManager();

    private MediaDataFacade() {
    }


    private static MediaDataFacade instance;
    public static synchronized MediaDataFacade getInstance() {
        if (instance == null) {
            instance = new MediaDataFacade();
        }
        return instance;
    }

    public HttpHandler downloadFile(MediaItem item, RequestCallBack<File> callback) {
        // Every download through this method passes true as the third argument;
        // DownloadQueue.startDownload is the only path here that calls DataManager directly with
        // false.
        return dataManager.downloadFile(item, callback, true);
    }

    public MediaSet getMediaSet(String path) {
        return dataManager.getMediaSet(path);
    }

    public void getMediaItem(int appid, int version, ResponseListener responseListener) {
        dataManager.getMediaItem(appid, version, responseListener);
    }

    public void insertGameHallLog(Context context, int pageno) {
        dataManager.insertGameHallLog(context, pageno);
    }

    public void getQuickCate(ResponseListener responseListener) {
        dataManager.getQuickCate(responseListener);
    }

    public void getLastVersion(ResponseListener listener, String channel) {
        dataManager.getLastVersion(listener, channel);
    }

    public void updateMediaItem(MediaItem item) {
        dataManager.updateMediaItem(item);
    }

    public void statisticsDownload(MediaItem mediaItem) {
        dataManager.statisticsDownload(mediaItem);
    }

    /**
     * Records are addressed by package name rather than appId; DownloadController's remove and
     * delete paths pass item.getPackageName().
     */
    public void deleteMediaItem(String packageName) {
        dataManager.deleteMediaItem(packageName);
    }
}
