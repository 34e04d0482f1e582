/*
 * Builds the connection client for the ModuleInstall API: the framework calls buildClient with a
 * looper, settings and callbacks, and it returns a ModuleInstallServiceClient wired to them.
 */
package moduleinstall;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

public final class ModuleInstallClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failureCallback) {
        // Casting to NoOptions means an options object of any other type throws
        // ClassCastException; the value itself is never used.
        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions) obj;
        return new ModuleInstallServiceClient(context, looper, clientSettings, connectionCallbacks, failureCallback);
    }
}
