/*
 * Starts an app update check by reading the channel name for this activity and passing it,
 * together with the update screen's class, to the data manager's check.
 */
package com.cyrador.tv.activity;

import com.cyrador.tv.download.MediaDataFacade;
import com.cyrador.tv.util.SystemInfo;

final class GameMainUpdateCheckRunnable implements Runnable {

    GameMainUpdateCheckRunnable(GameMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String channel = SystemInfo.getChannelName(this.activity.self);
        MediaDataFacade.getInstance().dataManager.checkIfNeedUpdate(this.activity.self, GameMainUpdateActivity.class, channel);
    }

    final GameMainActivity activity;
}
