/*
 * Times animation frames: tick records each frame's gap, and stop logs count, total, average and
 * longest, then clears the counters.
 */
package app.filepicker.overlay;

import android.os.SystemClock;
import android.util.Log;

/**
 * Measures the frames of one animation run: tick per frame, stop logs frame count and the
 * average and longest frame time.
 */
public class FrameTimer {
    private static final String TAG = "FrameTimer";

    private long startTime;
    private long lastTick;
    private long longestFrame;
    private int frames;

    public void reset() {
        startTime = SystemClock.uptimeMillis();
        lastTick = startTime;
        longestFrame = 0;
        frames = 0;
    }

    public void tick() {
        long now = SystemClock.uptimeMillis();
        // After stop cleared startTime, the first tick starts the clock itself, so its frame
        // counts as 0 ms.
        if (frames == 0 && startTime == 0) {
            startTime = now;
            lastTick = now;
        }
        longestFrame = Math.max(longestFrame, now - lastTick);
        lastTick = now;
        frames++;
    }

    public void stop() {
        long total = lastTick - startTime;
        // Integer average, e.g. 10 frames over 160 ms logs 16 ms; with no frames the average is 0.
        Log.d(TAG, "Frames: " + frames + ", total: " + total + " ms, average: "
                + (frames > 0 ? total / frames : 0) + " ms, longest: " + longestFrame + " ms");
        startTime = 0;
        longestFrame = 0;
        frames = 0;
    }
}
