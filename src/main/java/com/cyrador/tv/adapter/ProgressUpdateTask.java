/*
 * Copies a download's total and current counts onto the bound progress bar on the UI thread.
 */
package com.cyrador.tv.adapter;

final class ProgressUpdateTask implements Runnable
{
    final DownloadProgressListener owner;
    final long max;
    final long progress;

    ProgressUpdateTask(DownloadProgressListener owner, long max, long progress)
    {
        this.owner = owner;
        this.max = max;
        this.progress = progress;
    }

    @Override
    public final void run()
    {
        // A zero or negative total is skipped, so the bar's max is never set to zero. Both longs
        // are narrowed to int.
        if (max > 0)
        {
            owner.getProgressBar().setMax((int) max);
            owner.getProgressBar().setProgress((int) progress);
        }
    
    }
}
