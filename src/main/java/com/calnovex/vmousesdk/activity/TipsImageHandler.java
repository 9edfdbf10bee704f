/*
 * Animates the help screen's top picture: each message 3 shows the next frame and queues another
 * message 3, so a single initial send keeps the cycle going. The no-argument Handler constructor
 * binds it to the creating thread's Looper, the UI thread when built in TipsActivity.onCreate.
 */
package com.calnovex.vmousesdk.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * Swaps a help screen's top picture between its frames every 500 ms.
 */
final class TipsImageHandler extends Handler
{
    final ImageView imageView;
    final Bitmap[] frames;
    /**
     * Only ever incremented; taken modulo frames.length.
     */
    int frameIndex = 0;

    TipsImageHandler(ImageView imageView, Bitmap[] frames)
    {
        super();
        this.imageView = imageView;
        this.frames = frames;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            case 3:
            {
                // With two frames, frameIndex 0, 1, 2, 3 shows frames 0, 1, 0, 1.
                int index = frameIndex % frames.length;
                imageView.setImageBitmap(frames[index]);
                frameIndex++;
                sendEmptyMessageDelayed(3, 500);
                break;
            }
            default:
                break;

        }
    }
}
