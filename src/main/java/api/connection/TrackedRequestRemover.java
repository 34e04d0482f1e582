package api.connection;

import tasks.OnCompleteListener;
import tasks.TaskSource;
import tasks.TelemetryTask;

public final class TrackedRequestRemover implements OnCompleteListener
{
	public final TaskSource request;
	public final PendingRequestTracker tracker;
	
	public TrackedRequestRemover(PendingRequestTracker tracker, TaskSource request)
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
