/*
 * Holds one uptime timestamp per frame, which the renderer refreshes before drawing.
 */
package com.cyrador.tv.clean.opengl2;

import android.os.SystemClock;

public final class FrameClock {
	static volatile long frameTime;

	public static void update() {
		frameTime = SystemClock.uptimeMillis();
	}
}
