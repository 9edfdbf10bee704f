/*
 * Gives the end button its focused or normal background as focus enters or leaves it. The normal
 * picture is the same asset TipsActivity sets when it builds the button, so losing focus restores
 * the first look.
 */
package com.calnovex.vmousesdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.calnovex.vmousesdk.util.AssetUtils;

final class EndGameFocusListener
        implements android.view.View.OnFocusChangeListener
{

    EndGameFocusListener(Activity tipsActivity)
    {
        super();
        activity = tipsActivity;
    }

    public final void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            // Each focus change decodes the picture from assets again; nothing is kept between
            // calls.
            Bitmap image = AssetUtils.loadBitmap(activity, "pics/end_game_on.png");
            v.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), image));
        }
        else
        {
            Bitmap image = AssetUtils.loadBitmap(activity, "pics/end_game_nor.png");
            v.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), image));
        }
    }

    final Activity activity;
}
