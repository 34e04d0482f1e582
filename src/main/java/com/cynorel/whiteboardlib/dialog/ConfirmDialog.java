/*
 * Builds and shows a full-screen confirmation dialog from a title, body text, two button labels
 * and optional button colours. Each of the four text views appears only when its text is
 * non-empty, and both buttons call the callback and then close the dialog. Back presses and
 * outside touches do not close it. The context must be an Activity, because it is cast to one for
 * inflating views and for the finishing check.
 */
package com.cynorel.whiteboardlib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;

import java.util.Objects;

/**
 * 自定义dialog
 */
public class ConfirmDialog {
    public Dialog dialog;
    public Context context;
    public String title;
    public String content;
    public String confirmText;
    public String cancelText;
    /**
     * A colour of 0 keeps the layout's default text colour, so a fully transparent colour cannot
     * be chosen through these fields.
     */
    public int confirmColor;
    public int cancelColor;
    public ConfirmCallback callback;

    public ConfirmDialog(Context context, String title, String content, String confirmText, String cancelText, int confirmColor, int cancelColor, ConfirmCallback callback) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmColor = confirmColor;
        this.cancelColor = cancelColor;
        this.callback = callback;
    }

    public Dialog showDialog() {
        // Throws ClassCastException if the context is not an Activity.
        View dialogLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_common, null);
        dialog = new Dialog(context, R.style.dialog);
        // The final local is captured so each click handler dismisses its own dialog, even if a
        // later showDialog call replaces the field.
        final Dialog currentDialog = dialog;
        //设置提示框标题
        TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.dialog_title);
        // Views whose text DeviceHelper reports as empty or null are set to GONE, so they take no
        // space.
        if (!DeviceHelper.isEmptyOrNull(title)) {
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
        } else {
            dialogTitle.setVisibility(View.GONE);
        }
        //设置提示框内容
        TextView dialogContent = (TextView) dialogLayout.findViewById(R.id.dialog_content);
        if (!DeviceHelper.isEmptyOrNull(content)) {
            dialogContent.setText(content);
            dialogContent.setVisibility(View.VISIBLE);
        } else {
            dialogContent.setVisibility(View.GONE);
        }
        //设置确认按钮文字
        TextView dialogConfirm = (TextView) dialogLayout.findViewById(R.id.tv_confirm);
        if (!DeviceHelper.isEmptyOrNull(confirmText)) {
            dialogConfirm.setText(confirmText);
            dialogConfirm.setVisibility(View.VISIBLE);
            if (confirmColor != 0) {
                dialogConfirm.setTextColor(confirmColor);
            }
        } else {
            dialogConfirm.setVisibility(View.GONE);
        }
        //设置取消按钮文字
        TextView dialogCancel = (TextView) dialogLayout.findViewById(R.id.tv_cancel);
        if (!DeviceHelper.isEmptyOrNull(cancelText)) {
            dialogCancel.setText(cancelText);
            dialogCancel.setVisibility(View.VISIBLE);
            if (cancelColor != 0) {
                dialogCancel.setTextColor(cancelColor);
            }
        } else {
            dialogCancel.setVisibility(View.GONE);
        }
        //点击确定回调
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // The callback runs before dismiss, while the dialog
                                                 // is still showing.
                                                 if (callback != null) {
                                                     callback.onConfirm();
                                                 }
                                                 currentDialog.dismiss();
                                             }
                                         }
        );
        //点击取消回调
        dialogCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (callback != null) {
                                                    callback.cancel();
                                                }
                                                currentDialog.dismiss();
                                            }
                                        }
        );

        // Only the two buttons can close the dialog; if both button texts are empty neither is
        // visible, and only code holding the returned Dialog can dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogLayout);
        Window window = dialog.getWindow();
        // The window fills the screen in both directions; requireNonNull throws if the dialog has
        // no window.
        Objects.requireNonNull(window).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // When the activity is finishing the dialog is not shown, but it is still returned.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public interface ConfirmCallback {
        void onConfirm();

        void cancel();
    }
}
