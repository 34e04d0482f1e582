/*
 * Keeps at most one pending delayed start per work id: schedule replaces any earlier runnable for
 * that id, and cancel withdraws it. The map keeps the exact runnable handed to the scheduler so
 * that the same object can later be passed to the scheduler's cancel. When a runnable fires, it
 * logs and hands the WorkSpec to the launcher.
 */
package app.work;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;

import java.util.HashMap;
import java.util.Map;

import androidx.work.impl.model.WorkSpec;

/**
 * {@link DelayedWorkTracker} keeps one pending runnable per {@link WorkSpec} id and starts the
 * work once its trigger time is reached. This is in-process only.
 */
public class DelayedWorkTracker {
    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    public final RunnableScheduler scheduler;
    public final WorkLauncher processor;
    public final Map<String, Runnable> runnables;

    public DelayedWorkTracker(WorkLauncher processor, RunnableScheduler scheduler) {
        this.processor = processor;
        this.scheduler = scheduler;
        runnables = new HashMap<>();
    }

    public void schedule(final WorkSpec workSpec) {
        // Removing and cancelling the old runnable first keeps a rescheduled id from leaving a
        // stale start queued.
        Runnable runnable = runnables.remove(workSpec.id);
        if (runnable != null) {
            scheduler.cancel(runnable);
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                Logger.get().debug(TAG, String.format("Scheduling work %s", workSpec.id));
                processor.startWork(workSpec);
            }
        };
        runnables.put(workSpec.id, runnable);
        long now = System.currentTimeMillis();
        // Delay is next run time minus now, e.g. 5000 minus 2000 gives 3000 ms; a past time gives
        // a negative delay.
        long delay = workSpec.calculateNextRunTime() - now;
        scheduler.scheduleWithDelay(delay, runnable);
    }

    public void cancel(String workSpecId) {
        // An unknown id finds nothing, so nothing is cancelled.
        Runnable runnable = runnables.remove(workSpecId);
        if (runnable != null) {
            scheduler.cancel(runnable);
        }
    }
}
