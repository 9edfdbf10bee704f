/*
 * Checks that a SingleAnimationSet wrapping one 100 ms ValueAnimator reports exactly one start and
 * one end to its listener for each run, when it is started, run to the end, and started again.
 */
package com.cyrador.tv.animation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleAnimationSetTest {

    @Test
    public void aSetStartedTwiceReportsEachStartAndEndOnce() {
        SingleAnimationSet set = new SingleAnimationSet(ValueAnimator.ofFloat(0, 1).setDuration(100));
        List<String> events = new ArrayList<String>();
        set.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                events.add("start");
            }

            public void onAnimationEnd(Animator animation) {
                events.add("end");
            }
        });

        set.start();
        // Idling the main looper for one second carries the 100 ms animation past its end before
        // the second start.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        set.start();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertEquals(Arrays.asList("start", "end", "start", "end"), events);
    }
}
