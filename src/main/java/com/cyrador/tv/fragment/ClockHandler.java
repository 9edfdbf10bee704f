/*
 * On each message, formats the current time and passes the fragment three strings.
 */
package com.cyrador.tv.fragment;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ClockHandler extends Handler {

    final TitleFragment fragment;

    ClockHandler(TitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        Date date = new Date();
        // kk gives hours 01 to 24. Splitting on the commas yields the 24-hour time, the full
        // weekday name and month/day, in that order.
        final String dateStr = new SimpleDateFormat("kk:mm,EEEE,MM/dd").format(date);
        String[] strs = dateStr.split(",");
        fragment.setDateInfo(strs);
    }
}
