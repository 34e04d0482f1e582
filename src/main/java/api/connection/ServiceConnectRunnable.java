/*
 * Runnable that, when run, passes its stored ConnectionManager to runConnected.
 */
package api.connection;

public final class ServiceConnectRunnable implements Runnable
{
	public final ConnectionManager service;
	
	public ServiceConnectRunnable(ConnectionManager service)
	{
		this.service = service;
	}
	
	@Override
	public final void run()
	{
		ConnectionManager.runConnected(service);
	}
}
