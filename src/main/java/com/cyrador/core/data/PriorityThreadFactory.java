/*
 * Creates threads named by the given name plus a counter starting at 0, as "io-0" then "io-1",
 * each of which sets its own Android priority when it starts.
 */
package com.cyrador.core.data;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {
    private final int mPriority;
    private final String mName;
    private final AtomicInteger mNumber = new AtomicInteger();

    public PriorityThreadFactory(String name, int priority) {
        mName = name;
        mPriority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, mName + '-' + mNumber.getAndIncrement()) {
            @Override
            public void run() {
                // Set inside run, on the new thread itself, because Process.setThreadPriority
                // applies to the calling thread.
                Process.setThreadPriority(mPriority);
                super.run();
            }
        };
    }
}
