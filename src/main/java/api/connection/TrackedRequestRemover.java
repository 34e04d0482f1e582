package api.connection;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import tasks.TelemetryTask;

public final class TrackedRequestRemover implements OnCompleteListener
{
	public final TaskCompletionSource request;
	public final PendingRequestTracker tracker;
	
	public TrackedRequestRemover(PendingRequestTracker tracker, TaskCompletionSource request)
	{
		this.tracker = tracker;
		this.request = request;
	}
	
	/**
	 * Drops the finished request from the tracker's pending map so later cancellations skip it.
	 */
	@Override
	public final void onComplete(TelemetryTask task)
	{
		PendingRequestTracker.getPendingRequests(tracker).remove(request);
	}
}
