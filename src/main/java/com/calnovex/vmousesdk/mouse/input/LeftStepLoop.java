/*
 * Polls the left stick every 20 ms while leftRunning is set and passes it to a StepStickTracker.
 * It skips the update while the left stick is the mouse-move key and both the mouse and the tips
 * overlay are enabled.
 */
package com.calnovex.vmousesdk.mouse.input;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.util.Logger;

final class LeftStepLoop implements Runnable {
	private StepStickTracker stepper;
	final JoystickController controller;

	LeftStepLoop(JoystickController controller) {
		this.controller = controller;
		stepper = new StepStickTracker("left_joystick");
	}

	@Override
	public final void run() {
		while(controller.leftRunning) {
			// A skipped tick leaves the tracker as it was, so a touch already down gets no up
			// until updates start again.
			if(!(VMouseController.instance.getMouseMoveKey().equals("left_joystick") && VMouseController.instance.mouseEnabled && com.calnovex.vmousesdk.mouse.input.MouseTipsOverlay.getInstance().enabled))
				stepper.update(controller.leftX, controller.leftY);
			try {
				Thread.sleep(20L);
			} catch(InterruptedException ex) {
				// An interrupt is only logged; the loop goes on until leftRunning is false.
				Logger.error("tag_thread", ex.toString(), ex);
			}
		}
	}
}
