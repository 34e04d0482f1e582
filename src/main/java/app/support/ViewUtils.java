/*
 * Changes visibility only when it differs; returns true only when a change was made.
 */
package app.support;

import android.view.View;

public abstract class ViewUtils {
    public static boolean setVisibilityIfChanged(View view, int visibility) {
        if (view == null) return false;
        if (view.getVisibility() == visibility) return false;
        view.setVisibility(visibility);
        return true;
    }
}
