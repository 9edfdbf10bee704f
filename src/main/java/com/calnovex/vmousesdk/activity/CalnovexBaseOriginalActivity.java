/*
 * Base activity that sets up shared input and scaling state when created and, for the configured
 * main activity, may start a background update check. onCreate must run before anything else here:
 * it sets uiScale and resources, which the static buildUpdateView reads to build the update dialog
 * content. buildUpdateView stores its progress views and their layout params on the activity, and
 * updateDownloadProgress later resizes and relabels those same objects, so it must only run after
 * buildUpdateView has run for that activity. Every key event is passed through
 * KeyEventAdapter.convert before normal dispatch, and onPause and onStop both remove the overlay
 * view if it is flagged as shown.
 */
package com.calnovex.vmousesdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.download.DownloadProgress;
import com.calnovex.vmousesdk.input.KeyEventAdapter;
import com.calnovex.vmousesdk.model.RequestParams;
import com.calnovex.vmousesdk.util.AppExitHelper;
import com.calnovex.vmousesdk.util.AssetUtils;
import com.calnovex.vmousesdk.util.DeviceUtils;
import com.calnovex.vmousesdk.util.PreferenceUtils;
import com.calnovex.vmousesdk.widget.FocusBackgroundListener;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public abstract class CalnovexBaseOriginalActivity extends Activity {

    private final int stateInit = 4;
    private final int stateReady = 5;
    private final int stateLoading = 6;
    private final int stateDone = 7;

    private final int timeoutMillis = 1000;
    /**
     * Set in onCreate and true only when the saved task id differs from this activity's task id.
     * It is cleared again right after the update check thread starts, and again in onDestroy.
     */
    private boolean needLaunch;

    private WindowManager windowManager;
    private LinearLayout overlayLayout;

    /**
     * Guards hideOverlay so removeView runs only while the overlay is flagged as attached. onPause
     * and onStop both call hideOverlay, and the flag turns the second call into a no-op.
     */
    boolean overlayShown = false;

    Handler handler;
    AlertDialog alertDialog;
    Resources resources;

    RelativeLayout updateLayout;
    TextView progressBar;
    RelativeLayout.LayoutParams progressBarParams;

    TextView progressText;
    RelativeLayout.LayoutParams progressTextParams;

    /**
     * Pixel width that stands for 100% in updateDownloadProgress, which sets the filled bar to
     * progressBarWidth * percent / 100.
     */
    int progressBarWidth;

    DownloadManager downloadManager;

    public boolean autoUpdate = true;
    public boolean downloadStarted = false;

    /** Builds the update dialog content: title, description, update button and download progress. */
    static View buildUpdateView(CalnovexBaseOriginalActivity activity, Bitmap background, int width, int height,
            RequestParams updateInfo) {
        // The root layout and the progress views are written into the activity's fields, not kept
        // local, so updateDownloadProgress can reach them later. Calling this again replaces those
        // references.
        activity.updateLayout = new RelativeLayout(activity);

        ImageView bgImage = new ImageView(activity);
        bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
        bgImage.setImageBitmap(background);
        // The background is the only child sized to the full width x height. Every other child is
        // placed by margins from the top, multiplied by uiScale.
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(width, height);
        activity.updateLayout.addView(bgImage, bgParams);

        // 标题
        TextView titleText = new TextView(activity);
        titleText.setText("版本更新提示v" + updateInfo.versionName);
        // Text sizes are in raw pixels times uiScale, so with uiScale 1.5 the title is 57px.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38.0F * activity.uiScale);
        titleText.setTextColor(activity.resources.getColor(android.R.color.white));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) (40.0F * activity.uiScale);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        activity.updateLayout.addView(titleText, titleParams);

        // 分割线
        View divider = new View(activity);
        divider.setBackgroundColor(Color.rgb(95, 101, 102));
        // The divider is the dialog width minus 76 scaled pixels and 2px tall. For example, width
        // 800 at scale 1.0 gives a 724px line centred horizontally.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(width - (int) (76.0F * activity.uiScale), 2);
        dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dividerParams.topMargin = (int) (120.0F * activity.uiScale);
        activity.updateLayout.addView(divider, dividerParams);

        // 更新说明
        TextView descriptionText = new TextView(activity);
        descriptionText.setText(updateInfo.updateDesc);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27.0F * activity.uiScale);
        descriptionText.setTextColor(activity.resources.getColor(android.R.color.white));
        // Adds 0.5px and multiplies the line height by 1.5, so multi-line release notes are spaced
        // more loosely.
        descriptionText.setLineSpacing(0.5F, 1.5F);
        RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descriptionParams.topMargin = (int) (150.0F * activity.uiScale);
        descriptionParams.leftMargin = (int) (68.0F * activity.uiScale);
        descriptionParams.rightMargin = (int) (38.0F * activity.uiScale);
        activity.updateLayout.addView(descriptionText, descriptionParams);

        // 更新按钮
        Button updateButton = new Button(activity);
        updateButton.setText("极速更新");
        updateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.0F * activity.uiScale);
        updateButton.setTextColor(activity.resources.getColor(android.R.color.white));
        Bitmap normalBitmap = AssetUtils.loadBitmap(activity, "pics/update_btn_bg_on.png");
        BitmapDrawable normalDrawable = new BitmapDrawable(activity.resources, normalBitmap);
        Bitmap focusBitmap = AssetUtils.loadBitmap(activity, "pics/update_btn_bg_focus.png");
        BitmapDrawable focusDrawable = new BitmapDrawable(activity.resources, focusBitmap);
        // The button size comes from the normal background bitmap scaled by uiScale, so the
        // artwork keeps its aspect ratio. The focus bitmap is assumed to fit the same bounds.
        int buttonWidth = (int) (normalBitmap.getWidth() * activity.uiScale);
        int buttonHeight = (int) (normalBitmap.getHeight() * activity.uiScale);
        updateButton.setBackgroundDrawable(normalDrawable);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonParams.topMargin = (int) (370.0F * activity.uiScale);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The listener receives the focus drawable first and the normal drawable second. The
        // normal drawable is also set directly beforehand, so the button starts unfocused.
        updateButton.setOnFocusChangeListener(new FocusBackgroundListener(activity, focusDrawable, normalDrawable));

        TextView speedTipText = new TextView(activity);
        speedTipText.setText("可提升30%的下载速度");
        speedTipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18.0F * activity.uiScale);
        speedTipText.setTextColor(activity.resources.getColor(android.R.color.white));
        RelativeLayout.LayoutParams speedTipParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The tip at 510 and the progress text at 500 share the band below the progress track. The
        // click listener is given speedTipText and progressBackground.
        speedTipParams.topMargin = (int) (510.0F * activity.uiScale);
        speedTipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        activity.updateLayout.addView(speedTipText, speedTipParams);

        // 下载进度条
        int progressTop = (int) (480.0F * activity.uiScale);
        TextView progressBackground = new TextView(activity);
        progressBackground.setBackgroundColor(Color.rgb(255, 255, 255));
        RelativeLayout.LayoutParams progressBackgroundParams = new RelativeLayout.LayoutParams(width, (int) (10.0F * activity.uiScale));
        progressBackgroundParams.topMargin = progressTop;
        activity.updateLayout.addView(progressBackground, progressBackgroundParams);
        activity.progressBar = new TextView(activity);
        activity.progressBar.setBackgroundColor(Color.rgb(0, 200, 251));
        // The bar starts at zero width. It is added after the white track, so it draws on top of
        // it as it grows.
        activity.progressBarParams = new RelativeLayout.LayoutParams(0, (int) (10.0F * activity.uiScale));
        activity.progressBarParams.topMargin = progressTop;
        activity.updateLayout.addView(activity.progressBar, activity.progressBarParams);
        activity.progressText = new TextView(activity);
        activity.progressText.setText("准备下载中......");
        activity.progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.0F * activity.uiScale);
        activity.progressText.setTextColor(activity.resources.getColor(android.R.color.white));
        activity.progressTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        activity.progressTextParams.topMargin = (int) (500.0F * activity.uiScale);
        activity.progressTextParams.leftMargin = (int) (450.0F * activity.uiScale);
        activity.updateLayout.addView(activity.progressText, activity.progressTextParams);
        // All three progress views start hidden. The button's click listener is handed the track
        // view.
        progressBackground.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        activity.progressText.setVisibility(View.GONE);

        updateButton.setOnClickListener(new UpdateButtonClickListener(activity, speedTipText, progressBackground, updateInfo));
        // The button is added last, so it sits above every other child in drawing order.
        activity.updateLayout.addView(updateButton, buttonParams);
        return activity.updateLayout;
    }

    /** Updates the progress bar width and the downloaded/total text. */
    static void updateDownloadProgress(CalnovexBaseOriginalActivity activity, DownloadProgress progress) {
        // Reports whose total is 0 or less are ignored entirely, so the bar and text stay as they
        // are until the total size is known.
        if (progress.totalBytes > 0L) {
            activity.progressBar.setBackgroundColor(Color.rgb(0, 200, 251));
            // The width truncates to an int. For example, progressBarWidth 600 at 42.5 percent
            // gives a 255px bar.
            activity.progressBarParams = new RelativeLayout.LayoutParams((int) (activity.progressBarWidth * progress.percent / 100.0), (int) (10.0F * activity.uiScale));
            activity.progressBarParams.topMargin = (int) (480.0F * activity.uiScale);
            activity.updateLayout.updateViewLayout(activity.progressBar, activity.progressBarParams);
            DecimalFormat format = new DecimalFormat("###.0");
            // Sizes use decimal units (1000, not 1024). For example, 750,000 bytes becomes
            // "750KB", while 2,500,000 bytes is 2500KB, which is at least 1000, so it is shown as
            // 2.5 and formatted "2.5MB".
            long downloadedKb = progress.downloadedBytes / 1000L;
            String downloaded = downloadedKb < 1000L ? downloadedKb + "KB" : format.format(downloadedKb / 1000.0F) + "MB";
            long totalKb = progress.totalBytes / 1000L;
            String total = totalKb < 1000L ? totalKb + "KB" : format.format(totalKb / 1000.0F) + "MB";
            // The percent is cast to int, so 42.9 is shown as 42%.
            activity.progressText.setText("正在下载，" + downloaded + "/" + total + ", " + (int) progress.percent + "%");
            activity.updateLayout.updateViewLayout(activity.progressText, activity.progressTextParams);
            Log.v("DownloadTest", "The process = " + progress.percent);
        }
    }

    /**
     * Resets the static counter shared by all instances of this class and always returns 0.
     */
    static int resetCounter() {
        counter = 0;
        return 0;
    }

    /**
     * Removes the overlay from the window manager only while overlayShown is true. The flag is
     * cleared first, so calling this again does nothing.
     */
    private void hideOverlay() {
        if (overlayShown) {
            overlayShown = false;
            windowManager.removeView(overlayLayout);
        }
    }

    static int counter = 0;
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event this activity dispatches is replaced by the result of
        // KeyEventAdapter.convert before the framework handles it.
        return super.dispatchKeyEvent(KeyEventAdapter.convert(event, true));
    }

    /**
     * Request code checked in onActivityResult. Only result code 514 for this request finishes the
     * activity; every other combination is ignored.
     */
    private final int updateRequestCode = 513;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(updateRequestCode == requestCode)
        {
            if(514 == resultCode)
            {
                finish();
            }
        }
    }

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // ensureInstance must run before VMouseController.instance is read. uiScale is needed by
        // buildUpdateView.
        VMouseController.ensureInstance(this);
        uiScale = VMouseController.instance.scaleX;

        downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        handler = new Handler();

        resources = getResources();

        // Keys are the key code as a string; for example, KEYCODE_DPAD_RIGHT (22) is stored as
        // "22" mapped to "key_dpad_right".
        keyNames.put(String.valueOf(KeyEvent.KEYCODE_DPAD_RIGHT), "key_dpad_right");
        keyNames.put(String.valueOf(KeyEvent.KEYCODE_DPAD_LEFT), "key_dpad_left");
        keyNames.put(String.valueOf(KeyEvent.KEYCODE_DPAD_UP), "key_dpad_up");
        keyNames.put(String.valueOf(KeyEvent.KEYCODE_DPAD_DOWN), "key_dpad_down");
        keyNames.put(String.valueOf(KeyEvent.KEYCODE_BUTTON_A), "key_a");
        keyNames.put(String.valueOf(KeyEvent.KEYCODE_BUTTON_B), "key_b");
        keyNames.put(String.valueOf(KeyEvent.KEYCODE_BUTTON_X), "key_x");
        keyNames.put(String.valueOf(KeyEvent.KEYCODE_BUTTON_Y), "key_y");
        keyNames.put(String.valueOf(KeyEvent.KEYCODE_BUTTON_L1), "key_l1");
        keyNames.put(String.valueOf(KeyEvent.KEYCODE_BUTTON_L2), "key_l2");
        keyNames.put(String.valueOf(KeyEvent.KEYCODE_BUTTON_R1), "key_r1");
        keyNames.put(String.valueOf(KeyEvent.KEYCODE_BUTTON_R2), "key_r2");

        // The touch-to-key config asset is copied into the app's files directory as TouchKey.json
        // on every onCreate.
        AssetUtils.copyAsset(this, "TouchToKeyConfig/TouchKey.json", getApplicationContext().getFilesDir().getAbsolutePath() + "/TouchKey.json");

        KeyEventAdapter.init(this);
        String className = this.getClass().getName();
        String gameMain = VMouseController.instance.getConfigString("main_activity");
        Log.v("UpdateTest3", "className = " + className + ", gameMain = " + gameMain);
        // The update check runs only for the activity named by the main_activity config value, or
        // for any subclass when that value is empty.
        if( TextUtils.isEmpty(gameMain) || (gameMain != null && className.equals(gameMain))) {
            // These are the task and process ids saved by the last onCreate that started an update
            // check.
            int taskId = PreferenceUtils.getInt(this, "calnovex_common_pref", "task_id");
            int pid = PreferenceUtils.getInt(this, "calnovex_common_pref", "process_id");

            // For example, saved task 12 in current task 12 means no launch whatever the pid,
            // while saved task 12 in a new task 15 sets needLaunch.
            if (taskId != this.getTaskId()) {
                needLaunch = true;
            } else if (taskId == this.getTaskId() && pid != android.os.Process.myPid()) {
                needLaunch = false;
            } else if (taskId == this.getTaskId() && pid == android.os.Process.myPid()) {
                needLaunch = false;
            } else {
                needLaunch = true;
            }
        }else{
            needLaunch = false;
        }

        if(needLaunch) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // This intent is only used to ask whether that component is installed; it is not
            // started here.
            intent.setComponent(new ComponentName("com.cyrador.tv", "com.cyrador.tv.activity.SplashActivity"));

            // The resolvability result is passed to the update thread as mainProcessExist.
            boolean mainProcessExist = DeviceUtils.canResolveIntent(this, intent);
            Log.v("DeviceIdTest", "[checkUpdate] before new Thread()");
            new UpdateCheckThread(CalnovexBaseOriginalActivity.this, mainProcessExist).start();
            needLaunch = false;
            // Saving the current task and pid means a later onCreate in the same task finds
            // matching task ids and skips the check.
            PreferenceUtils.putInt(this, "calnovex_common_pref", "task_id", this.getTaskId());
            PreferenceUtils.putInt(this, "calnovex_common_pref", "process_id", android.os.Process.myPid());

            Log.v("CalnovexBaseActivity", "taskId = " + this.getTaskId() + ", pid = " + android.os.Process.myPid());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("UpdateTest2", "onResume");
    }

    /**
     * Raw map keyed by String.valueOf(keyCode). It is created when the object is constructed, so
     * it exists before onCreate fills it.
     */
    private Map keyNames = new HashMap();

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Logs the event and always reports the long press as unhandled, whatever super returns.
        Log.v("onKeyLongPress", "[onKeyLongPress] event = " + event.toString());
        super.onKeyLongPress(keyCode, event);
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("UpdateTest2", "onDestroy");
        // AppExitHelper.cleanup runs on every destroy of any subclass, not only the main activity.
        AppExitHelper.cleanup();
        needLaunch = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The overlay is removed on pause as well as on stop, so it never stays attached while the
        // activity is in the background.
        hideOverlay();
        Log.v("UpdateTest2", "Class = " + this.getClass().getName() + " onPause");
    }

    /**
     * Stays 1.0 until onCreate replaces it with the controller's scaleX.
     */
    float uiScale = 1.0f;

    @Override
    protected void onStop() {
        super.onStop();
        hideOverlay();
    }
}
