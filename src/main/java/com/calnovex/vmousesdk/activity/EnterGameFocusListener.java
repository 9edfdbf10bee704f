/*
 * Swaps the enter button's background between its on and nor pictures as focus arrives or leaves,
 * wrapping each in a BitmapDrawable tied to the activity's resources.
 */
package com.calnovex.vmousesdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.calnovex.vmousesdk.util.AssetUtils;

final class EnterGameFocusListener
        implements android.view.View.OnFocusChangeListener
{

    EnterGameFocusListener(Activity tipsActivity)
    {
        super();
        activity = tipsActivity;
    }

    public final void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            Bitmap enterGame = AssetUtils.loadBitmap(activity, "pics/enter_game_on.png");
            v.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), enterGame));
        }
        else
        {
            // enter_game_nor.png is also what TipsActivity sets when it builds the button, so the
            // unfocused state matches the first look.
            Bitmap enterGame = AssetUtils.loadBitmap(activity, "pics/enter_game_nor.png");
            v.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), enterGame));
        }
    }

    final Activity activity;
}
