/*
 * Receives transfer events for the item DownloadQueue is currently downloading and passes them on
 * to the queue's DownloadListeners, tagging each event with the static DownloadQueue.currentItem.
 * Success and failure both clear the running state and call startNext, which is what moves the
 * queue forward. Success also makes the downloaded APK readable and starts its installation.
 * Toasts appear only when Logger.showToastEnabled is set.
 */
package com.cyrador.tv.download;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.CyraDorApplication;
import com.cyrador.tv.animation2.DownloadListener;
import com.cyrador.tv.util.AppFileUtils;

import java.io.File;
import java.util.Iterator;

final class DownloadRequestCallback extends RequestCallBack<File> {

	final DownloadQueue owner;

	DownloadRequestCallback(DownloadQueue queue) {
		owner = queue;
	}

	@Override
	public void onCancelled() {
		// Listeners are not notified of a cancelled download.
        if(owner.listeners.size() > 0) {
            Iterator iterator = owner.listeners.iterator();

            while(iterator.hasNext()) {
                DownloadListener listener = (DownloadListener)iterator.next();
            }
        }
        
    	if (Logger.showToastEnabled) {
    		Toast.makeText(CyraDorApplication.getInstance().getApplicationContext(), "取消", Toast.LENGTH_SHORT).show();
    	}
	}

	@Override
	public void onFailure(HttpException e, String s) {
		Logger.logError(s, e);
        if(owner.listeners.size() > 0) {
            Iterator iterator = owner.listeners.iterator();

            while(iterator.hasNext()) {
                DownloadListener downloadListener = (DownloadListener)iterator.next();
                // Listeners are skipped when no item is recorded as running.
                if(DownloadQueue.currentItem != null) {
                	downloadListener.onError(DownloadQueue.currentItem, e, s);
                }
            }
        }
        
        DownloadQueue.currentItem = null;
        // busy must be false before startNext, which returns early while it is set.
        owner.busy = false;
        owner.startNext();

        Context context = CyraDorApplication.getInstance().getApplicationContext();
        String msg = s;
        // Only the exact message "Not Found" is replaced with a localized string; any other
        // message is shown as it is.
        if ("Not Found".equals(s)) {
        	msg = context.getString(R.string.notfound);
        }
        if (Logger.showToastEnabled) {
        	Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
	}

	@Override
    public void onLoading(long total, long current, boolean isUploading) {
        if(owner.listeners.size() > 0) {
            Iterator iterator = owner.listeners.iterator();

            while(iterator.hasNext()) {
            	DownloadListener downloadListener = (DownloadListener)iterator.next();
            	downloadListener.onProgress(DownloadQueue.currentItem, total, current);
            }
        }
        
		// Reasserted on every progress tick, so no start path begins a second transfer while this
		// one runs.
		owner.busy = true;
	}

	@Override
    public void onStart() {
		// Set before listeners are notified, so a listener that calls into the queue finds it
		// busy.
		owner.busy = true;
        if(owner.listeners.size() > 0) {
            Iterator iterator = owner.listeners.iterator();

            while(iterator.hasNext()) {
            	DownloadListener downloadListener = (DownloadListener)iterator.next();
            	downloadListener.onStart(DownloadQueue.currentItem);
            }
        }
	}

	@Override
    public void onSuccess(ResponseInfo responseInfo) {
		Logger.verbose("DownloadFileManager : RequestCallBack<File> callBack -> onSuccess(...), listeners size = " + owner.listeners.size());
		if(owner.listeners.size() > 0) {
            Iterator iterator = owner.listeners.iterator();

            while(iterator.hasNext()) {
            	DownloadListener downloadListener = (DownloadListener)iterator.next();
	        	downloadListener.onSuccess(DownloadQueue.currentItem, responseInfo);
            }
        }

		// result holds the downloaded file; when it is null, installation is skipped but the queue
		// still advances.
		File apkFile = (File) responseInfo.result;
		if (apkFile != null) {
			// setReadable(true, false) grants read access to everyone, not only the owner, so
			// processes other than this app can open the file.
			apkFile.setReadable(true, false);
			AppFileUtils.installApkFromContext(CyraDorApplication.getInstance().getApplicationContext(), apkFile);
		}
		
		// Listeners were notified before this point, so they received the finished item before it
		// was cleared.
		DownloadQueue.currentItem = null;
		owner.busy = false;
		owner.startNext();
	}
}
