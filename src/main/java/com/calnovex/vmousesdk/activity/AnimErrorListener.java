/*
 * On a playback error, closes the activity; returning false reports the error as unhandled, which
 * under MediaPlayer's contract leads it to call any registered completion listener.
 */
package com.calnovex.vmousesdk.activity;

import android.media.MediaPlayer;

final class AnimErrorListener
    implements android.media.MediaPlayer.OnErrorListener
{

    AnimErrorListener(TencentAnimActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final boolean onError(MediaPlayer mp, int what, int extra)
    {
        activity.finish();
        return false;
    }

    final TencentAnimActivity activity;
}
