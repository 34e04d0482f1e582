/*
 * Reads the framework's status and navigation bar heights in pixels by resource name.
 */
package app.screen;

import android.content.Context;
import android.content.res.Resources;

/** Heights of the system status and navigation bars, from the framework's dimensions. */
public final class SystemBars {
    private SystemBars() {
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the framework has no such dimension, so the height falls
        // back to 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
