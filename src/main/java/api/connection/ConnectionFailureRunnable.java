/*
 * Runnable that, when run, reports a failure with ConnectionResult code 4 to the callbacks of its
 * SignInCoordinator.
 */
package api.connection;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailureRunnable implements Runnable {
    public final SignInCoordinator owner;

    public ConnectionFailureRunnable(SignInCoordinator signInCoordinator) {
        this.owner = signInCoordinator;
    }

    @Override
    public final void run() {
        SignInCoordinator.getCallbacks(this.owner).onFailure(new ConnectionResult(4));
    }
}
