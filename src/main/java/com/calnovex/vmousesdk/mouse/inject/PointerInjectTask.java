/*
 * A runnable that sends one MotionEvent through the shared Instrumentation, so injectMotion keeps
 * the blocking send off the caller's thread.
 */
package com.calnovex.vmousesdk.mouse.inject;

import android.view.MotionEvent;

final class PointerInjectTask implements Runnable {
	private MotionEvent event;

	public PointerInjectTask(MotionEvent event) {
		this.event = event;
	}

	@Override
	public final void run() {
		EventInjector.instrumentation.sendPointerSync(event);
	}
}
