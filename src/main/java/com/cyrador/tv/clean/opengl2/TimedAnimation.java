/*
 * Base for animations driven by time: start arms it, and each tick turns elapsed milliseconds into
 * clamped, optionally eased progress for applyProgress, stopping once duration has passed.
 */
package com.cyrador.tv.clean.opengl2;

import android.util.Log;
import android.view.animation.Interpolator;

import com.cyrador.core.log.Logger;

public abstract class TimedAnimation {
	int duration;
	Interpolator interpolator;
	// -2: not running, -1: start pending until the next tick
	long startTime = -2;

	protected abstract void applyProgress(float progress);

	public void start() {
		startTime = -1;
	}

	public final boolean tick(long currentTime) {
		if (startTime == -2) {
			return false;
		}

		if (startTime == -1) {
			// The first tick after start sets the origin, so progress begins at 0.
			startTime = currentTime;
		}

		int elapse = (int) (currentTime - startTime);
		if (Log.isLoggable("Mgame:clean", Log.VERBOSE)) {
			Logger.verbose("elapse = " + elapse);
		}

		// With duration 500, elapse 250 gives 0.5, which an AccelerateInterpolator turns into
		// 0.25; elapse 600 is clamped to 1.
		float x = (float) elapse / (float) duration;
		if (x > 1) {
			x = 1;
		} else if (x < 0) {
			x = 0;
		}

		if (Log.isLoggable("Mgame:clean", Log.VERBOSE)) {
			Logger.verbose("one x = " + x);
		}

		// A null interpolator leaves progress linear.
		applyProgress(interpolator != null ? interpolator.getInterpolation(x) : x);

		if (Log.isLoggable("Mgame:clean", Log.VERBOSE)) {
			Logger.verbose("x = " + x);
		}

		if (elapse >= duration) {
			startTime = -2; // Over.
		}

		// Returns true while running; the tick that reaches duration applies progress 1 and
		// returns false.
		return startTime != -2;
	}
}
