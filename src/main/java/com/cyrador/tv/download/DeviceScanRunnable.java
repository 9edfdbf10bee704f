/*
 * Posted by InputDeviceWatcher to its main-thread handler so that each /dev/input change leads to
 * rescanDevices.
 */
package com.cyrador.tv.download;

final class DeviceScanRunnable
    implements Runnable
{
    final InputDeviceWatcher watcher;

    DeviceScanRunnable(InputDeviceWatcher inputDeviceWatcher)
    {
        watcher = inputDeviceWatcher;
    }

    @Override
    public final void run()
    {
        watcher.rescanDevices();
    }
}
