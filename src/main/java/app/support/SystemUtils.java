/*
 * Looks up package information, returning null on any exception including an unknown package, and
 * shows or hides the soft keyboard for a view.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class SystemUtils {

    public static PackageInfo queryPackageInfo(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                return packageManager.getPackageInfo(packageName, 0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public static void setSoftInputVisible(View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // SHOW_FORCED asks the keyboard to show for this view even when it would not open by
            // itself.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            // Hiding goes through the view's window token, so it acts on the window the view is
            // attached to.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
