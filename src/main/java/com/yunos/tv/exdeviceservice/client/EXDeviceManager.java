/*
 * Connects this process to a native device service and turns its callbacks into main-thread
 * listener calls. init stores the context and listener and calls connectServer, whose first call
 * runs the native connect on a worker thread, while later calls reconnect directly. State changes
 * arrive through onState, which counts retries and reports results via notifyInitResult, while
 * onEvent posts device events to EventHandler. The handler stamps the device id onto one reused
 * event object per kind and passes it to that kind's listener. mInitState, mDeviceList and the
 * preallocated mDevices slots are shared across these paths.
 */
package com.yunos.tv.exdeviceservice.client;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.yunos.tv.exdeviceservice.Global;
import com.yunos.tv.exdeviceservice.amouse.AMouseEvent;
import com.yunos.tv.exdeviceservice.exdevice.EXDeviceEvent;
import com.yunos.tv.exdeviceservice.keyboard.CombKey;
import com.yunos.tv.exdeviceservice.keyboard.CombKeyEvent;
import com.yunos.tv.exdeviceservice.keyboard.DKeyEvent;
import com.yunos.tv.exdeviceservice.motion.JMotionEvent;
import com.yunos.tv.exdeviceservice.sensor.MSensorEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EXDeviceManager {
	/**
	 * Message codes for device events, used as the message what value; they are zero or above, so
	 * they never clash with the negative MSG_ID_* codes.
	 */
	private static final int EVENT_UP_AMOUSE = 3;
	private static final int EVENT_UP_DKEY = 2;
	private static final int EVENT_UP_EXDEVICE = 4;
	private static final int EVENT_UP_JMOTION = 0;
	private static final int EVENT_UP_KEEPALIVE = 5;
	private static final int EVENT_UP_MSENSOR = 1;
	private static final int EVENT_UP_MSENSOR_MOUSE = 6;
	/**
	 * Size of the reusable mDevices and mDevicesID arrays.
	 */
	private static final int MAX_DEVICE_COUNT = 32;
	/**
	 * With 30 retries spaced 1000 ms apart, a server that stays unreachable is reported as failed
	 * after about 30 seconds of retrying.
	 */
	private static final int MAX_RECONNECT_COUNT = 30;
	private static final int MAX_RECONNECT_DELAY_DURATION = 1000;
	/**
	 * Connection states passed to onState; MH_APP_INVISIBLE makes later MH_NOCONNECT states report
	 * failure instead of retrying.
	 */
	private static final int MH_APP_INVISIBLE = -10000;
	private static final int MH_CLOSING = 3;
	private static final int MH_CONNECTED = 1;
	private static final int MH_CONNECTING = 2;
	private static final int MH_CONNERROR = 4;
	private static final int MH_NOCONNECT = 0;
	/**
	 * Internal handler codes, negative so they stay apart from the EVENT_UP_* values.
	 */
	private static final int MSG_ID_NOTIFY_INIT_RESULT = -1;
	private static final int MSG_ID_RECONNECT_SERVER = -2;
	/**
	 * Values of mInitState, as returned by getInitState.
	 */
	public static final int STATE_INITED = 2;
	public static final int STATE_INITING = 1;
	public static final int STATE_NOT_INIT = 0;
	private static EXDeviceManager mInstance = null;
	OnAMouseListener mOnAMouseListener;
	OnDKeyListener mOnDKeyListener;
	OnEXDeviceListener mOnEXDeviceListener;
	OnJMotionListener mOnJMotionListener;
	OnMSensorListener mOnMSensorListener;
	Context mAppContext = null;
	private Point mScreenSize = null;
	/**
	 * Listener from the latest accepted init call; notifyInitResult sends nothing while it is
	 * null.
	 */
	EXDeviceManager.InitListener mInitListener = null;
	/**
	 * Created once by the first connectServer and never cleared, so every later call takes the
	 * reconnect branch.
	 */
	private Thread mWorkThread = null;
	/**
	 * Set by deinit or by MH_APP_INVISIBLE; while true, a lost connection is reported as a failure
	 * rather than retried.
	 */
	private boolean mDeinitCalled = false;
	/**
	 * Reconnect attempts since the last successful connection or init, compared with
	 * MAX_RECONNECT_COUNT.
	 */
	private int mReconnectCount = 0;
	int mInitState = 0;
	List mCombKeyList = null;
	private EXDeviceManager.EventHandler mEventHandler = null;
	/**
	 * Live list of the connected devices, rebuilt from mDevices by updateDeviceList; getDeviceList
	 * hands out this same list.
	 */
	private List mDeviceList = new ArrayList();
	/**
	 * Preallocated slots reused on each update: slot idx takes the idx-th id from the native list,
	 * so an EXDevice a caller holds can carry another id after the next update.
	 */
	private EXDevice[] mDevices = new EXDevice[MAX_DEVICE_COUNT];
	private int[] mDevicesID = new int[MAX_DEVICE_COUNT];
	int[] mDownKeys = new int[254];
	/**
	 * One event object per kind, reused for every dispatch; EventHandler overwrites its device id
	 * before each listener call, so a listener sees new ids on the same object.
	 */
	CombKeyEvent mCombKeyEvent = new CombKeyEvent();
	DKeyEvent mDKeyEvent = new DKeyEvent();
	AMouseEvent mAMouseEvent = new AMouseEvent();
	EXDeviceEvent mEXDeviceEvent = new EXDeviceEvent();
	JMotionEvent mJMotionEvent = new JMotionEvent();
	MSensorEvent mMSensorEvent = new MSensorEvent();
	EXDevice mEXDeviceCommon = new EXDevice(-1);

	static {
		// Loads the native library once when the class is initialised; every native method below
		// depends on it.
		System.loadLibrary("exdeviceservicesdk");
	}

	private EXDeviceManager() {
		this.mCombKeyList = new ArrayList();
		// The handler is bound to the main looper, so all dispatch in EventHandler runs on the
		// main thread, whichever thread calls onEvent or onState.
		this.mEventHandler = new EXDeviceManager.EventHandler(this);

		for (int idx = 0; idx < MAX_DEVICE_COUNT; ++idx) {
			mDevices[idx] = new EXDevice(-1);
		}
	}

	final native boolean checkDeviceIdValidNative(int paramInt);

	/**
	 * mInitState becomes STATE_INITING only when the native call returns true; a false return
	 * leaves it unchanged. The first call connects on a new thread, passing device name, UUID and
	 * system version; later calls, including the delayed retries from EventHandler, run
	 * reconnectServerNative on the calling thread.
	 */
	final void connectServer() {
		if (Global.ENABLE_LOGI) {
			Global.logI("EXDeviceManager-connectServer, mWorkThread: " + this.mWorkThread);
		}

		if (mWorkThread == null) {
			mWorkThread = new Thread(new Runnable() {
				@Override
				public void run() {
					if (connectServerNative(mAppContext, getDeviceName(), getUUID(), getSystemVersion())) {
						mInitState = STATE_INITING;
					}
				}
			});
			mWorkThread.start();
		} else {
			boolean ret = reconnectServerNative();
			if (ret) {
				mInitState = STATE_INITING;
			}
		}
	}

	final native boolean connectServerNative(Context paramContext, String paramString1, String paramString2,
	                                         String paramString3);

	private void disconnectServer() {
		disconnectServerNative();
	}

	private native boolean disconnectServerNative();

	private native int getDeviceCountNative();

	private native int getDeviceIdListNative(int[] paramArrayOfInt);

	private native int getHostDeviceIdNative();

	public static EXDeviceManager getInstance() {
		if (mInstance == null) {
			mInstance = new EXDeviceManager();
		}

		return mInstance;
	}

	private native int getVersionCodeNative();

	private native String getVersionNameNative();

	private native boolean isHostDeviceModeEnabledNative();

	/**
	 * Posts the result to the main thread as arg1 1 or 0, where EventHandler updates mInitState
	 * and calls onSuccess or onFailed; nothing is sent while no listener is stored.
	 */
	private void notifyInitResult(boolean success) {
		if (mInitListener != null) {
			Message msg = mEventHandler.obtainMessage();
			msg.what = MSG_ID_NOTIFY_INIT_RESULT;
			if (success) {
				msg.arg1 = 1;
			} else {
				msg.arg1 = 0;
			}

			mEventHandler.sendMessage(msg);
		}
	}

	/**
	 * Forwards an event to EventHandler with the type as what and the device id as arg1; negative
	 * ids are dropped except for keep-alive events, which carry no device.
	 */
	private void onEvent(int eventType, int deviceId) {
		if (Global.ENABLE_LOGD) {
			Global.logD("EXDeviceManager-onEvent, eventType=" + eventType + ", deviceId=" + deviceId);
		}

		if (deviceId >= 0 || eventType == EVENT_UP_KEEPALIVE) {
			Message msg = mEventHandler.obtainMessage();
			msg.what = eventType;
			msg.arg1 = deviceId;
			mEventHandler.sendMessage(msg);
		}
	}

	/**
	 * MH_CONNECTED resets the retry count and reports success; MH_CONNERROR only resets mInitState
	 * to STATE_NOT_INIT, without notifying the listener.
	 */
	private void onState(int state) {
		if (Global.ENABLE_LOGD) {
			Global.logD("EXDeviceManager-onState: " + state);
		}

		if (state == MH_CONNECTED) {
			mReconnectCount = 0;
			notifyInitResult(true);
		} else if (state == MH_CONNERROR) {
			if (Global.ENABLE_LOGD) {
				Global.logD("EXDeviceManager-connect error");
			}

			mInitState = STATE_NOT_INIT;
		} else if (state == MH_NOCONNECT) {
			if (Global.ENABLE_LOGD) {
				Global.logD("EXDeviceManager-no connect, mDeinitCalled=" + mDeinitCalled + ", mReconnectCount=" + mReconnectCount);
			}

			// Unless deinit was requested, connectServer is scheduled after 1000 ms, up to 30
			// times; once mReconnectCount reaches 30, or after deinit, failure is reported
			// instead.
			if (!mDeinitCalled) {
				if (mReconnectCount < MAX_RECONNECT_COUNT) {
					++mReconnectCount;
					Message msg = mEventHandler.obtainMessage();
					msg.what = MSG_ID_RECONNECT_SERVER;
					mEventHandler.sendMessageDelayed(msg, MAX_RECONNECT_DELAY_DURATION);
				} else {
					notifyInitResult(false);
				}
			} else {
				notifyInitResult(false);
			}
		} else if (state == MH_APP_INVISIBLE) {
			// Only sets the flag; the failure report comes with the next MH_NOCONNECT state.
			mDeinitCalled = true;
		}

	}

	private native boolean reconnectServerNative();

	private native boolean setEnableHostDeviceModeNative(boolean paramBoolean);

	private native boolean setEnableSysEventModeNative(boolean paramBoolean);

	private native boolean setExpectedDevicePropertyNative(boolean paramBoolean1, long paramLong, boolean paramBoolean2);

	private native boolean setHostDeviceIdNative(int paramInt);

	/**
	 * Fills mDevicesID from the native list, then clears mDeviceList and re-adds the first count
	 * slots of mDevices carrying those ids; for example, ids {3, 7} give two entries whose
	 * getDeviceId values are 3 and 7.
	 */
	final void updateDeviceList() {
		int count = getDeviceIdListNative(this.mDevicesID);
		if (Global.ENABLE_LOGD) {
			Global.logD("EXDeviceManager-updateDeviceList, l=" + count);
		}

		Log.d("EXDeviceManager_xk", "updateDeviceList mDeviceList size " + mDeviceList.size());

		mDeviceList.clear();

		for (int idx = 0; idx < count; ++idx) {
			if (Global.ENABLE_LOGD) {
				Global.logD("EXDeviceManager-device id:" + this.mDevicesID[idx]);
			}

			mDevices[idx].setDeviceId(this.mDevicesID[idx]);
			mDeviceList.add(this.mDevices[idx]);

			Log.d("EXDeviceManager_xk", "updateDeviceList mDeviceList add device " + mDeviceList.size());
		}

	}

	/**
	 * Marks deinit before disconnecting, so a later MH_NOCONNECT state reports failure instead of
	 * scheduling a reconnect.
	 */
	public void deinit() {
		mDeinitCalled = true;
		disconnectServerNative();
	}

	/**
	 * Linear search of mDeviceList by id; returns null for a negative id, an empty list or no
	 * match.
	 */
	public EXDevice getDevice(int deviceId) {
		if (deviceId < 0) {
			return null;
		} else {
			if (mDeviceList != null && mDeviceList.size() > 0) {
				Iterator iterator = mDeviceList.iterator();

				while (iterator.hasNext()) {
					EXDevice device = (EXDevice) iterator.next();
					if (device.getDeviceId() == deviceId) {
						return device;
					}
				}
			}

			return null;
		}
	}

	public int getDeviceCount() {
		return getDeviceCountNative();
	}

	/**
	 * Returns the live internal list, or null rather than an empty list when no device is known.
	 */
	public List getDeviceList() {
		Log.d("EXDeviceManager_xk", "getDeviceList " + mDeviceList.size());
		return mDeviceList.size() > 0 ? mDeviceList : null;
	}

	/**
	 * Reads a system property through reflection on SystemProperties.get(key, default); the
	 * "falsenull" default marks a missing property and maps to null, as does any reflection
	 * failure.
	 */
	String getDeviceName() {
		try {
			Class systemProperties = Class.forName("android.os.SystemProperties");
			Method method = systemProperties.getMethod("get", new Class[]{String.class, String.class});
			String ret = (String) method.invoke(null, new Object[]{"ro.yunos.product.board", "falsenull"});
			return "falsenull".equals(ret) ? null : ret;
		} catch (Exception exception) {
			if (Global.ENABLE_LOGE) {
				Global.logE("EXDeviceManager-getDeviceName", exception);
			}
			return null;
		}
	}

	/**
	 * Resolves the native host id against mDeviceList, so the result is null if that device is not
	 * in the list or the id is negative.
	 */
	public EXDevice getHostDevice() {
		return getDevice(getHostDeviceIdNative());
	}

	public int getHostDevieId() {
		return getHostDeviceIdNative();
	}

	public int getInitState() {
		return mInitState;
	}

	int getScreenHeightPixel() {
		return getScreenSize().y;
	}

	/**
	 * Measures the display once and caches it in mScreenSize; mAppContext must already be set by
	 * init, because the WindowManager is taken from it.
	 */
	@TargetApi(17)
	Point getScreenSize() {
		if (mScreenSize == null) {
			mScreenSize = new Point(0, 0);
			WindowManager wm = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);
			Display disp = wm.getDefaultDisplay();
			Point pt = mScreenSize;
			if (pt.x == 0 || pt.y == 0) {
				// From API 17 the real display size is used; on older levels the hidden
				// getRealSize(Point) is called by reflection, else getWidth and getHeight.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					disp.getRealSize(pt);
				} else {
					try {
						Method getRealSize = disp.getClass().getMethod("getRealSize", new Class[]{Point.class});
						getRealSize.invoke(disp, new Object[]{pt});
					} catch (Exception exception) {
						pt.x = disp.getWidth();
						pt.y = disp.getHeight();
					}
				}
			}

			if (Global.ENABLE_LOGI) {
				Global.logI("The screen size is: " + mScreenSize.x + " " + mScreenSize.y);
			}
		}

		return mScreenSize;
	}

	int getScreenWidthPixel() {
		return getScreenSize().x;
	}

	/**
	 * Keeps the release text before the first dash, so "4.4.2-xyz" becomes "4.4.2", and a release
	 * with no dash is returned whole.
	 */
	String getSystemVersion() {
		return Build.VERSION.RELEASE.split("-")[0];
	}

	/**
	 * Same property lookup as getDeviceName, but a missing property yields the fixed
	 * "unknow_tv_imei" while a reflection failure yields null.
	 */
	String getUUID() {
		try {
			Class systemProperties = Class.forName("android.os.SystemProperties");
			Method method = systemProperties.getMethod("get", new Class[]{String.class, String.class});
			String ret = (String) method.invoke(null, new Object[]{"ro.aliyun.clouduuid", "falsenull"});
			return "falsenull".equals(ret) ? "unknow_tv_imei" : ret;
		} catch (Exception exception) {
			if (Global.ENABLE_LOGE) {
				Global.logE("EXDeviceManager-getUUID", exception);
			}
			return null;
		}
	}

	public int getVersionCode() {
		return getVersionCodeNative();
	}

	public String getVersionName() {
		return getVersionNameNative();
	}

	/**
	 * Only a call made in STATE_NOT_INIT stores the context and listener and connects; null for
	 * either throws IllegalArgumentException. When already initialised, it re-reports success to
	 * the stored listener, not the one passed in; while STATE_INITING it only logs.
	 */
	public void init(Context context, EXDeviceManager.InitListener listener) {
		if (mInitState != STATE_NOT_INIT) {
			if (Global.ENABLE_LOGW) {
				Global.logW("EXDeviceManager-init, inited or initing, init state is " + mInitState);
			}

			if (mInitState == STATE_INITED) {
				notifyInitResult(true);
			}

		} else {
			if (context == null || listener == null) {
				if (Global.ENABLE_LOGE) {
					Global.logE("EXDeviceManager-init, params invalid, appContext and listener must not be null");
				}

				throw new IllegalArgumentException("context and listener must not be null");
			}

			if (Global.ENABLE_LOGD) {
				Global.logD("EXDeviceManager-init, context=" + context + ", listener=" + listener);
			}

			mAppContext = context;
			mInitListener = listener;
			mReconnectCount = 0;
			mDeinitCalled = false;
			connectServer();
		}
	}

	// Returns this process's pid when it is foreground (100) or visible (200), else 0.
	int isAppVisible() {
		if (mAppContext == null) {
			return 0;
		} else {
			ActivityManager activityManager = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
			int myPid = Process.myPid();
			List appProcesses = activityManager.getRunningAppProcesses();
			if (appProcesses != null) {
				Iterator iterator = appProcesses.iterator();

				while (iterator.hasNext()) {
					ActivityManager.RunningAppProcessInfo appInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
					if (appInfo.pid == myPid && (appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						|| appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)) {
						appProcesses.clear();
						return myPid;
					}
				}

				appProcesses.clear();
			}

			return 0;
		}
	}

	public boolean isHostDeviceModeEnabled() {
		return isHostDeviceModeEnabledNative();
	}

	/**
	 * Calls the key listener directly on the caller's thread, bypassing EventHandler and the
	 * shared mDKeyEvent.
	 */
	void onSysDKeyEvent(DKeyEvent event) {
		if (Global.ENABLE_LOGD) {
			Global.logD("EXDeviceManager-onSysDKeyEvent: " + event + ", mOnDKeyListener=" + mOnDKeyListener);
		}

		if (this.mOnDKeyListener != null) {
			this.mOnDKeyListener.onDKey(event);
		}

	}

	/**
	 * Relies on the list's contains, so a CombKey equal to one already registered is rejected with
	 * false instead of being added twice.
	 */
	public boolean registerCombKey(CombKey combKey) {
		if (!mCombKeyList.contains(combKey)) {
			return mCombKeyList.add(combKey);
		} else {
			if (Global.ENABLE_LOGE) {
				Global.logE("EXDeviceManager-registerCombKey, already register the equal CombKey");
			}
			return false;
		}
	}

	public boolean setEnableHostDeviceMode(boolean enable) {
		return setEnableHostDeviceModeNative(enable);
	}

	public boolean setEnableSysEventMode(boolean enable) {
		return setEnableSysEventModeNative(enable);
	}

	public void setExpectedDeviceProperty(boolean set, long devFea, boolean isEnable) {
		setExpectedDevicePropertyNative(set, devFea, isEnable);
	}

	public boolean setHostDeviceId(int id) {
		return setHostDeviceIdNative(id);
	}

	public void setOnAMouseListener(OnAMouseListener listener) {
		mOnAMouseListener = listener;
	}

	public void setOnDKeyListener(OnDKeyListener listener) {
		mOnDKeyListener = listener;
	}

	public void setOnEXDeviceListener(OnEXDeviceListener listener) {
		mOnEXDeviceListener = listener;
	}

	public void setOnJMotionListener(OnJMotionListener listener) {
		mOnJMotionListener = listener;
	}

	public void setOnMSensorListener(OnMSensorListener listener) {
		mOnMSensorListener = listener;
	}

	/**
	 * Removes the first registered CombKey whose id equals the given one; a null or empty id, or
	 * an id with no match (i ends equal to size), changes nothing.
	 */
	public void unregisterCombKey(String id) {
		if (id != null && id.length() > 0) {
			int size = mCombKeyList.size();
			int i = 0;
			if (Global.ENABLE_LOGD) {
				Global.logD("EXDeviceManager-unregisterCombKey, size=" + size);
			}

			while (i < size) {
				CombKey ck = (CombKey) mCombKeyList.get(i);
				if (ck != null && ck.getId().equals(id)) {
					break;
				}
				++i;
			}

			if (Global.ENABLE_LOGD) {
				Global.logD("EXDeviceManager-unregisterCombKey, i=" + i);
			}

			if (i < size) {
				mCombKeyList.remove(i);
			}
		}

	}

	/**
	 * Called on the main thread through EventHandler, once per reported init result.
	 */
	public interface InitListener {
		void onSuccess();

		void onFailed();
	}

	/**
	 * Runs on the main thread: reports the init result (-1), retries the connection (-2), and
	 * hands each EVENT_UP_* type, with the device id from arg1, to its listener.
	 */
	static class EventHandler extends Handler {
		private final EXDeviceManager mManager;

		EventHandler(EXDeviceManager manager) {
			super(Looper.getMainLooper());
			mManager = manager;
		}

		@Override
		public void handleMessage(Message msg) {
			EXDeviceManager m = mManager;
			switch (msg.what) {
				case MSG_ID_NOTIFY_INIT_RESULT:
					// An arg1 of 1 sets STATE_INITED and anything else STATE_NOT_INIT, before the
					// listener runs, so the listener sees the new state.
					m.mInitState = msg.arg1 == 1 ? STATE_INITED : STATE_NOT_INIT;
					if (msg.arg1 == 1) {
						m.mInitListener.onSuccess();
					} else {
						m.mInitListener.onFailed();
					}
					break;
				case MSG_ID_RECONNECT_SERVER:
					m.connectServer();
					break;
				case EVENT_UP_JMOTION:
					m.mJMotionEvent.setDeviecId(msg.arg1);
					if (m.mOnJMotionListener != null) {
						m.mOnJMotionListener.onJMotion(m.mJMotionEvent);
					}
					break;
				case EVENT_UP_MSENSOR:
				// Both sensor event types share the one MSensorEvent object and listener.
				case EVENT_UP_MSENSOR_MOUSE:
					m.mMSensorEvent.setDeviecId(msg.arg1);
					if (m.mOnMSensorListener != null) {
						m.mOnMSensorListener.onMSensor(m.mMSensorEvent);
					}
					break;
				case EVENT_UP_DKEY:
					m.mDKeyEvent.setDeviecId(msg.arg1);
					if (m.mOnDKeyListener != null) {
						m.mOnDKeyListener.onDKey(m.mDKeyEvent);
					}
					break;
				case EVENT_UP_AMOUSE:
					m.mAMouseEvent.setDeviecId(msg.arg1);
					if (m.mOnAMouseListener != null) {
						m.mOnAMouseListener.onAMouse(m.mAMouseEvent);
					}
					break;
				case EVENT_UP_EXDEVICE:
					// The device list is refreshed before the listener runs, so getDevice and
					// getDeviceList called inside the callback already see the change.
					m.updateDeviceList();
					m.mEXDeviceEvent.setDeviecId(msg.arg1);
					if (m.mOnEXDeviceListener != null) {
						m.mOnEXDeviceListener.onEXDevice(m.mEXDeviceEvent);
					}
					break;
				default:
					// EVENT_UP_KEEPALIVE carries nothing to hand on.
					break;
			}
		}
	}
}
