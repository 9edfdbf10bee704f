/*
 * Runs on the UI thread when the server reports a newer version. It opens the update screen with
 * the version info in the extras, slides left, and finishes the check activity.
 */
package com.cyrador.tv.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyrador.core.data.impl.AppInfo;
import com.cyrador.tv.R;

final class ToUpdateRunnable implements Runnable {

    final UpdateCheckListener listener;
    final AppInfo info;

    ToUpdateRunnable(UpdateCheckListener updatechecklistener, AppInfo appinfo)
    {
        listener = updatechecklistener;
        info = appinfo;
    }

    @Override
    public final void run()
    {
        Intent intent = new Intent();
        intent.setClass(listener.activity.getApplicationContext(),
                GameToUpdateActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable requires AppInfo to be Serializable; the info travels under the key
        // "version".
        bundle.putSerializable("version", info);
        intent.putExtras(bundle);
        listener.activity.startActivity(intent);
        // This comes after startActivity so the slide applies to this switch.
        listener.activity.overridePendingTransition(
                R.anim.slide_to_left_from_width_minus,
                R.anim.slide_to_left_from_0);
        listener.activity.finish();
    }
}
