/*
 * Accepts a client and a task source as Objects; may throw RemoteException.
 */
package api.connection;

public interface ResultConsumer {
    void accept(Object client, Object taskSource) throws android.os.RemoteException;
}
