/*
 * Pairs a ConnectionResult with an int error code; the result is passed through
 * Preconditions.checkNotNull before it is stored.
 */
package api.connection;

import app.client.Preconditions;
import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailure {
    public final int errorCode;
    public final ConnectionResult result;

    public ConnectionFailure(ConnectionResult connectionResult, int i) {
        this.result = (ConnectionResult) Preconditions.checkNotNull(connectionResult);
        this.errorCode = i;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final ConnectionResult getResult() {
        return this.result;
    }
}
