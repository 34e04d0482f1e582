/*
 * Completes a Task with the service's install answer: transaction 2 reaches onModuleInstall, which
 * forwards the status and response to TaskCompletion.setResultOrError on the held source.
 */
package moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import api.connection.TaskCompletion;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ModuleInstallCallback extends ModuleInstallCallbacksAdapter {
    public final TaskCompletionSource taskSource;

    /**
     * The client argument is accepted but not kept; only taskSource is stored.
     */
    public ModuleInstallCallback(ModuleInstallGoogleApi client, TaskCompletionSource taskSource) {
        super();
        this.taskSource = taskSource;
    }

    @Override
    public final void onModuleInstall(Status status, ModuleInstallResponse moduleInstallResponse) {
        TaskCompletion.setResultOrError(status, moduleInstallResponse, this.taskSource);
    }
}
