/*
 * Listener that AnimationQueue attaches to each animation it starts. On end it marks the queue
 * idle and posts message 1, so QueueHandler pulls the next sequence. On start it only logs.
 */
package com.cyrador.tv.animation;

import android.animation.Animator;
import android.util.Log;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.animation2.AnimationEventListener;

final class QueueAnimationListener extends AnimationEventListener {
    final AnimationQueue queue;
    final QueuedAnimation animation;

    QueueAnimationListener(AnimationQueue queue, QueuedAnimation animation) {
        this.queue = queue;
        this.animation = animation;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if(Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
            Logger.verbose(this.animation + " start");
        }

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if(Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
            Logger.verbose(this.animation + " end");
        }

        // idle is set before the message is posted. If the queue is empty when the message is
        // handled, nothing starts and the next enqueue posts again, because idle is already true.
        this.queue.idle.set(true);
        this.queue.handler.sendEmptyMessage(1);
    }
}
