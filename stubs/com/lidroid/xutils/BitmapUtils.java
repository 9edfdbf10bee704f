// Replaces xUtils 2's BitmapUtils: shows images from http(s) urls or files in views, with memory and disk caches.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private final Context context;
    private final File diskCacheDir;
    private final long diskCacheSize;
    private final LruCache<String, Bitmap> memoryCache;
    private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The url each view waits for; a view reused for another url drops the older result. */
    private final Map<View, String> pending = new WeakHashMap<>();
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private int threadPoolSize = 3;
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private ExecutorService pool;

    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        this.context = context;
        this.diskCacheDir = new File(diskCachePath);
        this.diskCacheSize = diskCacheSize;
        memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configThreadPoolSize(int size) {
        threadPoolSize = size;
        return this;
    }

    public BitmapUtils configDefaultConnectTimeout(int millis) {
        connectTimeout = millis;
        return this;
    }

    public BitmapUtils configDefaultReadTimeout(int millis) {
        readTimeout = millis;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        displayConfig.bitmapConfig = config;
        return this;
    }

    /** Sets the image on an ImageView, or as the background of another view. */
    public void display(View container, String uri) {
        display(container, uri, null);
    }

    /** With a callback, the callback gets the image instead of the view. */
    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        Bitmap cached = memoryCacheEnabled && uri != null ? memoryCache.get(uri) : null;
        if (cached != null) {
            pending.remove(container);
            show(container, uri, cached, BitmapLoadFrom.MEMORY_CACHE, callBack);
            return;
        }
        pending.put(container, uri);
        if (pool == null) {
            pool = Executors.newFixedThreadPool(threadPoolSize);
        }
        pool.execute(() -> {
            BitmapLoadFrom[] from = {BitmapLoadFrom.URI};
            Bitmap bitmap = load(uri, from);
            mainHandler.post(() -> {
                // A view given a new url lets its older load run to the end in this stub and only
                // drops the result, whereas xUtils 2 cancels the older load task.
                if (pending.get(container) != uri) {
                    return;
                }
                pending.remove(container);
                // With no callback, a failed load leaves the view as it was in this stub, whereas
                // xUtils 2 shows the failure drawable of its display config.
                if (bitmap == null) {
                    if (callBack != null) {
                        callBack.onLoadFailed(container, uri, null);
                    }
                    return;
                }
                if (memoryCacheEnabled) {
                    memoryCache.put(uri, bitmap);
                }
                show(container, uri, bitmap, from[0], callBack);
            });
        });
    }

    private <T extends View> void show(T container, String uri, Bitmap bitmap, BitmapLoadFrom from,
            BitmapLoadCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, displayConfig, from);
        } else if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    /** Decodes a file path or file:// uri, or an http(s) url through the disk cache; null on failure. */
    private Bitmap load(String uri, BitmapLoadFrom[] from) {
        try {
            if (!uri.startsWith("http")) {
                return decode(new File(uri.startsWith("file://") ? uri.substring(7) : uri));
            }
            File cached = new File(diskCacheDir, new MD5FileNameGenerator().generate(uri));
            if (diskCacheEnabled && cached.isFile()) {
                from[0] = BitmapLoadFrom.DISK_CACHE;
                cached.setLastModified(System.currentTimeMillis());
                return decode(cached);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            try (InputStream in = connection.getInputStream()) {
                if (!diskCacheEnabled) {
                    return BitmapFactory.decodeStream(in, null, options());
                }
                diskCacheDir.mkdirs();
                File part = new File(cached.getPath() + ".part");
                try (OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                part.renameTo(cached);
            } finally {
                connection.disconnect();
            }
            trimDiskCache();
            return decode(cached);
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap decode(File file) {
        return BitmapFactory.decodeFile(file.getPath(), options());
    }

    /**
     * Images decode at full size in this stub, whereas xUtils 2 samples them down to fit the view
     * or the screen.
     */
    private BitmapFactory.Options options() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = displayConfig.bitmapConfig;
        return options;
    }

    /** Deletes the least recently used cache files while the cache is over its size. */
    private synchronized void trimDiskCache() {
        File[] files = diskCacheDir.listFiles();
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; total > diskCacheSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
