/*
 * Receives a Bundle when connected and an integer cause when suspended.
 */
package api.connection;

import android.os.Bundle;

public interface ConnectionCallbacks {
    void onConnectionSuspended(int cause);
    void onConnected(Bundle bundle);
}
