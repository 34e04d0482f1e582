/*
 * Downloads an image over HTTP on a background thread, decodes it, scales it to a fixed width and
 * height, and hands the result to a callback on the main thread. The scaling helpers wrap
 * Bitmap.createScaledBitmap with filtering on. Callers must treat a null bitmap in the callback as
 * failure: loadBitmapAsync delivers null when the connection or read throws an IOException, or
 * when the bytes do not decode.
 */
package com.cynorel.whiteboardlib.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具类
 */
public abstract class BitmapUtils2 {

    /**
     * 放大缩小图片
     * @param src 位图
     * @param w 要缩放的宽度
     * @param h 要缩放的高度
     * @return a new Bitmap to represent the supplied Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap src, int w, int h){
        return resizeBitmap(src, w, h);
    }

    /**
     * 异步加载资源
     * @param urlStr 资源链接
     * @param callback 回调
     * @param w 宽
     * @param h 高
     */
    public static void loadBitmapAsync(String urlStr, BitmapLoadCallback callback, int w, int h) {
        // The task captures w, h and callback from the enclosing call. The URL is passed through
        // execute and read back as urls[0].
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... urls) {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(urls[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    Bitmap bitmap;
                    // try-with-resources closes the stream even if decoding throws. The connection
                    // itself is released in the finally block below.
                    try (InputStream input = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(input);
                    }
                    // decodeStream returns null for data it cannot decode, and returning early
                    // keeps that null away from createScaledBitmap.
                    if (bitmap == null) {
                        return null;
                    }
                    // The decoded bitmap is replaced by a scaled copy. w and h must be positive,
                    // because createScaledBitmap rejects other sizes.
                    bitmap = scaleBitmap(bitmap, w, h);
                    return bitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // A null callback is allowed and simply discards the result.
                if (callback != null) {
                    callback.onBitmapLoaded(bitmap);
                }
            }
        }.execute(urlStr);
    }

    /**
     * 放大缩小
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
        // The final true turns on bilinear filtering, which smooths the image when it is scaled.
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * 回调
     */
    public interface BitmapLoadCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

}
