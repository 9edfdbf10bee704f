/*
 * Handles the reply to a joystick adapter-state request. It opens HandleAdapterActivity over the
 * owner's current Activity, with a slide animation, only when the reported state exists, has
 * neither a standard nor a user configuration, and the device's tips preference is not set.
 */
package com.cyrador.tv.download;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.cyrador.core.data.impl.AdapterState;
import com.cyrador.tv.AppPreferences;
import com.cyrador.tv.R;
import com.cyrador.tv.activity.HandleAdapterActivity;
import com.cyrador.tv.animation2.NetworkErrorListener;
import com.cyrador.tv.util.ActivityNavigator;

final class AdapterStateCallback extends NetworkErrorListener
{
    final JoystickManager owner;
    final AppPreferences preferences;

    AdapterStateCallback(JoystickManager joystickManager, Activity activity, AppPreferences appPreferences)
    {
        super(activity);
        owner = joystickManager;
        preferences = appPreferences;
    }

	/**
	 * Failed requests are ignored, so no adapter screen opens.
	 */
	@Override
	public final void onErrorResponse(VolleyError msg)
	{
	}

	@Override
	public final void onResponse(Object msg)
	{
	    AdapterState adapterState = (AdapterState)msg;
        boolean tipsEnabled = false;
        String key = owner.getTipsKey();

        // With no device, getTipsKey gives null and the tips flag stays false.
        if (key != null)
        {
            tipsEnabled = preferences.prefs.getBoolean(key, false);
        }

        if (adapterState != null && !adapterState.isStandardConfig() && !adapterState.isUserConfig() && !tipsEnabled)
        {
            ActivityNavigator.startActivity(owner.activity, HandleAdapterActivity.class, null, R.anim.slide_to_left_from_width_minus, R.anim.slide_to_left_from_0);
        }
	}
}
