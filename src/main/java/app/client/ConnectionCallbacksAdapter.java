/*
 * Adapts the api.internal ConnectionCallbacks to the BaseGmsClient connection callback type by
 * passing each suspension cause and connection Bundle straight through to the wrapped listener.
 */
package app.client;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;

/**
 * forward callback to google api client callback
 */
public final class ConnectionCallbacksAdapter implements com.google.android.gms.common.internal.BaseGmsClient.BaseConnectionCallbacks {
	public final ConnectionCallbacks listener;

	public ConnectionCallbacksAdapter(ConnectionCallbacks listener) {
		this.listener = listener;
	}

	@Override
	public final void onConnectionSuspended(int cause) {
		listener.onConnectionSuspended(cause);
	}

	@Override
	public final void onConnected(Bundle bundle) {
		listener.onConnected(bundle);
	}
}
