/*
 * Abstract data-binding base that keeps a CircleProgressBar and a tip TextView. The subclass
 * supplies both to the constructor after the values it forwards to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.cynorel.whiteboardlib.view.CircleProgressBar;

public abstract class ProgressBinding extends ViewDataBinding {
    public final CircleProgressBar progressBar;
    public final TextView tipText;

    public ProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              CircleProgressBar progressBar, TextView tipText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.tipText = tipText;
    }

}
