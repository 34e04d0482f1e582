/*
 * Carries a suspension cause onto the manager handler's thread; OooO0o0 posts it when called off
 * that looper, and run hands the cause to onSuspended.
 */
package api.connection;

public final class SuspendRunnable implements Runnable {
    public final ConnectionManager owner;
    public final int suspendCause;

    public SuspendRunnable(ConnectionManager owner, int suspendCause) {
        this.owner = owner;
        this.suspendCause = suspendCause;
    }

    @Override
    public final void run() {
        ConnectionManager.suspendConnection(owner, suspendCause);
    }
}
