/*
 * Runs the TV home screen, where a five-entry navigation bar picks the content fragment shown
 * under a title bar. Selecting a tab, pressing back and the first window focus all use the same
 * order of steps: hide the current fragment, choose a new one by index into currentFragment, then
 * attach it. currentIndex, currentFragment and keyPressCount are shared state, and the static
 * helpers let outside code reset the counter or pick a fragment. Heavy startup work waits until
 * the window first gains focus. The download service is started on resume and stopped on pause and
 * destroy.
 */
package com.cyrador.tv.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.baidu.mobstat.StatService;
import com.cyrador.core.log.Logger;
import com.cyrador.core.settings.preference.SettingsPreferenceActivity;
import com.cyrador.tv.AppPreferences;
import com.cyrador.tv.R;
import com.cyrador.tv.download.DownloadController;
import com.cyrador.tv.download.MediaDataFacade;
import com.cyrador.tv.fragment.BaseFragment;
import com.cyrador.tv.fragment.HomeFragment;
import com.cyrador.tv.fragment.RankFragment;
import com.cyrador.tv.fragment.SettingsFragment;
import com.cyrador.tv.fragment.SortFragment;
import com.cyrador.tv.fragment.TitleFragment;
import com.cyrador.tv.fragment.TopicFragment;
import com.cyrador.tv.util.ActivityNavigator;
import com.cyrador.tv.util.AppFileUtils;
import com.cyrador.tv.util.DialogUtil;
import com.cyrador.tv.util.NetworkUtil;
import com.cyrador.tv.widget.NavigationView;
import com.cyrador.tv.widget.TipsLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * a class of game main activity.
 * 
 */
public class GameMainActivity extends AbstractActivity {

	private TitleFragment titleFragment;
	private NavigationView navigationView;
	protected BaseFragment currentFragment;
	/**
	 * Navigation index of the fragment being shown, from 0 to 4 in the menu order built in
	 * onCreate; 0 is the home tab, and the back key treats it as the exit point.
	 */
	int currentIndex = 0;
	/**
	 * Counts left-key presses while the navigation bar is focused on the settings tab (index 4);
	 * any unhandled key resets it, and the 30th press opens the preferences screen.
	 */
	int keyPressCount;
	private List menuItems;

	{
		menuItems = new ArrayList();
		keyPressCount = 0;
	}

	/**
	 * One intent is reused for startService in onResume and stopService in onPause, so both calls
	 * name the same action.
	 */
	private Intent downloadIntent = new Intent("com.cyrador.tv.download");
	/**
	 * Makes the deferred setup in onWindowFocusChanged run once per activity instance, even though
	 * the window can regain focus many times.
	 */
	private boolean firstFocus = true;

	/**
	 * reset the counter of left key presses on the settings tab.
	 */
	static int resetKeyPressCount(GameMainActivity activity) {
		activity.keyPressCount = 0;
		// Always returns 0, the new counter value.
		return 0;
	}

