package com.cynorel.whiteboardlib.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports a burst of 10 or more taps within 15 seconds.
 */
public class TapRateLimiter {
    public List<Long> tapTimestamps = new ArrayList<>();

    public boolean recordTap() {
        long currentTime = System.currentTimeMillis();
        tapTimestamps.add(currentTime);

        // 移除超过15秒的旧记录
        while (!tapTimestamps.isEmpty() && (currentTime - tapTimestamps.get(0)) > 15000) {
            tapTimestamps.remove(0);
        }

        // The 10th tap in the window returns true and clears the history, so the count starts
        // again from zero.
        if (tapTimestamps.size() >= 10) {
            tapTimestamps.clear();
            return true;
        }

        return false;
    }
}
