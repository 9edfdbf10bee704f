package com.calnovex.vmousesdk.model;

public final class SwitchState {

	public boolean flagOne = false;

	public boolean flagTwo = false;

	public boolean flagThree = false;

	public boolean flagFour = false;
}
