package com.calnovex.vmousesdk.model;

public final class OptionFlags {

	public boolean flagOne = false;

	public boolean flagTwo = false;

	public boolean leftTriggerPressed = false;

	public boolean rightTriggerPressed = false;
}
