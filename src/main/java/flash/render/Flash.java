/*
 * Contract for a screen-flash backend that FlashManager hands out: load the native library, init,
 * then show, hide, clear or enqueue regions, and finally release. XuanshiFlash, the implementation
 * shown, ignores the display calls until init succeeds.
 */
package flash.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public interface Flash {
    /**
     * 加载屏闪so库
     */
    void loadLibrary();

    /**
     * 初始化屏闪模块
     */
    void init(int... args);

    /**
     * 显示屏闪操作
     */
    void down();

    /**
     * 隐藏屏闪操作
     */
    void up();

    /**
     * 清楚屏闪里面的内容
     */
    void clear();




    /**
     * 释放本对象内部的资源。
     */
    void release();

    /**
     * 判断本对象内部的资源是否已经被释放。
     */
    boolean isReleased();

    /**
     * 获取画板。
     */
    Canvas getCanvas();
    /**
     * 将一个区域的画面显示到屏幕上。
     */
    Bitmap enqueueRegion(RectF bounds, Bitmap bitmap);

}
