/*
 * Builds the per-task singleton that holds screen metrics, scale factors, a stored installation
 * UUID and the flags read from the TouchKey.json touch-to-key config. It also routes touch events
 * to a dialog, the event injector or the current activity. ensureInstance must run with an
 * Activity before anything reads instance, and it rebuilds the object whenever the activity's task
 * id differs, so all of this state starts fresh per task. The constructor copies the bundled
 * config and keymap assets into the app's files directory and reads the config into a string once.
 * Every lookup method reparses that string, and a parse failure gives an empty string or -1 rather
 * than an exception.
 */
package com.calnovex.vmousesdk.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.calnovex.vmousesdk.activity.CalnovexBaseNativeActivity;
import com.calnovex.vmousesdk.mouse.inject.EventInjector;
import com.calnovex.vmousesdk.receiver.InstallReceiver;
import com.calnovex.vmousesdk.util.AssetUtils;
import com.calnovex.vmousesdk.util.DeviceUtils;
import com.calnovex.vmousesdk.util.FileUtils;
import com.calnovex.vmousesdk.util.Logger;
import com.calnovex.vmousesdk.util.PreferenceUtils;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

public final class VMouseController {
    public static VMouseController instance;
    /**
     * Positions in TouchKey.json are given against this 1920x1080 design size, and scaleX and
     * scaleY convert them to the real screen.
     */
    private final float designWidth = 1920.0F;
    private final float designHeight = 1080.0F;
    public WindowManager windowManager;
    /**
     * Raw JSON text of the copied TouchKey.json, parsed again by each getter.
     */
    private String touchKeyConfig;
    public boolean useGameKey;
    public boolean brandMode;
    public boolean hideMoreGame;
    public boolean useYunOsEvent;
    public boolean mouseEnabled;
    public float scaleX;
    public float scaleY;
    public String deviceKey;
    public String switchKeyName;
    public String confirmKeyName;
    public String androidId;
    public String packageName;
    public String uuid;
    public String filesDirPath;
    public Activity currentActivity;
    public Object currentView;
    /**
     * Filled lazily by getMouseMoveKey and not read from the config again once it is non-empty.
     */
    private String moveKeyName;
    private boolean debugMode;
    public boolean hasLeftJoystickX;
    public boolean leftJoystickDrag;
    public boolean hasRightJoystickX;
    public boolean rightJoystickDrag;
    public boolean withoutHelp;
    public boolean exitRequested;
    public int screenHeight = -1;
    public int screenWidth = -1;
    public InstallReceiver installReceiver;
    /**
     * Task of the activity that built this instance; ensureInstance compares the caller's task
     * against it.
     */
    private int taskId = -1;

    private VMouseController(Activity activity) {
        this.debugMode = true;
        this.installReceiver = new InstallReceiver();
        Context context = activity.getApplicationContext();

        // Replaces the true set above: debug mode is on only when a file named isdebug exists at
        // the root of external storage.
        this.debugMode = (new File(Environment.getExternalStorageDirectory() + "/isdebug")).exists();
        this.deviceKey = DeviceUtils.getDeviceName();
        this.filesDirPath = context.getFilesDir().getAbsolutePath();
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        this.screenHeight = this.windowManager.getDefaultDisplay().getHeight();
        // Example: a 1280x720 display gives scaleX = 1280 / 1920 ≈ 0.667 and scaleY = 720 / 1080 ≈
        // 0.667.
        this.scaleX = this.screenWidth / this.designWidth;
        this.scaleY = this.screenHeight / this.designHeight;
        // The copy must come before readFile below. The yunos keymap ends up where
        // KeyMapRepository.loadKeyMap looks for the yunos_ key of device key 0001_0002_0004.
        AssetUtils.copyAssetFile(context, "TouchToKeyConfig/TouchKey.json", this.filesDirPath + "/TouchKey.json");
        AssetUtils.copyAsset(context, "keymap/yunos_0001_0002_0004.kbm", this.filesDirPath + "/yunos_0001_0002_0004.kbm");
        this.touchKeyConfig = FileUtils.readFile(this.filesDirPath + "/TouchKey.json");
        // optString returns an empty string for a missing key, so each flag is true only for the
        // literal text true.
        this.useGameKey = this.getConfigString("useGameKey").equals("true");
        this.brandMode = this.getConfigString("showBrand").equals("true");
        this.hideMoreGame = this.getConfigString("hideMoreGame").equals("true");
        this.useYunOsEvent = this.getConfigString("useYunOsEvent").equals("true");
        this.mouseEnabled = this.getConfigString("mouseEnable").equals("true");
        // A missing or zero x scales to 0, so this flag is set only when the joystick has a
        // positive scaled x position.
        this.hasLeftJoystickX = this.getScaledInt("left_joystick", "x") > 0;
        this.leftJoystickDrag = this.getNestedConfigString("left_joystick", "isDrag").equals("true");
        this.rightJoystickDrag = this.getNestedConfigString("right_joystick", "isDrag").equals("true");
        this.hasRightJoystickX = this.getScaledInt("right_joystick", "x") > 0;
        this.withoutHelp = this.getConfigString("withoutHelp").equals("true");
        String uuid = null;
        if (context != null) {
            SharedPreferences sharedPreferences = context
                    .getApplicationContext()
                    .getSharedPreferences("calnovex_common_pref", Context.MODE_PRIVATE);
            uuid = sharedPreferences.getString("calnovex_uuid", null);
        }
        Logger.verbose("DeviceIdTest", "uuid = " + uuid);

        // The UUID is generated once and then stored in calnovex_common_pref, so later instances
        // reuse the same value.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PreferenceUtils.putString(context, "calnovex_common_pref", "calnovex_uuid", uuid);
        }

