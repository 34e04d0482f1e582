/*
 * Keeps one app-wide loading dialog in static fields. A later show call either changes the text of
 * the dialog already on screen, or dismisses it and builds a new one. showDefaultLoading passes
 * the standard loading string to showLoading. dismissLoading tears the dialog down for both the
 * back-key handler and outside callers. Exceptions while showing or dismissing are swallowed, so
 * the earlier state stays in place.
 */
package com.cynorel.whiteboardlib.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;

public abstract class LoadingDialog {
    /**
     * The dialog shown most recently. It is replaced only after a new dialog has been shown, and
     * dismissLoading does not clear it.
     */
    public static Dialog loadingDialog;
    /**
     * Message view from the most recently inflated layout; showLoading writes to it directly while
     * a dialog is still showing.
     */
    public static TextView loadingTipView;

    /**
     * Does nothing when no dialog exists or it is already hidden. Exceptions from dismiss are
     * ignored, so callers need no guard.
     */
    public static final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public static final void showLoading(final Context context, final String message, final boolean isCancelOnBackPress) {
        try {
            // Text is only swapped in place when a dialog is on screen and the new message is
            // non-empty. A null or empty message falls through and rebuilds the dialog with the
            // layout's default text.
            if (null != loadingDialog && loadingDialog.isShowing() && loadingTipView != null && !TextUtils.isEmpty(message)) {
                loadingTipView.setText(message);
                return;
            }
            // Closes any earlier dialog before building the new one, so two loading dialogs never
            // stack.
            dismissLoading();

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);

            LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_loading_view);
            loadingTipView = (TextView) view.findViewById(R.id.tipTextView);
            if (!TextUtils.isEmpty(message)) {
                loadingTipView.setText(message);
            }



            Dialog dialog = new Dialog(context, R.style.MyDialogStyle2);
            // Both setCancelable and the key listener below follow isCancelOnBackPress.
            dialog.setCancelable(isCancelOnBackPress);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The window fills the screen width but wraps its height.
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.PopWindowAnimStyle);
            dialog.show();
            // Stored only after show() returns, so a failure while showing keeps the old
            // reference.
            loadingDialog = dialog;

            dialog.setCanceledOnTouchOutside(false);
            // When cancelable, a back press calls dismissLoading but returns false, so the
            // dialog's own back handling still runs.
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean ret = false;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (isCancelOnBackPress) {
                                dismissLoading();
                            }
                            break;
                    }

                    return ret;
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Needs a non-null context, because the string is read before showLoading's try block.
     */
    public static void showDefaultLoading(Context context, boolean isCancelOnBackPress) {
        showLoading(context, context.getString(R.string.loading), isCancelOnBackPress);
    }


}
