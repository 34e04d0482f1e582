package drawingMode;

import android.app.ActivityManager;
import android.content.Context;

/** Device class checks. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** True on devices the system reports as low on memory. */
    public static boolean isLowEndDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }
}
