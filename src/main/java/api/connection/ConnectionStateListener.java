/*
 * Forwards foreground and background changes to an ApiManager by posting them to its handler.
 */
package api.connection;

public final class ConnectionStateListener implements ForegroundTracker.Listener
{
	public final ApiManager client;
	
	public ConnectionStateListener(ApiManager client)
	{
		this.client = client;
	}
	
	@Override
	public final void onBackgroundChanged(boolean background)
	{
		ApiManager client = this.client;
		// Message code 1 carries the flag as a boxed Boolean, and ApiManager handles it later on
		// the handler's thread.
		ApiManager.getHandler(client).sendMessage(ApiManager.getHandler(client).obtainMessage(1, Boolean.valueOf(background)));
	}
}
