/*
 * Called on the UI thread when the joystick is no longer mounted.
 */
package com.cyrador.tv.download;

public interface DisconnectListener
{
	public abstract void onDisconnected();
}
