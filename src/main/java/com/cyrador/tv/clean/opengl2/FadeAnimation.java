/*
 * TimedAnimation whose value moves from fromValue to toValue over 500 ms of eased progress; going
 * from 1 to 0 at progress 0.25 gives 0.75.
 */
package com.cyrador.tv.clean.opengl2;

public final class FadeAnimation extends TimedAnimation {
	float value;
	private final float fromValue;
	private final float toValue;

	public FadeAnimation(float fromValue, float toValue) {
		this.fromValue = fromValue;
		this.toValue = toValue;
		value = fromValue;
		duration = 500;
	}

	@Override
	protected final void applyProgress(float progress) {
		value = this.fromValue + (this.toValue - this.fromValue) * progress;
	}
}
