/*
 * Single-method callback that is given a ConnectionResult through onFailure.
 */
package api.connection;

import com.google.android.gms.common.ConnectionResult;

public interface FailureCallback {
    void onFailure(ConnectionResult result);
}
