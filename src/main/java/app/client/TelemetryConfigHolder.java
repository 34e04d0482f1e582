package app.client;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;

/**
 * provide singleton object
 */
public final class TelemetryConfigHolder {
	public static TelemetryConfigHolder instance;
	public RootTelemetryConfiguration config;
	public static final RootTelemetryConfiguration DEFAULT_CONFIG = new RootTelemetryConfiguration(0, false, false, 0, 0);

	/**
	 * Lazily creates one shared instance; synchronized so concurrent first calls get the same
	 * object.
	 */
	public static synchronized TelemetryConfigHolder getInstance() {
		if (instance == null) {
			instance = new TelemetryConfigHolder();
		}
		return instance;
	}

	/**
	 * Null resets to DEFAULT_CONFIG; otherwise a config replaces the current one only when its
	 * getVersion() is strictly greater.
	 */
	public final synchronized void updateConfig(RootTelemetryConfiguration config) {
		if (config == null) {
			this.config = DEFAULT_CONFIG;
		} else {
			if (this.config != null) {
				if (this.config.getVersion() >= config.getVersion()) {
					return;
				}
			}
			this.config = config;
		}
	}

	/**
	 * Null until updateConfig has been called.
	 */
	public RootTelemetryConfiguration getConfig() {
		return config;
	}
}
