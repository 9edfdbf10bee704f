/*
 * Holds the latest left and right stick values in volatile fields, which polling loops on
 * BackgroundExecutor threads read every 20 ms. For each stick the config says exists, start
 * launches either a step loop (drag mode) or an analog loop. stop clears the running flags, and
 * each loop exits the next time it checks its flag. Because the loop objects are built once, their
 * trackers keep their state from one start to the next.
 */
package com.calnovex.vmousesdk.mouse.input;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.util.BackgroundExecutor;

public final class JoystickController {
	/**
	 * Package-private and volatile so writers on other threads and the loop threads see the same
	 * latest values without locking.
	 */
	volatile float leftX;
	volatile float leftY;
	volatile float rightX;
	volatile float rightY;

	//左摇杆线程
	private LeftStepLoop leftStepLoop;
	//左摇杆线程
	private LeftStickLoop leftStickLoop;
	//右摇杆线程
	private RightStepLoop rightStepLoop;
	//右摇杆线程
	private RightStickLoop rightStickLoop;
	private static JoystickController instance;
	volatile boolean leftRunning;
	volatile boolean rightRunning;

	/**
	 * Building the loops builds their trackers, which read VMouseController config, so
	 * VMouseController.instance must exist before the first getInstance.
	 */
	private JoystickController() {
		leftX = 0.0f;
		leftY = 0.0f;
		rightX = 0.0f;
		rightY = 0.0f;
		leftStickLoop = new LeftStickLoop(this);
		leftStepLoop = new LeftStepLoop(this);
		rightStickLoop = new RightStickLoop(this);
		rightStepLoop = new RightStepLoop(this);
		leftRunning = false;
		rightRunning = false;
	}

	public static JoystickController getInstance() {
		if(instance == null)
			instance = new JoystickController();
		return instance;
	}

	//游戏控制器控制
	public final void start() {
		// A stick with no configured X entry gets no loop and keeps its running flag false.
		if(VMouseController.instance.hasLeftJoystickX) {
			leftRunning = true;
			if(VMouseController.instance.leftJoystickDrag)
				BackgroundExecutor.execute(leftStepLoop);
			else
				BackgroundExecutor.execute(leftStickLoop);
		}

		if(VMouseController.instance.hasRightJoystickX) {
			rightRunning = true;
			if(VMouseController.instance.rightJoystickDrag)
				BackgroundExecutor.execute(rightStepLoop);
			else
				BackgroundExecutor.execute(rightStickLoop);
		}
	}

	public final void stop() {
		// The loops see this within one 20 ms sleep.
		leftRunning = false;
		rightRunning = false;
	}
}
