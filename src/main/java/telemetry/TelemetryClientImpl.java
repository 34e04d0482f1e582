/*
 * Account-scoped service client for the client telemetry service, created by
 * TelemetryClientFactory. It supplies the start action and the descriptor used to reach the
 * service, turns the returned binder into a TelemetryServiceStub, and sends the stored ApiOptions
 * as the extra arguments of the service request.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import app.client.AccountScopedClient;
import app.client.ApiOptions;
import com.google.android.gms.common.internal.ClientSettings;



public final class TelemetryClientImpl extends AccountScopedClient {
    /**
     * Kept so that getGetServiceRequestExtraArgs can convert it to a Bundle on each call.
     */
    public final ApiOptions options;

    public TelemetryClientImpl(Context context, Looper looper, ClientSettings clientSettings, ApiOptions apiOptions, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failureCallback) {
        super(context, looper, 270, clientSettings, connectionCallbacks, failureCallback);
        this.options = apiOptions;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder gives a null interface instead of a stub.
        if (iBinder == null) {
            return null;
        }
        // This descriptor string must match getServiceDescriptor; a local object of the stub type
        // is reused, and anything else is wrapped in a new stub.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return queryLocalInterface instanceof TelemetryServiceStub ? (TelemetryServiceStub) queryLocalInterface : new TelemetryServiceStub(iBinder);
    }

    @Override
    public final Feature[] getRequiredFeatures() {
        return com.google.android.gms.internal.base.zaf.zab;
    }

    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        return this.options.toBundle();
    }

    @Override
    public final boolean requiresAccount() {
        return true;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }
}
