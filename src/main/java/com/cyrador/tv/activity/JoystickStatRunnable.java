/*
 * Runs the data manager's daily joystick statistic through the static cache manager as a plain
 * Runnable.
 */
package com.cyrador.tv.activity;

final class JoystickStatRunnable implements Runnable {

    final AbstractActivity activity;

    JoystickStatRunnable(AbstractActivity abstractactivity) {
        activity = abstractactivity;
    }

    @Override
    public final void run() {
        AbstractActivity.getCacheManager().dataManager.statJoystickDaily();
    }
}
