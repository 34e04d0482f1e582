/*
 * Completes a PDF share on the main thread. Success closes the loading dialog, removes the
 * floating window keyed "227" and calls the fragment's sharePdf with the listener's flag and
 * stored name; failure logs the error, closes the dialog and shows a save-failure toast.
 */
package app.whiteboard;

import android.util.Log;

import com.cynorel.whiteboardlib.R;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import app.core.ToastUtils;

import window.FloatingWindowManager;

public class PdfShareObserver implements SingleObserver {

    public final PdfShareListener listener;

    public PdfShareObserver(PdfShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(Object path) {
        listener.fragment.loadingDialog.dismiss();
        FloatingWindowManager.getInstance(listener.fragment.activity)
                .removeWindow("227");
        listener.fragment.sharePdf(listener.flag, listener.fileName);
    }

    @Override
    public void onError(Throwable e) {
        Log.e(listener.fragment.logTag, "onErrorrrr: " + e.toString());
        listener.fragment.loadingDialog.dismiss();
        ToastUtils.showToastMessage(listener.fragment.activity.getResources().getString(R.string.save_fail));
    }
}
