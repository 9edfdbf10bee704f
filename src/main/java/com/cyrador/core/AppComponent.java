/*
 * Declares the service access point the app depends on: a data manager, a Volley request queue, an
 * xUtils database helper, an image cache, a thread pool and server sync, plus the Android context,
 * main looper, content resolver and two storage directory paths.
 */
package com.cyrador.core;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.lidroid.xutils.DbUtils;
import com.cyrador.core.data.DataManager;
import com.cyrador.core.data.ImageCacheService;
import com.cyrador.core.data.ServerSyncManager;
import com.cyrador.core.data.ThreadPool;

public interface AppComponent {
    public DataManager getDataManager();

    public RequestQueue getRequestQueue();
    
    public DbUtils getDbUtils();
    
    public Context getContext();
    public Looper getMainLooper();
    public ContentResolver getContentResolver();

    public String getDownloadDir();
    public String getImageCacheDir();
    
    public ImageCacheService getImageCacheService();
    public ThreadPool getThreadPool();
    public ServerSyncManager getServerSyncManager();

}
