/*
 * Launch screen that reads game ids from an update config file or from the launching intent, then
 * either shows the splash and starts loading or posts a SplashMainRunnable 3 s later and stops.
 * Loading puts paused and failed downloads into the download queue, registers the queued items,
 * requests the game filter list and starts a loader thread. The activity's handler and the
 * runnables it creates carry the later steps, and the back key does nothing on this screen.
 */
package com.cyrador.tv.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;
import com.cyrador.core.settings.manager.SettingsManager;
import com.cyrador.tv.AppPreferences;
import com.cyrador.tv.R;
import com.cyrador.tv.CyraDorApplication;
import com.cyrador.tv.download.DownloadQueue;
import com.cyrador.tv.download.GameItemRegistry;
import com.cyrador.tv.download.InstalledGameScanner;
import com.cyrador.tv.download.MediaDataFacade;
import com.cyrador.tv.util.AppFileUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SplashActivity extends AbstractActivity {


    InstalledGameScanner dataStore;
    /**
     * -1 stands for no id given; if either id is set, readIntentData takes the splash-and-load
     * path.
     */
    int gameId = -1;
    int gameVid = -1;

    private View splashView;
    /**
     * Starts true and is set to false when readIntentData takes the game-launch or first-start
     * branch.
     */
    AtomicBoolean loadingFlag = new AtomicBoolean(true);
    @SuppressLint("HandlerLeak")
    Handler handler = new SplashHandler(this);
    boolean enabled = true;
    MediaItem selectedItem;

    /**
     * Requests the splash ad from the data manager. AdSplashResponseListener gets both the
     * activity and its self reference.
     */
    static void loadSplashAd(SplashActivity activity) {
        MediaDataFacade facade = MediaDataFacade.getInstance();
        AdSplashResponseListener callback = new AdSplashResponseListener(activity, activity.self);
        facade.dataManager.getAdSplash(callback);
    }

    /**
     * The init runnable runs on a new plain thread, not through the handler.
     */
    static void startInitThread(SplashActivity activity) {
        new Thread(new SplashLoadRunnable(activity)).start();
    }

    final void readIntentData() {
        Intent intentData = getIntent();
        Logger.verbose("onCreate -> intent info : " + intentData);
        // An update config file takes priority over the intent. When the file exists the intent
        // extras are not read for the ids, and a parse failure leaves the ids at the values they
        // held before.
        String updateFile = AppFileUtils.readUpdateConfig();
        if (updateFile != null) {
            try {
                JSONObject jsonUpdate = new JSONObject(updateFile);
                gameId = jsonUpdate.getInt("gameId");
                gameVid = jsonUpdate.getInt("gameVid");
                Logger.verbose("read from json : appId = " + gameId + " , vid = " + gameVid);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The ids come from the extras "gameId" and "gameVId", and each is -1 when its extra
            // is absent.
            gameId = intentData.getIntExtra("gameId", -1);
            gameVid = intentData.getIntExtra("gameVId", -1);
            Logger.verbose("onCreate -> get gameId and gameVid from Intent : gameId = " + gameId + " === mGameVId = " + gameVid);
        }
        boolean isFirstInit = AppPreferences.getInstance().prefs.getBoolean("firstInit", true);
        Logger.verbose("initData, isFirtInit : " + isFirstInit);
        // Example: gameId 5 and gameVid -1 show the splash, clear loadingFlag and go on to load.
        // With both ids -1 and firstInit false, firstInit is stored as false again. Then either a
        // runnable is posted when a "gameId" key is present, or the splash is shown and loading
        // follows.
        if ((gameId != -1) || (gameVid != -1) || isFirstInit) {
            splashView.setVisibility(View.VISIBLE);
            loadingFlag.set(false);
        } else {
            AppPreferences.getInstance().put("firstInit", false);
            Bundle bd = intentData.getExtras();
            boolean hasKey = false;
            if (bd != null) {
                hasKey = bd.containsKey("gameId");
            }
            Logger.verbose("onCreate -> closeApp() , hasKey = " + hasKey);
            // The early return skips hiding the debug view, loading the filters and starting the
            // loader thread.
            if (hasKey) {
                handler.postDelayed(new SplashMainRunnable(this), 3000);
                return;
            }
            splashView.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.debug).setVisibility(View.GONE);
        loadGameFilters();
        SplashLoaderThread loadingThread = new SplashLoaderThread(this);
        loadingThread.start();

    }


    /**
     * Paused downloads are queued at high priority and failed ones at low priority. Every queued
     * item is then added to the registry before the filter list is requested.
     */
    private void loadGameFilters() {
        CyraDorApplication.getInstance();
        DownloadQueue queue = DownloadQueue.getInstance();
        // 下载任务队列加载
        queue.addHighPriority(MediaDataFacade.getInstance().dataManager.loadingPauseGames());
        queue.addLowPriority(MediaDataFacade.getInstance().dataManager.loadingFailureGames());
        CyraDorApplication.getInstance();
        GameItemRegistry registry = GameItemRegistry.getInstance();
        registry.addAll(queue.getAllItems());

        // The "first" flag is cleared on its first read, so isFirst is true only until that first
        // call stores false, and the request receives the value read before clearing.
        SharedPreferences preferences = getSharedPreferences("setting", MODE_PRIVATE);
        boolean isFirst = preferences.getBoolean("first", true);

        if (isFirst) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first", false);
            editor.commit();
        }

        //获取游戏数据相信信息（icon等）
        MediaDataFacade.getInstance().dataManager.getGameFilterList(new DownloadedGamesListener(this), isFirst);
    }


    /**
     * The empty body replaces the default back handling, so pressing back does nothing here.
     */
    @Override
    public void onBackPressed() {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_splash);
        this.splashView = findViewById(R.id.splash_view);
        Logger.verbose("SplashActivity -> onCreate() ------------------------ ");
        SettingsManager.instance.register(new SplashLogoRunnable(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.verbose("SplashActivity - > onNewIntent() : intent = " + intent + " ------------------------------- ");
        // 读取传递的数据
        setIntent(intent);
        readIntentData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The statistics pause and resume calls are made in step with the activity's own lifecycle
        // callbacks.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    /**
     * Each call repeats the whole loading step, queuing the stored paused and failed downloads
     * again and requesting the filter list again.
     */
    public void start(View v) {
        loadGameFilters();
    }

}
