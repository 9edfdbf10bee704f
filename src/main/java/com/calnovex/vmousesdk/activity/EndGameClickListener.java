/*
 * Ends the app from the end button: it raises the shared exitRequested flag, calls
 * AppExitHelper.exitApp and finishes the owning activity. The flag also makes any TipsActivity
 * that later reaches onStart finish itself.
 */
package com.calnovex.vmousesdk.activity;

import android.app.Activity;
import android.view.View;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.util.AppExitHelper;

final class EndGameClickListener
        implements android.view.View.OnClickListener
{

    EndGameClickListener(Activity tipsActivity)
    {
        super();
        activity = tipsActivity;
    }

    public final void onClick(View v)
    {
        VMouseController.instance.exitRequested = true;
        if (VMouseController.instance.exitRequested)
        {
            AppExitHelper.exitApp();
        }
        activity.finish();
    }

    final Activity activity;
}
