package installapi;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest;
import com.google.android.gms.tasks.Task;

/**
 * Asks Play services whether optional modules are present and has it download them.
 */
public interface ModuleInstallApi {
    // Completes with a ModuleAvailabilityResponse.
    Task areModulesAvailable(OptionalModuleApi... optionalModuleApis);

    // Completes with a ModuleInstallResponse.
    Task installModules(ModuleInstallRequest request);
}
