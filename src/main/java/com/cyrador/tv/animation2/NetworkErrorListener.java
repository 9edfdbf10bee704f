/*
 * Turns a failed Volley request into a report the user can see. onErrorResponse picks a short
 * message from the error's runtime type and logs it with the error. It then posts an
 * ErrorToastTask through runOnUiThread, so the toast and dialog are built on the UI thread.
 * Successful responses are ignored.
 */
package com.cyrador.tv.animation2;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.log.Logger;

public class NetworkErrorListener extends ResponseListener {
    /**
     * ErrorToastTask reads this as the context for its toast and dialog.
     */
    Activity activity;

    public NetworkErrorListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // An error of none of the listed types keeps this empty message, yet the task is still
        // posted, so the dialog appears regardless.
        String msg = "";
        if (error instanceof NetworkError) {
            msg = "Network error";
            Logger.logError("Network error", error);
        } else if (error instanceof ServerError) {
            msg = "Server error";
            Logger.logError("Server error", error);
        } else if (error instanceof AuthFailureError) {
            msg = "Auth Failure Error";
            Logger.logError("Auth Failure Error", error);
        } else if (error instanceof ParseError) {
            msg = "Parse Error";
            Logger.logError("Parse Error", error);
        } else if (error instanceof NoConnectionError) {
            msg = "No Connection Error";
            Logger.logError("No Connection Error", error);
        } else if (error instanceof TimeoutError) {
            msg = "Timeout Error";
            Logger.logError("Timeout Error", error);
        }

        activity.runOnUiThread(new ErrorToastTask(this, msg));
    }

    @Override
    public void onResponse(Object response) {
    }
}
