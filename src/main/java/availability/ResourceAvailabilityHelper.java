package availability;

import android.content.Context;
import android.content.res.Resources;

/**
 * Static access to Play services resources; adds no state of its own to GooglePlayServicesUtilLight.
 */
public abstract class ResourceAvailabilityHelper {

    public static final int minClientVersion = com.google.android.gms.common.GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    public static Resources getPlayServicesResources(Context context) {
        return com.google.android.gms.common.GooglePlayServicesUtilLight.getRemoteResource(context);
    }
}
