package com.calnovex.vmousesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class EnterGameClickListener
        implements android.view.View.OnClickListener
{

    EnterGameClickListener(Activity tipsActivity)
    {
        super();
        activity = tipsActivity;
    }

    public final void onClick(View v)
    {
        // With the key_only_finish_self extra set, only this screen closes and whatever was
        // underneath shows. Otherwise GAME_MAIN starts first.
        if (!activity.getIntent().getBooleanExtra("key_only_finish_self", false))
        {
            Intent intent = new Intent("calnovex.action.GAME_MAIN");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
        }
        activity.finish();
    }

    final Activity activity;
}
