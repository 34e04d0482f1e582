package api.connection;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;

/**
 * Features, flag and number go unchanged to ConnectionlessMethod; execution comes from the
 * builder.
 */
public final class RegisteredListener extends ConnectionlessMethod {
    public final ConnectionlessMethod.Builder listener;

    public RegisteredListener(ConnectionlessMethod.Builder builder, Feature[] featureArr, boolean z, int i) {
        super(featureArr, z, i);
        this.listener = builder;
    }

    @Override
    public final void execute(Api.AnyClient client, TaskCompletionSource taskSource) {
        // Any exception from the executor propagates to the caller.
        ConnectionlessMethod.Builder.getExecutor(this.listener).accept(client, taskSource);
    }
}
