/*
 * Base observer for API streams: subclasses supply `onNext`, and `onError` picks a reaction by the
 * exception's type. An `ApiException` whose state is "106", or whose code equals the expired-login
 * text, posts "1" through `EventBusPoster`, but only when the context is an `Activity`.
 * Connection, DNS, timeout and JSON parse failures show a string-resource toast when `showToast`
 * is set. Every error's stack trace is printed.
 */
package api2;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;

import app.core.ToastUtils;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * 错误处理辅助Observer 根据异常类型简单设置提示语
 */

public abstract class ErrorObserver<T> extends DisposableObserver<T> {

    /**
     * Used to tell whether an `Activity` is present and to load toast strings, so it must be
     * non-null whenever a toast is shown.
     */
    public Context context;

    public boolean showToast;

    /**
     * Defaults to showing toasts.
     */
    public ErrorObserver(Context context) {
        this(context, true);
    }

    public ErrorObserver(Context context, boolean showToast) {
        this.context = context;
        this.showToast = showToast;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            if (context instanceof Activity) {
                ApiException apiException=(ApiException)e;
                String code= apiException.getCode();
                String token = "106"; // state字段
                String loginAgain = "登录已过期,请重新登录"; // code字段
                // Either match is enough: the state compared with "106", or the code compared with
                // the Chinese expired-login text.
                if (token.equals(apiException.getState())||loginAgain.equals(code)) {
                    EventBusPoster.postTextMessage("1");
                }
            }
        }
        else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            if (showToast) ToastUtils.showToastMessage(context.getResources().getString(R.string.text_network_error));
        }
        else if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
            if (showToast) ToastUtils.showToastMessage(context.getResources().getString(R.string.text_network_poor));
        }
        else if (e instanceof JsonSyntaxException) {
            if (showToast) ToastUtils.showToastMessage(context.getResources().getString(R.string.text_data_exception));
        }
        // Runs for every error, including types matched by no branch above, which get no toast.
        e.printStackTrace();
    }
}
