/*
 * Title bar fragment showing date, weekday, time, network and controller icons. While resumed it
 * listens for connectivity broadcasts and runs a clock task on a timer; pausing unregisters the
 * receiver and stops the timer. Resume also installs a mount listener on JoystickManager and sets
 * the operate tip and shank icon from the current mounted state. The remaining setters only swap
 * images, text or visibility on the views found in onCreateView.
 */
package com.cyrador.tv.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrador.tv.R;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.download.JoystickManager;
import com.cyrador.tv.download.MountStateListener;

import java.util.Timer;

/**
 * 标题栏Fragment
 * 
 */
public class TitleFragment extends Fragment {
	
	AbstractActivity activity;
	
	ImageView operateTipIcon;
	
	/**
	 * The timer and task are recreated on every resume and dropped by cancelClock, so at most one
	 * clock runs at a time.
	 */
	private Timer clockTimer;
	private ClockTimerTask clockTask;
	
	private TextView dateText;
	private TextView weekText;
	private TextView timeText;
	private ImageView wifiIcon;
	private ImageView gameLogo;
	private ImageView shankIcon;
	
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
	private IntentFilter connectivityFilter;
	
	boolean pendingRefresh;
	Handler timeHandler = new ClockHandler(this);
	private MountStateListener remoteListener = new MountStateObserver(this);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (AbstractActivity) getActivity();
		
		connectivityFilter = new IntentFilter();
		// The filter matches only connectivity changes and is registered with networkReceiver on
		// resume.
		connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_title_bar, container, false);
		
		dateText = (TextView) root.findViewById(R.id.currentDate);
		weekText = (TextView) root.findViewById(R.id.currentWeek);
		timeText = (TextView) root.findViewById(R.id.currentTime);
		wifiIcon = (ImageView) root.findViewById(R.id.wifi_signal);
		gameLogo = (ImageView) root.findViewById(R.id.game_logo);
		shankIcon = (ImageView) root.findViewById(R.id.shank);
		operateTipIcon = (ImageView) root.findViewById(R.id.operate_tip);
		// The shank icon starts hidden until onResume checks whether a joystick is mounted.
		shankIcon.setVisibility(View.GONE);
		
		return root;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the registration in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException, so the two calls must stay balanced.
		activity.unregisterReceiver(networkReceiver);
		cancelClock();
	}
	
	// 清理时钟
	private void cancelClock() {
		// The timer and task are both cancelled and nulled, so a second call does nothing; purge
		// drops cancelled tasks from the timer's queue.
		if (clockTimer != null) {
			clockTimer.cancel();
			clockTimer.purge();
			clockTimer = null;
		}

		if (clockTask != null) {
			clockTask.cancel();
			clockTask = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.registerReceiver(networkReceiver, connectivityFilter);
		
		// Clears any clock left from an earlier resume before a new timer starts.
		cancelClock();

		clockTimer = new Timer();
		clockTask = new ClockTimerTask(this);
		// A delay of 0 and a period of 10 * 1000 ms means the clock updates at once and then every
		// 10 seconds.
		clockTimer.schedule(clockTask, 0, 10 * 1000);
		
		// Sets this fragment's observer as the manager's mountListener on every resume, then syncs
		// the icons with the current mounted flag.
		JoystickManager.getInstance(activity).mountListener = remoteListener;
		if (JoystickManager.getInstance(activity).mounted) {
			operateTipIcon.setImageResource(R.drawable.handle);
			setShankVisible(true);
		} else {
			operateTipIcon.setImageResource(R.drawable.remote);
			setShankVisible(false);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public final void enableRefresh() {
		pendingRefresh = true;
	}

	protected final void setWifiIcon(boolean isAvailable) {
		if (isAvailable) {
			wifiIcon.setImageResource(R.drawable.has_network);
		} else {
			wifiIcon.setImageResource(R.drawable.no_network);
		}
	}
	
	/**
	 * Expects at least three strings, ordered time, weekday, date; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected final void setDateInfo(String[] timeStr) {
		timeText.setText(timeStr[0]);
		weekText.setText(timeStr[1]);
		dateText.setText(timeStr[2]);
	}
	
	/**
	 * The logo and operate tip are shown and hidden together; hiding uses INVISIBLE, so the layout
	 * keeps their space.
	 */
	public final void showGameLogo(){
		gameLogo.setVisibility(View.VISIBLE);
		operateTipIcon.setVisibility(View.VISIBLE);
	}
	
	protected final void setShankVisible(boolean visible) {
		if (visible) {
			shankIcon.setVisibility(View.VISIBLE);
		} else {
			shankIcon.setVisibility(View.GONE);
		}
	}
	
	public final void hideGameLogo(){
		gameLogo.setVisibility(View.INVISIBLE);
		operateTipIcon.setVisibility(View.INVISIBLE);
	}
}
