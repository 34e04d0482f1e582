package availability;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.base.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.ErrorDialogFragment;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.zabx;

import api.connection.ActivityHost;
import api.connection.SimpleTask;
import app.client.ErrorStrings;
import app.client.PendingAction;
import app.client.Preconditions;
import platform.NotificationConfig;
import config.InstantAppCheck;
import androidx.core.app.NotificationCompat;
import insertFile.PendingFlags;
import insertFile.ReceiverRegistrar;
import security.SecurityChecker;

/**
 * Adds dialogs, notifications and a package-added receiver to BasicAvailabilityChecker; the plain
 * error-code queries pass straight through to the base class.
 */
public class AvailabilityChecker extends BasicAvailabilityChecker {

    /**
     *  The shared instance.
     */
    public static final AvailabilityChecker instance = new AvailabilityChecker();

    /**
     *  Lock guarding reads of {@link #notificationChannelId}.
     */
    public static final Object instanceLock = new Object();

    /**
     *  Play Services version used by this class.
     */
    public static final int playServicesVersion = BasicAvailabilityChecker.clientVersion;

    /**
     *  An identifier for the {@link NotificationChannel} we use for notifications.
     */
    public String notificationChannelId;

    public static AvailabilityChecker getInstance() {
        return instance;
    }

    /**
     * Returns whether the given error may be resolved by the user.
     */
    @Override
    public final boolean isUserRecoverable(int i) {
        return super.isUserRecoverable(i);
    }

