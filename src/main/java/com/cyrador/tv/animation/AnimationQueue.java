/*
 * Process-wide singleton that plays AnimationSequence objects strictly one at a time in FIFO
 * order. enqueue appends a sequence and, when the queue is idle, posts message 1 to QueueHandler.
 * The handler polls the head, builds it and calls start, which attaches a QueueAnimationListener.
 * When the animation ends, that listener sets idle back to true and posts message 1 again, so the
 * next waiting sequence is pulled. The idle flag and the list are shared state across these
 * classes.
 */
package com.cyrador.tv.animation;

import android.os.Handler;
import android.util.Log;

import com.cyrador.core.log.Logger;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

// Plays queued animation sequences one after another.
public final class AnimationQueue {
    /**
     * FIFO of AnimationSequence objects: enqueue adds at the tail and QueueHandler polls from the
     * head.
     */
    LinkedList queue = new LinkedList();
    /**
     * true when no animation is running or pending. enqueue clears it before posting so that a
     * second enqueue does not post a duplicate message.
     */
    AtomicBoolean idle = new AtomicBoolean(true);
    private static AnimationQueue instance;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first calls
     * getInstance, and QueueHandler's work runs on that thread.
     */
    Handler handler = new QueueHandler(this);

    public static synchronized AnimationQueue getInstance() {
        if(instance == null) {
            instance = new AnimationQueue();
        }

        return instance;
    }

    public final synchronized void enqueue(AnimationSequence sequence) {
        this.queue.addLast(sequence);
        if(this.idle.get()) {
            this.idle.set(false);
            this.handler.sendEmptyMessage(1);
            if(Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
                Logger.verbose("add animation");
            }
        }

    }

    /**
     * Reports busy while sequences wait or one is in flight. For example, an empty queue with idle
     * false, meaning the last animation is still running, counts as busy.
     */
    public final boolean isBusy() {
        return this.queue.size() != 0 || !this.idle.get();
    }

    public final synchronized void start(QueuedAnimation animation) {
        this.idle.set(false);
        if(Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
            Logger.verbose("animation size = " + this.queue.size());
        }

        if(animation != null) {
            animation.addListener(new QueueAnimationListener(this, animation));
            animation.start();
        }
    }

}
