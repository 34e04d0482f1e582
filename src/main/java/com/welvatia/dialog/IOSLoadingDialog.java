/*
 * Borderless loading dialog fragment whose message and outside-touch behaviour are set through
 * chainable setters before it is shown, with the back key blocked.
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

public class IOSLoadingDialog extends DialogFragment implements DialogInterface.OnKeyListener{
    /*提示信息*/
    public String message = "正在加载";
    /*点击dialog外不允许使其消失*/
    public boolean canceledOnTouchOutside = false;
    /*设置提示信息*/
    public IOSLoadingDialog setMessage(String message){
        // An empty string keeps the previous text, so setMessage("") leaves "正在加载" in place.
        if (!message.isEmpty()){
            this.message = message;
        }
        // Returning this lets calls chain, as in new
        // IOSLoadingDialog().setMessage("Saving").setCanceledOnTouchOutside(true).
        return this;
    }
    /*设置点击dialog外是否允许消失*/
    public IOSLoadingDialog setCanceledOnTouchOutside(boolean cancel){
        this.canceledOnTouchOutside = cancel;
        return this;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The flag is applied only when the view is created, so calling setCanceledOnTouchOutside
        // afterwards does not change an open dialog.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        View view = inflater.inflate(R.layout.ios_dialog_loading,container);
        TextView textView = view.findViewById(R.id.tv_ios_loading_dialog_hint);
        textView.setText(message);
        dialog.setOnKeyListener(this);
        return view;
    }
    //监听返回键防止退出
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed so the dialog stays up, and other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }else {
            return false;
        }
    }
}
