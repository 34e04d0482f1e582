package app.client;

import com.google.android.gms.common.internal.TelemetryData;

import api.connection.ApiKey;
import com.google.android.gms.tasks.Task;

/**
 * provide send method
 */
public interface TelemetryClient {
	/**
	 * Sends one telemetry record and returns a task for the outcome.
	 */
	Task sendTelemetry(TelemetryData data);

	ApiKey getApiKey();
}
