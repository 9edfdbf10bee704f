/*
 * Volley listener for the game details request. Both the success path and the error path hand off
 * to a Runnable through runOnUiThread, so every view change happens on the UI thread.
 */
package com.cyrador.tv.activity;

import com.android.volley.VolleyError;
import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.data.MediaDetails;

final class MediaDetailsCallback extends ResponseListener {
    final GameDetailActivity activity;

    MediaDetailsCallback(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        // The cast expects the request to deliver a MediaDetails; any other type throws
        // ClassCastException here.
        MediaDetails details = (MediaDetails) response;
        this.activity.runOnUiThread(new MediaDetailsUpdater(this, details));
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.activity.runOnUiThread(new ErrorUpdater(this));
    }
}
