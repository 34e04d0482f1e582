/*
 * Chooses how to resolve a connection failure, but only after the owning lifecycle callback has
 * started. A result that carries its own resolution launches an activity with request code 1. Next
 * comes a support error dialog, then an updating dialog for code 18, whose package receiver later
 * dismisses it. Any other case delivers the error back to the owner together with the failure's
 * error code.
 */
package api.connection;

import android.app.Dialog;
import android.app.PendingIntent;

import app.client.Preconditions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class ResolutionHandler implements Runnable {
    public final ConnectionFailure failure;
    public final ResolutionLifecycleCallback owner;

    public ResolutionHandler(ResolutionLifecycleCallback resolutionLifecycleCallback, ConnectionFailure connectionFailure) {
        this.owner = resolutionLifecycleCallback;
        this.failure = connectionFailure;
    }

    @Override
    public final void run() {
        // With the owner not started, this run does nothing, and the failure is left unresolved.
        if (!this.owner.started) {
            return;
        }
        ConnectionResult result = this.failure.getResult();
        if (result.hasResolution()) {
            LifecycleCallback lifecycleCallback = this.owner;
            this.owner.host.startActivityForResult(GoogleApiActivity.zaa(lifecycleCallback.getActivity(), (PendingIntent) Preconditions.checkNotNull(result.getResolution()), this.failure.getErrorCode(), false), 1);
        } else if (this.owner.availability.getErrorResolutionIntent(this.owner.getActivity(), result.getErrorCode(), null) != null) {
            // Reached when getErrorResolutionIntent returns non-null for this code; request code 2.
            this.owner.availability.showSupportErrorDialog(this.owner.getActivity(), this.owner.host, result.getErrorCode(), 2, this.owner);
        } else if (result.getErrorCode() == 18) {
            Dialog dialog = this.owner.availability.createUpdatingDialog(this.owner.getActivity(), this.owner);
            this.owner.availability.registerPackageReceiver(this.owner.getActivity().getApplicationContext(), new DialogDismisser(this, dialog));
        } else {
            ResolutionLifecycleCallback.deliverError(this.owner, result, this.failure.getErrorCode());
        }
    }
}
