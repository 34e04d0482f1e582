/*
 * Handles confirmation of the name dialog for sharing a PDF. A non-empty name closes the page
 * dialog, shows a saving message and writes the export pages to a PDF on a background thread. On
 * success PdfShareObserver shares the file through the fragment, passing along flag and the name
 * given to the constructor.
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

public class PdfShareListener implements RenameDialog.RenameListener {

    public final WhiteboardFragment fragment;

    public final boolean flag;

    /**
     * Passed to sharePdf after saving, while the PDF itself is written under the name typed in the
     * dialog, so the two can differ.
     */
    public final String fileName;

    public PdfShareListener(WhiteboardFragment fragment, boolean flag, String fileName) {
        this.fragment = fragment;
        this.flag = flag;
        this.fileName = fileName;
    }

    @Override
    public void onConfirm(String filename) {
        // An empty name only shows a hint, and no save starts.
        if (TextUtils.isEmpty(filename)) {
            Toast.makeText(fragment.getContext(), R.string.enter_name, Toast.LENGTH_SHORT).show();
        } else {
            fragment.getPageDialog().dismiss();
            fragment.loadingDialog.setMessage(fragment.activity.getResources().getString(R.string.saving));
            fragment.callSetPageText(fragment.activity.getResources().getString(R.string.saving));
            // savePdf runs on RxJava's single background thread; observeOn moves the result, or an
            // exception thrown while rendering, to the main thread.
            Single.create((SingleOnSubscribe<String>) emitter -> {
                savePdf(filename, emitter);
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.single())
                    .subscribe(new PdfShareObserver(this));
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Pages are chosen as in the export path: overlay bitmaps with the tool list only when
     * rulerFlag is set and tools exist. The emitted path is PDF_DIR joined directly to the name.
     */
    private void savePdf(String fileName, SingleEmitter<String> emitter) {
        if (DeviceSettings.rulerFlag) {
            if (EmptyUtils.isNotEmpty(fragment.getToolList())) {
                List<Bitmap> bitmaps = fragment.sketchView.getOverlayBitmaps(fragment.getExportPages());
                PdfImageUtils.createPdfWithBackgrounds(bitmaps, StoragePaths.PDF_DIR, fileName + ".pdf", fragment.getToolList());
            } else {
                List<Bitmap> bitmaps = fragment.sketchView.getPageBitmaps(fragment.getExportPages());
                PdfImageUtils.createPdfFromBitmaps(bitmaps, StoragePaths.PDF_DIR, fileName + ".pdf");
            }
        } else {
            List<Bitmap> bitmaps = fragment.sketchView.getPageBitmaps(fragment.getExportPages());
            PdfImageUtils.createPdfFromBitmaps(bitmaps, StoragePaths.PDF_DIR, fileName + ".pdf");
        }
        emitter.onSuccess(StoragePaths.PDF_DIR + fileName + ".pdf");
    }
}
