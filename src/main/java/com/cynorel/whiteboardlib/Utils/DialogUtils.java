/*
 * Builds Dialogs in the my_dialog style with the dialogstyle animation, each window sized to the
 * natural size of the content view. Two of them pin the window to the bottom-right corner and one
 * centres it. The content view is set before it is measured, and the layout params are written
 * back last. Only then do the size and offsets reach the window.
 */
package com.cynorel.whiteboardlib.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.TheApplication;

public abstract class DialogUtils {
    /**
     * Because gravity is right|bottom, lp.x and lp.y are offsets inward from the right and bottom
     * edges. With x 0 the dialog touches the right edge, and it sits dp_78 above the bottom.
     */
    public static final Dialog createBottomRightDialog(Context context, View contentView) {
        final Dialog dialog = new Dialog(context, R.style.my_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        Window dlgwindow = dialog.getWindow();
        dlgwindow.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        dlgwindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dlgwindow.getAttributes();
        // Plain assignment replaces every existing window flag. With FLAG_NOT_TOUCH_MODAL the dialog
        // still takes key input, and touches outside it go to the window behind.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.x = 0;
        // getDimension converts the dp resource to pixels as a float. The int cast truncates it,
        // so 78 dp at a density of 1.5 (117 px) stays 117, and a fractional result loses its
        // fraction.
        lp.y = (int)TheApplication.getTheApplication().getResources().getDimension(R.dimen.dp_78);
        // A spec of 0 is UNSPECIFIED with size 0, so the view reports the size it wants and the
        // window is set to exactly that width and height.
        contentView.measure(0, 0);
        lp.width = contentView.getMeasuredWidth();
        lp.height = contentView.getMeasuredHeight();
        dlgwindow.setAttributes(lp);
        return dialog;
    }

    /**
     * Note the order: y comes before x. Both count from the bottom-right corner as in the first
     * factory. This is the only factory where a touch outside cancels the dialog.
     */
    public static final Dialog createPositionedDialog(Context context, View contentView, int y, int x) {
        final Dialog dialog = new Dialog(context, R.style.my_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        Window dlgwindow = dialog.getWindow();
        dlgwindow.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        dlgwindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dlgwindow.getAttributes();
        lp.x = x;
        lp.y = y;
        contentView.measure(0, 0);
        lp.width = contentView.getMeasuredWidth();
        lp.height = contentView.getMeasuredHeight();
        dlgwindow.setAttributes(lp);
        return dialog;
    }

    public static final Dialog createCenteredDialog(Context context, View contentView) {
        final Dialog dialog = new Dialog(context, R.style.my_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        Window dlgwindow = dialog.getWindow();
        dlgwindow.setGravity(Gravity.CENTER);
        dlgwindow.setWindowAnimations(R.style.dialogstyle);
        // A fully transparent background, so only the content view shows around the centred
        // window.
        dlgwindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams lp = dlgwindow.getAttributes();
        contentView.measure(0, 0);
        lp.width = contentView.getMeasuredWidth();
        lp.height = contentView.getMeasuredHeight();
        dlgwindow.setAttributes(lp);
        return dialog;
    }
}
