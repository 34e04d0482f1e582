/*
 * Completes a Task with the service's availability answer: transaction 1 reaches
 * onModuleAvailability, which hands the status and response to TaskCompletion.setResultOrError on
 * the held source.
 */
package moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;

import api.connection.TaskCompletion;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ModuleAvailabilityCallback extends ModuleInstallCallbacksAdapter {
    public final TaskCompletionSource taskSource;

    /**
     * The client argument is not stored; only taskSource is kept.
     */
    public ModuleAvailabilityCallback(ModuleInstallGoogleApi client, TaskCompletionSource taskSource) {
        super();
        this.taskSource = taskSource;
    }

    @Override
    public final void onModuleAvailability(Status status, ModuleAvailabilityResponse moduleAvailabilityResponse) {
        TaskCompletion.setResultOrError(status, moduleAvailabilityResponse, this.taskSource);
    }
}