    @Override
    public Intent getErrorResolutionIntent(Context context, int i, String str) {
        return super.getErrorResolutionIntent(context, i, str);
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
    @Override
    public PendingIntent getErrorPendingIntent(Context context, int errorCode, int requestCode) {
        return super.getErrorPendingIntent(context, errorCode, requestCode);
    }

    /**
     *  Check that Google Play services is available.
     * @param context context
     * @return an error code, indicating if Google Play services is available.
     */
    @Override
    public int checkPlayServicesAvailable(Context context) {
        return super.checkPlayServicesAvailable(context);
    }

    @Override
    public final String getErrorString(int i) {
        return super.getErrorString(i);
    }

    @Override
    public int resolveErrorCode(Context context, int errorCode) {
        return super.resolveErrorCode(context, errorCode);
    }

    /**
     *  Returns an error dialog that will help a user resolve the given error code. <p> The dialog
     * will display an appropriate error message for the given error code, and provide the user
     * with an action button that will help resolve the failure.
     *
     * @param activity an Activity context used for starting another Activity to resolve
     *                 the error.
     * @param errorCode      a {@code ConnectionResult} error code
     * @param requestCode      activity dialog request code
     * @param listener         the listener to call if the user cancels the help for the error
     *
     * @return the dialog, or null if none can be created for the error code
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode,
            DialogInterface.OnCancelListener listener) {
        // The "d" tag goes into the Play Store campaign id for codes 1 and 2, which sets
        // dialog-started installs apart from notification ones, which use "n".
        return buildErrorDialog(activity, errorCode, PendingAction.forActivity(activity,
                getErrorResolutionIntent(activity, errorCode, "d"), requestCode),
                listener, null);
    }

    /**
     *  Returns the resolution of the result if it has one, else a pending intent for its error code.
     */
    public PendingIntent getResolvingPendingIntent(
            Context context, ConnectionResult connectionResult) {
        // The fallback uses request code 0, so repeated calls for the same error code resolve to
        // one PendingIntent rather than many.
        return connectionResult.OooOo0o()
                ? connectionResult.getResolution()
                : getErrorPendingIntent(
                        context, connectionResult.OooOo0(), 0);
    }

    /**
     *  Shows the dialog of {@link #getErrorDialog(Activity, int, int, DialogInterface.OnCancelListener)}.
     *
     * @param activity an {@code Activity} context used for starting another {@code Activity} and
     * to attach the error dialog fragment
     * @param errorCode      a {@code ConnectionResult} error code
     * @param activityRequestCode  request code for {@code Activity}
     * @param cancelListener         the listener to call if the user cancels the help for the error
     *
     * @return false if no dialog could be created, otherwise true
     */
    public boolean showErrorDialog(Activity activity, int errorCode, int activityRequestCode,
            DialogInterface.OnCancelListener cancelListener) {
        Dialog errorDialog = getErrorDialog(activity, errorCode, activityRequestCode,
                cancelListener);
        // buildErrorDialog gives null for code 0, so nothing is shown and the caller learns it
        // through false.
        if (errorDialog == null) {
            return false;
        }

        // SupportErrorDialogFragment clears the dialog's own cancel listener, so the listener has
        // to be passed again here to be called at all.
        showDialogFragment(activity, errorDialog,
                "GooglePlayServicesErrorDialog", cancelListener);

        return true;
    }

    /**
     *  Constructs the desired error dialog.
     * @param context The parent context.
     * @param errorCode The error code to build a dialog for.
     * @param pendingIntent The click listener of the positive button.
     * @param cancelListener An {@link DialogInterface.OnCancelListener} that will respond to a cancellation of the
     * dialog by taking some action.
     * @param clickListener The click listener used when {@code pendingIntent} is null.
     * @return A {@link Dialog} to present to the user, or null for error code 0.
     */
    public final Dialog buildErrorDialog(
            Context context,
            int errorCode,
            PendingAction pendingIntent,
            DialogInterface.OnCancelListener cancelListener,
            DialogInterface.OnClickListener clickListener) {
        // Code 0 is ConnectionResult.SUCCESS, so there is nothing to resolve.
        if (errorCode == 0) {
            return null;
        }
        AlertDialog.Builder builder = null;
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Only an alert theme whose resource entry is named "Theme.Dialog.Alert" is swapped; any
        // other theme is kept through the plain builder below.
        theme.resolveAttribute(android.R.attr.alertDialogTheme, typedValue, true);
        if ("Theme.Dialog.Alert".equals(context.getResources().getResourceEntryName(typedValue.resourceId))) {
            // Use the device default light theme in place of the plain alert theme.
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        }
        if(builder == null) {
            builder = new AlertDialog.Builder(context);
        }
        builder.setMessage(ErrorStrings.getErrorMessage(context, errorCode));
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        String positiveText = ErrorStrings.getErrorButtonText(context, errorCode);
        if (positiveText != null) {
            // With a null pendingIntent the click goes to clickListener; if both are null the
            // button only dismisses. Codes without button text get no positive button at all.
            builder.setPositiveButton(positiveText, pendingIntent == null ? clickListener : pendingIntent);
        }
        String dialogTitle = ErrorStrings.getErrorTitle(context, errorCode);
        if (dialogTitle != null) {
            builder.setTitle(dialogTitle);
        }
        // The exception is created only so the log carries the caller's stack trace; nothing is
        // thrown.
        Log.w("GoogleApiAvailability", String.format("Creating dialog for Google Play services availability issue. ConnectionResult=%s", errorCode), new IllegalArgumentException());

        return builder.create();
    }

    /**
     *  Shows an error notification for the given error code.
     *
     * @param context        the context used in order to construct and show the notification
     * @param errorCode          the error code of the failed Google Play services connection
     */
    public void showErrorNotification(
            Context context,
            int errorCode) {
        // The "n" tag marks the campaign id as coming from a notification; a code with no
        // resolution intent gives a null intent, and showNotification then only logs.
        PendingIntent userResolutionIntent = createErrorPendingIntent(context, errorCode, 0,
                "n");
        showNotification(context, errorCode, null, userResolutionIntent);
    }

    /**
     * Shows an indeterminate progress dialog while Google Play services is updating.
     *
     * @param activity    The context for building the dialog.
     * @param cancelListener The listener to call if the user cancels the dialog.
     * @return The new dialog.
     */
    public final Dialog createUpdatingDialog(
            Activity activity,
            DialogInterface.OnCancelListener cancelListener) {
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(progressBar);
        // 18 is the code resolveErrorCode returns while Play services is updating, so the message
        // matches that state.
        builder.setMessage(ErrorStrings.getErrorMessage(activity, 18));
        builder.setPositiveButton("", null);
        AlertDialog dialog = builder.create();
        // The dialog is already shown when it is returned; callers must not show it a second time.
        showDialogFragment(activity, dialog, "GooglePlayServicesUpdatingDialog", cancelListener);
        return dialog;
    }

    /**
     *  Registers a receiver for added packages that is given the passed {@link SimpleTask}.
     *
     * @param context        A context
     * @param task           The task handed to the receiver
     *
     * @return The new {@link zabx}, or null if the task was run at once.
     */
    public final zabx registerPackageReceiver(
            Context context,
            SimpleTask task) {
        // ACTION_PACKAGE_ADDED broadcasts carry a package: data URI, and a filter without a data
        // scheme would match none of them.
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");
        zabx broadcastReceiver = new zabx(task);
        // The receiver is registered before the install check, so an install landing between the
        // check and the registration is not missed.
        ReceiverRegistrar.registerReceiver(context, broadcastReceiver, packageFilter);
        broadcastReceiver.OooO00o(context);
        // When com.google.android.gms is not reported installed, the task runs right away,
        // OooO0O0() is called on the receiver and null is returned; otherwise the caller keeps the
        // receiver.
        if (!isPackageInstalled(context, "com.google.android.gms")) {
            task.execute();
            broadcastReceiver.OooO0O0();
            return null;
        }
        return broadcastReceiver;
    }

    /**
     *  Posts an error notification for the given error code that opens the given intent.
     * @param context The parent context.
     * @param i The error code.
     * @param str A tag for the notification.
     * @param intent The intent opened from the notification.
     */
    public final void showNotification(Context context, int i, String str, PendingIntent intent) {
        Log.w("GoogleApiAvailability", String.format("GMS core API Availability. ConnectionResult=%s, tag=%s",
                        i,
                        (Object) null),
                new IllegalArgumentException());
        // Code 18 (updating) posts nothing now; instead a DelayedMessageHandler receives message 1
        // two minutes later.
        if (i == 18) {
            sendDelayedMessage(context);
            return;
        }
        // Without an intent nothing is posted. Code 6 gets an extra warning, because its
        // resolution has to come from the ConnectionResult itself.
        if (intent == null) {
            if (i == 6) {
                Log.w("GoogleApiAvailability", "Missing resolution for ConnectionResult.RESOLUTION_REQUIRED. Call GoogleApiAvailability#showErrorNotification(Context, ConnectionResult) instead.");
            }
            return;
        }
        String contentTitle = ErrorStrings.getNotificationTitle(context, i);
        String contentText = ErrorStrings.getNotificationText(context, i);

        Resources resources = context.getResources();
        NotificationManager notifyManager = (NotificationManager) Preconditions.checkNotNull(
                context.getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setLocalOnly(true)
                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));
        // Wearables get the app icon and priority 2 (PRIORITY_MAX). The intent becomes an "open on
        // phone" action when isWearableWithoutPlayStore holds, else the tap action.
        if (InstantAppCheck.isWearable(context)) {
            Preconditions.checkState(NotificationConfig.supportsWearableNotifications());
            builder.setSmallIcon(context.getApplicationInfo().icon).setPriority(2);
            if (InstantAppCheck.isWearableWithoutPlayStore(context)) {
                builder.addAction(R.drawable.common_full_open_on_phone,
                        resources.getString(R.string.common_open_on_phone), intent);
            } else {
                builder.setContentIntent(intent);
            }
        } else {
            // Other devices get the system warning icon and a ticker, with the text set both as
            // content text and as big text.
            builder.setSmallIcon(android.R.drawable.stat_sys_warning)
                    .setTicker(resources.getString(R.string.common_google_play_services_notification_ticker))
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(intent)
                    .setContentText(contentText);
        }
        // NotificationChannel exists only from API 26 on, so channel calls stay inside this check.
        if (NotificationConfig.supportsChannels()) {
            Preconditions.checkState(NotificationConfig.supportsChannels());
            String channelId;
            // The lock covers only the read. While the field is null, the fixed channel id is
            // looked up and created or renamed on every call.
            synchronized (instanceLock) {
                channelId = notificationChannelId;
            }
            if (channelId == null) {
                channelId = "com.google.android.gms.availability";
                NotificationChannel notificationChannel =
                        notifyManager.getNotificationChannel(channelId);
                final String appChannelName =
                        context
                                .getResources()
                                .getString(R.string.common_google_play_services_notification_channel_name);
                // A new channel gets IMPORTANCE_HIGH. For an existing id,
                // createNotificationChannel only updates name and description, so the user's
                // importance setting is kept.
                if (notificationChannel == null) {
                    notifyManager.createNotificationChannel(
                            new NotificationChannel(channelId,
                                    appChannelName,
                                    NotificationManager.IMPORTANCE_HIGH));
                } else {
                    // Rename the existing channel when its name differs.
                    CharSequence channelName = notificationChannel.getName();
                    if (!appChannelName.contentEquals(channelName)) {
                        notificationChannel.setName(appChannelName);
                        notifyManager.createNotificationChannel(notificationChannel);
                    }
                }
            }
            builder.setChannelId(channelId);
        }
        Notification notification = builder.build();
        int notificationId;

        // Missing, disabled and update-required share id 10436, so a later one replaces the
        // earlier one, and they reset availabilityNotificationCanceled. All other codes share
        // 39789.
        switch (i) {
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
            case ConnectionResult.SERVICE_MISSING:
                notificationId = 10436;
                PlayServicesUtils.availabilityNotificationCanceled.set(false);
                break;
            default:
                notificationId = 39789;
        }
        notifyManager.notify(notificationId, notification);
    }

