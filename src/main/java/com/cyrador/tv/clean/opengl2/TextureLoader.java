/*
 * Loads an image from the app's assets under opengl/ and uploads it as a GL_TEXTURE_2D texture,
 * returning the GL texture name. loadTexture decodes the bitmap and passes it to createTexture,
 * which generates, binds and configures the texture and then recycles the bitmap. Both methods
 * issue GL calls, so they must run on a thread with a current GL context.
 */
package com.cyrador.tv.clean.opengl2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

public final class TextureLoader {
    public static int loadTexture(final Context context, final String resourceName)
    {

        // 1、通过AssetManager获取资产管理器
        AssetManager am = context.getAssets();
        // 2、通过AssetManager的open方法返回一个InputStream字节输入流实例is
        InputStream is = null;
        // Paths are relative to the assets root, so a resourceName of "a.png" opens
        // "opengl/a.png".
        String path =  "opengl/" + resourceName;
        Bitmap bitmap = null;
        try {
            is = am.open(path);
            // decodeStream returns null for data it cannot decode, so an undecodable file ends the
            // same way as an IOException: bitmap stays null.
            bitmap  = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bitmap != null) {
            return createTexture(bitmap);
        } else {
            // Failure is reported as -1, and no texture has been generated in that case.
            return -1;
        }
    }

    /**
     * Takes ownership of bitmap: it is recycled after the upload, so callers must not draw or
     * reuse it afterwards.
     */
    public static int createTexture(Bitmap bitmap) {
        int[] textureHandle = new int[1];

        GLES20.glGenTextures(1, textureHandle, 0);
        int textureId = textureHandle[0];
        // Binding comes first because the glTexParameter and texImage2D calls below act on
        // whatever texture is bound to GL_TEXTURE_2D; this texture is still bound when the method
        // returns.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        /**
         * 这里 Texture Filters 纹理过滤器,在计算机图形学中，当存在这样一个问题－投影在屏幕上的点是对应在纹理上两个或多个点的组合。应该随后决定如何通过纹理图素产生正确的颜色。
         */
        /**GL_TEXTURE_MIN_FILTER缩小过滤器 最近点采样，GL_TEXTURE_MAG_FILTER为放大过滤器 默认双线性插值*/
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);

        /**线性插值,GL_TEXTURE_MAG_FILTER  */
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        /**
         * Texture Wrapping 纹理环绕 可能存在这样的情况，数据给出的纹理坐标是在范围之外的
         */
        /**GL_TEXTURE_WRAP_S 边缘拉伸 */
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        /** GL_TEXTURE_WRAP_T边缘拉伸就是在超过的位置使用纹理的最后一个像素的颜色 */
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // Uploads level 0 only, with no mipmaps, which is enough because the minification filter
        // is GL_NEAREST rather than a mipmap filter; GLUtils takes the format and type from the
        // bitmap.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        bitmap.recycle();

        return textureId;
    }
}
