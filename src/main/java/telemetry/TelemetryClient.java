/*
 * GoogleApi client for ClientTelemetry.API: sendTelemetry wraps the data in a TelemetryDataRunner
 * and submits it as a best-effort write, which the TelemetryClientImpl built by
 * TelemetryClientFactory then runs. The static key, builder and Api are created once, in the
 * static initializer.
 */
package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.TelemetryData;

import api.connection.ConnectionlessMethod;

import app.client.ApiOptions;



import com.google.android.gms.tasks.Task;

public final class TelemetryClient extends GoogleApi implements app.client.TelemetryClient {
    public static final Api.ClientKey clientKey;
    public static final Api.AbstractClientBuilder clientBuilder;
    public static final Api api;

    public TelemetryClient(Context context, ApiOptions apiOptions) {
        super(context, api, apiOptions, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task sendTelemetry(TelemetryData telemetryData) {
        // The runner is set as the executor, so it receives the client and the task source; the
        // returned Task is the one the runner completes.
        ConnectionlessMethod.Builder newBuilder = ConnectionlessMethod.newBuilder();
        newBuilder.setFeatures(com.google.android.gms.internal.base.zaf.zaa);
        newBuilder.setAutoConnect(false);
        newBuilder.setExecutor(new TelemetryDataRunner(telemetryData));
        return doBestEffortWrite(newBuilder.build());
    }

    static {
        // The key and the factory are assigned first because the Api constructor takes both.
        Api.ClientKey key = new Api.ClientKey();
        clientKey = key;
        TelemetryClientFactory telemetryClientFactory = new TelemetryClientFactory();
        clientBuilder = telemetryClientFactory;
        api = new Api("ClientTelemetry.API", telemetryClientFactory, key);
    }
}
