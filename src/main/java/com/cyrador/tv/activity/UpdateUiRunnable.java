package com.cyrador.tv.activity;

/**
 * Calls hideLoadingView for the listener's activity on the UI thread.
 */
final class UpdateUiRunnable implements Runnable {

    final UpdateCheckListener listener;

    UpdateUiRunnable(UpdateCheckListener updatechecklistener)
    {
        listener = updatechecklistener;
    }

    @Override
    public final void run()
    {
        GameCheckUpdateActivity.hideLoadingView(listener.activity);
    }
}
