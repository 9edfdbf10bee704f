/*
 * Holds the process-wide joystick state. It owns the InputDeviceWatcher that tracks the connected
 * gamepad, receives its mount reports through MountObserverAdapter, and exposes listeners that run
 * on the UI thread. refreshAdapterState requests the adapter state of a known, not yet adapted
 * device, and getTipsKey builds the preference key that AdapterStateCallback checks first.
 */
package com.cyrador.tv.download;

import android.app.Activity;
import android.view.InputDevice;

import com.calnovex.vmousesdk.mouse.device.InputDeviceMonitor;
import com.cyrador.core.data.DataManager;
import com.cyrador.tv.AppPreferences;
import com.cyrador.tv.CyraDorApplication;

public final class JoystickManager
{
    private static JoystickManager instance;

    public boolean mounted;
    public InputDeviceWatcher watcher;
    public MountStateListener mountListener;
    public DisconnectListener disconnectListener;
    private DataManager dataManager;
    Activity activity;

    private JoystickManager(Activity act)
    {
        activity = act;
        dataManager = CyraDorApplication.getInstance().getCore().getDataManager();

        watcher = new InputDeviceWatcher();
        watcher.setMountListener(new MountObserverAdapter(this));
        // Watching starts as soon as the singleton is built, so the first /dev/input change after
        // that leads to a scan.
        watcher.startWatching();
    }

    /**
     * One instance for the process; it works with the latest caller's Activity.
     */
    public static synchronized JoystickManager getInstance(Activity act)
    {
        if (instance == null)
        {
            instance = new JoystickManager(act);
        }
        instance.activity = act;

        return instance;
    }

    public final void refreshAdapterState()
    {
        AppPreferences preferences = AppPreferences.getInstance();
        // Returns this same instance, since it already exists, so the device comes from this
        // watcher.
        JoystickManager manager = JoystickManager.getInstance(activity);
        InputDevice device = manager.watcher.getDevice();

        boolean adapted = preferences.adapted;

        if (device != null && !adapted)
        {
            dataManager.getAdapterState(device.getId(), new AdapterStateCallback(this, activity, preferences));
        }
    }

	public final void setDevice(InputDevice device)
	{
		watcher.setDevice(device);
	}

    public final String getTipsKey()
    {
        InputDevice device = watcher.getDevice();
        String key = null;

        if (device != null)
        {
            String[] infos = InputDeviceMonitor.getInstance().getDeviceInfo(device.getId());
            // Built from the first three strings InputDeviceMonitor reports for the device id;
            // null when no device is set, and AdapterStateCallback then treats tips as off.
            key = "tips_" + infos[0] + "_" + infos[1] + "_" + infos[2];
        }

        return key;
    }
}
