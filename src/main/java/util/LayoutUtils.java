package util;

import android.content.Context;
import android.view.View;

/** Layout direction helpers. */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    /**
     * True in right-to-left layouts, where START is the right-hand edge: windows docked with
     * START then keep to the same (right) side of the screen as END does in left-to-right ones.
     */
    public static boolean shouldAlignStart(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