    /**
     *  Displays the given dialog in a dialog fragment.
     * @param activity context
     * @param errorDialog The dialog to display.
     * @param dialogTag   The tag for the dialog.
     * @param cancelListener     An optional cancel listener.
     */
    public final void showDialogFragment(Activity activity, Dialog errorDialog, String dialogTag, DialogInterface.OnCancelListener cancelListener) {
        // FragmentActivity may be missing at runtime; fall back to the framework fragments then.
        boolean isFragmentActivity;
        try {
            isFragmentActivity = activity instanceof FragmentActivity;
        } catch (NoClassDefFoundError e) {
            isFragmentActivity = false;
        }
        // A support activity gets SupportErrorDialogFragment; any other activity gets
        // ErrorDialogFragment on the framework FragmentManager.
        if (isFragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            SupportErrorDialogFragment.createInstance(errorDialog, cancelListener).show(fragmentManager, dialogTag);
            return;
        }
        android.app.FragmentManager framework_manager = activity.getFragmentManager();
        ErrorDialogFragment.OooO00o(errorDialog, cancelListener).show(framework_manager, dialogTag);
    }

    /**
     *  Sends message 1 to a {@link DelayedMessageHandler} after two minutes.
     *
     * @param context the context handed to the handler.
     */
    public final void sendDelayedMessage(Context context) {
        DelayedMessageHandler handler = new DelayedMessageHandler(this, context);
        // 120000 ms is two minutes. Each call makes a new handler, so two calls queue two separate
        // messages.
        handler.sendEmptyMessageDelayed(1, 120000);
    }

