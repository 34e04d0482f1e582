package api.connection;

import com.google.android.gms.common.api.Status;

import app.client.ApiExceptions;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskCompletion {
    /**
     * When status.OooOoO() is true the result is set; otherwise the task fails with the
     * ApiExceptions.fromStatus exception.
     */
    public static boolean setResultOrError(Status status, Object result, TaskCompletionSource taskSource) {
        if (status.OooOoO()) {
            return taskSource.trySetResult(result);
        }
        return taskSource.trySetException(ApiExceptions.fromStatus(status));
    }
}
