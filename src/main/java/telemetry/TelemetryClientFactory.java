package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import api.connection.ConnectionCallbacks;
import api.connection.FailureCallback;

import app.client.ApiOptions;
import app.client.ClientSettings;

/**
 * Registered as the client builder of TelemetryClient.api.
 */
public final class TelemetryClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ConnectionCallbacks connectionCallbacks, FailureCallback failureCallback) {
        // The options object must be an ApiOptions or null. Anything else throws
        // ClassCastException here.
        return new TelemetryClientImpl(context, looper, clientSettings, (ApiOptions) obj, connectionCallbacks, failureCallback);
    }
}
