/*
 * Builder registered with the telemetry Api: buildClient casts the options object to ApiOptions,
 * so any other type throws ClassCastException, and passes everything else unchanged to a new
 * TelemetryClientImpl.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import app.client.ApiOptions;
import com.google.android.gms.common.internal.ClientSettings;

public final class TelemetryClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failureCallback) {
        return new TelemetryClientImpl(context, looper, clientSettings, (ApiOptions) obj, connectionCallbacks, failureCallback);
    }
}
