/*
 * Bridges watcher scan results to JoystickManager: it records the mounted flag at once, then
 * passes the notification to the UI thread of the manager's current activity.
 */
package com.cyrador.tv.download;

import com.cyrador.core.log.Logger;

final class MountObserverAdapter
    implements DeviceMountListener
{
    final JoystickManager manager;

    MountObserverAdapter(JoystickManager joystickManager)
    {
        manager = joystickManager;
    }

    @Override
    public final void onMountChanged(boolean mounted)
    {
        Logger.verbose("observer, joystick manager observer mount = " + mounted);
        manager.mounted = mounted;
        manager.activity.runOnUiThread(new MountChangeRunnable(this, mounted));
    }
}
