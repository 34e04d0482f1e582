/*
 * Abstract callback that runs one API call against a client and completes the given task source.
 */
package api.connection;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class ApiExecutor {
	public abstract void execute(com.google.android.gms.common.api.Api.AnyClient paramapiClient, TaskCompletionSource paramTaskSource);
}
