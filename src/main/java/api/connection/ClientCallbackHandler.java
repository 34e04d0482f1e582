/*
 * Receives connection and sign-in callbacks for one client, identified by an ApiKey, and routes
 * them to the matching ConnectionManager held by the ApiManager. The manager is looked up by key
 * on each callback, and nothing happens if none is registered. A successful sign-in stores the
 * account accessor and scopes. The remote service is requested only once those are stored and the
 * ready flag is set, so the two can arrive in either order. Connection failures are posted to the
 * manager's handler rather than handled inline.
 */
package api.connection;

import android.util.Log;

import app.client.ServiceClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public final class ClientCallbackHandler implements ServiceClient.ConnectionCallbacks, ClientCallbacks {
    public final Api.Client client;

    public final ApiKey key;
    public final ApiManager manager;
    public Set scopes;
    public IAccountAccessor signInResponse;
    public boolean signInReady;

    public ClientCallbackHandler(ApiManager apiManager, Api.Client client, ApiKey apiKey) {
        this.manager = apiManager;
        this.signInResponse = null;
        this.scopes = null;
        this.signInReady = false;
        this.client = client;
        this.key = apiKey;
    }

    public static Api.Client getClient(ClientCallbackHandler clientCallbackHandler) {
        return clientCallbackHandler.client;
    }

    public static ApiKey getKey(ClientCallbackHandler clientCallbackHandler) {
        return clientCallbackHandler.key;
    }

    // The flag argument is ignored; the handler is always marked ready.
    public static void setSignInReady(ClientCallbackHandler clientCallbackHandler, boolean z) {
        clientCallbackHandler.signInReady = true;
    }

    public static void dispatchSignIn(ClientCallbackHandler clientCallbackHandler) {
        clientCallbackHandler.sendSignInIfReady();
    }

    /**
     * Guarded on both values so that onSignInSuccess and dispatchSignIn can both call it without
     * requesting the service before the accessor and the ready flag are in place.
     */
    public final void sendSignInIfReady() {
        if (this.signInReady && this.signInResponse != null) {
            this.client.getRemoteService(this.signInResponse, this.scopes);
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        ApiManager.getHandler(this.manager).post(new ConnectionFailedRunnable(this, connectionResult));
    }

    @Override
    public final void onConnectionSuspended(int i) {
        ConnectionManager connectionManager = (ConnectionManager) ApiManager.getConnectionManagers(this.manager).get(this.key);
        if (connectionManager != null) {
            // For a manager that already reports itself suspended, the suspension becomes a
            // sign-in failure with result code 17 instead of a second suspension.
            if (ConnectionManager.isSuspended(connectionManager)) {
                connectionManager.onSignInFailed(new ConnectionResult(17));
            } else {
                connectionManager.onConnectionSuspended(i);
            }
        }
    }

    @Override
    public final void onFailure(ConnectionResult connectionResult) {
        ConnectionManager connectionManager = (ConnectionManager) ApiManager.getConnectionManagers(this.manager).get(this.key);
        if (connectionManager != null) {
            connectionManager.onSignInFailed(connectionResult);
        }
    }

    @Override
    public final void onSignInSuccess(IAccountAccessor accountAccessor, Set set) {
        if (accountAccessor != null && set != null) {
            this.signInResponse = accountAccessor;
            this.scopes = set;
            sendSignInIfReady();
        } else {
            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
            // A null accessor or null scope set becomes a failure with code 4 and takes the same
            // path as onFailure.
            onFailure(new ConnectionResult(4));
        }
    }
}
