/*
 * Concrete EditDialogBinding for a card layout that binds no variables. The two-argument
 * constructor lets ViewDataBinding.mapBindings fill a six-slot array from the root using sViewIds.
 * The three-argument constructor then casts each slot into the inherited fields and keeps slot 0
 * as the CardView. Construction ends by marking the binding dirty and requesting a rebind, and
 * executeBindings only clears the flag, so hasPendingBindings turns false after that first pass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.cynorel.whiteboardlib.R;

public class InputCardAltBinding extends EditDialogBinding {

    public static final android.util.SparseIntArray sViewIds;

    static {
        // Maps each view id to its array slot; for example, R.id.tv2 goes to slot 2 and becomes
        // tv2Input. Slot 0 is not listed because it is read as the root CardView.
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(R.id.tv1, 1);
        sViewIds.put(R.id.tv2, 2);
        sViewIds.put(R.id.line_horizontal_save, 3);
        sViewIds.put(R.id.nosave_tv, 4);
        sViewIds.put(R.id.save_tv, 5);
    }

    public long mDirtyFlags;
    // views
    public final androidx.cardview.widget.CardView cardView;

    public InputCardAltBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewIds));
    }

    public InputCardAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
        );
        // All bits start set, and markDirtyAndRebind at the end narrows this to 0x1.
        this.mDirtyFlags = -1L;
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no variables or expressions to apply, a binding pass only resets the flags.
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
