/*
 * Abstract base for a queued API call identified by an int code: execute runs it against a
 * ConnectionManager, finishWithStatus or finishWithException completes it, and notifyListener
 * reports the outcome to a PendingRequestTracker.
 */
package api.connection;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiCallTask2 {
    public final int code;

    public ApiCallTask2(int code) {
        this.code = code;
    }

    public static Status fromRemoteException(RemoteException remoteException) {
        // Builds a failure Status with code 19 whose message is the exception's simple class name,
        // a colon, then its localized message.
        return new Status(19, remoteException.getClass().getSimpleName() + ": " + remoteException.getLocalizedMessage());
    }

    public abstract void execute(ConnectionManager client) throws DeadObjectException;

    public abstract void finishWithStatus(Status status);

    public abstract void finishWithException(Exception exception);

    public abstract void notifyListener(PendingRequestTracker listener, boolean executeSuccess);
}
