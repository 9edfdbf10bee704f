/*
 * Drives the brand splash screen with two message codes on brandActivity's state. Message 1 is a
 * self-reposting tick that advances the shared progress value and the progress view. Message 0
 * opens either the game or the help screen and then finishes the brand activity.
 */
package com.calnovex.vmousesdk.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calnovex.vmousesdk.config.VMouseController;

final class BrandProgressHandler extends Handler
{
    final JYBrandActivity brandActivity;

    BrandProgressHandler(JYBrandActivity brandActivity)
    {
        super();
        this.brandActivity = brandActivity;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            case 0:
            {
                // withoutHelp skips the help screen; otherwise TipsActivity opens with
                // key_only_finish_self false, so its enter button goes on to GAME_MAIN.
                if (VMouseController.instance.withoutHelp)
                {
                    Intent intent = new Intent("calnovex.action.GAME_MAIN");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setPackage(brandActivity.getPackageName());
                    brandActivity.startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(brandActivity.getPackageName(), "com.calnovex.vmousesdk.activity.TipsActivity"));
                    intent.putExtra("key_only_finish_self", false);
                    brandActivity.startActivity(intent);
                }
                brandActivity.finish();
                break;

            }
            case 1:
            {

                // Each tick adds 1 and shows progress / 50, so starting from zero a full bar takes
                // 50 ticks of 54 ms, about 2.7 s; progress 25 shows 0.5.
                brandActivity.progress++;
                brandActivity.progressView.setProgress(brandActivity.progress / 50f);
                // Reposted before the exit check, so ticks continue until finishRequested is set,
                // passing values above 1.0 to setProgress meanwhile.
                brandActivity.splashHandler.sendEmptyMessageDelayed(1, 54);
                // Leaves only once the progress is past 50 and the activity has asked to finish;
                // then the tick just posted is taken back, so message 0 is sent once.
                if (brandActivity.progress > 50f && brandActivity.finishRequested)
                {
                    brandActivity.splashHandler.removeMessages(1);
                    brandActivity.splashHandler.sendEmptyMessage(0);
                }
                break;

            }
        }
    }

}
