/*
 * Puts a one-pixel button window over an activity, so that key and generic motion events sent to
 * that window go on to the activity's own dispatch methods. A static map keeps one button per
 * activity: show creates a button when there is none and adds it to the window manager, and hide
 * takes it out of the map and removes the view.
 */
package com.calnovex.vmousesdk.mouse.inject;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

public final class ActivityOverlayButton extends Button{
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private Activity activity;
	/**
	 * Activity to its button; an entry lasts from show until hide.
	 */
	private static Map activities = new HashMap();

	/**
	 * The context is cast to Activity, so it must be one. The window is 1x1 at the top left and
	 * not touch-modal, so touches outside it go on to the windows below.
	 */
	private ActivityOverlayButton(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		activity = (Activity) context;
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.gravity=Gravity.LEFT | Gravity.TOP;
		layoutParams.width = 1;
		layoutParams.height = 1;
	}

	public static void show(Activity activity) {
		ActivityOverlayButton button = (ActivityOverlayButton) activities.get(activity);
		if(button == null) {
			//hide会丢弃按钮，所以每次hide之后的show都新建一个
			button = new ActivityOverlayButton(activity);
			activities.put(activity, button);
		}
		// Runs on every show, including for a button found in the map.
		button.windowManager.addView(button, button.layoutParams);
	}

	/**
	 * Does nothing for an activity that never called show. The button is dropped, so neither it
	 * nor the activity is kept after the hide.
	 */
	public static void hide(Activity activity) {
		ActivityOverlayButton button = (ActivityOverlayButton) activities.remove(activity);
		if(button != null)
			button.windowManager.removeView(button);
	}

	/**
	 * Hands out the live params object itself, not a copy.
	 */
	public final WindowManager.LayoutParams getmReceiveBtnLayout() {
		return layoutParams;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// Keys that reach the overlay window are handled as if they had reached the activity.
		return activity.dispatchKeyEvent(event);
	}

	@Override
	public final boolean dispatchGenericMotionEvent(android.view.MotionEvent event) {
		return activity.dispatchGenericMotionEvent(event);
	}
}
