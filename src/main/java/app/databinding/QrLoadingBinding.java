/*
 * Concrete QrBaseBinding that binds no variables. mapBindings fills a ten-slot array from the root
 * using sViewIds, with slot 0 holding the root RelativeLayout. The second constructor casts the
 * slots into the superclass parameters, clears the root's tag and records this binding on the
 * root. It then marks the binding dirty and requests a rebind. Because executeBindings only clears
 * the flag, hasPendingBindings turns false once that pass runs.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.cynorel.whiteboardlib.R;

public class QrLoadingBinding extends QrBaseBinding {

    public static final android.util.SparseIntArray sViewIds;

    static {
        // Here close_tv takes the last slot, 9, rather than slot 1, so every other view sits one
        // slot lower than in the ImageView-close variant.
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(R.id.tv1, 1);
        sViewIds.put(R.id.loadding_llt, 2);
        sViewIds.put(R.id.progress, 3);
        sViewIds.put(R.id.loading_tv, 4);
        sViewIds.put(R.id.try_llt, 5);
        sViewIds.put(R.id.try_tv, 6);
        sViewIds.put(R.id.qrcode_iv, 7);
        sViewIds.put(R.id.tv2, 8);
        sViewIds.put(R.id.close_tv, 9);
    }

    public long mDirtyFlags;

    public QrLoadingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewIds));
    }

    public QrLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // closeTv comes first from slot 9, followed by loadingLayout from 2, loadingTv from 4,
        // progressBar from 3, qrcodeIv from 7, rootLayout from 0, tryLayout from 5, tryTv from 6,
        // tv1 from 1 and tv2 from 8.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[9]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ProgressBar) bindings[3]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[8]
        );
        // Starts with every bit set, but markDirtyAndRebind below replaces this with 0x1 before
        // the constructor returns.
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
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
