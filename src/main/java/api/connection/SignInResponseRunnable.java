/*
 * Runnable that, when run, passes its stored sign-in response and its owner to
 * SignInCoordinator.handleSignInResponse.
 */
package api.connection;

import com.google.android.gms.signin.internal.zak;

public final class SignInResponseRunnable implements Runnable {
    public final SignInCoordinator owner;
    public final zak response;

    public SignInResponseRunnable(SignInCoordinator signInCoordinator, zak response) {
        this.owner = signInCoordinator;
        this.response = response;
    }

    @Override
    public final void run() {
        SignInCoordinator.handleSignInResponse(this.owner, this.response);
    }
}
