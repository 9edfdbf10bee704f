/*
 * Wraps android.util.Log so every level goes through one enabled switch, which the static block
 * sets to true. It also builds a table from axis codes to axis names.
 */
package com.calnovex.vmousesdk.util;

import android.util.Log;
import android.util.SparseArray;

public final class Logger {

	private static boolean enabled;

	/**
	 * Codes 0 to 25 and 32 to 47 are mapped; 26 to 31 have no entry, and SparseArray.get returns
	 * null for those.
	 */
	private static final SparseArray<String> axisLabels;

	static {
		enabled = true;
		// append suits keys added in ascending order, since SparseArray can place each one at the
		// end without a search.
		axisLabels = new SparseArray<String>();
		axisLabels.append(0, "AXIS_X");
		axisLabels.append(1, "AXIS_Y");
		axisLabels.append(2, "AXIS_PRESSURE");
		axisLabels.append(3, "AXIS_SIZE");
		axisLabels.append(4, "AXIS_TOUCH_MAJOR");
		axisLabels.append(5, "AXIS_TOUCH_MINOR");
		axisLabels.append(6, "AXIS_TOOL_MAJOR");
		axisLabels.append(7, "AXIS_TOOL_MINOR");
		axisLabels.append(8, "AXIS_ORIENTATION");
		axisLabels.append(9, "AXIS_VSCROLL");
		axisLabels.append(10, "AXIS_HSCROLL");
		axisLabels.append(11, "AXIS_Z");
		axisLabels.append(12, "AXIS_RX");
		axisLabels.append(13, "AXIS_RY");
		axisLabels.append(14, "AXIS_RZ");
		axisLabels.append(15, "AXIS_HAT_X");
		axisLabels.append(16, "AXIS_HAT_Y");
		axisLabels.append(17, "AXIS_LTRIGGER");
		axisLabels.append(18, "AXIS_RTRIGGER");
		axisLabels.append(19, "AXIS_THROTTLE");
		axisLabels.append(20, "AXIS_RUDDER");
		axisLabels.append(21, "AXIS_WHEEL");
		axisLabels.append(22, "AXIS_GAS");
		axisLabels.append(23, "AXIS_BRAKE");
		axisLabels.append(24, "AXIS_DISTANCE");
		axisLabels.append(25, "AXIS_TILT");
		axisLabels.append(32, "AXIS_GENERIC_1");
		axisLabels.append(33, "AXIS_GENERIC_2");
		axisLabels.append(34, "AXIS_GENERIC_3");
		axisLabels.append(35, "AXIS_GENERIC_4");
		axisLabels.append(36, "AXIS_GENERIC_5");
		axisLabels.append(37, "AXIS_GENERIC_6");
		axisLabels.append(38, "AXIS_GENERIC_7");
		axisLabels.append(39, "AXIS_GENERIC_8");
		axisLabels.append(40, "AXIS_GENERIC_9");
		axisLabels.append(41, "AXIS_GENERIC_10");
		axisLabels.append(42, "AXIS_GENERIC_11");
		axisLabels.append(43, "AXIS_GENERIC_12");
		axisLabels.append(44, "AXIS_GENERIC_13");
		axisLabels.append(45, "AXIS_GENERIC_14");
		axisLabels.append(46, "AXIS_GENERIC_15");
		axisLabels.append(47, "AXIS_GENERIC_16");
	}
	
	/**
	 * Verbose level; like every method here, it does nothing when enabled is false.
	 */
	public static void verbose(String tag, String msg) {
		if (enabled)
			Log.v(tag, msg);
	}
	
	/**
	 * Logs the throwable's stack trace along with the message.
	 */
	public static void error(String tag, String msg, Throwable throwable) {
		if (enabled)
			Log.e(tag, msg, throwable);
	}

	/**
	 * Debug level, used here for the download URL.
	 */
	public static void debug(String tag, String msg) {
		if (enabled)
			Log.d(tag, msg);
	}

	/**
	 * Message-only variant, used where callers pass just an exception's message.
	 */
	public static void error(String tag, String msg) {
		if (enabled)
			Log.e(tag, msg);
	}
	
	public static void info(String tag, String msg) {
		if (enabled)
			Log.i(tag, msg);
	}
}
