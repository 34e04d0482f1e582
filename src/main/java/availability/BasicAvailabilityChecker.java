/*
 * Answers Google Play services availability questions by delegating to
 * GooglePlayServicesUtilLight, and turns an error code into an Intent that lets the user fix it.
 * getErrorResolutionIntent picks the target by code, createErrorPendingIntent wraps that intent
 * for a later launch, and getErrorPendingIntent does the same with no tag.
 * checkPlayServicesAvailable runs through resolveErrorCode, which can replace the utility's answer
 * with 18.
 */
package availability;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;


public class BasicAvailabilityChecker {

    /**
     *  The shared instance.
     */
    public static final BasicAvailabilityChecker instance = new BasicAvailabilityChecker();

    /**
     * Version code the library was built against; checkPlayServicesAvailable checks against it,
     * and it is put into the store campaign id.
     */
    public static final int clientVersion = com.google.android.gms.common.GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    public static BasicAvailabilityChecker getInstance() {
        return instance;
    }

    /**
     * Returns whether the given error may be resolved by the user.
     */
    public boolean isUserRecoverable(int errorCode) {
        return com.google.android.gms.common.GooglePlayServicesUtilLight.isUserRecoverableError(errorCode);
    }

    public int getInstalledPlayServicesVersion(Context context) {
        return com.google.android.gms.common.GooglePlayServicesUtilLight.getApkVersion(context);
    }

    public Intent getErrorResolutionIntent(Context context, int i, String str) {
        // Codes 1 and 2 lead to an update screen, code 3 to the system app-details page for
        // com.google.android.gms, and every other code to null.
        if (i == 1 || i == 2) {
            // A null context skips the wearable check and falls through to the store intent.
            if (context != null && com.google.android.gms.common.util.DeviceProperties.isWearableWithoutPlayStore(context)) {
                Intent intent = new Intent("com.google.android.clockwork.home.UPDATE_ANDROID_WEAR_ACTION");
                intent.setPackage("com.google.android.wearable.app");
                return intent;
            }
            // Builds the campaign id from dash-separated parts; for tag "d", package
            // com.example.app and version code 7 it is gcore_<clientVersion>-d-com.example.app-7.
            // An empty tag, a null context or an unknown package leaves that part empty but keeps
            // its dash.
            StringBuilder sb = new StringBuilder();
            sb.append("gcore_");
            sb.append(clientVersion);
            sb.append("-");
            if (!TextUtils.isEmpty(str)) {
                sb.append(str);
            }
            sb.append("-");
            if (context != null) {
                sb.append(context.getPackageName());
            }
            sb.append("-");
            if (context != null) {
                try {
                    // NameNotFoundException is caught so the intent is still built, only without
                    // the version code.
                    sb.append(com.google.android.gms.common.wrappers.Wrappers.packageManager(context).getPackageInfo(context.getPackageName(), 0).versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            String campaignId = sb.toString();
            Intent marketIntent = new Intent("android.intent.action.VIEW");
            Uri.Builder uriBuilder = Uri.parse("market://details").buildUpon().appendQueryParameter("id", "com.google.android.gms");
            if (!TextUtils.isEmpty(campaignId)) {
                uriBuilder.appendQueryParameter("pcampaignid", campaignId);
            }
            marketIntent.setData(uriBuilder.build());
            marketIntent.setPackage("com.android.vending");
            marketIntent.addFlags(524288);
            return marketIntent;
        } else if (i != 3) {
            return null;
        } else {
            Uri uri = Uri.fromParts("package", "com.google.android.gms", null);
            Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            settingsIntent.setData(uri);
            return settingsIntent;
        }
    }

    /**
     *  Returns a pending intent which will take the user to the UI resolving an error code.
     *
     * @param context       {@code Context} used to build the intent
     * @param errorCode        a {@code ConnectionResult} error code
     * @param requestCode      request code of the pending intent
     *
     * @return a pending intent. May be null if there is no resolution for the given error.
     */
    public PendingIntent getErrorPendingIntent(Context context, int errorCode, int requestCode) {
        return createErrorPendingIntent(context, errorCode, requestCode, null);
    }

    public PendingIntent createErrorPendingIntent(
            Context context,
            int errorCode,
            int requestCode,
            String packageName) {
        // The fourth argument is passed on as the campaign tag; a code with no resolution intent
        // yields null instead of a PendingIntent.
        Intent intent = getErrorResolutionIntent(context, errorCode, packageName);
        if (intent == null) {
            return null;
        }
        // FLAG_UPDATE_CURRENT makes a repeated call with the same request code and a matching
        // intent update the existing PendingIntent rather than create another.
        return PendingIntent.getActivity(context, requestCode, intent,
                insertFile.PendingFlags.mutabilityFlag | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public int checkPlayServicesAvailable(Context context) {
        // The client version goes in as the second argument, so availability is checked against
        // the version this library was built for.
        return resolveErrorCode(context, clientVersion);
    }

    public String getErrorString(int errorCode) {
        return com.google.android.gms.common.GooglePlayServicesUtilLight.getErrorString(errorCode);
    }

    public int resolveErrorCode(Context context, int errorCode) {
        int i = com.google.android.gms.common.GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, errorCode);
        // When the utility reports Play services may be updating for this result, 18 is returned
        // in place of the result.
        if (com.google.android.gms.common.GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(context, i)) {
            return 18;
        }
        return i;
    }

    public boolean isPackageInstalled(Context context, String str) {
        // Returns GoogleApiAvailabilityLight's isUninstalledAppPossiblyUpdating answer for the
        // named package.
        return com.google.android.gms.common.GoogleApiAvailabilityLight.getInstance().isUninstalledAppPossiblyUpdating(context, str);
    }
}
