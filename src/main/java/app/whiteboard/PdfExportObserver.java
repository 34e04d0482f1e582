/*
 * Finishes a PDF export on the main thread. On success it either defers to the fragment or resets
 * the sketch view and shows where the file was saved; on failure it logs, closes the loading
 * dialog and shows a failure toast.
 */
package app.whiteboard;

import android.util.Log;

import com.cynorel.whiteboardlib.R;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class PdfExportObserver implements SingleObserver {

    public final PdfExportListener listener;

    public final String fileName;

    public PdfExportObserver(PdfExportListener listener, String fileName) {
        this.listener = listener;
        this.fileName = fileName;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(Object path) {
        if (listener.mode == 1) {
            listener.fragment.onPdfExported(false);
        } else {
            listener.fragment.sketchView.resetAfterExport();
            listener.fragment.loadingDialog.dismiss();
            // The toast shows a fixed folder text with the dialog's name appended, not the path
            // emitted by savePdf.
            app.core.ToastUtils.showToastMessage(listener.fragment.activity.getResources().getString(R.string.saved_success) + " /ExampleCo/pdf/" + fileName + ".pdf");
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(listener.fragment.logTag, "onErrorrrr: " + e.toString());
        listener.fragment.loadingDialog.dismiss();
        app.core.ToastUtils.showToastMessage(listener.fragment.activity.getResources().getString(R.string.save_fail));
    }
}
