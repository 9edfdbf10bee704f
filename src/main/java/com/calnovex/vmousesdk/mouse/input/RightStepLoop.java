/*
 * Polls the right stick every 20 ms while rightRunning is set and passes it to a StepStickTracker.
 * It skips the update while the right stick is the mouse-move key and both the mouse and the tips
 * overlay are enabled.
 */
package com.calnovex.vmousesdk.mouse.input;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.util.Logger;

final class RightStepLoop implements Runnable {
	private StepStickTracker stepper;
	final JoystickController controller;

	RightStepLoop(JoystickController controller) {
		this.controller = controller;
		stepper = new StepStickTracker("right_joystick");
	}

	@Override
	public final void run() {
		while(controller.rightRunning) {
			// A skipped tick sends no touch, so a finger that is down stays down until updates
			// start again.
			if(!(VMouseController.instance.getMouseMoveKey().equals("right_joystick") && VMouseController.instance.mouseEnabled && com.calnovex.vmousesdk.mouse.input.MouseTipsOverlay.getInstance().enabled))
				stepper.update(controller.rightX, controller.rightY);
			try {
				Thread.sleep(20L);
			} catch(InterruptedException ex) {
				// An interrupt is logged and ignored; only clearing rightRunning ends the loop.
				Logger.error("tag_thread", ex.toString(), ex);
			}
		}
	}
}
