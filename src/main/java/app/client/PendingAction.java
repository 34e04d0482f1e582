/*
 * Dialog click listener whose subclasses start a resolution intent, either from an activity or
 * from an ActivityHost, with a request code.
 */
package app.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import api.connection.ActivityHost;

/**
 * The positive button of an error dialog: starts the resolution intent, then dismisses the
 * dialog.
 */
public abstract class PendingAction implements DialogInterface.OnClickListener {
    public static PendingAction forActivity(Activity activity, Intent intent, int requestCode) {
        return new StartActivityAction(intent, activity, requestCode);
    }

    public static PendingAction forHost(ActivityHost host, Intent intent, int requestCode) {
        return new FragmentStartAction(intent, host, requestCode);
    }

    public abstract void execute();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A missing target activity is only logged; other exceptions propagate, but finally
        // dismisses the dialog in every case.
        try {
            execute();
        } catch (ActivityNotFoundException e) {
            Log.e("PendingAction", "Failed to start resolution intent.", e);
        } finally {
            dialog.dismiss();
        }
    }
}
