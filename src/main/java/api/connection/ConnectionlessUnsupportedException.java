package api.connection;

public abstract class ConnectionlessUnsupportedException
  extends com.google.android.gms.common.api.OooO0o_2
{
  public final String message;

  /**
   * The message is always the fixed text below, whatever the argument.
   */
  public ConnectionlessUnsupportedException(String s)
  {
    message = "Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.";
  }
}
