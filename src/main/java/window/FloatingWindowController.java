/*
 * Defines the window-control callbacks that floating window views use; its default methods are
 * aliases that forward to removeWindow or updateWindowLayout.
 */
package window;

import android.view.View;
import android.view.WindowManager;

public interface FloatingWindowController  {
    void removeWindow(String tool);
    void updateWindowLayout(View view, WindowManager.LayoutParams params);

    /** The names window views call: each closes the window registered under tool. */
    default void close(String tool) {
        removeWindow(tool);
    }

    default void closeWindow(String tool) {
        removeWindow(tool);
    }

    default void dismiss(String tool) {
        removeWindow(tool);
    }

    /**
     * Alias that forwards to updateWindowLayout with the same arguments.
     */
    default void updateViewLayout(View view, WindowManager.LayoutParams params) {
        updateWindowLayout(view, params);
    }
}
