/*
 * Stores the latest key event on the view under tag_keyevent and logs its device id. Returning
 * false leaves the key unconsumed, so the view's normal key handling still runs.
 */
package com.cyrador.tv.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;

final class ItemKeyListener implements View.OnKeyListener {

    final SettingsAdapter adapter;

    ItemKeyListener(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        Logger.verbose(event != null ? "event device id = " + event.getDeviceId() : " event is null");
        v.setTag(R.id.tag_keyevent, event);
        return false;
    }
}
