/*
 * Three callbacks for a client: a failure with its result, a sign-in with accessor and scopes, and
 * a suspension with an int cause.
 */
package api.connection;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public interface ClientCallbacks {
    void onFailure(ConnectionResult connectionResult);

    void onSignInSuccess(IAccountAccessor accountAccessor, Set set);

    void onConnectionSuspended(int i);
}