	/**
	 * Only acts on a non-null currentFragment, so chooseFragment must have set one first.
	 */
	final void attachCurrentFragment() {

		if (currentFragment != null) {
			final FragmentManager fragmentManager = getFragmentManager();

			try {
				final FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(
						R.animator.fragment_transition_fade_in,
						R.animator.fragment_transition_fade_out);
				// A fragment that has not been added yet is put into the main content container;
				// one that is already added was only hidden by hideCurrentFragment, so it is shown
				// again. Both paths use the fade animations.
				if (!currentFragment.isAdded()) {
					fragmentTransaction.remove(currentFragment);
					fragmentTransaction.add(R.id.calnovex_main_content,
							currentFragment);
				} else {
					fragmentTransaction.show(currentFragment);
				}

				fragmentTransaction.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Only sets the currentFragment field and shows nothing, so callers must follow it with
	 * attachCurrentFragment.
	 */
	private void chooseFragment(int index) {
		// Cancels any queued pendingSwitch first, so a delayed runnable cannot change the
		// selection after this explicit choice.
		handler.removeCallbacks(pendingSwitch);
		BaseFragment fragment = null;
		switch (index) {
		// Each index maps to a singleton fragment; for example, index 2 yields
		// RankFragment.getInstance(). An index outside 0 to 4 leaves fragment null, and
		// currentFragment then keeps its old value.
		case 0:
			fragment = HomeFragment.getInstance();
			break;
		case 1:
			fragment = TopicFragment.getInstance();
			break;
		case 2:
			fragment = RankFragment.getInstance();
			break;
		case 3:
			fragment = SortFragment.getInstance();
			break;
		case 4:
			fragment = SettingsFragment.getInstance();
			break;
		}
		// Verbose logging runs when the Logger flag is on or when the system log level for the tag
		// "Mgame:info" allows VERBOSE.
		if (Logger.verboseEnabled
				|| Log.isLoggable("Mgame:info", Log.VERBOSE)) {
			Logger.verbose("launch fragment = " + fragment);
		}
		if (fragment != null) {
			currentFragment = fragment;
		}
	}

	/**
	 * select the fragment shown for the given navigation index.
	 */
	static void selectFragment(GameMainActivity activity, int index) {
		activity.chooseFragment(index);
	}

	final void hideCurrentFragment() {
		// Hides the fragment only while it is visible, so repeated calls do not queue extra
		// transactions.
		if (currentFragment != null && !currentFragment.isHidden()) {
			final FragmentManager fragmentManager = getFragmentManager();
			final FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.setCustomAnimations(
					R.animator.fragment_transition_fade_in,
					R.animator.fragment_transition_fade_out);
			fragmentTransaction.hide(currentFragment);
			fragmentTransaction.commit();
		}
	}

	public final void uploadJoystickConfig() {
		AppPreferences prefs = AppPreferences.getInstance();
		// The stored handle config is a JSON string. When it is null the upload is skipped.
		// Malformed JSON is printed and also skips the upload, and the preferences are then never
		// passed to ConfigClearCallback.
		String handleConfig = prefs.handleConfig;
		Logger.verbose("config = " + handleConfig);
		if (handleConfig != null) {
			try {
				JSONObject jsonObject = new JSONObject(handleConfig);
				MediaDataFacade.getInstance().dataManager.uploadJoystickMapping(
						jsonObject,
						new ConfigClearCallback(this, self,
								prefs));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Left empty, so the default finishing of the activity never happens here; the back key is
	 * consumed in onKeyDown instead.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onSaveInstanceState writes the "save" flag, so a non-null bundle holding it means the
		// activity is being re-created; in that case it relaunches the splash screen and finishes.
		if (savedInstanceState != null
				&& (Boolean) savedInstanceState.get("save")) {
			ActivityNavigator.launch(self, SplashActivity.class, null);
			finish();
		}
		setContentView(R.layout.activity_main);
		tipsView = (TipsLoadingView) findViewById(R.id.loading_progress);
		getHelper().activity = this;
		navigationView = (NavigationView) findViewById(R.id.tv_navigation);
		// The order of these five strings sets the meaning of each index used by chooseFragment: 0
		// home, 1 topic, 2 rank, 3 sort, 4 settings.
		menuItems.add(getResources().getString(R.string.homepage));
		menuItems.add(getResources().getString(R.string.topic));
		menuItems.add(getResources().getString(R.string.rank));
		menuItems.add(getResources().getString(R.string.sort));
		menuItems.add(getResources().getString(R.string.settings));
		navigationView.setData(menuItems);
		navigationView.setCurrentIndex(currentIndex);
		// The title bar is a fragment declared in the layout, so it is looked up by id rather than
		// added with a transaction.
		titleFragment = (TitleFragment) getFragmentManager().findFragmentById(
				R.id.title_bar);
		titleFragment.enableRefresh();
		navigationView
				.setOnItemSelectedListener(new GameMainFocusListener(this));
		titleFragment.showGameLogo();

		if (Logger.verboseEnabled
				|| Log.isLoggable("Mgame:info", Log.VERBOSE)) {
			DisplayMetrics dm2 = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm2);
			DisplayMetrics dm = getApplicationContext().getResources()
					.getDisplayMetrics();
			Logger.verbose("widht" + dm.widthPixels + " --- height = "
					+ dm.heightPixels + " ---- density = " + dm.density
					+ " --- xdpi = " + dm.xdpi + " --- ydpi = " + dm.ydpi);

		}
		// Method tracing needs both a mounted SD card and the trace flag; onStop stops tracing
		// under the same condition.
		if (AppFileUtils.isSdCardMounted() && Logger.traceViewEnabled)
			Debug.startMethodTracing("GameMainActivityTrace");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopService(new Intent("com.cyrador.tv.download"));
		if (Logger.verboseEnabled
				|| Log.isLoggable("Mgame:info", Log.VERBOSE))
			Logger.verbose("game main activity destory...");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Read before the switch because back and left behave specially only while the navigation
		// bar itself holds focus.
		final boolean navigationFocused = navigationView.isFocused();
		if (Logger.verboseEnabled
				|| Log.isLoggable("Mgame:info", Log.VERBOSE))
			Logger.verbose("main on key down");
		switch (keyCode) {
		default:
			// Any key not handled below breaks the run of left presses that opens the preferences
			// screen.
			keyPressCount = 0;
			flag = super.onKeyDown(keyCode, event);
			break;

		case KeyEvent.KEYCODE_BACK:
			if (navigationFocused) {
				// On the home tab, back uploads the joystick config, writes a game hall log entry
				// and shows the exit confirmation dialog, passing GameMainLoadRunnable to it.
				if (currentIndex == 0) {
					uploadJoystickConfig();
					MediaDataFacade.getInstance().insertGameHallLog(self, 2);
					DialogUtil
							.showConfirmDialog(
									self,
									R.layout.exit_dialog_layout,
									R.string.exit_tip,
									R.string.exit,
									R.string.back,
									new GameMainLoadRunnable(
											this), null);
				} else {
					// On any other tab, back returns to home using the same hide, choose and
					// attach steps as a tab change, then records index 0.
					navigationView.setCurrentIndex(0);
					hideCurrentFragment();
					chooseFragment(0);
					attachCurrentFragment();
					currentIndex = 0;
				}
				flag = true;
			} else {
				// Back is consumed even while focus is inside the content, so it never reaches
				// super.onKeyDown.
				flag = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (navigationFocused && currentIndex == 4) {
				// Counts only ACTION_DOWN events of the left key.
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
						&& event.getAction() == KeyEvent.ACTION_DOWN)
					keyPressCount++;
				Logger.verbose("count = " + keyPressCount + " , keyCode = " + keyCode);
				// For example, the 30th left press on the settings tab resets the count to 0 and
				// opens SettingsPreferenceActivity with the slide-left animations.
				if (keyPressCount == 30) {
					keyPressCount = 0;
					ActivityNavigator.launch(self,
							SettingsPreferenceActivity.class, null,
							R.anim.slide_to_left_from_width_minus,
							R.anim.slide_to_left_from_0);
				}
			}
			// Left is always consumed, even outside the settings tab, so super.onKeyDown never
			// receives it.
			flag = true;
			break;

		}
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.f.a(this);
        StatService.onPause(this);
		// The download service runs only while the activity is in the foreground, and onResume
		// starts it again.
		stopService(downloadIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		 StatService.onResume(this);
		startService(downloadIntent);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Only the flag is written and super is not called, so this class saves no other state;
		// onCreate uses the flag to restart from the splash screen.
		outState.putBoolean("save", true);
	}

	@Override
	protected void onStart() {
		if (Logger.verboseEnabled
				|| Log.isLoggable("Mgame:info", Log.VERBOSE))
			Logger.verbose("onStart");
		super.onStart();
		com.b.a.f.b(this);
	}

	/**
	 * The handler and pendingSwitch belong to each instance; chooseFragment removes pendingSwitch
	 * from this handler before choosing.
	 */
	final Handler handler = new Handler();
	final Runnable pendingSwitch = new GameMainDelayedRunnable(this);

	@Override
	protected void onStop() {
		super.onStop();
		if (AppFileUtils.isSdCardMounted() && Logger.traceViewEnabled)
			Debug.stopMethodTracing();
	}

	@Override
	protected final void onNetworkAvailable() {
		super.onNetworkAvailable();
		// When the network becomes available, the current fragment, if any, receives onFocusLost.
		if (currentFragment != null)
			currentFragment.onFocusLost();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (Logger.verboseEnabled
				|| Log.isLoggable("Mgame:info", Log.VERBOSE))
			Logger.verbose("on window focus chanaged, hasFocus = " + hasFocus);
		// Setup waits until the window first gains focus: it shows the home fragment, focuses the
		// navigation bar, shows a dialog when there is no network and queues three background
		// tasks.
		if (hasFocus && firstFocus) {
			firstFocus = false;

			chooseFragment(0);
			attachCurrentFragment();
			navigationView.setCurrentIndex(currentIndex);
			navigationView.requestFocus();
			if (!NetworkUtil.isNetworkAvailable(this))
				DialogUtil.showSimpleDialog(self, R.layout.dialog_layout,
						R.string.net_noconnect, R.string.wait, null);
			runInBackground(new GameMainStartRunnable(this));
			runInBackground(new GameMainUpdateCheckRunnable(this));
			runInBackground(new GameMainRefreshRunnable(this));
		}

	}

	public final DownloadController getDownloadController() {
		// The helper is returned as the download controller, so callers share the helper's own
		// download state.
		return getHelper();
	}

	/**
	 * hide navigation bar.
	 */
	public final void hideNavigation() {
		final String alpha = "alpha";
		PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(alpha,
				0.0f);
		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
				navigationView, pvhAlpha);
		// Fades alpha to 0 over 200 ms, but the visibility is set to INVISIBLE as soon as the
		// animation starts.
		objectAnimator.setDuration(200);
		objectAnimator.setStartDelay(0);
		objectAnimator.start();
		navigationView.setVisibility(NavigationView.INVISIBLE);
	}

	/**
	 * show navigation bar.
	 * @param delay delay time
	 */
	public final void showNavigation(long delay) {
		final String alpha = "alpha";
		PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(alpha,
				1.0F);
		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
				navigationView, pvhAlpha);
		objectAnimator.setDuration(200);
		// The view becomes visible at once while alpha waits delay ms before animating to 1; after
		// hideNavigation set alpha to 0, it stays transparent during that delay.
		objectAnimator.setStartDelay(delay);
		objectAnimator.start();
		navigationView.setVisibility(NavigationView.VISIBLE);
	}

	public final void showTitleBar() {
		titleFragment.showGameLogo();
	}

	public final void focusNavigation() {
		Logger.verbose("focus current navigation");
		navigationView.requestFocus();
	}

	public final void hideTitleBar() {
		titleFragment.hideGameLogo();
	}

}
