/*
 * Turns an error from an upgrade request into one onErrorCode call on the callback. That call
 * carries a numeric category, a localized message from the application's string resources and the
 * caller's flag, passed through unchanged. dispatch first walks the cause chain, then tests the
 * chosen throwable against HTTP, unknown-host, connection, timeout and parsing types, in that
 * order.
 */
package app.core;

import com.galbetro.upgrade.R;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * FileName: ErrorHandler
 * Description: 异常处理
 */
public class ErrorHandler {

    public final UpgradeCallback callback;
    public Throwable error;
    //消息标识
    public int flag;

    public ErrorHandler(UpgradeCallback callback, Throwable error, int flag) {
        this.callback = callback;
        this.error = error;
        this.flag = flag;
    }

    public void dispatch() {
        try {
            LogUtils.logTag("---------------------4", this.error.toString());
        } catch (Exception e) {
        }
        // 停在最底层原因的上一层
        Throwable throwable = this.error;
        while (throwable.getCause() != null) {
            this.error = throwable;
            throwable = throwable.getCause();
        }
        Throwable tmp = error;
        if (tmp instanceof HttpException) {
            // Categories: 1 for 401, 403 and 404; 2 for other HTTP codes and unknown hosts; 5 for
            // refused connections and timeouts; 3 for parse failures; 4 for anything else.
            switch (((HttpException) tmp).code()) {
                case 401:
                case 403:
                    callback.onErrorCode(1, UpdateManager.getInstant().application.getString(R.string.no_permission), flag);
                    break;

                case 404:
                    callback.onErrorCode(1, UpdateManager.getInstant().application.getString(R.string.server_error), flag);
                    break;

                default:
                    callback.onErrorCode(2, UpdateManager.getInstant().application.getString(R.string.network_error), flag);
                    break;
            }
        } else if (tmp instanceof UnknownHostException) {
            callback.onErrorCode(2, UpdateManager.getInstant().application.getString(R.string.network_error), flag);
        } else if (tmp instanceof ConnectException) {
            callback.onErrorCode(5, UpdateManager.getInstant().application.getString(R.string.network_error), flag);
        } else if (tmp instanceof TimeoutException) {
            callback.onErrorCode(5, UpdateManager.getInstant().application.getString(R.string.time_out), flag);
        } else if (tmp instanceof SocketTimeoutException) {
            callback.onErrorCode(5, UpdateManager.getInstant().application.getString(R.string.time_out), flag);
        } else if (tmp instanceof JsonParseException || tmp instanceof JSONException
                || tmp instanceof ParseException) {
            callback.onErrorCode(3, UpdateManager.getInstant().application.getString(R.string.parse_error), flag);
        } else {
            callback.onErrorCode(4, UpdateManager.getInstant().application.getString(R.string.unknown_error), flag);
        }
    }

}
