/*
 * Background thread that copies the bundled animation video from assets into videoDir, then posts
 * message 1 to the activity's animHandler so playback starts only after copyAsset returns.
 */
package com.calnovex.vmousesdk.activity;

import com.calnovex.vmousesdk.util.AssetUtils;

final class AnimCopyThread extends Thread
{

    AnimCopyThread(TencentAnimActivity activity, String videoDir)
    {
        super();
        this.activity = activity;
        this.videoDir = videoDir;
    }

    public final void run()
    {
        super.run();
        // This file name must stay in step with the one AnimHandler plays.
        AssetUtils.copyAsset(activity, "tc/tencent_anim.mp4", (new StringBuilder()).append(videoDir).append("/tencent_anim.mp4").toString());
        activity.animHandler.sendEmptyMessage(1);
    }

    final String videoDir;
    final TencentAnimActivity activity;
}
