package api.connection;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;

import java.util.Set;

import app.client.ClientSettings;
import app.client.Preconditions;
import signin.SignInApi;
import signin.SignInClient;
import signincallbacks.BaseSignInCallbacks;

/**
 * Owns at most one sign-in client. Outcomes reach the ClientCallbacks given to the latest connect.
 */
public final class SignInCoordinator
        extends BaseSignInCallbacks
        implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

    public static final com.google.android.gms.common.api.Api.AbstractClientBuilder
            CLIENT_BUILDER = SignInApi.CLIENT_BUILDER;

    public final Context context;

    public final Handler handler;

    public final ClientSettings settings;

    public final Set scopes;
    public SignInClient client;
    public ClientCallbacks signInCallbacks;
    public final com.google.android.gms.common.api.Api.AbstractClientBuilder clientFactory;

    public SignInCoordinator(Context context, Handler handler, ClientSettings settings) {
        this.clientFactory = CLIENT_BUILDER;
        this.context = context;
        this.handler = handler;
        this.settings = (ClientSettings) Preconditions.checkNotNullWithMessage(
                settings, "ClientSettings must not be null");
        // Scopes are read once, here. Every connect and success report uses this value.
        this.scopes = settings.getRequiredScopes();
    }

    public static ClientCallbacks getCallbacks(SignInCoordinator coordinator) {
        return coordinator.signInCallbacks;
    }

    /**
     * An account-level failure after a successful sign-in is logged and reported as a failure, not
     * a success. The client is disconnected on every path, after the callback.
     */
    public static void handleSignInResponse(SignInCoordinator coordinator, zak signInResponse) {
        ConnectionResult result = signInResponse.OooOo0();
        if (result.OooOoO()) {
            zav accountResponse = (zav) Preconditions.checkNotNull(signInResponse.OooOo0o());
            ConnectionResult accountResult = accountResponse.OooOo0();
            if (!accountResult.OooOoO()) {
                String description = String.valueOf(accountResult);
                Exception trace = new Exception();
                Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(description), trace);
                coordinator.signInCallbacks.onFailure(accountResult);
                // Needed here because the return skips the disconnect at the end.
                coordinator.client.disconnect();
                return;
            }
            coordinator.signInCallbacks.onSignInSuccess(accountResponse.OooOo0o(), coordinator.scopes);
        } else {
            coordinator.signInCallbacks.onFailure(result);
        }
        coordinator.client.disconnect();
    }

    @Override
    public final void OooO0oO(Bundle connectionHint) {
        // Once connected, sign-in starts at once, with this coordinator receiving the response.
        this.client.signIn(this);
    }

    @Override
    public final void OooO0o0(int cause) {
        this.signInCallbacks.onConnectionSuspended(cause);
    }

    @Override
    public final void OooO0o(ConnectionResult result) {
        this.signInCallbacks.onFailure(result);
    }

    public final void connect(ClientCallbacks callbacks) {
        // The previous client is disconnected before being replaced, so only one is live.
        com.google.android.gms.common.api.Api.Client existingClient = this.client;
        if (existingClient != null) {
            existingClient.disconnect();
        }

        // The session id is the identity hash of this coordinator, so it stays the same across
        // reconnects.
        this.settings.setSessionId(System.identityHashCode(this));

        com.google.android.gms.common.api.Api.AbstractClientBuilder factory = this.clientFactory;
        Context context = this.context;
        Handler handler = this.handler;
        ClientSettings settings = this.settings;
        this.client = (SignInClient)
                factory.OooO00o(context, handler.getLooper(), settings, settings.getSignInOptions(), this, this);

        // Callbacks are set before connecting or posting, so responses never see the previous
        // callbacks.
        this.signInCallbacks = callbacks;
        // With null or empty scopes the client never connects. The runnable is posted to the
        // handler instead.
        if (this.scopes == null || this.scopes.isEmpty()) {
            this.handler.post(new ConnectionFailureRunnable(this));
        } else {
            this.client.connect();
        }
    }

    @Override
    public final void onSignInComplete(zak signInResponse) {
        SignInResponseRunnable callback = new SignInResponseRunnable(this, signInResponse);
        this.handler.post(callback);
    }

    /**
     * Does nothing before the first connect.
     */
    public final void disconnect() {
        com.google.android.gms.common.api.Api.Client client = this.client;
        if (client != null) {
            client.disconnect();
        }
    }
}
