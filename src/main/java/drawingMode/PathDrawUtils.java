package drawingMode;

import android.view.View;

/** Redraw only the part of a view a stroke segment touched. */
public final class PathDrawUtils {
    private PathDrawUtils() {
    }

    /** Invalidates the box around the segment (x1,y1)-(x2,y2), widened by the stroke width. */
    public static void invalidateArea(float x1, float y1, float x2, float y2, float strokeWidth, View view) {
        int pad = (int) Math.ceil(strokeWidth) + 1;
        view.invalidate((int) Math.min(x1, x2) - pad, (int) Math.min(y1, y2) - pad,
                (int) Math.max(x1, x2) + pad, (int) Math.max(y1, y2) + pad);
    }
}
