/*
 * Tells the API framework how to reach the module install service: the start action, the interface
 * descriptor, the required features and the minimum APK version. createServiceInterface turns the
 * bound IBinder into the ModuleInstallServiceProxy that both runners cast getService() to.
 */
package moduleinstall;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import app.client.AccountScopedClient;
import com.google.android.gms.common.internal.ClientSettings;


public final class ModuleInstallServiceClient extends AccountScopedClient {
    public ModuleInstallServiceClient(Context context, Looper looper, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failureCallback) {
        super(context, looper,308, clientSettings, connectionCallbacks, failureCallback);
    }

    @Override
    public final int getMinApkVersion() {
        return 17895000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields null. A local object that is already a ModuleInstallServiceProxy is
        // reused. Otherwise, including a local object of another type, a new proxy wraps the
        // binder.
        IInterface proxy = null;
        if (iBinder != null) {
            // The same descriptor string is returned by getServiceDescriptor and passed to the
            // proxy constructor.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.moduleinstall.internal.IModuleInstallService");
            if (queryLocalInterface instanceof ModuleInstallServiceProxy) {
                proxy = queryLocalInterface;
            } else {
                proxy = new ModuleInstallServiceProxy(iBinder);
            }
        }
        return proxy;
    }

    @Override
    public final Feature[] getRequiredFeatures() {
        return com.google.android.gms.internal.base.zav.zab;
    }

    @Override
    public final boolean requiresGooglePlayServices() {
        return true;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.chimera.container.moduleinstall.ModuleInstallService.START";
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }
}
