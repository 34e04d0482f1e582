/*
 * Holds fixed settings: the debug flag `ApiClient` passes to its `LogInterceptor`, three
 * directories under the external storage root, size presets, and a subclass of the tool settings'
 * eraser.
 */
package api2;

import android.os.Environment;

/**
 * 存储路径
 */
public abstract class StoragePaths {
    /**
     * Passed to the `LogInterceptor` that `ApiClient` builds.
     */
    public static final Boolean DEBUG = false;

    // 保存照片的路径
    public static final String PHOTO_DIR = Environment.getExternalStorageDirectory()
                                               .toString() + "/BoardFiles/Photo/";
    /**
     * 保存PDF的路径
     */
    public static final String PDF_DIR = Environment.getExternalStorageDirectory()
                                               .toString() + "/BoardFiles/pdf/";
    // 保存盒子的路径
    public static final String BOX_DIR = Environment.getExternalStorageDirectory()
                                               .toString() + "/BoardFiles/box/";

    /**
     * These presets are static but not final, so code can change them at runtime for every reader.
     */
    public static abstract class Sizes {
        public static int SIZE_SMALL = 28;
        public static int SIZE_MEDIUM = 30;
        public static int SIZE_LARGE = 65;
    }

    /** The eraser settings, under the name the touch handlers use. */
    public static class Eraser extends settings.ToolSettings.Eraser {
    }
}
