/*
 * Runs on the timer's thread and only posts an empty message, so the clock update itself happens
 * on fragment.timeHandler's thread.
 */
package com.cyrador.tv.fragment;

import android.os.Message;

import java.util.TimerTask;

final class ClockTimerTask extends TimerTask {

    final TitleFragment fragment;

    ClockTimerTask(TitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Message msg = Message.obtain();
        fragment.timeHandler.sendMessage(msg);
    }
}
