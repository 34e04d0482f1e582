/*
 * Adapts an api.internal OnConnectionFailedListener to the BaseGmsClient failure listener type,
 * handing each ConnectionResult unchanged to the wrapped listener.
 */
package app.client;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

/**
 * forward callback to google api client callback
 */
public final class FailureCallbackAdapter implements com.google.android.gms.common.internal.BaseGmsClient.BaseOnConnectionFailedListener {
	/**
	 * Stored without a null check, so it must be set before onConnectionFailed runs.
	 */
	public final OnConnectionFailedListener listener;

	public FailureCallbackAdapter(OnConnectionFailedListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onConnectionFailed(ConnectionResult connectionResult) {
		listener.onConnectionFailed(connectionResult);
	}
}
