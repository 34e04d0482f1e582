/*
 * Adds to ApiCallTask2 a per-ConnectionManager check of whether the task can run and which
 * features it needs.
 */
package api.connection;

import com.google.android.gms.common.Feature;

public abstract class FeatureGatedTask extends ApiCallTask2 {
    public FeatureGatedTask(int i) {
        super(i);
    }

    public abstract boolean canRun(ConnectionManager connectionManager);

    public abstract Feature[] getRequiredFeatures(ConnectionManager connectionManager);
}
