/*
 * Shared constants for device types, feature bits, mic and vibrator values, plus logging helpers
 * that all write under one tag.
 */
package com.yunos.tv.exdeviceservice;

import android.util.Log;

public class Global {
	/**
	 * Runtime switches that callers check before calling the log helpers; the helpers themselves
	 * test only ENABLE_LOG_PRINT.
	 */
	public static boolean ENABLE_LOGD = false;
	public static boolean ENABLE_LOGE = false;
	public static boolean ENABLE_LOGI = false;
	public static boolean ENABLE_LOGW = false;
	public static final int DEV_ANALOG_GUITAR = 7;
	public static final int DEV_DANCE_MAT = 2;
	/**
	 * Feature flags, each a single bit from 1 up to 64.
	 */
	public static final long DEV_FEA_AMOUSE = 2;
	public static final long DEV_FEA_KEYBOARD = 1;
	public static final long DEV_FEA_MIC = 64;
	public static final long DEV_FEA_MOTIONSTICK = 8;
	public static final long DEV_FEA_MSENSOR = 16;
	public static final long DEV_FEA_TOUCHPAD = 4;
	public static final long DEV_FEA_VIBRATOR = 32;
	public static final int DEV_PAIR_HAND_HANDLE = 1;
	public static final int DEV_SINGLE_HAND_HANDLE = 0;
	public static final int DEV_SOMATOSENSORY_STICK = 6;
	public static final int DEV_STEERING_WHEEL = 4;
	public static final int DEV_TOY_GUN = 5;
	public static final int DEV_TV_HELPER = 32;
	public static final int DEV_YOGA_BLANKET = 3;
	/**
	 * Constant true, so logD, logE, logI and logW with a message always log.
	 */
	public static final boolean ENABLE_LOG_PRINT = true;
	public static final String LOG_TAG = "EXDeviceServiceSDK";
	public static final int MIC_CLOSE = 1;
	public static final int MIC_OPEN = 0;
	public static final int VIBRATOR_LEFT = 1;
	public static final int VIBRATOR_RIGHT = 2;

	public static void logD(final String msg) {
		if (ENABLE_LOG_PRINT) {
			Log.d(LOG_TAG, msg);
		}
	}

	/**
	 * Logs up to len bytes of buf as unpadded lowercase hex joined by ", "; for buf {10, -1, 1}
	 * and len 2 the text is head + " the buf length is: 2, buf items are: a, ff". A null buf or a
	 * count of zero or less logs nothing, and ENABLE_LOG_PRINT is not checked here.
	 */
	public static void logD(String head, final byte[] buf, int len) {
		if (buf != null) {
			int bufLen = buf.length;
			if (bufLen > len) {
				bufLen = len;
			}
			if (bufLen > 0) {
				head = head + " the buf length is: " + bufLen + ", buf items are: ";
				int i = 0;
				while (true) {
					if (i >= bufLen) {
						break;
					}
					head = head + Integer.toHexString(buf[i] & 0xFF);
					if (i < bufLen - 1) {
						head = head + ", ";
					}
					i += 1;
				}
				Log.d(LOG_TAG, head);
			}
		}
	}

	public static void logE(final String msg) {
		if (ENABLE_LOG_PRINT) {
			Log.e(LOG_TAG, msg);
		}
	}

	public static void logE(final String msg, final Throwable thr) {
		if (ENABLE_LOG_PRINT) {
			Log.e(LOG_TAG, msg, thr);
		}
	}

	public static void logI(final String msg) {
		if (ENABLE_LOG_PRINT) {
			Log.i(LOG_TAG, msg);
		}
	}

	public static void logW(final String msg) {
		if (ENABLE_LOG_PRINT) {
			Log.w(LOG_TAG, msg);
		}
	}
}
