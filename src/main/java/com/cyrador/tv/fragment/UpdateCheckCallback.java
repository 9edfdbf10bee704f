/*
 * Shows an update description only when the server's versionCode is higher than the running one.
 * The text names both version names and is posted to the UI thread. For example, a running code of
 * 5 against 6 shows it, while 5 against 5 or a null response leaves the text unchanged.
 */
package com.cyrador.tv.fragment;

import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.data.impl.AppInfo;
import com.cyrador.tv.R;

final class UpdateCheckCallback extends ResponseListener {

    final SettingsItemSelectListener listener;
    final int versionCode;
    final String versionName;

    UpdateCheckCallback(SettingsItemSelectListener listener, int currentVersionCode, String currentVersionName) {
        this.listener = listener;
        this.versionCode = currentVersionCode;
        this.versionName = currentVersionName;
    }

    @Override
    public void onResponse(Object baseEntity) {
        AppInfo appInfo = (AppInfo) baseEntity;
        if ((appInfo != null) && versionCode < appInfo.versionCode) {
            String describe = listener.fragment.getResources().getString(R.string.check_update_describe,
                    versionName, appInfo.versionName);
            listener.fragment.mainActivity.runOnUiThread(new ShowUpdateDescriptionTask(this, describe));
        }
    }
}
