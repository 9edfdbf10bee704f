// Replaces xUtils 2's HttpUtils: file downloads over HttpURLConnection on a background thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {
    /**
     * Downloads url to the target file. autoResume continues a partial file with a Range request;
     * autoRename renames the finished file to the name the server or the url gives.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<>(url, target, autoResume, autoRename, callBack);
        // One new thread per call, whereas xUtils 2 queues downloads on a shared pool.
        new Thread(handler, "HttpUtils-download").start();
        return handler;
    }
}
