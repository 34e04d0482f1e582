package api.connection;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Subclasses perform the call using the given client and task source.
 */
public abstract class ApiExecutor {
	public abstract void execute(com.google.android.gms.common.api.OooO00o_2.OooO0O0_2 paramapiClient, TaskCompletionSource paramTaskSource);
}
