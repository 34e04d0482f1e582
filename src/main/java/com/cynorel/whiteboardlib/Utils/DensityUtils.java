package com.cynorel.whiteboardlib.Utils;

import android.content.Context;

/** dp to pixel conversions on the display's density. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dpValue) {
        return toPixels(context.getResources().getDisplayMetrics().density, dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    /** Pixels for dpValue at the given density, rounded to the nearest pixel. */
    public static int toPixels(float density, float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }
}
