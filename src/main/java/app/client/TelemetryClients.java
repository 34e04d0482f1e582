/*
 * Factory for telemetry clients; both paths build the telemetry package implementation, and create
 * passes the shared NO_OPTIONS instance whose API name is null.
 */
package app.client;

import android.content.Context;



/**
 * Factory methods for {@link TelemetryClient}.
 */
public abstract class TelemetryClients {

	public static TelemetryClient create(Context context) {
		return createWithOptions(context, ApiOptions.NO_OPTIONS);
	}

	public static TelemetryClient createWithOptions(Context context, ApiOptions options) {
		return new telemetry.TelemetryClient(context, options);
	}
}
