package api.connection;

import com.google.android.gms.common.Feature;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * One operation run against a client, reporting through the given TaskCompletionSource.
 */
public abstract class ApiMethod {
    public abstract void execute(com.google.android.gms.common.api.OooO00o_2.OooO0O0_2 client, TaskCompletionSource taskSource);
    public abstract void cancel();
    public abstract boolean isSupported();
    public abstract Feature[] getRequiredFeatures();
}
