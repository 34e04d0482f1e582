package availability;

import android.content.Context;
import android.content.res.Resources;

/**
 * Static access to Play services resources; adds no state of its own to PlayServicesUtils.
 */
public abstract class ResourceAvailabilityHelper extends PlayServicesUtils {

    public static final int minClientVersion = PlayServicesUtils.versionCode;

    public static Resources getPlayServicesResources(Context context) {
        return PlayServicesUtils.getPlayServicesResources(context);
    }
}
