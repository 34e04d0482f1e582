package app.client;

import com.google.android.gms.common.internal.TelemetryData;

import api.connection.ApiKey;
import tasks.TelemetryTask;

/**
 * provide send method
 */
public interface TelemetryClient extends com.google.android.gms.common.api.OooO0oO_2 {
	/**
	 * Sends one telemetry record and returns a task for the outcome.
	 */
	TelemetryTask sendTelemetry(TelemetryData data);

	@Override
	ApiKey getApiKey();
}
