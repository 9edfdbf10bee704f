/*
 * When the animation video finishes, closes the given activity and opens this app's BRAND_MAIN
 * screen with a fade transition.
 */
package com.calnovex.vmousesdk.activity;

import android.content.Intent;
import android.media.MediaPlayer;

import com.calnovex.vmousesdk.util.Logger;

final class AnimCompletionListener
    implements android.media.MediaPlayer.OnCompletionListener
{

    AnimCompletionListener(TencentAnimActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void onCompletion(MediaPlayer mp)
    {
        activity.finish();
        Logger.verbose("TencentTest", "Play anim done");
        // The DEFAULT category lets the implicit intent match activity filters, and setPackage
        // keeps resolution inside this app.
        Intent intent = new Intent("calnovex.action.BRAND_MAIN");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    final TencentAnimActivity activity;
}
