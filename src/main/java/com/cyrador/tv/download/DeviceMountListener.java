/*
 * Told after each device scan whether a joystick was found (true) or not.
 */
package com.cyrador.tv.download;

public interface DeviceMountListener
{
	public abstract void onMountChanged(boolean flag);
}
