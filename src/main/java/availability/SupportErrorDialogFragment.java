/*
 * Hosts a prebuilt error dialog in an AndroidX DialogFragment and forwards cancel events to an
 * optional listener. createInstance is what sets the dialog; from then on the fragment owns the
 * dialog's callbacks.
 */
package availability;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.client.Preconditions;

public class SupportErrorDialogFragment extends DialogFragment {

    public Dialog dialog = null;
    public Dialog fallbackDialog = null;
    public DialogInterface.OnCancelListener cancelListener = null;

    public static SupportErrorDialogFragment createInstance(
            Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        SupportErrorDialogFragment errorDialogFragment = new SupportErrorDialogFragment();
        Dialog checkedDialog = (Dialog) Preconditions.checkNotNullWithMessage(dialog, "Cannot display null dialog");
        // The dialog's own cancel and dismiss listeners are cleared because DialogFragment
        // installs itself as those listeners; the caller's cancel listener is kept on the fragment
        // and reached through onCancel.
        checkedDialog.setOnCancelListener(null);
        checkedDialog.setOnDismissListener(null);
        errorDialogFragment.dialog = checkedDialog;
        if (cancelListener != null) {
            errorDialogFragment.cancelListener = cancelListener;
        }
        return errorDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            return currentDialog;
        }
        // A fragment recreated by the framework through its no-argument constructor has no dialog,
        // so it stops showing dialogs and returns an empty placeholder, created once and reused.
        setShowsDialog(false);
        if (fallbackDialog == null) {
            fallbackDialog = new AlertDialog.Builder((Context) Preconditions.checkNotNull(getContext())).create();
        }
        return fallbackDialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        super.show(fragmentManager, str);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener listener = this.cancelListener;
        if (listener != null) {
            listener.onCancel(dialogInterface);
        }
    }
}
