/*
 * Tracks one unresolved connection failure per lifecycle owner and drives its resolution:
 * postFailure records the first failure atomically and posts a ResolutionHandler on the main
 * thread, activity results or a dialog cancel turn it into reportSuccess or reportError, and the
 * abstract handleSuccess and handleError receive the outcome. The pending failure survives
 * recreation through onSaveInstanceState and onCreate, and both report methods clear it so a later
 * failure can be posted.
 */
package api.connection;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.concurrent.atomic.AtomicReference;

import availability.AvailabilityChecker;
import insertFile.CallbackHandler;

public abstract class ResolutionLifecycleCallback
        extends LifecycleCallback
        implements DialogInterface.OnCancelListener {

    /**
     * True between onStart and onStop.
     */
    public volatile boolean started;

    /**
     * Holds at most one pending failure; null means none is being resolved.
     */
    public final AtomicReference<ConnectionFailure> pendingError = new AtomicReference<>(null);

    public final Handler handler = new CallbackHandler(Looper.getMainLooper());

    public final AvailabilityChecker availability;

    public final ActivityHost host;

    public ResolutionLifecycleCallback(ActivityHost host, AvailabilityChecker availability) {
        super(host);
        this.host = host;
        this.availability = availability;
    }

    /**
     * Yields -1 when no failure is given, otherwise the failure's getErrorCode, the same value
     * onSaveInstanceState stores as failed_client_id.
     */
    public static final int getClientId(ConnectionFailure handler) {
        return handler == null ? -1 : handler.getErrorCode();
    }

    public abstract void handleSuccess();

    public abstract void handleError(ConnectionResult result, int clientId);

    public static void deliverSuccess(ResolutionLifecycleCallback callback) {
        callback.reportSuccess();
    }

    public static void deliverError(ResolutionLifecycleCallback callback,
                                    ConnectionResult result,
                                    int clientId) {
        callback.reportError(result, clientId);
    }

    public final void reportError(ConnectionResult result, int clientId) {
        // Cleared before the subclass hook runs, so a failure posted from inside handleError is
        // not discarded by the pending check in postFailure.
        pendingError.set(null);
        handleError(result, clientId);
    }

    public final void reportSuccess() {
        pendingError.set(null);
        handleSuccess();
    }

    /**
     * Post a failure to the API callbacks.
     *
     * @param result    the connection result that caused the error
     * @param clientId  the client id that the connection result is related to
     */
    public final void postFailure(ConnectionResult result, int clientId) {
        ConnectionFailure error = new ConnectionFailure(result, clientId);
        ConnectionFailure current;

        // Only the first failure wins: if one is already pending the new one is discarded, and the
        // compare-and-set retries if another thread sets the reference between get and set; only
        // the winner posts a ResolutionHandler.
        do {
            current = pendingError.get();
            if (current != null) {
                return;
            }

        } while (!pendingError.compareAndSet(null, error));
        Runnable action = new ResolutionHandler(this, error);
        handler.post(action);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.started = false;
    }

    @Override
    public final void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        // Nothing is written when no failure is pending, so a later onCreate finds resolving_error
        // false.
        ConnectionFailure error = this.pendingError.get();
        if (error == null) {
            return;
        }

        outBundle.putBoolean("resolving_error", true);
        outBundle.putInt("failed_client_id", error.getErrorCode());
        outBundle.putInt("failed_status", error.getResult().getErrorCode());
        outBundle.putParcelable("failed_resolution", error.getResult().getResolution());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A bundle whose resolving_error is false resets the pending failure to null, while a null
        // bundle leaves it untouched.
        if (bundle == null) {
            return;
        }

        ConnectionFailure error = null;
        if (bundle.getBoolean("resolving_error", false)) {
            ConnectionResult result = new ConnectionResult(
                    bundle.getInt("failed_status"),
                    (PendingIntent) bundle.getParcelable("failed_resolution"));
            // A missing client id is restored as -1, matching what getClientId gives for no
            // failure.
            int clientId = bundle.getInt("failed_client_id", -1);
            error = new ConnectionFailure(result, clientId);
        }

        pendingError.set(error);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ConnectionFailure error = pendingError.get();
        // Request 1: OK reports success, cancel with a pending failure reports code 13 or the
        // detail extra from data, and any other result code falls through to re-report the stored
        // failure. Request 2 rechecks Play services availability and reports success on SUCCESS
        // even when no failure is pending.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_CANCELED:
                        if (error != null) {
                            int errorCode = 13;
                            if (data != null) {
                                errorCode = data.getIntExtra(
                                        "<<ResolutionFailureErrorDetail>>",
                                        errorCode);
                            }
                            reportError(new ConnectionResult(
                                            errorCode,
                                            null,
                                            error.getResult().toString()),
                                    getClientId(error));
                        }
                        return;

                    case Activity.RESULT_OK:
                        reportSuccess();
                        return;
                }
                break;

            case 2:
                int availabilityResult = availability.checkPlayServicesAvailable(getActivity());
                if (availabilityResult == ConnectionResult.SUCCESS) {
                    reportSuccess();
                    return;
                }
                if (error == null) {
                    return;
                }
                // When both the stored failure and the recheck give 18, returns without reporting,
                // so the failure stays pending.
                if (error.getResult().getErrorCode() == 18 && availabilityResult == 18) {
                    return;
                }
                break;
        }

        // Also reached for unknown request codes, so any such result re-reports the stored failure
        // unchanged.
        if (error != null) {
            reportError(error.getResult(), error.getErrorCode());
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // A dialog cancel reports code 13 with the pending client id, or -1 when nothing is
        // pending.
        ConnectionResult result = new ConnectionResult(13, null);
        reportError(result, getClientId(pendingError.get()));
    }
}
