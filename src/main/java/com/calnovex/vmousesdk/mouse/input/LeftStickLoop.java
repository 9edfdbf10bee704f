/*
 * Polls the left stick every 20 ms while leftRunning is set and passes it to an
 * AnalogStickTracker. It stands aside while the left stick drives the mouse and both the mouse and
 * the tips overlay are enabled.
 */
package com.calnovex.vmousesdk.mouse.input;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.util.Logger;

final class LeftStickLoop implements Runnable {
	private AnalogStickTracker stick;
	final JoystickController controller;

	LeftStickLoop(JoystickController controller) {
		this.controller = controller;
		stick = new AnalogStickTracker("left_joystick");
	}

	//左摇杆线程
	@Override
	public final void run() {
		while(controller.leftRunning) {
			//当前获取属性是否为鼠标移动状态
			if(!(VMouseController.instance.getMouseMoveKey().equals("left_joystick") && VMouseController.instance.mouseEnabled && MouseTipsOverlay.getInstance().enabled)) {
				// While this is skipped, any touch already down is left down, because the tracker
				// gets no call that could send the up.
				stick.update(controller.leftX, controller.leftY);
			}
			try {
				Thread.sleep(20L);
			} catch(InterruptedException ex) {
				// Logging the interrupt doesn't end the loop; only clearing leftRunning does.
				Logger.error("tag_thread", ex.toString(), ex);
			}
		}
	}
}
