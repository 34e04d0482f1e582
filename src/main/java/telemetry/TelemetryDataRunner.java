package telemetry;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.TelemetryData;

import api.connection.ResultConsumer;

import app.client.ServiceClient;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Runs the telemetry call on a connected client: obj is the client and obj2 the task to complete.
 */
public final class TelemetryDataRunner implements ResultConsumer {
    public final TelemetryData telemetryData;

    public TelemetryDataRunner(TelemetryData telemetryData) {
        this.telemetryData = telemetryData;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        ServiceClient serviceClient = (TelemetryClientImpl) obj;
        TaskCompletionSource taskSource = (TaskCompletionSource) obj2;
        // Reading the key makes sure TelemetryClient's statics are initialized.
        Api.ClientKey clientKey = TelemetryClient.clientKey;
        ((TelemetryServiceStub) serviceClient.getService()).sendTelemetry(this.telemetryData);
        // This line is reached only if sendTelemetry returns. An exception there leaves the task
        // without a result from this method.
        taskSource.setResult(null);
    }
}
