/*
 * Moves the client's onConnectionRestored callback onto the manager's handler thread by posting a
 * SignOutDisconnectRunnable for the owning ConnectionManager, which clearAndDisconnect passes to
 * client.OooO0o0.
 */
package api.connection;

import app.client.ServiceClient;

public final class ConnectionRelay implements ServiceClient.ServiceCallbacks {

    public final ConnectionManager owner;

    public ConnectionRelay(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onConnectionRestored() {
        ApiManager.handler(owner.manager).post(new SignOutDisconnectRunnable(this));
    }
}
