package moduleinstall;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import api.connection.ResultConsumer;
import app.client.ServiceClient;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Runs the availability check once connected. It wraps the task source in a
 * ModuleAvailabilityCallback and sends transaction 1 with the stored request.
 */
public final class ModuleInstallRequestRunner implements ResultConsumer {
    public final ModuleInstallGoogleApi client;
    public final ApiFeatureRequest request;

    public ModuleInstallRequestRunner(ModuleInstallGoogleApi client, ApiFeatureRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void accept(Object service, Object result) {
        // Both casts assume the framework passes the connected client and a task source. Any other
        // type throws ClassCastException.
        ServiceClient serviceClient = (ModuleInstallServiceClient) service;
        TaskCompletionSource taskSource = (TaskCompletionSource) result;
        ModuleAvailabilityCallback callback = new ModuleAvailabilityCallback(this.client, taskSource);
        ((ModuleInstallServiceProxy) serviceClient.getService()).checkModuleAvailability(callback, this.request);
    }
}
