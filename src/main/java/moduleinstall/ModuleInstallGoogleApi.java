package moduleinstall;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.Arrays;

import api.connection.ConnectionlessMethod;
import app.client.Preconditions;
import insertFile.CommonApiConstants;
import installapi.ApiRequest;
import installapi.ModuleInstallApi;
import tasks.TelemetryTask;
import com.google.android.gms.tasks.Tasks;

/**
 * App-side entry for module install. Both calls skip Play services entirely when the built request
 * has no features.
 */
public final class ModuleInstallGoogleApi extends GoogleApi implements ModuleInstallApi {
    public static final Api.ClientKey clientKey = new Api.ClientKey();
    public static final Api.AbstractClientBuilder clientBuilder = new ModuleInstallClientBuilder();
    /**
     * clientKey and clientBuilder are declared above, so static initialization sets them before
     * api is built and api never receives null.
     */
    public static final Api api = new Api("ModuleInstall.API", ModuleInstallGoogleApi.clientBuilder, ModuleInstallGoogleApi.clientKey);

    public ModuleInstallGoogleApi(Context context) {
        super(context, api, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    /**
     * Rejects a null array, an empty array or any null element before building the request. For
     * example, passing zero APIs fails with "Please provide at least one OptionalModuleApi."
     */
    public static final ApiFeatureRequest buildFeatureRequest(boolean optionalParam, OptionalModuleApi... requestedApis) {
        Preconditions.checkNotNullWithMessage(requestedApis, "Requested APIs must not be null.");
        Preconditions.checkArgumentWithMessage(requestedApis.length > 0, "Please provide at least one OptionalModuleApi.");
        for (OptionalModuleApi requestedApi : requestedApis) {
            Preconditions.checkNotNullWithMessage(requestedApi, "Requested API must not be null.");
        }
        return ApiFeatureRequest.OooOo0o(Arrays.asList(requestedApis), optionalParam);
    }

    @Override
    public final TelemetryTask installModules(ApiRequest request) {
        ApiFeatureRequest featureRequest = ApiFeatureRequest.OooOo0(request);
        // Listener and executor are read but not passed on to the service
        request.getListener();
        request.getListenerExecutor();

        TelemetryTask task;
        // With no features the task finishes at once with ModuleInstallResponse(0), without
        // connecting.
        if (featureRequest.getApiFeatures().isEmpty()) {
            task = Tasks.forResult(new ModuleInstallResponse(0));
        } else {
            ConnectionlessMethod.Builder newBuilder = ConnectionlessMethod.newBuilder();
            newBuilder.setFeatures(CommonApiConstants.MODULE_INSTALL_FEATURES);
            // Unlike areModulesAvailable, this call auto-connects and sets a higher minimum
            // version (27304 against 27301).
            newBuilder.setAutoConnect(true);
            newBuilder.setMinVersion(27304);
            newBuilder.setExecutor(new ModuleInstallListenerRunner(this, featureRequest));
            task = OooO0o(newBuilder.build());
        }
        return task;
    }
  
    @Override
    public final TelemetryTask areModulesAvailable(OptionalModuleApi... optionalModuleApis) {
        // Availability checks always build the request with the optional flag false.
        ApiFeatureRequest apiFeatureRequest = ModuleInstallGoogleApi.buildFeatureRequest(false, optionalModuleApis);
        // With no features the answer is "available" with 0, and the service is not contacted.
        if (apiFeatureRequest.getApiFeatures().isEmpty()) {
            return Tasks.forResult(new ModuleAvailabilityResponse(true, 0));
        }

        ConnectionlessMethod.Builder newBuilder = ConnectionlessMethod.newBuilder();
        newBuilder.setFeatures(CommonApiConstants.MODULE_INSTALL_FEATURES);
        newBuilder.setMinVersion(27301);
        newBuilder.setAutoConnect(false);
        newBuilder.setExecutor(new ModuleInstallRequestRunner(this, apiFeatureRequest));
        return OooO0o(newBuilder.build());
    }
}
