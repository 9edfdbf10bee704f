/*
 * Tracks the self-update APK download for the update screen. onStart records a start time, and
 * each onLoading call turns the bytes gained since the previous call into a remaining-time
 * estimate and a rounded-down percentage, which go into the progress text and bar. onSuccess hands
 * the downloaded file to the installer and finishes the screen. Failures are only logged, with a
 * toast when the logger enables toasts.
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
import java.text.SimpleDateFormat;
import java.util.Date;

final class GameMainDownloadCallback extends RequestCallBack {

    GameMainDownloadCallback(GameMainUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(HttpException httpexception, String msg) {
        Logger.logError(msg, httpexception);
        if (Logger.showToastEnabled) {
            Toast.makeText(activity.getApplicationContext(), "download failure", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onLoading(long total, long current, boolean isUploading) {

        Logger.verbose("total = " + total + " --- current = " + current);
        // A zero or repeated current count is skipped, so no rate is measured over no new bytes.
        if (current == 0 || current == lastBytes) {
            return;
        }
        // startTime is reset on every measured call, so timeBetween covers only the gap since the
        // previous progress call, not the time since the download began.
        currentTime = System.currentTimeMillis();
        long timeBetween = currentTime - startTime;
        startTime = currentTime;
        long currentBetween = current - lastBytes;
        lastBytes = current;

        // estimated remaining time from the speed of the last chunk
        long time2completed = timeBetween * (total - current) / currentBetween;
        // Example: 400 ms for 100 KB with 1000 KB left gives 400 * 1000 / 100 = 4000 ms. That
        // duration, wrapped in a Date, is formatted with the pattern's mm and ss fields.
        Date date = new Date(time2completed);
        SimpleDateFormat formatter = new SimpleDateFormat("mm\u5206ss\u79d2");//初始化Formatter的转换格式。
        String hms = formatter.format(date);
        BigDecimal totalBigDecimal = new BigDecimal(total);
        // The division keeps two decimals rounded down, so current 257 of total 1000 gives 0.25
        // and a percentage of 25. A total of 0 makes divide throw ArithmeticException.
        BigDecimal cur = new BigDecimal(current).divide(totalBigDecimal, 2, BigDecimal.ROUND_FLOOR);
        int process = (int) (cur.floatValue() * 100);
        String string = activity.getResources().getString(R.string.updateing, process, hms);
        activity.processText.setText(string);
        // Max and progress are raw byte counts narrowed to int, so the bar fills in proportion to
        // bytes received.
        activity.processBar.setMax((int) total);
        activity.processBar.setProgress((int) current);
    }

    @Override
    public final void onStart() {
        Logger.verbose("start");
        if (Logger.showToastEnabled) {
            Toast.makeText(activity.getApplicationContext(), "download start", Toast.LENGTH_LONG).show();
        }
        // onStart has to run before the first onLoading, so the first interval is measured from
        // the start of the download.
        startTime = System.currentTimeMillis();
    }

    @Override
    public final void onSuccess(ResponseInfo responseinfo) {
        Logger.verbose("UpdateTest", "The path = " + ((File) responseinfo.result).getAbsolutePath());
        if (Logger.showToastEnabled) {
            Toast.makeText(activity.getApplicationContext(), "download success", Toast.LENGTH_LONG).show();
        }
        File file = (File) responseinfo.result;
        // The installer is started with the downloaded file before the update screen is finished
        // through its self reference.
        AppFileUtils.installApk(activity, file);
        activity.self.finish();
    }

    final GameMainUpdateActivity activity;
    private long startTime;
    private long currentTime;
    private long lastBytes;
}
