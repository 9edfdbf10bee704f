/*
 * Reads images and copies files or whole folders out of the app's bundled assets onto storage.
 * Single-file copies run on the caller's thread and report success as a boolean. The directory
 * copy walks the asset tree recursively and queues each file as an AssetCopyTask on
 * BackgroundExecutor, so it returns before the files are written.
 */
package com.calnovex.vmousesdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetUtils {

	/**
	 * Returns null when the asset is missing or cannot be decoded; the failure is only logged.
	 */
	public static Bitmap loadBitmap(Context context, String filePath) {
		AssetManager assetManager = context.getAssets();
		Bitmap bitmap = null;
		try {
			 bitmap = BitmapFactory.decodeStream(assetManager.open(filePath));
		} catch (Exception e) {
			Logger.verbose("tag_assets", e.toString());
		}
		return bitmap;
	}

	/**
	 * Copies one asset to a path without overwriting. An existing target returns false, as do a
	 * null asset manager, an empty asset path, a null save path or an IOException.
	 */
	public static boolean copyAsset(Context context, String strAssetsFilePath,
			String strSaveFilePath) {
		AssetManager assetMgr = null;
		InputStream is = null;
		OutputStream os = null;
		boolean blRet = false;

		if ((assetMgr = context.getAssets()) == null) {
			return false;
		}

		if (TextUtils.isEmpty(strAssetsFilePath) || null == strSaveFilePath) {
			return false;
		}

		try {
			is = assetMgr.open(strAssetsFilePath);
			File filAssets = new File(strSaveFilePath);
			if (filAssets.exists()) {
				return false;
			} else {
				// Missing parent folders are created first so FileOutputStream can open the file.
				if (!filAssets.getParentFile().exists()) {
					filAssets.getParentFile().mkdirs();
				}

				os = new FileOutputStream(filAssets);

				byte[] buff = new byte[1024 * 4];
				int nLen = -1;
				while ((nLen = is.read(buff)) != -1) {
					os.write(buff, 0, nLen);
				}
				os.flush();
			}

			blRet = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != os) {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return blRet;
	}

	/**
	 * Mirrors an asset folder under saveDirectoryPath; for example, asset "a" holding "b/c.png"
	 * and "d.txt" queues copies to save/b/c.png and save/d.txt. Files already present are skipped,
	 * and a listing error leaves nothing copied.
	 */
	public static void copyAssetDirectory(final Context c, String assetPath,
			String saveDirectoryPath) {
		AssetManager assetMgr;
		if ((assetMgr = c.getAssets()) == null) {
			return;
		}

		if (TextUtils.isEmpty(assetPath) || null == saveDirectoryPath) {
			return;
		}

		String[] fileNames = null;
		try {
			fileNames = assetMgr.list(assetPath);
		} catch (Exception e) {
			Logger.error("AssetManager", e.getMessage());
		}

		if (null != fileNames && fileNames.length != 0) {
			for (String string : fileNames) {
				final String assetFilePath = assetPath + "/" + string;
				final String assetSaveFile = saveDirectoryPath + "/" + string;

				// Subfolders recurse with both paths extended by the same name, keeping the layout
				// identical.
				if (isAssetDirectory(c, assetFilePath)) {
					copyAssetDirectory(c, assetFilePath, assetSaveFile);
				} else {
					File saveFile = new File(assetSaveFile);

					if (saveFile.exists()) {
						continue;
					} else if (!saveFile.getParentFile().exists()) {
						saveFile.getParentFile().mkdirs();
					}
					BackgroundExecutor.execute(new AssetCopyTask(saveFile, assetMgr, assetFilePath));
				}
			}
		}
	}

	/**
	 * Determines whether the asset file is a directory.
	 */
	private static boolean isAssetDirectory(Context c, String assetPath) {
		AssetManager assetMgr;
		assetMgr = c.getAssets();
		String[] fileNames = null;
		try {
			fileNames = assetMgr.list(assetPath);
		} catch (Exception e) {
			Logger.error("AssetManager", e.getMessage());
		}
		// if it's null or empty, then it's a file or directory with a empty folder.
		// else the directory has at least one item.
		return !(null == fileNames || fileNames.length <= 0);
	}

	/**
	 * Same as copyAsset except that an existing target is overwritten; returns true only after
	 * every byte is written and flushed.
	 */
	public static boolean copyAssetFile(Context context, String strAssetsFilePath,
			String strSaveFilePath) {
		AssetManager assetManager = null;
		InputStream is = null;
		OutputStream os = null;
		boolean flag = false;

		if ((assetManager = context.getAssets()) == null) {
			return false;
		}

		if (TextUtils.isEmpty(strAssetsFilePath) || null == strSaveFilePath) {
			return false;
		}

		try {
			is = assetManager.open(strAssetsFilePath);
			File filAssets = new File(strSaveFilePath);
			if (!filAssets.getParentFile().exists()) {
				filAssets.getParentFile().mkdirs();
			}

			os = new FileOutputStream(filAssets);

			byte[] buff = new byte[1024 * 4];
			int leng = -1;
			while ((leng = is.read(buff)) != -1) {
				os.write(buff, 0, leng);
			}
			os.flush();

			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != os) {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return flag;
	}
}
