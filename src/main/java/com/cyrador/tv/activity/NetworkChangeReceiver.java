/*
 * Broadcast receiver that calls the activity's onNetworkAvailable when a broadcast arrives and the
 * network check passes; broadcasts that arrive while offline are ignored.
 */
package com.cyrador.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrador.tv.util.NetworkUtil;

final class NetworkChangeReceiver extends BroadcastReceiver {

    NetworkChangeReceiver(AbstractActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onReceive(Context context, Intent intent) {
		// 当网络变化时此时事件被触发
		if(NetworkUtil.isNetworkAvailable(context)){
            this.activity.onNetworkAvailable();
		}
	}

	final AbstractActivity activity;
}
