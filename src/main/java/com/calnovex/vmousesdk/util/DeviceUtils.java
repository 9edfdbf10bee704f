/*
 * Gathers device facts and starts system actions: the app version code, a hashed device id, a
 * brand-and-model name, intent resolution, APK install and shell commands. The id tries its
 * sources in order: Ethernet MAC, Wi-Fi MAC, then the Android id and uuid held on
 * VMouseController.instance. It hashes the first non-empty one with MD5. Network lookups and
 * hashing swallow and log their exceptions, returning empty strings or null rather than throwing.
 */
package com.calnovex.vmousesdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.calnovex.vmousesdk.config.VMouseController;

import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Collections;

public final class DeviceUtils {

	/**
	 * Returns 0 when the package info cannot be found.
	 */
	public static int getVersionCode(Context context) {
		int verCode = 0;
		try {
			verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}

	public static String getDeviceId() {
		String lanMac = getLanMac();
		Logger.verbose("tag_hardware", "getLanMac = " + lanMac);
		if (TextUtils.isEmpty(lanMac)) {
			lanMac = getWlanMac();
			Logger.verbose("tag_hardware", "getWlanMac = " + lanMac);
		}
		if (TextUtils.isEmpty(lanMac)) {
			lanMac = VMouseController.instance.androidId;
			Logger.verbose("tag_hardware", "getAndroidId = " + lanMac);
		}
		if (TextUtils.isEmpty(lanMac)) {
			lanMac = VMouseController.instance.uuid;
			Logger.verbose("tag_hardware", "getDeviceUUID = " + lanMac);
		}
		// Yields 32 lowercase hex characters. If every source was empty and uuid is null, md5
		// fails on the null string and the id is null.
		lanMac = md5(lanMac);
		Logger.verbose("tag_hardware", "md5 = " + lanMac);
		return lanMac;
	}

	/**
	 * Renders the hardware address as upper-case hex pairs joined by colons; for example, bytes
	 * 0x0A and -1 give "0A:FF". A null or empty address gives "".
	 */
	private static String formatMacAddress(NetworkInterface networkInterface) {
		byte[] macBytes = null;
		try {
			macBytes = networkInterface.getHardwareAddress();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		if (macBytes != null) {
			int len = macBytes.length;
			String macHex = "";
			for (int i = 0; i < len; i++) {
				// Negative bytes sign-extend, so -1 becomes "ffffffff" and only its last two
				// characters are kept. A single digit such as "a" gets a leading zero.
				String hex = Integer.toHexString(macBytes[i]);
				if (hex != null) {
					int length = hex.length();
					if (length >= 2) {
						hex = hex.substring(length - 2, length);
					} else if (length == 1) {
						hex = "0" + hex;
					} else {
						hex = "00";
					}
					// The last byte returns at once, so no trailing colon is added.
					if (i == len - 1) {
						macHex += hex;
						return macHex.toUpperCase();
					}
					macHex += hex + ":";
				}
			}
		}
		return "";
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
	 */
	public static void installApk(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Starts the process and returns without waiting for it or reading its output; only an
	 * IOException from starting it is caught.
	 */
	public static void execShell(String command) {
		try {
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			Logger.error("tag_common", e.toString(), e);
		}
	}

	public static boolean canResolveIntent(Context context, Intent intent) {
		// True when at least one activity matches with the default category.
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * Uses the first interface whose name starts with "eth"; no such interface, or an enumeration
	 * error, gives "".
	 */
	public static String getLanMac() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (networkInterface != null) {
					String name = networkInterface.getName();
					if (!TextUtils.isEmpty(name) && name.startsWith("eth")) {
						return formatMacAddress(networkInterface);
					}
				}
			}
		} catch (Exception e) {
			Logger.error("tag_hardware", "exception message : " + e.getMessage(), e);
			return "";
		}
		return "";
	}

	private static String md5(String string) {
		byte[] bytes;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			bytes = md.digest(string.getBytes("UTF-8"));
		} catch (Exception e) {
			Logger.error("tag_common", "exception message : " + e.getMessage(), e);
			return null;
		}
		StringBuilder hexString = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Pads bytes below 16 so each always takes two characters; for example, 0x05 becomes
			// "05".
			if ((b & 0xff) < 16) {
				hexString.append("0");
			}
			hexString.append(Integer.toHexString(b & 0xff));
		}
		return hexString.toString();
	}

	/**
	 * Same search as getLanMac, for a name starting with "wlan".
	 */
	public static String getWlanMac() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (networkInterface != null) {
					String name = networkInterface.getName();
					if (!TextUtils.isEmpty(name) && name.startsWith("wlan")) {
						return formatMacAddress(networkInterface);
					}
				}
			}
		} catch (Exception e) {
			Logger.error("tag_hardware", "exception message : " + e.getMessage(), e);
			return "";
		}
		return "";
	}

	/**
	 * Returns the brand with its first letter upper-cased, an underscore and the model; for
	 * example, "acme" and "X1" give "Acme_X1", and an empty brand gives "_X1". The longer build
	 * summary is only logged.
	 */
	public static String getDeviceName() {
		String brand = android.os.Build.BRAND;
		String model = android.os.Build.MODEL;
		StringBuilder sb = new StringBuilder();
		String str;
		if (brand == null || brand.length() == 0) {
			str = "";
		} else{
			char first = brand.charAt(0);
			if (Character.isUpperCase(first)) {
				str = brand;
			} else {
				str = Character.toUpperCase(first) + brand.substring(1);
			}
		}
		String name = sb.append(str).append("_").append(model).toString();
		String Product = "Product: " + android.os.Build.PRODUCT;
		String CPU_ABI = Product + ", CPU_ABI: " + android.os.Build.CPU_ABI;
		String TAGS = CPU_ABI + ", TAGS: " + android.os.Build.TAGS;
		String VERSION_CODES_BASE = TAGS + ", VERSION_CODES.BASE: " + android.os.Build.VERSION_CODES.BASE;
		String MODEL = VERSION_CODES_BASE + ", MODEL: " + android.os.Build.MODEL;
		String SDK = MODEL + ", SDK: " + android.os.Build.VERSION.SDK;
		String VERSION_RELEASE = SDK + ", VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE;
		String DEVICE = VERSION_RELEASE + ", DEVICE: " + android.os.Build.DEVICE;
		String DISPLAY = DEVICE + ", DISPLAY: " + android.os.Build.DISPLAY;
		String BRAND = DISPLAY + ", BRAND: " + android.os.Build.BRAND;
		String BOARD = BRAND + ", BOARD: " + android.os.Build.BOARD;
		String FINGERPRINT = BOARD + ", FINGERPRINT: " + android.os.Build.FINGERPRINT;
		String ID = FINGERPRINT + ", ID: " + android.os.Build.ID;
		String MANUFACTURER = ID + ", MANUFACTURER: " + android.os.Build.MANUFACTURER;
		String USER = MANUFACTURER + ", USER: " + android.os.Build.USER;
		Logger.verbose("tag_hardware", "[allinfo]=" + USER);
		Logger.verbose("tag_hardware", "[brand]=" + brand + "[model]=" + model + "[name]=" + name);
		return name;
	}
}
