// Replaces xUtils 2's BitmapDisplayConfig: how BitmapUtils decodes the images it shows.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {
    public Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
}
