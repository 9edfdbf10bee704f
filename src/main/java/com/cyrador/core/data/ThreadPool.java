/*
 * Wraps a ThreadPoolExecutor of background-priority threads. submit wraps each Job in a Worker
 * that serves as the Runnable, as the Future returned to the caller and as the JobContext handed
 * to the job. A job that calls setMode(MODE_CPU) blocks until one of two shared semaphore permits
 * is free, and gives the permit back when it changes mode or finishes. Callers read the result
 * through get after waitDone, or after isDone returns true.
 */
package com.cyrador.core.data;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs jobs on background threads. A job that declares itself CPU-bound through setMode waits for
 * one of a few CPU slots, so heavy jobs do not all run at once.
 */
public class ThreadPool {
    public static final int MODE_NONE = 0;
    public static final int MODE_CPU = 1;

    public interface Job {
        Object run(JobContext jc);
    }

    public interface JobContext {
        void setMode(int mode);
    }

    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = 8;
    private static final int KEEP_ALIVE_TIME = 10; // seconds

    /**
     * At most two workers hold MODE_CPU at once; any others block in setMode until a permit is
     * released.
     */
    private final Semaphore mCpuSlots = new Semaphore(2);
    /**
     * The queue is unbounded, so the executor keeps to its four core threads and further jobs wait
     * in the queue instead of starting threads up to MAX_POOL_SIZE.
     */
    private final Executor mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
            KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue(),
            new PriorityThreadFactory("thread-pool", Process.THREAD_PRIORITY_BACKGROUND));

    public Future submit(Job job) {
        Worker worker = new Worker(job);
        mExecutor.execute(worker);
        return worker;
    }

    private class Worker implements Runnable, Future, JobContext {
        private final Job mJob;
        private int mMode = MODE_NONE;
        private volatile boolean mIsCancelled;
        private boolean mIsDone;
        private Object mResult;

        Worker(Job job) {
            mJob = job;
        }

        @Override
        public void run() {
            Object result = null;
            try {
                // Cancellation is checked only here. A job cancelled before it starts never runs,
                // but its worker is still marked done, with a null result.
                if (!mIsCancelled) {
                    result = mJob.run(this);
                }
            } finally {
                // This runs in finally so that a job that throws still returns its CPU permit and
                // still wakes the waiters.
                setMode(MODE_NONE);
                synchronized (this) {
                    mResult = result;
                    mIsDone = true;
                    notifyAll();
                }
            }
        }

        @Override
        public void setMode(int mode) {
            // Any permit already held is released before a new one is taken, so repeated
            // setMode(MODE_CPU) calls leave the worker holding one permit.
            if (mMode == MODE_CPU) {
                mCpuSlots.release();
            }
            mMode = MODE_NONE;
            if (mode == MODE_CPU) {
                mCpuSlots.acquireUninterruptibly();
                mMode = MODE_CPU;
            }
        }

        @Override
        public synchronized Object get() {
            return mResult;
        }

        @Override
        public synchronized boolean isDone() {
            return mIsDone;
        }

        @Override
        public boolean isCancelled() {
            return mIsCancelled;
        }

        @Override
        public void cancel() {
            mIsCancelled = true;
        }

        @Override
        public synchronized void waitDone() {
            // The loop guards against spurious wakeups. An interrupt ends the wait early, so
            // isDone may still be false when this returns.
            while (!mIsDone) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
