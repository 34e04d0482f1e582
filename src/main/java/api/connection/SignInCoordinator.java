/*
 * Runs a sign-in client built from ClientSettings and routes its results to ClientCallbacks.
 * connect replaces any previous client, builds a new one with this object as both connection and
 * failure listener, and either starts it or posts a ConnectionFailureRunnable when no scopes are
 * required. Sign-in responses arrive through zab, are posted to the handler, and
 * handleSignInResponse reports success or failure and then disconnects the client.
 */
package api.connection;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zac;
import com.google.android.gms.signin.internal.zak;
import com.google.android.gms.signin.zad;
import com.google.android.gms.signin.zae;

import java.util.Set;

import app.client.Preconditions;

public final class SignInCoordinator
        extends zac
        implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

    public static final com.google.android.gms.common.api.Api.AbstractClientBuilder
            CLIENT_BUILDER = zad.zac;

    public final Context context;

    public final Handler handler;

    public final ClientSettings settings;

    public final Set scopes;
    public zae client;
    public ClientCallbacks signInCallbacks;
    /**
     * Always CLIENT_BUILDER, assigned in the constructor.
     */
    public final com.google.android.gms.common.api.Api.AbstractClientBuilder clientFactory;

    public SignInCoordinator(Context context, Handler handler, ClientSettings settings) {
        this.clientFactory = CLIENT_BUILDER;
        this.context = context;
        this.handler = handler;
        this.settings = (ClientSettings) Preconditions.checkNotNullWithMessage(
                settings, "ClientSettings must not be null");
        // Read once at construction; null or empty makes connect skip client.zab().
        this.scopes = settings.getRequiredScopes();
    }

    public static ClientCallbacks getCallbacks(SignInCoordinator coordinator) {
        return coordinator.signInCallbacks;
    }

    /**
     * Success needs both the sign-in result and the nested account result to succeed;
     * onSignInSuccess then receives the account response's zab() value and the required scopes.
     * Every path disconnects the client afterwards.
     */
    public static void handleSignInResponse(SignInCoordinator coordinator, zak signInResponse) {
        ConnectionResult result = signInResponse.zaa();
        if (result.isSuccess()) {
            zav accountResponse = (zav) Preconditions.checkNotNull(signInResponse.zab());
            ConnectionResult accountResult = accountResponse.zaa();
            if (!accountResult.isSuccess()) {
                String description = String.valueOf(accountResult);
                // Never thrown; it only gives the log entry a stack trace.
                Exception trace = new Exception();
                Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(description), trace);
                coordinator.signInCallbacks.onFailure(accountResult);
                coordinator.client.disconnect();
                return;
            }
            coordinator.signInCallbacks.onSignInSuccess(accountResponse.zab(), coordinator.scopes);
        } else {
            coordinator.signInCallbacks.onFailure(result);
        }
        coordinator.client.disconnect();
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        // Passes this coordinator to the client's zad once the connection is up.
        this.client.zad(this);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        this.signInCallbacks.onConnectionSuspended(cause);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        this.signInCallbacks.onFailure(result);
    }

    public final void connect(ClientCallbacks callbacks) {
        com.google.android.gms.common.api.Api.Client existingClient = this.client;
        if (existingClient != null) {
            // A previous client is disconnected before being replaced, so repeated connect calls
            // do not leave an older client connected.
            existingClient.disconnect();
        }

        // Feeds this instance's identity hash code to settings.zae before the client is built from
        // those settings.
        this.settings.zae(System.identityHashCode(this));

        com.google.android.gms.common.api.Api.AbstractClientBuilder factory = this.clientFactory;
        Context context = this.context;
        Handler handler = this.handler;
        ClientSettings settings = this.settings;
        this.client = (zae)
                factory.buildClient(context, handler.getLooper(), settings, settings.zaa(), this, this);

        // Assigned before the client starts or the failure runnable is posted, so callbacks
        // triggered by either find it set.
        this.signInCallbacks = callbacks;
        if (this.scopes == null || this.scopes.isEmpty()) {
            this.handler.post(new ConnectionFailureRunnable(this));
        } else {
            this.client.zab();
        }
    }

    @Override
    public final void zab(zak signInResponse) {
        SignInResponseRunnable callback = new SignInResponseRunnable(this, signInResponse);
        this.handler.post(callback);
    }

    public final void disconnect() {
        // Does nothing if connect was never called.
        com.google.android.gms.common.api.Api.Client client = this.client;
        if (client != null) {
            client.disconnect();
        }
    }
}
