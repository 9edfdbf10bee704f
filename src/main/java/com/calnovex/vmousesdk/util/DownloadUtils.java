/*
 * Starts an HTTP download into a file named dirName under the public Downloads folder. When that
 * path cannot be created, it falls back to VMouseController.instance.filesDirPath.
 */
package com.calnovex.vmousesdk.util;

import android.os.Environment;

import com.calnovex.vmousesdk.config.VMouseController;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public final class DownloadUtils {

	public static HttpHandler<File> download(String dirName, String url,
			RequestCallBack<File> callBack) {
		Logger.debug("tag_download", "url = " + url);
		HttpUtils http = new HttpUtils();
		File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS
				+ "/" + dirName);
		boolean mkdirsFailed = false;
		
		if (!directory.exists()) {
			mkdirsFailed = !directory.mkdirs();
		}
		if (mkdirsFailed) {
			directory = new File(VMouseController.instance.filesDirPath + "/" + dirName);
			if (!directory.exists()) {
				directory.mkdirs();
			}
		}
		// An existing entry at the target path is deleted before the download is started at that
		// same path.
		if (directory.exists()) {
			directory.delete();
		}
		return http.download(url, directory.getAbsolutePath(), true, true, callBack);
	}
}
