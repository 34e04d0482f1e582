/*
 * Static native methods; calling them throws UnsatisfiedLinkError until a library that provides
 * them is loaded.
 */
package com.rp.jni;

import com.rp.wb.graphic.drawer.FAccelerateDrawLayer;

public class DrawAccerlerate {

    //创建图层
    public static native void createLayer(FAccelerateDrawLayer layer);

    public static native boolean memtest(int index, int width);


}
