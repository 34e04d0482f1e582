/*
 * Runs one API call against a ConnectionManager and reports the outcome only through the shared
 * TaskCompletionSource. Subclasses do the work in doExecute, which sets the result when it
 * succeeds. A DeadObjectException fails the task with a status and is then rethrown to the caller.
 * Other RemoteExceptions fail the task with a status and stop here. Runtime exceptions are stored
 * on the source as they are.
 */
package api.connection;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * Completes a TaskCompletionSource. doExecute sets success, and every caught failure becomes an exception on
 * the source.
 */
public abstract class ApiCallTask extends FeatureGatedTask {
    /**
     * Owned by the caller that holds its Task; execute, finishWithStatus and finishWithException
     * all write here.
     */
    public final TaskCompletionSource completionSource;

    public ApiCallTask(int i, TaskCompletionSource taskSource) {
        super(i);
        this.completionSource = taskSource;
    }

    public abstract void doExecute(ConnectionManager connectionManager);

    @Override
    public final void execute(ConnectionManager connectionManager) throws DeadObjectException {
        try {
            // Never taken; lets the remote exceptions raised by doExecute be caught below.
            if (false) {
                throw (DeadObjectException) null;
            }
            doExecute(connectionManager);
        } catch (DeadObjectException e) {
            finishWithStatus(ApiCallTask2.fromRemoteException(e));
            // Rethrown after the task is failed so the caller also sees the dead remote binder;
            // other remote errors end in this method.
            throw e;
        } catch (RemoteException e2) {
            finishWithStatus(ApiCallTask2.fromRemoteException(e2));
        } catch (RuntimeException e3) {
            this.completionSource.setException(e3);
        }
    }

    @Override
    public final void finishWithException(Exception exc) {
        this.completionSource.setException(exc);
    }

    @Override
    public final void finishWithStatus(Status status) {
        ApiException exception = new ApiException(status);
        this.completionSource.setException(exception);
    }
}
