/*
 * Lazily builds and hands out the app's shared services from one Android Context. Each getter
 * creates its object on first call and returns the same instance afterwards. The database is
 * opened with DbUpgradeHandler as its upgrade listener, which calls back into the static column
 * helper here. Storage paths are built from the context's internal files directory, or from
 * external storage when it is mounted.
 */
package com.cyrador.core;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.DbUtils.DbUpgradeListener;
import com.lidroid.xutils.exception.DbException;
import com.cyrador.core.data.DataManager;
import com.cyrador.core.data.ImageCacheService;
import com.cyrador.core.data.ServerSyncManager;
import com.cyrador.core.data.ThreadPool;
import com.cyrador.core.log.Logger;
import com.cyrador.core.util.StorageUtils;

public final class AppComponentImpl implements AppComponent {
    /**
     * Root for internal-storage paths: the context's files directory plus "/cyrador". It backs
     * getImageCacheDir and the last fallback in getDownloadDir.
     */
    private String basePath;  // cyrador dir
    private Context context;
    private DbUtils dbUtils;
    private RequestQueue requestQueue;
    private ImageCacheService imageCacheService;
    private ThreadPool threadPool;
    private ServerSyncManager serverSyncManager;
    
    private DataManager dataManager;

    /**
     * Passed to DbUtils.create so that schema migrations run when an existing database has a
     * version below 3.
     */
    private DbUpgradeListener upgradeListener = new DbUpgradeHandler(this);
    
    public AppComponentImpl(Context context) {
        this.context = context;
        basePath = this.context.getFilesDir().getAbsolutePath() + "/cyrador";
        Logger.verbose("obb = " + this.context.getObbDir());
    }

    // adds the versionName column to the gameapp table
    static void addVersionNameColumn(DbUtils db) {
        Logger.verbose("updateFourToSenven");
        try {
            // A DbException is logged and not rethrown, so a failed ALTER does not abort the
            // caller's upgrade.
            db.execNonQuery("ALTER TABLE gameapp ADD versionName varchar(50)");
        } catch (DbException e) {
            Logger.error("update database failure", e);
        }
    }
    
    /**
     * Synchronized so concurrent first calls build one DataManager. initializeSourceMap runs once,
     * right after construction and before the instance is handed out.
     */
    @Override
    public synchronized DataManager getDataManager() {
        if (dataManager == null) {
            dataManager = new DataManager(this);
            dataManager.initializeSourceMap();
        }
        return dataManager;
    }
    
    @Override
    public synchronized ThreadPool getThreadPool() {
        if (threadPool == null) {
        threadPool = new ThreadPool();
        }
        return threadPool;
    }
    
    @Override
    public ServerSyncManager getServerSyncManager() {
        if (serverSyncManager == null) {
            serverSyncManager = new ServerSyncManager(this);
        }
        return serverSyncManager;
    }

    @Override
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }


    @Override
    public DbUtils getDbUtils() {
        if (dbUtils == null) {
            Logger.verbose("file dir = %s", context.getFilesDir().getAbsolutePath());
            // Opens or creates the database "ocloud" in the internal files directory at schema
            // version 3. Transactions and the debug flag are configured only when the instance is
            // first created.
            dbUtils = DbUtils.create(context, context.getFilesDir().getAbsolutePath(),"ocloud", 3, upgradeListener);
            dbUtils.configAllowTransaction(true);
            dbUtils.configDebug(Logger.dbDebugEnabled);
        }
        return dbUtils;
    }

    @Override
    public ImageCacheService getImageCacheService() {
        if (imageCacheService == null) {
            imageCacheService  = new ImageCacheService(context);
        }
        return imageCacheService;
    }
    
    @Override
    public Context getContext() {
        return context;
    }
    
    @Override
    public Looper getMainLooper() {
        return context.getMainLooper();
    }

    @Override
    public ContentResolver getContentResolver() {
        return context.getContentResolver();
    }

    /**
     * External storage counts as usable only when its state is MEDIA_MOUNTED; read-only and every
     * other state take the fallback branch. In the fallback, the StorageUtils path is used when
     * that utility reports available and returns non-null. Otherwise it is basePath + "/download":
     * with files dir F, that is F/cyrador/download.
     */
    @Override
    public String getDownloadDir() {
        boolean mExternalStorageAvailable = false;
        
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            mExternalStorageAvailable = false;
        }
        
        if (mExternalStorageAvailable) {
            return StoragePaths.downloadDir;
        } else {
            String path = null;
            if (StorageUtils.isAvailable()) {
                path = StorageUtils.getPath();
            }
            return path != null ? path : (basePath + "/download");
        }
    }

    @Override
    public String getImageCacheDir() {
        // Always under internal storage (F/cyrador/imagecache for files dir F), unlike
        // StoragePaths.imageCacheDir on external storage.
        return basePath + "/imagecache";
    }

}
