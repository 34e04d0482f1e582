package api.connection;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskCompletion {
    /**
     * When status.isSuccess() is true the result is set; otherwise the task fails with the
     * ApiExceptionUtil.fromStatus exception.
     */
    public static boolean setResultOrError(Status status, Object result, TaskCompletionSource taskSource) {
        if (status.isSuccess()) {
            return taskSource.trySetResult(result);
        }
        return taskSource.trySetException(ApiExceptionUtil.fromStatus(status));
    }
}
