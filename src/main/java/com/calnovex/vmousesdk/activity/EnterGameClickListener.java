package com.calnovex.vmousesdk.activity;

import android.content.Intent;
import android.view.View;

final class EnterGameClickListener
        implements android.view.View.OnClickListener
{

    EnterGameClickListener(TipsActivity tipsActivity)
    {
        super();
        activity = tipsActivity;
    }

    public final void onClick(View v)
    {
        // With onlyFinishSelf set, only this screen closes and whatever was underneath shows.
        // Otherwise GAME_MAIN starts first.
        if (!activity.onlyFinishSelf)
        {
            Intent intent = new Intent("calnovex.action.GAME_MAIN");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
        }
        activity.finish();
    }

    final TipsActivity activity;
}
