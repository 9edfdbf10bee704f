// Replaces xUtils 2's HttpHandler: one running download, whose callbacks go to the main thread; cancel() stops it.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {
    private final String url;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<File> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile boolean finished;

    public HttpHandler(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        this.url = url;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
    }

    /** Stops the transfer, keeping the partial file, and reports onCancelled instead of any later callback. */
    public void cancel() {
        if (!cancelled && !finished) {
            cancelled = true;
            mainHandler.post(callBack::onCancelled);
        }
    }

    @Override
    public void run() {
        post(callBack::onStart);
        HttpURLConnection connection = null;
        try {
            File file = new File(target);
            long current = autoResume && file.isFile() ? file.length() : 0;
            // No timeouts are set in this stub, so a stalled server holds this thread, whereas
            // xUtils 2 applies the connection and socket timeouts of HttpUtils.
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (current > 0) {
                connection.setRequestProperty("Range", "bytes=" + current + "-");
            }
            int status = connection.getResponseCode();
            boolean complete = status == 416 && current > 0; // the partial file already holds the whole resource
            if (status >= 300 && !complete) {
                fail(new HttpException(status + " " + connection.getResponseMessage()), connection.getResponseMessage());
                return;
            }
            if (status != HttpURLConnection.HTTP_PARTIAL && !complete) {
                current = 0;
            }
            if (!complete) {
                long length = connection.getContentLengthLong();
                long total = length < 0 ? -1 : current + length;
                file.getAbsoluteFile().getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, current > 0)) {
                    byte[] buffer = new byte[8192];
                    long reported = 0;
                    for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        if (System.currentTimeMillis() - reported >= 100 || current == total) {
                            reported = System.currentTimeMillis();
                            long loaded = current;
                            post(() -> callBack.onLoading(total, loaded, false));
                        }
                    }
                }
                if (cancelled) {
                    return;
                }
            }
            if (autoRename) {
                file = rename(file, connection.getHeaderField("Content-Disposition"));
            }
            ResponseInfo<File> info = new ResponseInfo<>(file);
            post(() -> {
                finished = true;
                callBack.onSuccess(info);
            });
        } catch (IOException e) {
            fail(new HttpException(e), e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The finished file under the name from Content-Disposition, else the url's last path segment. */
    private File rename(File file, String disposition) throws IOException {
        int at = disposition == null ? -1 : disposition.indexOf("filename=");
        String path = new URL(url).getPath();
        String name = at >= 0 ? disposition.substring(at + 9).replace("\"", "").trim() : path.substring(path.lastIndexOf('/') + 1);
        File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
        return name.isEmpty() || renamed.equals(file) || !file.renameTo(renamed) ? file : renamed;
    }

    private void fail(HttpException error, String msg) {
        post(() -> {
            finished = true;
            callBack.onFailure(error, msg);
        });
    }

    /** Delivers a callback on the main thread unless the transfer was cancelled meanwhile. */
    private void post(Runnable callback) {
        mainHandler.post(() -> {
            if (!cancelled) {
                callback.run();
            }
        });
    }
}
