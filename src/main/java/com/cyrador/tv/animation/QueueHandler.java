/*
 * Handler that pulls the next sequence off AnimationQueue, builds it and starts it. It acts only
 * on message 1 while sequences are waiting.
 */
package com.cyrador.tv.animation;

import android.os.Handler;
import android.os.Message;

final class QueueHandler extends Handler {
    final AnimationQueue queue;

    QueueHandler(AnimationQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void handleMessage(Message message) {
        // Other message codes and an empty queue are ignored, which leaves idle as it stands.
        if(message.what == 1 && this.queue.queue.size() > 0) {
            QueuedAnimation animation = ((AnimationSequence)this.queue.queue.pollFirst()).build();
            this.queue.start(animation);
        }
    }
}
