/*
 * Despite its name this is not a Throwable. It is an abstract GoogleApiClient meant for
 * connectionless clients, and it rejects the whole connection-management part of that API with
 * UnsupportedOperationException. Code that treats a GoogleApiClient generically must not call
 * these members on it, including the read-only state queries.
 */
package api.connection;

public abstract class ConnectionlessUnsupportedException
  extends com.google.android.gms.common.api.GoogleApiClient
{
  /**
   * The same fixed text is used for every exception thrown below, and it is set once in the
   * constructor.
   */
  public final String message;

  public ConnectionlessUnsupportedException(String s)
  {
    message = "Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.";
  }

  // A connectionless client has no connection to manage: every connection method fails with the
  // message above.

  @Override
  public com.google.android.gms.common.ConnectionResult blockingConnect()
  {
    // Even a blocking connect throws at once, without waiting and without producing a
    // ConnectionResult.
    throw new UnsupportedOperationException(message);
  }

  @Override
  public com.google.android.gms.common.ConnectionResult blockingConnect(long timeout, java.util.concurrent.TimeUnit unit)
  {
    // The timeout and unit are never read, because the call throws before any waiting could
    // happen.
    throw new UnsupportedOperationException(message);
  }

  @Override
  public com.google.android.gms.common.ConnectionResult getConnectionResult(com.google.android.gms.common.api.Api<?> api)
  {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public com.google.android.gms.common.api.PendingResult<com.google.android.gms.common.api.Status> clearDefaultAccountAndReconnect()
  {
    // No PendingResult is returned, so callers get the exception instead of a Status.
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void connect()
  {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void disconnect()
  {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void dump(String prefix, java.io.FileDescriptor fd, java.io.PrintWriter writer, String[] args)
  {
    // dump throws as well, so a debug dump that includes this client fails rather than printing
    // its state.
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void reconnect()
  {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void registerConnectionCallbacks(ConnectionCallbacks callbacks)
  {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void registerConnectionFailedListener(OnConnectionFailedListener listener)
  {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void stopAutoManage(androidx.fragment.app.FragmentActivity activity)
  {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks)
  {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public void unregisterConnectionFailedListener(OnConnectionFailedListener listener)
  {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public boolean hasConnectedApi(com.google.android.gms.common.api.Api<?> api)
  {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public boolean isConnected()
  {
    // State queries throw instead of returning false, so code that polls isConnected or
    // isConnecting before calling an API breaks on this client.
    throw new UnsupportedOperationException(message);
  }

  @Override
  public boolean isConnecting()
  {
    throw new UnsupportedOperationException(message);
  }

  @Override
  public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks)
  {
    // The registration checks throw rather than answer, which matches the register and unregister
    // methods above.
    throw new UnsupportedOperationException(message);
  }

  @Override
  public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener)
  {
    throw new UnsupportedOperationException(message);
  }
}
