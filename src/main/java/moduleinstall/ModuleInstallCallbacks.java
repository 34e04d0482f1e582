/*
 * Declares the four callbacks the module install service can invoke in this process.
 * ModuleInstallCallbacksStub maps transaction codes 1 to 4 onto them, and
 * ModuleInstallCallbacksAdapter supplies throwing defaults.
 */
package moduleinstall;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

public interface ModuleInstallCallbacks extends IInterface {
    void onModuleInstallIntent(Status status, ModuleInstallIntentResponse moduleInstallIntentResponse);

    void onModuleAvailability(Status status, ModuleAvailabilityResponse moduleAvailabilityResponse);

    void onModuleInstall(Status status, ModuleInstallResponse moduleInstallResponse);

    void onStatus(Status status);
}
