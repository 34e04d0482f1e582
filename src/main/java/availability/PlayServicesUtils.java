package availability;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State shared by the availability checks: whether the user dismissed the "update/enable Play
 * services" notification. Posting that notification again clears the flag.
 */
public final class PlayServicesUtils {
    public static final AtomicBoolean availabilityNotificationCanceled = new AtomicBoolean();

    private PlayServicesUtils() {
    }
}
