/*
 * Abstract data-binding base holding a TextView close control, a divider, two action text views
 * and two plain text views. The subclass passes all of them in one constructor call after the
 * component, root and local field count that go to ViewDataBinding. Five of the six views are
 * TextViews, so argument order alone decides which field each view lands in.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SaveDialogBinding extends ViewDataBinding {
    public final TextView closeIv;
    public final View divider;
    public final TextView noSaveTv;
    public final TextView saveTv;
    public final TextView tv1;
    public final TextView tv2;

    public SaveDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                TextView closeIv, View divider, TextView noSaveTv, TextView saveTv,
                                TextView tv1, TextView tv2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeIv = closeIv;
        this.divider = divider;
        this.noSaveTv = noSaveTv;
        this.saveTv = saveTv;
        this.tv1 = tv1;
        this.tv2 = tv2;
    }

}
