/*
 * Starts the animation video: message 1, which AnimCopyThread sends after copying the file, points
 * animView at videoPath/tencent_anim.mp4 and starts playback, and other codes are ignored.
 */
package com.calnovex.vmousesdk.activity;

import android.os.Handler;
import android.os.Message;

final class AnimHandler extends Handler
{

    AnimHandler(TencentAnimActivity activity, String videoPath)
    {
        super();
        this.activity = activity;
        this.videoPath = videoPath;
    }

    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 1:
            {
                activity.animView.setVideoPath((new StringBuilder()).append(videoPath).append("/tencent_anim.mp4").toString());
                activity.animView.start();
                break;
            }
        }
    }

    final String videoPath;
    final TencentAnimActivity activity;
}
