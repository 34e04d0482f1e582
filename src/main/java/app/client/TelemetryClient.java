/*
 * Client contract that sends TelemetryData as a Task and exposes the ApiKey identifying its API,
 * redeclared from HasApiKey.
 */
package app.client;

import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.tasks.Task;

/**
 * provide send method
 */
public interface TelemetryClient extends com.google.android.gms.common.api.HasApiKey {
	Task sendTelemetry(TelemetryData data);

	@Override
	ApiKey getApiKey();
}