        this.uuid = uuid;
        this.exitRequested = false;
        this.taskId = activity.getTaskId();
    }

    /**
     * Creates the controller on first use and again whenever it is called from an activity in a
     * different task, discarding the old state.
     */
    public static void ensureInstance(Activity activity) {
        if (instance == null) {
            instance = new VMouseController(activity);
        } else {
            if (activity.getTaskId() != instance.taskId) {
                instance = new VMouseController(activity);
            }
        }
    }

    /**
     * Reads a number from the nested object named key and scales it to the screen when name starts
     * with x or y, in any case.
     */
    public final int getScaledInt(String key, String name) {
        int value = -1;
        try {
            JSONObject jsonObject = new JSONObject(this.touchKeyConfig);
            JSONObject skey = jsonObject.optJSONObject(key);
            if (skey != null) {
                value = skey.optInt(name);
            }
        } catch (Exception ex) {
            Logger.error("tag_json", ex.toString(), ex);
        }
        // optInt returns 0 for a missing name, so -1 remains only when the config fails to parse
        // or the key object is absent. Names starting with neither x nor y come back unscaled.
        // Example: x = 960 on a 1280-wide screen gives (int)(960 * 0.667) = 640.
        if (value >= 0) {
            if (name.toLowerCase().startsWith("x")) {
                value = (int) (value * this.scaleX);
            } else {
                if (name.toLowerCase().startsWith("y")) {
                    value = (int) (value * this.scaleY);
                }
            }
        }
        return value;
    }

    public final String getConfigString(String key) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(this.touchKeyConfig);
            value = jsonObject.optString(key);
        } catch (Exception ex) {
            Logger.error("tag_json", ex.toString(), ex);
        }
        return value;
    }

    /**
     * Returns the string at config[key][name], or an empty string when either level is missing or
     * the config fails to parse.
     */
    public final String getNestedConfigString(String key, String name) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(this.touchKeyConfig);
            JSONObject skey = jsonObject.optJSONObject(key);
            if (skey != null) {
                value = skey.optString(name);
            }
        } catch (Exception ex) {
            Logger.error("tag_json", ex.toString(), ex);
        }
        return value;
    }

    /**
     * A current Dialog takes the event first. Otherwise activities of type
     * CalnovexBaseNativeActivity get it through EventInjector, either as a motion or a pointer
     * event, and any other activity gets it through its own dispatchTouchEvent.
     */
    public final void dispatchTouch(MotionEvent event, boolean injectMotion) {
        if (currentView != null) {
            Logger.verbose("currentView", "[currentView]currentView = " + currentView.getClass().getSimpleName());
            if (currentView instanceof Dialog) {
                Dialog dialog = (Dialog) currentView;
                dialog.dispatchTouchEvent(event);
                return;
            }
        }
        // Precondition: currentActivity must be set whenever currentView is not a Dialog.
        if (currentActivity instanceof CalnovexBaseNativeActivity) {
            if (injectMotion) {
                EventInjector.injectMotion(event);
            } else {
                EventInjector.injectPointer(event);
            }
        } else {
            currentActivity.dispatchTouchEvent(event);
        }
    }

    /**
     * Returns the config's mouseMoveKey, falling back to right_joystick when it is empty. The
     * value is read through the static instance and cached in moveKeyName.
     */
    public final String getMouseMoveKey() {
        if (TextUtils.isEmpty(moveKeyName)) {
            moveKeyName = instance.getConfigString("mouseMoveKey");
            if (TextUtils.isEmpty(moveKeyName)) {
                moveKeyName = "right_joystick";
            }
        }
        return moveKeyName;
    }
}
