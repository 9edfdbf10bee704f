package com.calnovex.vmousesdk.activity;

import android.os.Handler;
import android.os.Message;

final class TipsImageHandler extends Handler
{
    final TipsActivity activity;

    TipsImageHandler(TipsActivity tipsActivity)
    {
        super();
        activity = tipsActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            case 3:
            {
                // The modulo keeps the index in range. frameIndex 0, 1, 2, 3 shows frames 0, 1, 0,
                // 1.
                int index = activity.frameIndex % activity.frames.length;
                activity.imageView.setImageBitmap(activity.frames[index]);
                activity.frameIndex++;
                // Posts itself again, so the logo keeps alternating every 500 ms.
                activity.handler.sendEmptyMessageDelayed(3, 500);
                break;
            }
            default:
                break;

        }
    }
}
