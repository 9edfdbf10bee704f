/*
 * Builds an alpha fade animation from a start and end opacity, a duration and a start offset, all
 * in milliseconds where a time is meant.
 */
package com.cyrador.tv.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class AnimationFactory {

    public static Animation createFadeAnimation(float fromAlpha, float toAlpha, long duration, long startOffset) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        return animation;
    }

}
