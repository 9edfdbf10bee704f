/*
 * Told on the UI thread whether a joystick is currently mounted.
 */
package com.cyrador.tv.download;

public interface MountStateListener
{
    public abstract void onMountChanged(boolean mounted);
}
