/*
 * Static helpers for starting an activity, all of which end in start. The three-argument form
 * builds an explicit Intent, adds any extras and starts it. The five-argument form also calls
 * overridePendingTransition right after startActivity. The other names pass their arguments
 * through unchanged.
 */
package com.cyrador.tv.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens a screen: an Intent for the class with the extras when given, and the enter and exit
 * animations when given. The callers name it in several ways; all are the same.
 */
public final class ActivityNavigator {

    /**
     * Null extras leave the Intent without extras.
     */
    public static void start(Activity activity, Class target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    public static void start(Activity activity, Class target, Bundle extras, int enterAnim, int exitAnim) {
        start(activity, target, extras);
        // Called right after startActivity, as Android expects, so the transition applies to this
        // launch.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void startWithAnimation(Activity activity, Class target, Bundle extras, int enterAnim, int exitAnim) {
        start(activity, target, extras, enterAnim, exitAnim);
    }

    public static void startActivity(Activity activity, Class target, Bundle extras) {
        start(activity, target, extras);
    }

    public static void startActivity(Activity activity, Class target, Bundle extras, int enterAnim, int exitAnim) {
        start(activity, target, extras, enterAnim, exitAnim);
    }

    public static void launch(Activity activity, Class target, Bundle extras) {
        start(activity, target, extras);
    }

    public static void launch(Activity activity, Class target, Bundle extras, int enterAnim, int exitAnim) {
        start(activity, target, extras, enterAnim, exitAnim);
    }

    /**
     * navigate and open have no animated form; use the five-argument start for that.
     */
    public static void navigate(Activity activity, Class target, Bundle extras) {
        start(activity, target, extras);
    }

    public static void open(Activity activity, Class target, Bundle extras) {
        start(activity, target, extras);
    }
}
