/*
 * Abstract PopupWindow subclass with no members of its own, for popups to extend.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
}
