package api.connection;

/**
 * Unit of work with no input or result; all behaviour is in execute.
 */
public abstract class SimpleTask extends com.google.android.gms.common.api.internal.zabw {
    public abstract void execute();

    // The package receiver (zabx) runs the task through zaa().
    @Override
    public final void zaa() {
        execute();
    }
}
