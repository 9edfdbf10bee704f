/*
 * Clears a stored config once a network request reports success: when the response is Boolean
 * true, the "handleConfig" preference key is removed, the change is committed and the in-memory
 * copy on the preferences object is set to null. Error responses go unchanged to the base
 * listener.
 */
package com.cyrador.tv.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.cyrador.tv.AppPreferences;
import com.cyrador.tv.animation2.NetworkErrorListener;

final class ConfigClearCallback extends NetworkErrorListener {

    ConfigClearCallback(GameMainActivity mainActivity, Activity activity, AppPreferences appPreferences) {
        super(activity);
        this.mainActivity = mainActivity;
        this.settings = appPreferences;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        super.onErrorResponse(error);
    }

    @Override
    public final void onResponse(Object obj) {


        // The response must be a Boolean; any other type throws ClassCastException here.
        boolean flag = ((Boolean) obj).booleanValue();

        if(flag){
                    String[] strings = {"handleConfig"};
                    try{
                        // If any step in this block throws, the in-memory field keeps its value
                        // and the error is only logged under the "Preferences" tag.
                        SharedPreferences.Editor editor = settings.prefs.edit();
                        for (int i=0;i<strings.length;i++) {
                            editor.remove(strings[i]);
                        }
                        editor.commit();
                        settings.handleConfig = null;
                    } catch (Exception e) {
                        Log.e("Preferences", e.getMessage());
                    }
        }


    }


    final GameMainActivity mainActivity;
	final AppPreferences settings;
}
