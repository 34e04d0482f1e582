/*
 * Concrete SaveDialogBinding for a card layout that binds no variables. mapBindings fills a
 * seven-slot array from the root: six id slots from sViewIds plus slot 0 for the CardView. The
 * second constructor casts each slot into the superclass fields and keeps the card. It then
 * records this binding on the root and requests one rebind. executeBindings only zeroes the flag,
 * which ends the pending state.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.cynorel.whiteboardlib.R;

public class SaveCardBinding extends SaveDialogBinding {

    public static final android.util.SparseIntArray sViewIds;

    static {
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(R.id.tv1, 1);
        sViewIds.put(R.id.tv2, 2);
        sViewIds.put(R.id.line_horizontal_save, 3);
        // colseIv fills slot 4 and is cast to a TextView for closeIv, not to an image view.
        sViewIds.put(R.id.colseIv, 4);
        sViewIds.put(R.id.nosave_tv, 5);
        sViewIds.put(R.id.save_tv, 6);
    }

    public long mDirtyFlags;
    // views
    public final androidx.cardview.widget.CardView cardView;

    public SaveCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewIds));
    }

    public SaveCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows SaveDialogBinding's parameters: slot 4 for closeIv, 3 for divider, 5
        // and 6 for the two actions, then 1 and 2 for tv1 and tv2.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.view.View) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.mDirtyFlags = -1L;
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        // The root card's layout tag is cleared before setRootTag stores this binding on the root
        // view.
        this.cardView.setTag(null);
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
