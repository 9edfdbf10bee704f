/*
 * Runs on the UI thread after a download succeeds: it stops the bound progress bar and sets the
 * image to status 2.
 */
package com.cyrador.tv.adapter;

final class ProgressResetTask implements Runnable
{
    final DownloadProgressListener owner;

    ProgressResetTask(DownloadProgressListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.getProgressBar().stop();
        owner.getHolder().image.setStatus(2);

    }
}
