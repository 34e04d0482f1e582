package moduleinstall;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import api.connection.ResultConsumer;
import app.client.ServiceClient;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Runs the install once connected. It wraps the task source in a ModuleInstallCallback and sends
 * transaction 2 with the stored request.
 */
public final class ModuleInstallListenerRunner implements ResultConsumer {
    public final ModuleInstallGoogleApi client;
    public final ApiFeatureRequest request;

    public ModuleInstallListenerRunner(ModuleInstallGoogleApi client, ApiFeatureRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void accept(Object service, Object result) {
        ServiceClient serviceClient = (ModuleInstallServiceClient) service;
        TaskCompletionSource taskSource = (TaskCompletionSource) result;
        ModuleInstallCallback callback = new ModuleInstallCallback(this.client, taskSource);
        // The call passes null as the listener, so no progress binder reaches the service.
        ApiFeatureRequest request = this.request;
        ((ModuleInstallServiceProxy) serviceClient.getService()).installModules(callback, request, null);
    }
}
