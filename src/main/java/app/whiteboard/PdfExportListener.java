/*
 * Handles confirmation of the name dialog for PDF export. An empty name only shows a hint;
 * otherwise the page dialog closes, a saving message appears and savePdf renders the export pages
 * to a PDF on a background thread. The resulting path reaches PdfExportObserver on the main
 * thread, which uses mode to choose how to finish.
 */
package app.whiteboard;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EmptyUtils;
import com.cynorel.whiteboardlib.Utils.PdfImageUtils;
import com.cynorel.whiteboardlib.dialog.RenameDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import device.DeviceSettings;

import api2.StoragePaths;

public class PdfExportListener implements RenameDialog.RenameListener {

    public final WhiteboardFragment fragment;

    /**
     * Read by PdfExportObserver: 1 hands completion to the fragment's onPdfExported, and any other
     * value finishes with a success toast.
     */
    public final int mode;

    public PdfExportListener(WhiteboardFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onConfirm(String filename) {
        if (TextUtils.isEmpty(filename)) {
            Toast.makeText(fragment.getContext(), R.string.enter_name, Toast.LENGTH_SHORT).show();
        } else {
            fragment.getPageDialog().dismiss();
            fragment.loadingDialog.setMessage(fragment.activity.getResources().getString(R.string.saving));
            fragment.callSetPageText(fragment.activity.getResources().getString(R.string.saving));
            // subscribeOn runs savePdf on RxJava's single shared background thread, and observeOn
            // delivers its result, or any exception thrown while rendering, to the observer on the
            // main thread.
            Single.create((SingleOnSubscribe<String>) emitter -> {
                savePdf(filename, emitter);
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.single())
                    .subscribe(new PdfExportObserver(this, filename));
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Overlay bitmaps combined with the background tools are used only when rulerFlag is set and
     * the tool list is not empty; otherwise plain page bitmaps are written.
     */
    public final void savePdf(String fileName, SingleEmitter<String> emitter) {
        if (DeviceSettings.rulerFlag) {
            if (EmptyUtils.isNotEmpty(fragment.getToolList())) {
                List<Bitmap> bitmaps = fragment.sketchView.getOverlayBitmaps(fragment.getExportPages());
                PdfImageUtils.createPdfWithBackgrounds(bitmaps, StoragePaths.PDF_DIR , fileName + ".pdf", fragment.getToolList());
            } else {
                List<Bitmap> bitmaps = fragment.sketchView.getPageBitmaps(fragment.getExportPages());
                PdfImageUtils.createPdfFromBitmaps(bitmaps, StoragePaths.PDF_DIR , fileName + ".pdf");
            }
        } else {
            List<Bitmap> bitmaps = fragment.sketchView.getPageBitmaps(fragment.getExportPages());
            PdfImageUtils.createPdfFromBitmaps(bitmaps, StoragePaths.PDF_DIR , fileName + ".pdf");
        }
        emitter.onSuccess(StoragePaths.PDF_DIR  + fileName + ".pdf");
    }
}
