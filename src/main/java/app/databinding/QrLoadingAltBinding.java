/*
 * Concrete QrDialogBinding that binds no variables. mapBindings walks the root and fills a
 * ten-slot array from sViewIds, with slot 0 holding the root RelativeLayout. The second
 * constructor reorders the slots into the superclass parameters and then clears the root's tag.
 * After that it stores this binding with setRootTag and requests one rebind. Because
 * executeBindings only zeroes mDirtyFlags, hasPendingBindings reports pending work only until the
 * first pass runs.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.cynorel.whiteboardlib.R;

public class QrLoadingAltBinding extends QrDialogBinding {

    public static final android.util.SparseIntArray sViewIds;

    static {
        // The numbers are array slots: colse_iv fills slot 1 and later becomes closeIv, and tv2
        // fills slot 9.
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(R.id.colse_iv, 1);
        sViewIds.put(R.id.tv1, 2);
        sViewIds.put(R.id.loadding_llt, 3);
        sViewIds.put(R.id.progress, 4);
        sViewIds.put(R.id.loading_tv, 5);
        sViewIds.put(R.id.try_llt, 6);
        sViewIds.put(R.id.try_tv, 7);
        sViewIds.put(R.id.qrcode_iv, 8);
        sViewIds.put(R.id.tv2, 9);
    }

    public long mDirtyFlags;

    public QrLoadingAltBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewIds));
    }

    public QrLoadingAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are mapped by parameter, not in slot order: closeIv comes from 1, loadingLayout
        // from 3, loadingTv from 5, progressBar from 4, qrcodeIv from 8 and rootLayout from 0.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ProgressBar) bindings[4]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[9]
        );
        this.mDirtyFlags = -1L;
        // Clears the layout tag left on the root so that setRootTag can record this binding there.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No expressions exist, so a pass simply marks everything clean.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int variableId, Object variable, int fieldId) {
        return false;
    }

    public void markDirtyAndRebind() {
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
