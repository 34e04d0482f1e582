/*
 * Runs a per-frame animation: run calls the subclass's advance and, while it returns true, reposts
 * itself about 10 ms later. An optional FrameTimer ticks every frame.
 */
package app.filepicker.overlay;

import android.view.View;

public abstract class AnimationLoop implements Runnable
{
    public final View view;
    public final FrameTimer debugTimer;

    public AnimationLoop(View view)
    {
        this.view = view;
        debugTimer = DebugFlags.isEnabled() ? new FrameTimer() : null;
    }

    // Returns true if animation has more work.
    public abstract boolean advance();

    public void restart()
    {
        if (debugTimer != null)
            debugTimer.reset();
        scheduleNext();
    }

    public final void scheduleNext()
    {
        // Removing first keeps only one pending post, so repeated restarts never queue duplicate
        // runs.
        view.removeCallbacks(this);
        view.postOnAnimationDelayed(this, 10);
    }

    @Override
    public final void run()
    {
        boolean continueAnimation = advance();

        if (debugTimer != null)
        {
            debugTimer.tick();

            if (!continueAnimation)
                debugTimer.stop();
        }

        if (continueAnimation)
            scheduleNext();
    }
}
