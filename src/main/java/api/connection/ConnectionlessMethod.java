package api.connection;

import com.google.android.gms.common.Feature;

import app.client.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Base for calls made without a connected client; an instance carries the features, auto-connect
 * flag and minimum version fixed at construction.
 */
public abstract class ConnectionlessMethod
{
	public final Feature[] features;
	public final boolean autoConnect;
	public final int minVersion;
	
	public ConnectionlessMethod(Feature[] features, boolean autoConnect, int minVersion)
	{
		this.features = features;
		// Auto-connect is kept only when features are given, so a null features array always
		// yields false.
		this.autoConnect = features != null && autoConnect;
		this.minVersion = minVersion;
	}
	
	public static Builder newBuilder()
	{
		return new Builder(null);
	}
	
	public abstract void execute(com.google.android.gms.common.api.OooO00o_2.OooO0O0_2 client, TaskCompletionSource task);
	
	public boolean getAutoConnect()
	{
		return autoConnect;
	}
	
	public final int getMinVersion()
	{
		return minVersion;
	}
	
	public final Feature[] getFeatures()
	{
		return features;
	}
	
	public static class Builder
	{
		public Feature[] features;
		/**
		 * Defaults apply when the setters are not called: auto-connect on, minimum version 0.
		 */
		public boolean autoConnect = true;
		public int minVersion = 0;
		public ResultConsumer executor;
		
		public Builder(OperationBase op)
		{
		}
		
		public static ResultConsumer getExecutor(Builder builder)
		{
			return builder.executor;
		}
		
		public Builder setExecutor(ResultConsumer executor)
		{
			this.executor = executor;
			return this;
		}
		
		public Builder setFeatures(Feature... features)
		{
			this.features = features;
			return this;
		}
		
		public Builder setAutoConnect(boolean autoConnect)
		{
			this.autoConnect = autoConnect;
			return this;
		}
		
		public Builder setMinVersion(int minVersion)
		{
			this.minVersion = minVersion;
			return this;
		}
		
		public ConnectionlessMethod build()
		{
			// The executor is mandatory; building without one fails with "execute parameter
			// required".
			Preconditions.checkArgumentWithMessage(executor != null, "execute parameter required");
			ConnectionlessMethod method = new RegisteredListener(this, features, autoConnect, minVersion);
			return method;
		}
		
	}
	
}
