package platform;

import android.os.Build;

/**
 * Which notification and process-state features the running Android version offers.
 */
public final class NotificationConfig {

    private NotificationConfig() {
    }

    /** ActivityManager.getMyMemoryState gives a process importance (API 16 on). */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Notifications on a wearable (API 20 on). */
    public static boolean supportsWearableNotifications() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    }

    /** Notification channels (API 26 on). */
    public static boolean supportsChannels() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
