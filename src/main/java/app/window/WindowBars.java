/*
 * Static entry points for colouring the status and navigation bars; both delegate to
 * WindowInsets.applyBarSettings, which also updates the decor padding.
 */
package app.window;

import android.view.Window;

import androidx.annotation.Nullable;

public abstract class WindowBars
{
    public static void setBarColors(Window window, @Nullable Integer colorStatusBar, @Nullable Integer colorNavigationBar)
    {
        // Null below-flags leave any flags stored earlier unchanged.
        WindowBars.setBarColorsAndTags(window, colorStatusBar, colorNavigationBar, null, null);
    }

    public static void setBarColorsAndTags(Window window, @Nullable Integer colorStatusBar, @Nullable Integer colorNavigationBar, Boolean statusBarBelow, Boolean navigationBarBelow)
    {
        // applyBarSettings uses the window directly, so a null window is dropped here.
        if (window == null)
        {
            return;
        }

        WindowInsets.applyBarSettings(window, colorStatusBar, colorNavigationBar, statusBarBelow, navigationBarBelow);
    }
}
