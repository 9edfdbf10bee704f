/*
 * Delivers a mount change on the UI thread: the mount listener hears every change, while the
 * disconnect listener is called only when the joystick is no longer mounted.
 */
package com.cyrador.tv.download;

final class MountChangeRunnable
    implements Runnable
{
    final MountObserverAdapter adapter;
    final boolean mounted;

    MountChangeRunnable(MountObserverAdapter mountObserverAdapter, boolean flag)
    {
        adapter = mountObserverAdapter;
        mounted = flag;
    }

    @Override
    public final void run()
    {
        if (adapter.manager.mountListener != null)
        {
            adapter.manager.mountListener.onMountChanged(mounted);
        }

        if (!mounted && adapter.manager.disconnectListener != null)
        {
            adapter.manager.disconnectListener.onDisconnected();
        }
    }
}
