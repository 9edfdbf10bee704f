/*
 * As the mount state changes, switches the title bar's input hint between the handle and remote
 * icons and sets the shank visibility.
 */
package com.cyrador.tv.fragment;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.download.MountStateListener;
import com.cyrador.tv.widget.TipsDialog;

final class MountStateObserver implements MountStateListener {

    final TitleFragment fragment;

    MountStateObserver(TitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMountChanged(boolean mount) {
        Logger.verbose("observer, observer mount = " + mount);
        if (mount) {
            fragment.operateTipIcon.setImageResource(R.drawable.handle);
            fragment.setShankVisible(true);
            // The tips dialog opens only on mount while pendingRefresh is true. pendingRefresh is
            // only read here, not changed.
            if (fragment.pendingRefresh) {
                TipsDialog dialog = new TipsDialog(fragment.activity, R.layout.adapter_tips);
                dialog.show();
            }
        } else {
            fragment.operateTipIcon.setImageResource(R.drawable.remote);
            fragment.setShankVisible(false);
        }
    }
}
