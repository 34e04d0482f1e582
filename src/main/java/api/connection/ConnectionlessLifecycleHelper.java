/*
 * Activity lifecycle callback that ties a set of API keys to an ApiManager. attach looks up the
 * single helper stored on the activity host under the "ConnectionlessLifecycleHelper" tag and
 * creates one if none exists. It then adds the key and registers the helper with the manager. Two
 * overridden callbacks register it again while it holds keys, and a third reports it through
 * onHelperResumed. Resolution outcomes from the superclass go to the manager either as an error
 * report or as a recheck of all clients.
 */
package api.connection;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.LifecycleCallback;

import app.client.Preconditions;
import availability.AvailabilityChecker;

public final class ConnectionlessLifecycleHelper extends ResolutionLifecycleCallback
{
	/**
	 * An ArraySet ignores duplicates, so attaching the same key twice stores it once.
	 */
	public final androidx.collection.ArraySet apiKeys = new androidx.collection.ArraySet();
	public final ApiManager client;
	
	public ConnectionlessLifecycleHelper(ActivityHost host, ApiManager client, AvailabilityChecker checker)
	{
		super(host, checker);
		this.client = client;
		OooO0o0.addCallback("ConnectionlessLifecycleHelper", this);
	}
	
	public static void attach(Activity activity, ApiManager client, ApiKey apiKey)
	{
		ActivityHost host = LifecycleCallback.OooO0O0(activity);
		ConnectionlessLifecycleHelper callback = (ConnectionlessLifecycleHelper)host.getCallback("ConnectionlessLifecycleHelper", ConnectionlessLifecycleHelper.class);
		if (callback == null)
		{
			callback = new ConnectionlessLifecycleHelper(host, client, AvailabilityChecker.getInstance());
		}
		// A null key fails here, before it reaches the key set or the manager.
		Preconditions.checkNotNullWithMessage(apiKey, "ApiKey cannot be null");
		callback.apiKeys.add(apiKey);
		client.registerHelper(callback);
	}
	
	@Override
	public final void OooO()
	{
		super.OooO();
		notifyClientIfNeeded();
	}
	
	@Override
	public final void OooO0oO()
	{
		super.OooO0oO();
		notifyClientIfNeeded();
	}
	
	@Override
	public final void OooOO0()
	{
		super.OooOO0();
		client.onHelperResumed(this);
	}
	
	@Override
	public final void handleError(ConnectionResult result, int status)
	{
		client.reportError(result, status);
	}
	
	@Override
	public final void handleSuccess()
	{
		client.checkAllClients();
	}
	
	public final androidx.collection.ArraySet getApiKeys()
	{
		return apiKeys;
	}
	
	public final void notifyClientIfNeeded()
	{
		// A helper with no keys gives the manager nothing to track, so it is not registered again.
		if (!apiKeys.isEmpty()) {
			client.registerHelper(this);
		}
	}
}
