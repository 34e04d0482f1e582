/*
 * Runnable that disconnects the client of the relay's owning ConnectionManager. The reason it
 * gives reads, for example, "pkg.FooClient disconnecting because it was signed out."
 */
package api.connection;

public final class SignOutDisconnectRunnable implements Runnable
{
	public final ConnectionRelay holder;
	
	public SignOutDisconnectRunnable(ConnectionRelay holder)
	{
		this.holder = holder;
	}
	
	@Override
	public final void run()
	{
		ConnectionManager parent = holder.owner;
		ConnectionManager.clientOf(parent)
				.disconnect(ConnectionManager.clientOf(parent).getClass().getName().concat(" disconnecting because it was signed out."));
	}
}
