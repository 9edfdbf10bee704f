/*
 * Sends synthetic key and motion events into the app through one shared Instrumentation. injectKey
 * and injectMotion queue a task on BackgroundExecutor, while injectPointer sends on the caller's
 * thread and blocks until the send returns.
 */
package com.calnovex.vmousesdk.mouse.inject;

import android.app.Instrumentation;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calnovex.vmousesdk.util.BackgroundExecutor;

//事件注入器
public final class EventInjector {
	/**
	 * Shared with KeyInjectTask and PointerInjectTask.
	 */
	static Instrumentation instrumentation = new Instrumentation();

	//按键事件
	public static void injectKey(KeyEvent event) {
		BackgroundExecutor.execute(new KeyInjectTask(event));
	}

	public static void injectMotion(MotionEvent event) {
		BackgroundExecutor.execute(new PointerInjectTask(event));
	}

	public static void injectPointer(MotionEvent event) {
		instrumentation.sendPointerSync(event);
	}
}
