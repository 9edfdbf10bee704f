/*
 * Runs on the UI thread when the update check returns no version info. It opens the no-update
 * screen with a slide-left transition and finishes the check activity.
 */
package com.cyrador.tv.activity;

import android.content.Intent;

import com.cyrador.tv.R;

final class NoUpdateStartRunnable implements Runnable {

    final UpdateCheckListener listener;

    NoUpdateStartRunnable(UpdateCheckListener updatechecklistener)
    {
        listener = updatechecklistener;
    }

    @Override
    public final void run()
    {
        Intent intent = new Intent();
        intent.setClass(listener.activity.getApplicationContext(),
                GameNoUpdateActivity.class);
        listener.activity.startActivity(intent);
        // This comes after startActivity so the transition applies to this switch.
        listener.activity.overridePendingTransition(
                R.anim.slide_to_left_from_width_minus,
                R.anim.slide_to_left_from_0);
        listener.activity.finish();
    }
}
