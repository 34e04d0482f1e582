/*
 * Adds a dismissal hook to PopupWindow: the window is focusable and closes on outside touches, and
 * dismiss calls the registered listener first, so setDimisListener has to be called before any
 * dismiss.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * PopupWindow that notifies a listener when it is dismissed.
 */
public class DismissablePopupWindow extends PopupWindow {

    public DismissListener dismissListener;

    public DismissablePopupWindow(Context context) {
        super(context);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
    }

    @Override
    public void dismiss() {
        // The listener runs before the window is torn down, while the popup is still showing.
        dismissListener.onDismiss();
        super.dismiss();
    }

    public DismissListener getDimisListener() {
        return dismissListener;
    }

    public void setDimisListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
