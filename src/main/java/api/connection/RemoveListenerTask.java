/*
 * Task with type value 4 that removes its key's entry from the connection manager's listener map.
 * It then completes its source with false.
 */
package api.connection;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.common.Feature;

public final class RemoveListenerTask extends ApiCallTask {
    public ClientHelper listenerKey;

    public RemoveListenerTask(ClientHelper key, TaskCompletionSource taskSource) {
        super(4, taskSource);
        this.listenerKey = key;
    }

    @Override
    public final void notifyListener(PendingRequestTracker pendingRequestTracker, boolean z) {
    }

    /**
     * Reports that the task cannot run, whatever entry the key maps to.
     */
    @Override
    public final boolean canRun(ConnectionManager connectionManager) {
        PendingClientState state = (PendingClientState) connectionManager.getListeners().get(this.listenerKey);
        return false;
    }

    @Override
    public final Feature[] getRequiredFeatures(ConnectionManager connectionManager) {
        PendingClientState state = (PendingClientState) connectionManager.getListeners().get(this.listenerKey);
        return null;
    }

    /**
     * The removed entry is not inspected, and the result is Boolean.FALSE even when the key was
     * absent.
     */
    @Override
    public final void doExecute(ConnectionManager connectionManager) {
        PendingClientState state = (PendingClientState) connectionManager.getListeners().remove(this.listenerKey);
        this.completionSource.setResult(Boolean.FALSE);
    }
}
