/*
 * Borderless modal loading dialog fragment that shows a message and cannot be dismissed with the
 * back key.
 */
package com.welvatia.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class AndroidLoadingDialog extends DialogFragment implements DialogInterface.OnKeyListener{
    /*点击dialog外不允许使其消失*/
    public boolean cancelableOnTouchOutside = false;
    /*提示信息*/
    public String message = "正在加载，请稍后...";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The public fields are read only here, so set them before the dialog is shown; later
        // changes do not reach a view that is already built.
        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // This works here because DialogFragment installs the returned view as content only after
        // onCreateView, and requestWindowFeature must come before that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);

        View view = inflater.inflate(R.layout.android_dialog_loading,container);
        TextView textView = view.findViewById(R.id.tv_loading_dialog_hint);

        textView.setText(message);
        dialog.setOnKeyListener(this);

        return view;
    }
    //监听返回键防止退出
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming back keeps the dialog open, while returning false lets other keys reach
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }else {
            return false;
        }
    }
}
