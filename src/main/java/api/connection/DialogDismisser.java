/*
 * Task handed to the package receiver while the updating dialog is shown; when executed it first
 * delivers success to the resolution callback, then dismisses the dialog if it is still showing.
 */
package api.connection;

import android.app.Dialog;

public final class DialogDismisser extends SimpleTask {
    public final Dialog dialog;
    public final ResolutionHandler handler;

    public DialogDismisser(ResolutionHandler resolutionHandler, Dialog dialog) {
        super();
        this.handler = resolutionHandler;
        this.dialog = dialog;
    }

    @Override
    public final void execute() {
        ResolutionLifecycleCallback.deliverSuccess(this.handler.owner);
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
