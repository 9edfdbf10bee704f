/*
 * Drives the download on the game update screen. Each progress call writes a rounded-down
 * percentage into the progress text and the bar, and success hands the downloaded file to the
 * installer. Both success and failure post a runnable to the UI thread that hides the download
 * progress. Toasts appear only when the logger enables them.
 */
package com.cyrador.tv.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.util.AppFileUtils;

import java.io.File;
import java.math.BigDecimal;

final class GameToUpdateDownloadCallback extends RequestCallBack {

    GameToUpdateDownloadCallback(GameToUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(HttpException httpexception, String msg) {
        Logger.logError(msg, httpexception);
        if (Logger.showToastEnabled) {
            Toast.makeText(activity.getApplicationContext(), "download failure", Toast.LENGTH_LONG).show();
        }
        // The update buttons come back, so the user can try again or decline.
        activity.self.runOnUiThread(new GameToUpdateFinishRunnable(this));
    }

    @Override
    public final void onLoading(long total, long current, boolean isUploading) {
        Logger.verbose("total = " + total + " --- current = " + current);
        // Example: current 257 of total 1000 divides to 0.25 (two decimals, rounded down), so the
        // text shows 25 while the bar gets max 1000 and progress 257. A total of 0 makes divide
        // throw ArithmeticException.
        BigDecimal totalBigDecimal = new BigDecimal(total);
        BigDecimal cur = new BigDecimal(current).divide(totalBigDecimal, 2, BigDecimal.ROUND_FLOOR);
        int process = (int) (cur.floatValue() * 100);
        String string = activity.getResources().getString(R.string.download_process_text, process);
        activity.processText.setText(string);
        activity.processBar.setMax((int) total);
        activity.processBar.setProgress((int) current);
    }

    @Override
    public final void onStart() {
        Logger.verbose("start");
        if (Logger.showToastEnabled) {
            Toast.makeText(activity.getApplicationContext(), "download start", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onSuccess(ResponseInfo responseinfo) {
        Logger.verbose("success");
        if (Logger.showToastEnabled) {
            Toast.makeText(activity.getApplicationContext(), "download success", Toast.LENGTH_LONG).show();
        }
        File file = (File) responseinfo.result;
        // Only the hiding of the progress goes through runOnUiThread; installApk runs on whichever
        // thread delivers onSuccess.
        AppFileUtils.installApk(activity, file);
        // hideDownloadProgress is posted with runOnUiThread, after installApk has been called.
        activity.self.runOnUiThread(new GameToUpdateFinishRunnable(this));
    }

    final GameToUpdateActivity activity;

}
