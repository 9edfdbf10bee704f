/*
 * Reads a whole file as UTF-8 text, returning "" on any error.
 */
package com.calnovex.vmousesdk.util;

import java.io.FileInputStream;

import org.apache.http.util.EncodingUtils;

public final class FileUtils {

	public static String readFile(String filePath) {
		String result = "";
		try {
			FileInputStream fin = new FileInputStream(filePath);
			// available() is taken as the file size, and one read fills the buffer.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			Logger.error("tag_file", e.toString());
		}
		return result;
	}
}
