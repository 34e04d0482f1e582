/*
 * Pending action that, when executed, launches the stored Intent for a result through an
 * ActivityHost with the request code given at construction.
 */
package app.client;

import android.content.Intent;

import api.connection.ActivityHost;

public final class FragmentStartAction extends PendingAction {
	public final Intent intent;
	public final ActivityHost host;
	private final int requestCode;

	public FragmentStartAction(Intent intent, ActivityHost host, int requestCode) {
		this.intent = intent;
		this.host = host;
		this.requestCode = requestCode;
	}

	@Override
	public final void execute() {
		Intent intent = this.intent;
		// A null intent makes execute a no-op.
		if (intent != null) {
			host.startActivityForResult(intent, requestCode);
		}

	}
}
