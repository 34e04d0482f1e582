/*
 * Abstract base combining a Play services API client with Android's ServiceConnection callbacks.
 */
package api.connection;

import android.content.ServiceConnection;

public abstract class AbstractServiceConnection
		implements com.google.android.gms.common.api.Api.Client, ServiceConnection
{
}
