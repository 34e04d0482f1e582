/*
 * Abstract data-binding base for a QR code panel. It holds a close text, a loading section with
 * its progress bar and text, a retry section with its text, the code image, the root layout and
 * two plain text views. A subclass resolves each view from its layout and passes them all to the
 * constructor, which stores each in a final field after handing the component, root and field
 * count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class QrBaseBinding extends ViewDataBinding {
    public final TextView closeTv;
    public final LinearLayout loadingLayout;
    public final TextView loadingTv;
    public final ProgressBar progressBar;
    public final ImageView qrcodeIv;
    public final RelativeLayout rootLayout;
    public final LinearLayout tryLayout;
    public final TextView tryTv;
    public final TextView tv1;
    public final TextView tv2;

    /**
     * Every view argument after the local field count must match the declared order. Swapping the
     * two LinearLayouts or any of the four TextViews still compiles but stores the wrong view.
     */
    public QrBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            TextView closeTv, LinearLayout loadingLayout, TextView loadingTv,
                            ProgressBar progressBar, ImageView qrcodeIv,
                            RelativeLayout rootLayout, LinearLayout tryLayout, TextView tryTv,
                            TextView tv1, TextView tv2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeTv = closeTv;
        this.loadingLayout = loadingLayout;
        this.loadingTv = loadingTv;
        this.progressBar = progressBar;
        this.qrcodeIv = qrcodeIv;
        this.rootLayout = rootLayout;
        this.tryLayout = tryLayout;
        this.tryTv = tryTv;
        this.tv1 = tv1;
        this.tv2 = tv2;
    }

}
