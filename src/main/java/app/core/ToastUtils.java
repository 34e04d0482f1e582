/*
 * Shows short text toasts through one shared Toast, reusing it by changing its text rather than
 * making a new one.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * FileName: ToastUtils
 * Description:Toast工具类
 */
public abstract class ToastUtils {

    public static Toast toast = null; //Toast显示对象

    /**
     * 消息提醒
     *
     * @param msg 文字内容
     */
    public static final void showToastMessage(String msg) {
        showToast(msg, UpdateManager.getInstant().application, Toast.LENGTH_SHORT);
    }

    /** A short toast, as showToast does. */
    public static void show(Context context, String msg) {
        showToast(msg, context, Toast.LENGTH_SHORT);
    }

    //消息提醒
    public static final void showToast(String msg, Context context, int len) {
        if (TextUtils.isEmpty(msg)) return;
        // The context and length of the first call stay with the shared toast, and later calls
        // only change its text. Null or empty text shows nothing.
        if (toast == null) {
            toast = Toast.makeText(context, msg, len);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
