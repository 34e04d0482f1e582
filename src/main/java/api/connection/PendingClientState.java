/*
 * Abstract holder of three mutable slots: a method, an executor and a cleanup runnable.
 */
package api.connection;

public abstract class PendingClientState {
    public ApiMethod listener;
    public ApiExecutor callback;
    public Runnable cleanup;
}
