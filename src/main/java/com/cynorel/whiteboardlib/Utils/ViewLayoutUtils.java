/*
 * Keeps a view above the soft keyboard. It watches the root view's global layout passes, sets the
 * target's bottom margin to the estimated keyboard height, and clears the margin when the keyboard
 * goes away. The public margin helpers only forward to clearBottomMargin and setBottomMargin. Both
 * of those require the view's layout params to be MarginLayoutParams.
 */
package com.cynorel.whiteboardlib.Utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public abstract class ViewLayoutUtils {
    public static void resetBottomMargin(View view) {
        clearBottomMargin(view);
    }

    public static void applyBottomMargin(View view, int marginBottom) {
        setBottomMargin(view, marginBottom);
    }

    /**
     * 监控键盘
     */
    public static void observeKeyboard(View rootView, View targetOffsetView) {
        // Each call registers a new listener on the root view's tree observer.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Holds the last applied height across layout passes, so the margin is set
                    // again only when the height changes.
                    public int previousKeyboardHeight = 0;

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = rootView.getRootView().getHeight();
                        int keyboardHeight = screenHeight - r.height();
                        // Keyboard height is estimated as root height minus visible-frame height.
                        // The 15% threshold separates it from smaller insets: on a 2000-pixel
                        // root, only heights above 300 count as a keyboard.
                        int thresholdHeight = (int) (screenHeight * 0.15);

                        if (keyboardHeight > thresholdHeight && keyboardHeight != previousKeyboardHeight) {
                            applyBottomMargin(targetOffsetView, keyboardHeight);
                            previousKeyboardHeight = keyboardHeight;
                        } else {
                            // When the keyboard closes, the height drops below the threshold and
                            // differs from the stored one by more than it, so the margin is
                            // cleared. For example, 800 falling to 50 on a 2000-pixel root is a
                            // change of 750, above 300.
                            if (Math.abs(keyboardHeight - previousKeyboardHeight) > thresholdHeight) {
                                resetBottomMargin(targetOffsetView);
                                previousKeyboardHeight = 0;
                            }
                        }
                    }
                }
        );
    }

    public static void clearBottomMargin(View view) {
        // The cast throws ClassCastException if the view's layout params are not
        // MarginLayoutParams. Setting the params back makes the margin change take effect.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = 0;
        view.setLayoutParams(params);
    }

    public static void setBottomMargin(View view, int bottomMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = bottomMargin;
        view.setLayoutParams(params);
    }
}
