/*
 * Leaves the main activity when message 0 arrives: brandMode picks BRAND_MAIN, otherwise
 * GAME_MAIN, and the main activity finishes after the next screen is requested. Any other message
 * code is ignored.
 */
package com.calnovex.vmousesdk.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calnovex.vmousesdk.config.VMouseController;

final class MainHandler extends Handler
{

    MainHandler(JYMainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            case 0:
            {
                if (VMouseController.instance.brandMode)
                {
                    // Both intents carry the DEFAULT category, which implicit intents need to
                    // match activity filters, and setPackage limits resolution to this app.
                    Intent intent = new Intent("calnovex.action.BRAND_MAIN");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setPackage(mainActivity.getPackageName());
                    mainActivity.startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent("calnovex.action.GAME_MAIN");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setPackage(mainActivity.getPackageName());
                    mainActivity.startActivity(intent);
                }
                // Finishing removes the main activity from the back stack, so Back from the next
                // screen does not return to it.
                mainActivity.finish();
                break;
            }
            default:
                break;

        }
    }

    final JYMainActivity mainActivity;
}
