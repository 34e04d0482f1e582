/*
 * Receives the result of the permission request for saving a screenshot: when every requested
 * permission is granted it starts the save on the linked FocusView, and on denial it shows one of
 * two toasts.
 */
package com.cynorel.whiteboardlib.view;

import android.widget.Toast;

import com.cynorel.whiteboardlib.R;

import java.util.List;

import permission.PermissionCallback;

// 保存截图所需权限的申请结果回调
class SavePermissionCallback implements PermissionCallback {

    /**
     * Must be assigned before the callback fires, because both callbacks read it.
     */
    public FocusView focusView;

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // A partial grant does nothing: there is no save and no toast.
        if (all) {
            // 执行保存操作
            FocusView.saveScreenshotFor(focusView);
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        if (never) {
            Toast.makeText(focusView.getContext(), focusView.getContext().getString(R.string.manual_authorization), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(focusView.getContext(), focusView.getContext().getString(R.string.unauthorized), Toast.LENGTH_SHORT).show();
        }
    }
}
