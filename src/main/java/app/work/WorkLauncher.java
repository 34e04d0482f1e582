package app.work;

import androidx.work.impl.model.WorkSpec;

/**
 * Starts the work of a spec once {@link DelayedWorkTracker} finds its trigger time reached.
 */
public interface WorkLauncher {
    void startWork(WorkSpec workSpec);
}
