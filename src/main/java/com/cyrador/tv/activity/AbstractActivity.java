/*
 * Base activity for the TV screens. It keeps a static stack of live activities, and in onCreate it
 * registers package and connectivity receivers and a download-state listener, which onDestroy
 * removes again. Every key and generic motion event passes a gamepad check and then goes to the
 * vmouse SDK dispatchers. The JoystickListener callbacks onKeyEvent and onMotionEvent pass events
 * on to the platform's normal dispatch. Static getters reach the application-wide singletons, and
 * exitApp pauses and saves all queued downloads, finishes every stacked activity and kills the
 * process.
 */
package com.cyrador.tv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.util.SparseIntArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyrador.core.AppComponent;
import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.AppPreferences;
import com.cyrador.tv.SelectionState;
import com.cyrador.tv.CyraDorApplication;
import com.cyrador.tv.animation2.DownloadListener;
import com.cyrador.tv.animation2.ItemStringCallback;
import com.cyrador.tv.download.DownloadController;
import com.cyrador.tv.download.DownloadQueue;
import com.cyrador.tv.download.GameItemRegistry;
import com.cyrador.tv.download.JoystickManager;
import com.cyrador.tv.download.MediaDataFacade;
import com.cyrador.tv.widget.TipsLoadingView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public abstract class AbstractActivity extends Activity implements com.calnovex.vmousesdk.mouse.input.JoystickListener {
	/**
	 * Static and shared by every activity. Entries are added in onCreate and removed in finish and
	 * onDestroy.
	 */
	private static Stack activityStack = new Stack();

	/**
	 * Set to this in onCreate and passed where an activity reference is needed, such as
	 * JoystickManager.getInstance.
	 */
	protected AbstractActivity self;

	public AppPreferences manager = AppPreferences.getInstance();

	/**
	 * Null unless a subclass assigns it; showLoading, hideLoading and cancelLoading do nothing
	 * while it is null.
	 */
	protected TipsLoadingView tipsView;

	/**
	 * Filled lazily by getHelper and read directly by getKeyMap and exitApp, so reach it through
	 * getHelper rather than the field.
	 */
	protected DownloadController helper;

	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

	private DownloadListener downloadStateListener = new DownloadStateListener(this);

	/** The game lists' download listeners, taken off the shared queue at destroy. */
	public List<DownloadListener> queueListeners = new ArrayList<DownloadListener>();

	private static final IntentFilter packageFilter;

	private static final IntentFilter connectivityFilter;
	static {
		packageFilter = new IntentFilter();
		packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
		packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Package added and removed broadcasts carry a package: data URI, and a filter with only
		// the actions would not match them.
		packageFilter.addDataScheme("package");
		packageFilter.setPriority(Integer.MAX_VALUE);

		connectivityFilter = new IntentFilter();
		connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
	}
	
	private BroadcastReceiver packageReceiver=new PackageChangeReceiver(this);
	
	/**
	 * True when every bit of SOURCE_GAMEPAD is set (the masked value can never exceed the mask, so
	 * >= means equal), or when the source equals one of the three joystick or gamepad constants
	 * exactly.
	 */
	private static boolean isGamepadSource(int source) {
		return (source & InputDevice.SOURCE_GAMEPAD) >= InputDevice.SOURCE_GAMEPAD
				|| source == InputDevice.SOURCE_CLASS_JOYSTICK
				|| source == InputDevice.SOURCE_GAMEPAD || 
				source   == InputDevice.SOURCE_JOYSTICK;
	}

	/**
	 * Runs once per gamepad detection: the first gamepad key or motion event that arrives while
	 * AppPreferences.enabled is true starts a background job, clears the flag and refreshes
	 * JoystickManager's adapter state. Only the key path passes the input device to
	 * JoystickManager, and each path submits a different job.
	 */
	private void handleInputEvent(Object event) {
		if (event instanceof KeyEvent) {
			KeyEvent keyEvent = (KeyEvent) event;
			int source = keyEvent.getSource();
			Logger.verbose("key event source =" + source);
			if (isGamepadSource(source)) {
				if (AppPreferences.getInstance().enabled) {
					Logger.verbose("tips adapter");
					runInBackground(new JoystickStatRunnable(this));
					// Cleared in the same call, so later events from the same pad skip this block
					// until the flag is set again.
					AppPreferences.getInstance().setEnabled(false);
					JoystickManager.getInstance(self).
					setDevice(keyEvent.getDevice());
					JoystickManager.getInstance(self).refreshAdapterState();
				}
			}
		} else if (event instanceof MotionEvent) {
			MotionEvent motionEvent = (MotionEvent) event;
			int source = motionEvent.getSource();
			Logger.verbose("motion event source =" + source);
			if (isGamepadSource(source)) {
				if (AppPreferences.getInstance().enabled) {
					Logger.verbose("tips adapter");
					runInBackground(new JoystickDailyRunnable(this));
					AppPreferences.getInstance().setEnabled(false);
					JoystickManager.getInstance(self)
							.refreshAdapterState();
				}
			}
		}
	}

	public static DownloadQueue getDownloadQueue() {
		// The return value is discarded; only the call itself happens. getDownloadQueue and
		// getTaskManager return the same DownloadQueue instance.
		CyraDorApplication.getInstance();
		return DownloadQueue.getInstance();
	}

	public static MediaDataFacade getCacheManager() {
		return MediaDataFacade.getInstance();
	}

	public static AppComponent getCore() {
		return CyraDorApplication.getInstance().getCore();
	}

	public static SelectionState getSelectionState() {
		CyraDorApplication.getInstance();
		return CyraDorApplication.getSelectionState();
	}

	/**
	 * Alias of getSelectionState; both return the same object.
	 */
	public static SelectionState getNavigationState() {
		return getSelectionState();
	}

	public static DownloadQueue getTaskManager() {
		CyraDorApplication.getInstance();
		return DownloadQueue.getInstance();
	}

	public static GameItemRegistry getUpdateManager() {
		CyraDorApplication.getInstance();
		return GameItemRegistry.getInstance();
	}

	/**
	 * Callbacks registered through addListener; the contains check keeps each callback in the list
	 * at most once.
	 */
	List<ItemStringCallback> listeners = new ArrayList();

	public final void addListener(ItemStringCallback callback) {
		if (!listeners.contains(callback)) {
			listeners.add(callback);
		}
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	protected void onNetworkAvailable() {
	}

	protected void onPackageChanged(MediaItem item, String action) {

	}

	public final void removeListener(ItemStringCallback callback) {
		if (listeners.contains(callback)) {
			listeners.remove(callback);
		}
	}

	/**
	 * Wraps the runnable in ThreadPoolJobAdapter with this activity and submits it to the core's
	 * thread pool instead of running it inline.
	 */
	public final void runInBackground(Runnable runnable) {
		getCore().getThreadPool().submit(
				new ThreadPoolJobAdapter(this, runnable));
	}

	/**
	 * Each generic motion event is logged and checked for a gamepad, then the vmouse dispatcher's
	 * result is returned as is, so the dispatcher decides whether the event counts as handled.
	 */
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		Logger.verbose("ClassName = " + getClass().getName() + "," + " "
				+ " dispatchGenericMotionEvent = " + event.toString());
		handleInputEvent(event);
		// getInstance is called only for its effect; dispatch itself is static.
		com.calnovex.vmousesdk.mouse.input.MotionEventDispatcher.getInstance();
		return com.calnovex.vmousesdk.mouse.input.MotionEventDispatcher.dispatch(this, event);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.verbose("ClassName = " + getClass().getName() + "," + " "
				+ " dispatchKeyEvent event = " + event.toString());

		handleInputEvent(event);
		com.calnovex.vmousesdk.input.keymap.KeyEventDispatcher.getInstance();
		return com.calnovex.vmousesdk.input.keymap.KeyEventDispatcher.dispatchKeyEvent(this, event);
	}

	/**
	 * Calling super skips this class's dispatchKeyEvent override, so the event reaches the normal
	 * view hierarchy without being logged, checked or sent to the dispatcher again.
	 */
	@Override
	public final boolean onKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public final boolean onMotionEvent(MotionEvent event) {
		return super.dispatchGenericMotionEvent(event);
	}

	/**
	 * The activity leaves the stack as soon as finish is called, before onDestroy runs.
	 */
	public void finish() {
		super.finish();
		activityStack.remove(this);
	}

	/**
	 * Synchronized so concurrent first calls store one helper reference.
	 */
	public final synchronized DownloadController getHelper() {
		if (helper == null) {
			helper = DownloadController.getInstance(this);
		}
		return helper;
	}
	
	public final SparseIntArray getKeyMap(){
		if(helper==null){
			helper=getHelper();
		}
		// The controller's SparseIntArray, which TopicGridAdapter reads as app id to state, where
		// 0 means no entry.
		return helper.stateArray;
	}

	public final void showLoading() {
		if (tipsView != null) {
			tipsView.showLoading();
		}
	}

	public final void hideLoading() {
		if (tipsView != null) {
			tipsView.hideTips();
		}
	}

	/**
	 * 取消加载界面
	 */
	public final void cancelLoading() {
		// Cancelling shows the failure tips rather than hiding them.
		if (tipsView != null) {
			tipsView.showFailure();
		}
	}

	/**
	 * 彻底退出应用
	 */
	protected final void exitApp() {

		// Download data is cleared first; then the running item and every queued item are set to
		// paused and stored, so their saved state reads paused.
		getCacheManager().dataManager.cleanDownloadData();
		DownloadController controller = getHelper();
		DownloadQueue downloadQueue = controller.queue;
		// The running item comes from a static field of DownloadQueue, not from the queue list.
		MediaItem current = DownloadQueue.currentItem;
		if (current != null) {
			current.setState(MediaItem.STATE_PAUSE);
			getCacheManager().updateMediaItem(current);
		}
		// The list is copied first, so the items are updated and saved independently of
		// queue, which reset() then clears.
		List list = new ArrayList();
		if (!downloadQueue.queue.isEmpty()) {
			list.addAll(downloadQueue.queue);
		}
		if (list.size() > 0) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				((MediaItem) iterator.next())
						.setState(MediaItem.STATE_PAUSE);
			}

			getCacheManager().dataManager.updateMediaItems(list);
		}
		downloadQueue.reset();
		if (controller.adapter != null)
			controller.adapter.getClass();

		// Pops and finishes each stacked activity, stopping at a null entry. finish also calls
		// activityStack.remove on the already popped entry, which then finds nothing.
		boolean flag = true;
		while (flag && !activityStack.isEmpty()) {
			AbstractActivity activity = (AbstractActivity) activityStack.pop();
			if (activity != null)
				activity.finish();
			else
				flag = false;
		}

		// Ends the process only after every stacked activity has been finished.
		Process.killProcess(Process.myPid());
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both receivers are registered on every create and unregistered in onDestroy, so the two
		// must stay paired.
		registerReceiver(packageReceiver, packageFilter);
		registerReceiver(networkReceiver, connectivityFilter);
		self = this;
		// Pushed here and removed in finish or onDestroy, so exitApp can reach every live
		// activity.
		activityStack.add(this);
		// Called only to create the GameItemRegistry singleton; the result is dropped.
		getUpdateManager();
		// Creates the shared controller before subclasses read the helper field or the key map.
		getHelper();
		getTaskManager().addListener(downloadStateListener);
		com.calnovex.vmousesdk.config.VMouseController.ensureInstance(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		if(packageReceiver!=null){
			unregisterReceiver(packageReceiver);
		}
		getTaskManager().removeListener(downloadStateListener);
		// Listeners that game lists added to the shared queue are removed too, since the queue is
		// a singleton and would keep holding them.
		for (DownloadListener listener : queueListeners) {
			getTaskManager().removeListener(listener);
		}
		// An activity destroyed without finish (rotation, reclaim) leaves the stack here too.
		activityStack.remove(this);
	}
	protected void onPause(){
		// The gamepad listener stops before super.onPause and starts after super.onResume, so it
		// runs only while this activity is resumed.
		com.calnovex.vmousesdk.mouse.input.GamepadListener.getInstance().stop();
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		// The shared controller shows its dialogs on the activity in front.
		getHelper().activity = this;
		// The SDK controller acts on the current activity, which is set again on each resume.
		com.calnovex.vmousesdk.config.VMouseController.instance.currentActivity = this;
		com.calnovex.vmousesdk.mouse.input.GamepadListener.getInstance().start();
	}

}
