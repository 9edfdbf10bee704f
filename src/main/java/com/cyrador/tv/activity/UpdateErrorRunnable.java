/*
 * Runs on the UI thread after a failed update check and switches the check activity's loading view
 * to its failure display.
 */
package com.cyrador.tv.activity;

final class UpdateErrorRunnable implements Runnable {

    final UpdateCheckListener listener;

    UpdateErrorRunnable(UpdateCheckListener updatechecklistener)
    {
        listener = updatechecklistener;
    }

    @Override
    public final void run()
    {
        listener.activity.loadingView.showFailure();
    }
}
