/*
 * Concrete ProgressBinding for a rounded container that holds a circular progress bar and a tip
 * text, with no bound variables. mapBindings fills a three-slot array: the root RoundLinearLayout
 * in slot 0 and the two listed ids after it. The second constructor passes slots 1 and 2 to the
 * superclass and keeps slot 0 as roundLayout. It then records this binding on the root and
 * requests a rebind, after which executeBindings clears the flags.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.cynorel.whiteboardlib.R;

public class TipProgressBinding extends ProgressBinding {

    public static final android.util.SparseIntArray sViewIds;

    static {
        // R.id.progress takes slot 1 and becomes progressBar, and R.id.tv_tip takes slot 2 and
        // becomes tipText.
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(R.id.progress, 1);
        sViewIds.put(R.id.tv_tip, 2);
    }

    public long mDirtyFlags;
    // views
    public final com.cynorel.whiteboardlib.view.roundview.RoundLinearLayout roundLayout;

    public TipProgressBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewIds));
    }

    public TipProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The progress bar goes before the tip text because that is ProgressBinding's parameter
        // order.
        super(bindingComponent, root, 0
                , (com.cynorel.whiteboardlib.view.CircleProgressBar) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.mDirtyFlags = -1L;
        // Slot 0 is the layout root, so the cast relies on the layout's root element being a
        // RoundLinearLayout.
        this.roundLayout = (com.cynorel.whiteboardlib.view.roundview.RoundLinearLayout) bindings[0];
        this.roundLayout.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a binding pass only resets the flags.
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Reports pending work while any flag bit is set. executeBindings clears all of them.
     */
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

    /**
     * Leaves exactly bit 0x1 set before calling requestRebind, under the same lock hasPendingBindings reads.
     */
    public void markDirtyAndRebind() {
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
