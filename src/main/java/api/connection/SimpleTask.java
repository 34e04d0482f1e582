package api.connection;

/**
 * Unit of work with no input or result; all behaviour is in execute.
 */
public abstract class SimpleTask {
    public abstract void execute();
}
