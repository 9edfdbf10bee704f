/*
 * Watches /dev/input for device nodes being created or deleted and, after each change, decides
 * whether a usable gamepad is attached. onEvent posts a shared scan runnable to the main thread
 * after 400 ms. rescanDevices drops other pending scans, waits one second and calls findJoystick.
 * findJoystick accepts the first InputDevice whose name appears, with product and vendor ids, in a
 * JSON list built from /proc/bus/input/devices, and whose sources include every gamepad bit; names
 * on a fixed exclusion list are skipped. The result is stored as the current device and reported
 * to the mount listener as true or false.
 */
package com.cyrador.tv.download;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.InputDevice;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.AppPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InputDeviceWatcher extends FileObserver
{
    /**
     * Device names never treated as joysticks; they are matched case-insensitively against the
     * trimmed InputDevice name.
     */
    private List knownDeviceNames;
    /**
     * Scans run on the main thread, whichever thread builds the watcher.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance is both posted and removed, so removeCallbacks in rescanDevices can cancel
     * every pending scan at once.
     */
    private Runnable scanRunnable;

    /**
     * Notified from rescanDevices; when null, scan results are only stored.
     */
    private DeviceMountListener mountListener;

    public InputDeviceWatcher()
    {
        // The CREATE | DELETE mask limits delivered events to nodes appearing or disappearing.
        super("/dev/input", FileObserver.CREATE | FileObserver.DELETE);

        knownDeviceNames = new ArrayList();
        scanRunnable = new DeviceScanRunnable(this);

        knownDeviceNames.add("alitv-Vgamepad");
        knownDeviceNames.add("vmouse");
        knownDeviceNames.add("cec_input");
        knownDeviceNames.add("FlydigiKeyboard");
        knownDeviceNames.add("SONiX Technology SONiX Handset");
        knownDeviceNames.add("aml_keypad");
    }

    /**
     * Returns the text after '=' in the first space-separated token that contains "Product", e.g.
     * "Vendor=1234 Product=abcd Version=0001" gives "abcd". A token without exactly one '=' is
     * passed over, and no match gives an empty string.
     */
    private static String parseProductId(String str)
    {
        String strings[] = str.split(" ");

        for (String ret : strings)
        {
            if (ret.contains("Product"))
            {
                String[] split = ret.split("=");
                if (split != null && split.length == 2)
                {
                    return split[1];
                }
            }
        }

        return "";
    }

	/**
	 * Used only for verbose logging; each id is followed by a comma, so {3, 5} gives "(3,5,)" and
	 * an empty array gives "()".
	 */
	private static String formatIds(int[] ids)
	{
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        int length = ids.length;

        for (int i = 0; i < length; i++)
        {
            int id = ids[i];
            builder.append(id + ",");
        }

        builder.append(")");

        return builder.toString();
	}

    /**
     * Same parsing as parseProductId, for the token containing "Vendor".
     */
    private static String parseVendorId(String str)
    {
        String strings[] = str.split(" ");

        for (String ret : strings)
        {
            if (ret.contains("Vendor"))
            {
                String[] split = ret.split("=");
                if (split != null && split.length == 2)
                {
                    return split[1];
                }
            }
        }

        return "";
    }

    /**
     * A device counts as a joystick only if its name is not on the exclusion list and its sources
     * include all SOURCE_GAMEPAD bits.
     */
    private boolean isJoystick(InputDevice inputDevice)
	{
		if (inputDevice != null)
		{
			String deviceName = inputDevice.getName();
			deviceName = deviceName.trim();
			Iterator iterator = knownDeviceNames.iterator();
			while (iterator.hasNext())
			{
				String s = (String) iterator.next();
				if (s.equalsIgnoreCase(deviceName))
				{
					return false;
				}
			}
		}

		// gamepad source bits
		int sources = inputDevice.getSources() & InputDevice.SOURCE_GAMEPAD;
		// Masking leaves at most SOURCE_GAMEPAD, so the >= test passes only when every gamepad bit
		// is set; a device sharing only some of those bits is rejected.
		return inputDevice != null && sources >= InputDevice.SOURCE_GAMEPAD;
	}

    /**
     * Returns the first device id, in platform order, that passes both the list match and
     * isJoystick, or null when none does.
     */
    private InputDevice findJoystick()
    {
    	int deviceIds[];
        int j;
    	int i;
    	InputDevice inputDevice;

        deviceIds = InputDevice.getDeviceIds();
        j = deviceIds.length;
        if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE))
        {
            Logger.verbose("ids = " + formatIds(deviceIds));
        }
        i = 0;

        while (i < j)
        {
            int id = deviceIds[i];
            inputDevice = InputDevice.getDevice(id);
            if (inputDevice != null)
            {
                String deviceName = inputDevice.getName();
                if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE))
                {
                    Logger.verbose("deviceName = " + deviceName);
                }

                // The device list is re-read and re-parsed for every device id, so each candidate
                // is checked against the file's current contents.
                String devices = readDeviceList();
                try
                {
                    JSONArray jsonArray = new JSONArray(devices);
                    int count = jsonArray.length();

                    for (int index = 0; index < count; ++index)
                    {
                        JSONObject deviceJson = (JSONObject)jsonArray.get(index);
                        JSONObject info = deviceJson.optJSONObject("info");
                        String pid = info.getString("pid");
                        String vid = info.getString("vid");
                        String jName = deviceJson.getString("name");
                        if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE))
                        {
                            Logger.verbose("pid = " + pid + " , vid = " + vid + " , name = " + jName);
                        }
                        // An entry matches only with a non-empty pid and vid and an exact,
                        // case-sensitive name; isJoystick then applies the exclusion list and the
                        // source bits.
                        if (pid.length() > 0 && vid.length() > 0 && jName != null && jName.equals(deviceName) && isJoystick(inputDevice))
                        {
                            Logger.verbose("input device name = " + inputDevice.getName() + " , sources = " + inputDevice.getSources());
                            return inputDevice;
                        }
                    }
                }
                catch (JSONException e)
                {
                    // A parse failure skips this device and moves on to the next id.
                    e.printStackTrace();
                }
            }
            i++;
        }

        return null;
    }

    /**
     * Same parsing as parseProductId, for the token containing "Version".
     */
    private static String parseVersion(String str)
    {
        String strings[] = str.split(" ");

        for (String ret : strings)
        {
            if (ret.contains("Version"))
            {
                String[] split = ret.split("=");
                if (split != null && split.length == 2)
                {
                    return split[1];
                }
            }
        }

        return "";
    }

    /**
     * Turns /proc/bus/input/devices into a JSON array of {"name", "info": {"pid", "vid",
     * "version"}}. Returns an empty array if the file cannot be read.
     */
    private static String readDeviceList()
    {
        String ret = "[]";
        JSONArray jsonArray = new JSONArray();

        try
        {
            File file = new File("/proc/bus/input/devices");
            FileReader fileReader = new FileReader(file);
            BufferedReader br = new BufferedReader(fileReader);

            String str;
            // These four values accumulate across lines until all are non-empty; a record is then
            // added and they are cleared, so each record uses only lines read after the previous
            // one.
            String name = "";
            String pid = "";
            String vid = "";
            String ver = "";

            while ((str = br.readLine()) != null)
            {
                if (str.contains("Name="))
                {
                    if (str.contains("Name") && str != null)
                    {
                        // For a line such as N: Name="Pad X", splitting on '=' gives two parts,
                        // and splitting the second on quotes leaves Pad X at index 1. A name that
                        // itself contains '=' gives more parts and an empty name, so that device
                        // is not recorded under its own name.
                        String s1[] = str.split("=");
                        if (s1 != null && s1.length == 2)
                        {
                            s1 = s1[1].split("\"");
                            name = s1[1];
                        }
                        else
                        {
                            name = "";
                        }
                    }
                    else
                    {
                        name = "";
                    }

                    if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE))
                    {
                        Logger.verbose("Input device name = " + name);
                    }
                }

                if (str.contains("Product="))
                {
                    pid = parseProductId(str);
                    if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE))
                    {
                        Logger.verbose("Input device pid = " + pid);
                    }
                }

               	if (str.contains("Vendor="))
                {
                    vid = parseVendorId(str);
                    if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE))
                    {
                        Logger.verbose("Input device vid = " + vid);
                    }
                }

                if (str.contains("Version="))
                {
                    ver = parseVersion(str);
                    if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE))
                    {
                        Logger.verbose("Input device version = " + ver);
                    }
                }

                // All four values must be present; a device block lacking any of them adds no
                // record.
                if (name.length() > 0 && pid.length() > 0 && vid.length() > 0 && ver.length() > 0)
                {
                    try
                    {
                        JSONObject json = new JSONObject();
                        JSONObject info = new JSONObject();
                        info.put("pid", pid);
                        info.put("vid", vid);
                        info.put("version", ver);
                        json.put("name", name);
                        json.put("info", info);
                        jsonArray.put(json);

                        name = "";
                        pid = "";
                        vid = "";
                        ver = "";
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                Logger.verbose(str);
            }

            br.close();
            // Reached only when the whole file was read without an exception; any exception,
            // including one thrown while parsing a line, discards every record gathered so far.
            ret = jsonArray.toString();
        }
        catch (Exception localExcepton)
        {
            Logger.error(localExcepton, "There is an exception when execute cmd!");
            localExcepton.printStackTrace();
        }

        return ret;
    }

	public final void rescanDevices()
	{
		// Cancels other queued scans, so a burst of create and delete events collapses into fewer
		// scans; the current run still continues.
		handler.removeCallbacks(scanRunnable);

		try
		{
			// The one-second pause follows the 400 ms post delay, so a scan starts at least 1.4 s
			// after the event that caused it.
			Thread.sleep(1000L);
		}
		catch (InterruptedException interruptedexception)
		{
			interruptedexception.printStackTrace();
		}

		InputDevice inputDevice = findJoystick();

		// Both outcomes overwrite the stored device and notify the listener, so a lost joystick
		// clears getDevice and is reported as false.
		if (inputDevice != null)
		{
		    this.device = inputDevice;
            if (mountListener != null) mountListener.onMountChanged(true);
		}
		else
		{
		    this.device = null;
            if (mountListener != null) mountListener.onMountChanged(false);
		}
	}

    /**
     * Lets callers replace the detected device directly; the next scan overwrites it.
     */
    public final void setDevice(InputDevice device)
    {
        this.device = device;
    }

    public final void setMountListener(DeviceMountListener listener)
    {
        mountListener = listener;
    }

    public final InputDevice getDevice()
    {
        return device;
    }

    /**
     * Written by rescanDevices and setDevice and read by getDevice; null means no joystick.
     */
    private InputDevice device;

    /**
     * FileObserver delivers events on its own background thread, hence the hop through the
     * main-thread handler.
     */
    @Override
    public final void onEvent(int event, String path)
    {
        switch (event)
        {
            case FileObserver.CREATE:
            {
                Logger.verbose("handle, onEvent create");
                // Only a created node sets the enabled preference; a deletion leaves it unchanged.
                AppPreferences.getInstance().setEnabled(true);

                handler.postDelayed(scanRunnable, 400L);

                break;
            }

            case FileObserver.DELETE:
            {
                Logger.verbose("handle, onEvent delete");
                handler.postDelayed(scanRunnable, 400L);

                break;
            }

            default:
            {
            }
        }
    }
}
