/*
 * Looks up the vendor, product and version strings of an input device by parsing the kernel device
 * list in /proc/bus/input/devices, and caches them by lower-cased device name. getDeviceInfo turns
 * a device id into a name through InputDevice and returns a cached triple when there is one.
 * Otherwise it opens the file and hands the reader to readDeviceInfo, which scans records until it
 * passes the matching Name line, then stores the triple. One shared instance is created lazily;
 * the constructor watches /dev/input for create and delete, but onEvent does nothing with them.
 */
package com.calnovex.vmousesdk.mouse.device;

import android.os.FileObserver;
import android.view.InputDevice;

import com.calnovex.vmousesdk.util.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

//监控输入设备类
public final class InputDeviceMonitor extends FileObserver {
	public static InputDeviceMonitor instance;
	/**
	 * Maps a lower-cased device name to {vendor, product, version}; entries are added only on a
	 * successful match and are never removed.
	 */
	private Map devicesByName = new HashMap();

	public static InputDeviceMonitor getInstance() {
		if(instance == null)
			instance = new InputDeviceMonitor();
		return instance;
	}

	/**
	 * Returns the text after '=' in the first space-separated token that contains arg and splits
	 * into exactly two parts, or "" if there is none; for example "I: Bus=0003 Vendor=1234
	 * Product=5678" with "Vendor" gives "1234".
	 */
	private static String extractValue(String line, String arg) {
		String result = "";
		String arr[] = line.split(" ");
		for(String s : arr) {
			if(s.contains(arg)) {
				String arr2[] = s.split("=");
				if(arr2 != null && arr2.length == 2) {
					result = arr2[1];
					break;
				}
			}
		}
		return result;
	}

	//构造函数
	private InputDeviceMonitor() {
		//第一个参数是指要监听的目录，第二个参数是指要监听的event
		super("/dev/input", CREATE | DELETE);//监听/dev/input目录
	}

	/**
	 * Create and delete events are ignored, so cached entries stay even when devices come and go.
	 */
	@Override
	public final void onEvent(int event, String path) {
	}

	//读取设备信息
	private String[] readDeviceInfo(BufferedReader reader, String name) throws IOException {
		// Slot 0 is vendor, 1 is product and 2 is version; a slot is null if no matching line was
		// seen.
		String line = "";
		String result[] = new String[3];
		String deviceName = "";
		//依次读取这个文件，获得这个设备的product，vendor，
		while((line = reader.readLine()) != null) {
			// The match is checked before the next line is parsed, so the loop stops one line past
			// the matching Name. The record's I: line comes before its Name line, so result still
			// holds that record's values.
			if(deviceName.equals(name))
				break;
			line = line.trim();
			if(line.contains("Vendor="))
				result[0] = extractValue(line, "Vendor");
			if(line.contains("Product="))
				result[1] = extractValue(line, "Product");
			if(line.contains("Version="))
				result[2] = extractValue(line, "Version");
			if(line.contains("Name=")) {
				int start = line.indexOf("Name=");
				// Skips the six characters of Name=" and drops the closing quote, so N: Name="Pad
				// X" gives "pad x".
				deviceName = line.substring(start + 6, line.length() - 1).toLowerCase();
			}
		}
		// When no record matches, the values left from the last record are thrown away, null is
		// returned and nothing is cached.
		if(deviceName.equals(name)) {
			devicesByName.put(deviceName, result);
			Logger.info("tag_deviceinfo", "[deviceName]" + name + "[vendor]=" + result[0] + "[product]=" + result[1] + "[version]=" + result[2]);
		} else
			result = null;
		return result;
	}

	//获取外设信息
	public final String[] getDeviceInfo(int deviceId) {
		// Returns null when the id has no device (the null from getDevice fails on getName and is
		// logged), when the file can't be read, or when no record has the device's name.
		String result[] = null;
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		try {
			//根据deviceId和name Value 快速获取
			InputDevice device = InputDevice.getDevice(deviceId);
			String name = device.getName().toLowerCase();
			result = (String[]) devicesByName.get(name);
			// A cache hit returns at once; the finally block still runs with both readers null.
			if(result != null)
				return result;

			fileReader = new FileReader("/proc/bus/input/devices");
			bufferedReader = new BufferedReader(fileReader);
			result = readDeviceInfo(bufferedReader, name);
		} catch(Exception e) {
			Logger.error("tag_file", e.toString() , e);
		} finally {
			// Closing the BufferedReader also closes the FileReader it wraps, so the second close
			// changes nothing.
			try {
				if(bufferedReader != null)
					bufferedReader.close();
				if(fileReader != null)
					fileReader.close();
			} catch(Exception ex) {
				Logger.error("tag_file", ex.toString(), ex);
			}
		}
		return result;
	}
}
