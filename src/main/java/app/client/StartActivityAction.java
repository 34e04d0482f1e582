/*
 * Pending action that launches the stored Intent for a result from an Activity with its request
 * code when executed.
 */
package app.client;

import android.app.Activity;
import android.content.Intent;

public final class StartActivityAction extends PendingAction {
	public final Activity activity;
	public final int requestCode;
	public final Intent intent;

	public StartActivityAction(Intent intent, Activity activity, int requestCode) {
		this.intent = intent;
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public final void execute() {
		Intent intent = this.intent;
		// With no intent nothing is started and the action finishes silently.
		if (intent != null) {
			this.activity.startActivityForResult(intent, this.requestCode);
		}

	}
}