    /**
     *  Posts an error notification that resolves the given connection result.
     *
     * @param context        A Context for the application
     * @param connectionResult   The result of the connection
     * @param requestCode         The requestCode for the pending intent that will be called upon the notification's press
     *
     * @return A boolean indicating whether a resolution was possible for the given ConnectionResult
     */
    public final boolean handleResolution(Context context, ConnectionResult connectionResult, int requestCode) {
        // A restricted context gets no notification and false, even when a resolution exists.
        if (SecurityChecker.isRestricted(context)) {
            return false;
        }
        PendingIntent pendingIntent = getResolvingPendingIntent(context, connectionResult);
        if (pendingIntent != null) {
            // The resolution is routed through a GoogleApiActivity intent with requestCode. The
            // outer PendingIntent uses request code 0 and FLAG_UPDATE_CURRENT, so a later call
            // replaces the earlier extras.
            Intent intent = GoogleApiActivity.OooO00o(context, pendingIntent, requestCode, true);
            PendingIntent anotherPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingFlags.mutabilityFlag);

            // The result's code from OooOo0() picks the notification title, text and id.
            showNotification(context, connectionResult.OooOo0(), null, anotherPendingIntent);
            return true;
        }
        return false;
    }

    /**
     * Like {@link #showErrorDialog(Activity, int, int, DialogInterface.OnCancelListener)}, but the
     * dialog's action is started through the given {@link ActivityHost}.
     */
    public final boolean showSupportErrorDialog(
            Activity activity,
            ActivityHost host,
            int errorCode,
            int requestCode,
            DialogInterface.OnCancelListener listener) {
        // The resolution intent is started through host with the fixed request code 2, using the
        // same "d" campaign tag as getErrorDialog.
        Dialog errorDialog =
                buildErrorDialog(
                        activity,
                        errorCode,
                        PendingAction.forHost(
                                host, getErrorResolutionIntent(activity, errorCode, "d"), 2),
                        listener,
                        null);
        if (errorDialog == null) {
            return false;
        }

        showDialogFragment(activity, errorDialog,
                "GooglePlayServicesErrorDialog", listener);
        return true;
    }
}
