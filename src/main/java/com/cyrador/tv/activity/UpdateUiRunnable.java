package com.cyrador.tv.activity;

/**
 * Calls onCheckFinished for the listener's activity on the UI thread.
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
        GameCheckUpdateActivity.onCheckFinished(listener.activity);
    }
}
