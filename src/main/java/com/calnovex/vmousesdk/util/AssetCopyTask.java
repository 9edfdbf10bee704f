/*
 * Copies one asset to one file when run, so copyAssetDirectory can hand each copy to a background
 * executor.
 */
package com.calnovex.vmousesdk.util;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

final class AssetCopyTask implements Runnable {

	final File target;
	final AssetManager assets;
	final String assetPath;

	AssetCopyTask(File target, AssetManager assets, String assetPath) {
		this.target = target;
		this.assets = assets;
		this.assetPath = assetPath;
	}

	@Override
	public final void run() {
		InputStream in = null;
		OutputStream out = null;
		File file = this.target;
		try {
			out = new FileOutputStream(file);
			// Streams in 4 KB chunks, so the whole asset is never held in memory at once.
			byte[] buff = new byte[1024 * 4];
			int leng = -1;
			in = assets.open(assetPath);
			while ((leng = in.read(buff)) != -1) {
				out.write(buff, 0, leng);
			}
			out.flush();
		} catch (Exception e) {
			Logger.error("AssetManager", e.getMessage());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				Logger.error("AssetManager", e.getMessage());
			}
		}
	}
}
