package com.calnovex.vmousesdk.model;

public final class OptionFlags {

	public boolean flagOne = false;

	public boolean flagTwo = false;

	public boolean flagThree = false;

	public boolean flagFour = false;
}
