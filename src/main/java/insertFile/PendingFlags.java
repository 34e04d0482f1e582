package insertFile;

import android.app.PendingIntent;
import android.os.Build;

/**
 * The mutability flag for PendingIntents: immutable where the platform knows the flag (API 23+).
 */
public final class PendingFlags {
    public static final int mutabilityFlag =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;

    private PendingFlags() {
    }
}
