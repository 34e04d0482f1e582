package com.cynorel.whiteboardlib.Utils;

import android.content.Context;

/**
 * 应用初始化工具类
 * 用于显示和关闭加载对话框
 */
public abstract class AppInitUtils {

    /**
     * 关闭加载提示对话框
     */
    public static final void initialize() {
        // Despite its name, this only dismisses the loading dialog.
        LoadingDialog.dismissLoading();
    }
    
    /**
     * 使用默认参数初始化
     * @param mContext 用于显示加载界面的上下文
     */
    public static final void initializeWithDefaults(Context mContext) {
        initializeSafely(mContext, true);
    }
    
    /**
     * 安全地进行初始化
     * @param activity 用于显示加载界面的Activity
     * @param showLoading 传给加载对话框的标志
     */
    public static final void initializeSafely(Context activity, boolean showLoading) {
        try {
            // 显示加载进度
            LoadingDialog.showDefaultLoading(activity, showLoading);
        } catch (Exception e) {
            // 确保出错时也关闭加载对话框
            try {
                // If showing fails, any dialog is dismissed; exceptions from either step are
                // swallowed, so callers never see them.
                initialize();
            } catch (Exception ignored) {
                // 忽略关闭对话框时的异常
            }
        }
    }

    /** Shows the loading dialog, as initializeWithDefaults does. */
    public static void showLoading(Context context) {
        initializeWithDefaults(context);
    }
}
