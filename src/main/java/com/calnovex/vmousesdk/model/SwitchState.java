/*
 * Mutable flags for four directional press states, all false initially.
 */
package com.calnovex.vmousesdk.model;

public final class SwitchState {

	public boolean leftPressed = false;

	public boolean rightPressed = false;

	public boolean upPressed = false;

	public boolean downPressed = false;
}
