/*
 * Abstract popup base that also acts as the click listener for its own views.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.view.View;
import android.widget.PopupWindow;

public abstract class ClickablePopup extends PopupWindow implements View.OnClickListener {
}
