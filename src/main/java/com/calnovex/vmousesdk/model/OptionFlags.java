/*
 * Plain mutable flags for left and right trigger axis and press states, all starting false.
 */
package com.calnovex.vmousesdk.model;

public final class OptionFlags {

	public boolean leftTriggerAxisDown = false;

	public boolean rightTriggerAxisDown = false;

	public boolean leftTriggerPressed = false;

	public boolean rightTriggerPressed = false;
}
