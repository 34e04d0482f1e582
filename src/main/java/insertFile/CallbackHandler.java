package insertFile;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on a given looper, optionally handing its messages to a callback.
 */
public class CallbackHandler extends Handler {
    public CallbackHandler(Looper looper) {
        super(looper);
    }

    public CallbackHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
