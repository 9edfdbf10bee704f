/*
 * Base fragment for the main-screen pages. On first creation it caches the hosting activity, that
 * activity's download controller and the shared task queue in protected fields that subclasses and
 * page objects read. It also records whether the fragment is shown. The focus hooks do nothing
 * here.
 */
package com.cyrador.tv.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.activity.GameMainActivity;
import com.cyrador.tv.download.DownloadController;
import com.cyrador.tv.download.DownloadQueue;

/**
 * Base for the main screen fragments. The host activity must be a GameMainActivity, or the cast in
 * onCreate throws ClassCastException.
 */
public class BaseFragment extends Fragment {

    /**
     * Stays null until onCreate runs, so this field and the two below must not be read before
     * then.
     */
    protected GameMainActivity mainActivity;
    
    protected DownloadController downloadController;
    
    protected DownloadQueue downloadQueue;
    
    /**
     * Starts true, so a fragment that never receives onHiddenChanged counts as shown.
     */
    protected boolean visible = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The controller and queue are fetched only once per fragment instance.
        if (mainActivity == null) {
            mainActivity = (GameMainActivity)getActivity();
            downloadController = mainActivity.getDownloadController();
            // The queue comes from a static getter on GameMainActivity, not from the activity
            // instance cast above.
            downloadQueue = GameMainActivity.getTaskManager();
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
            Logger.verbose("onHiddenChanged, hidden = " + hidden);
        }
         // Subclasses check visible before forwarding pause and resume.
         visible = !hidden;
    }
    
    
    /**
     * Focus hooks, which do nothing unless a subclass overrides them.
     */
    public void onFocusGained() {
        // dummy with empty body
    }
    
    public void onFocusLost() {
        // dummy with empty body
    }

}
