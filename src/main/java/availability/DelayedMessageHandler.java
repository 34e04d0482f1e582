package availability;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Re-checks Play services when message 1 arrives (sent two minutes after an "updating" result) and
 * posts the error notification if the user can still fix the problem.
 */
public final class DelayedMessageHandler extends Handler {
    private final AvailabilityChecker checker;
    private final Context context;

    public DelayedMessageHandler(AvailabilityChecker checker, Context context) {
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.checker = checker;
        this.context = context.getApplicationContext();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + msg.what);
            return;
        }
        int code = checker.checkPlayServicesAvailable(context);
        if (checker.isUserRecoverable(code)) {
            checker.showErrorNotification(context, code);
        }
    }
}
