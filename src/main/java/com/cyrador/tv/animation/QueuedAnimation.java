/*
 * Subclasses implement start and read the protected listeners list directly. addListener is final,
 * so every listener goes into that same list.
 */
package com.cyrador.tv.animation;

import android.animation.Animator;

import java.util.ArrayList;
import java.util.List;

/**
 * Common wrapper for AnimationQueue. Listeners added here are called by the forwarding listener of
 * the subclass.
 */
public abstract class QueuedAnimation {
    protected List listeners = new ArrayList();
    /**
     * name is private and never assigned, so toString returns null in the queue's logs.
     */
    private String name = null;

    public abstract void start();

    public final void addListener(Animator.AnimatorListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
