package window;

import android.view.View;
import android.view.WindowManager;

/**
 * Lets window views close or move themselves through their manager.
 */
public interface FloatingWindowController  {
    /**
     * tool is the key the window was registered under.
     */
    void removeWindow(String tool);
    void updateWindowLayout(View view, WindowManager.LayoutParams params);
}
