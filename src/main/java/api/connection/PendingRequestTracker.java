/*
 * Keeps weak-keyed maps of pending requests, each mapped to an auto-resolve flag, and fails those
 * requests with an ApiException when the connection is lost or on sign-out. track stores a task
 * source and attaches a TrackedRequestRemover, so the entry is dropped once the task completes.
 * cancelRequests copies both maps while holding their locks and then fails the selected tasks
 * outside the locks.
 */
package api.connection;

import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class PendingRequestTracker
{
	/**
	 * Weak keys let an entry disappear once nothing else holds its key. The synchronized wrapper
	 * only guards single calls, so copying a map needs the explicit lock taken in cancelRequests.
	 */
	public final Map pendingCallbacks = Collections.synchronizedMap(new WeakHashMap());
	public final Map pendingRequests = Collections.synchronizedMap(new WeakHashMap());
	
	public static Map getPendingRequests(PendingRequestTracker tracker)
	{
		return tracker.pendingRequests;
	}
	
	public final void track(TaskCompletionSource request, boolean autoResolve)
	{
		pendingRequests.put(request, autoResolve);
		request.getTask().addOnCompleteListener(new TrackedRequestRemover(this, request));
	}
	
	public final void onConnectionLost(int reason, String s)
	{
		StringBuilder message = new StringBuilder("The connection to Google Play services was lost");
		// Only reasons 1 and 3 add a suffix. For example, reason 2 with a null s yields just "The
		// connection to Google Play services was lost".
		if (reason == 1)
		{
			message.append(" due to service disconnection.");
		}
		else if (reason == 3)
		{
			message.append(" due to dead object exception.");
		}
		if (s != null)
		{
			message.append(" Last reason for disconnect: ");
			message.append(s);
		}
		String s1 = message.toString();
		// Status code 20 with forceAll set to true fails every tracked request, whatever its flag.
		cancelRequests(true, new Status(20, s1));
	}
	
	public final void cancelAll()
	{
		// Sign-out fails only the requests tracked with autoResolve set to true, using
		// ApiManager's sign-out status.
		cancelRequests(false, ApiManager.SIGN_OUT_STATUS);
	}
	
	public final void cancelRequests(boolean forceAll, Status status)
	{
		Map pendingCallbacksCopy;
		synchronized (pendingCallbacks)
		{
			pendingCallbacksCopy = new HashMap(pendingCallbacks);
		}
		
		Map pendingRequestsCopy;
		synchronized (pendingRequests)
		{
			pendingRequestsCopy = new HashMap(pendingRequests);
		}
		
		for (Map.Entry entry : (Set<Map.Entry>) pendingCallbacksCopy.entrySet())
		{
			if (forceAll || (Boolean) entry.getValue())
			{
				throw null;
			}
		}
		
		for (Map.Entry entry : (Set<Map.Entry>) pendingRequestsCopy.entrySet())
		{
			// When forceAll is false, requests tracked with a false flag stay pending.
			if (!forceAll && !(Boolean) entry.getValue())
			{
				continue;
			}
			
			TaskCompletionSource task = (TaskCompletionSource)entry.getKey();
			// trySetException does nothing if the task has already finished, so a request that
			// completes at the same moment is not failed a second time.
			task.trySetException(new com.google.android.gms.common.api.ApiException(status));
		}
	}
	
	public final boolean hasPending()
	{
		return !pendingCallbacks.isEmpty() || !pendingRequests.isEmpty();
	}
}
