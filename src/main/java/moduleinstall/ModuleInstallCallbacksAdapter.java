/*
 * Gives every callback a default that throws UnsupportedOperationException, so a subclass
 * overrides only the reply it expects, as ModuleAvailabilityCallback and ModuleInstallCallback
 * each do. A transaction for a callback that the subclass did not override fails with that
 * exception inside dispatchTransaction.
 */
package moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

public abstract class ModuleInstallCallbacksAdapter extends ModuleInstallCallbacksStub {
    @Override
    public void onModuleInstallIntent(Status status, ModuleInstallIntentResponse moduleInstallIntentResponse) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onModuleAvailability(Status status, ModuleAvailabilityResponse moduleAvailabilityResponse) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onModuleInstall(Status status, ModuleInstallResponse moduleInstallResponse) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onStatus(Status status) {
        throw new UnsupportedOperationException();
    }
}
