/*
 * Abstract data-binding base that holds final references to a divider, two action text views, a
 * title text view and an AppCompatEditText input. A subclass looks up these views and passes them
 * in, and the constructor forwards the component, root and local field count to ViewDataBinding
 * before storing each view once.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

public abstract class EditDialogBinding extends ViewDataBinding {
    public final View divider;
    public final TextView noSaveTv;
    public final TextView saveTv;
    public final TextView tv1;
    public final AppCompatEditText tv2Input;

    public EditDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                View divider, TextView noSaveTv, TextView saveTv, TextView tv1,
                                AppCompatEditText tv2Input) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.noSaveTv = noSaveTv;
        this.saveTv = saveTv;
        this.tv1 = tv1;
        this.tv2Input = tv2Input;
    }

}
