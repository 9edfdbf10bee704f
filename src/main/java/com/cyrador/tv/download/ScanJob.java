/*
 * Runs InstalledGameScanner.getGames as a CPU-mode thread-pool job and returns the combined game
 * list as the job's result.
 */
package com.cyrador.tv.download;

import com.cyrador.core.data.ThreadPool;

final class ScanJob
    implements ThreadPool.Job
{
    final InstalledGameScanner scanner;

    ScanJob(InstalledGameScanner installedGameScanner)
    {
        scanner = installedGameScanner;
    }

    @Override
    public final Object run(ThreadPool.JobContext jobContext)
    {
        jobContext.setMode(ThreadPool.MODE_CPU);
        return scanner.getGames();
    }
}
