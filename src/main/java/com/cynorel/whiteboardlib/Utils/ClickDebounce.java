package com.cynorel.whiteboardlib.Utils;

/**
 * Rejects a repeat click on the same key within a time window, 1500 ms by default.
 */
public abstract class ClickDebounce {

    public static long lastClickTime = 0;
    public static int lastClickKey;

    public static boolean isRepeatClick(int key) {
        return isRepeatClickWithin(key, 1500);
    }

    public static boolean isRepeatClickWithin(int key, long timeWindow) {
        long current = System.currentTimeMillis();
        // A rejected click does not update lastClickTime, so the window runs from the last
        // accepted click. Clicks at 0, 1000 and 1600 ms on one key: the 1000 ms click is rejected
        // and the 1600 ms click is accepted.
        if (key == lastClickKey && (Math.abs(current - lastClickTime) < timeWindow)) {
            return true;
        }

        lastClickTime = current;
        lastClickKey = key;
        return false;
    }

}
