/*
 * Wraps a plain Runnable as a ThreadPool job. The job runs the Runnable on the worker thread that
 * calls it and always returns null as its result.
 */
package com.cyrador.tv.activity;

import com.cyrador.core.data.ThreadPool;

final class ThreadPoolJobAdapter implements ThreadPool.Job {

    final AbstractActivity activity;
    final Runnable runnable;

    ThreadPoolJobAdapter(AbstractActivity abstractactivity,
            Runnable runnable) {
        activity = abstractactivity;
        this.runnable = runnable;
    }

    @Override
    public final Object run(ThreadPool.JobContext jobcontext) {
        runnable.run();
        return null;
    }
}
