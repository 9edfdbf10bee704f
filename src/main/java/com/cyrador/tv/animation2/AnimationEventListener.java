package com.cyrador.tv.animation2;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks; subclasses override the events they need.
 */
public abstract class AnimationEventListener extends AnimatorListenerAdapter {
}
