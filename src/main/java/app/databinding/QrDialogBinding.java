/*
 * Abstract data-binding base for a QR code panel whose close control is an ImageView. It also
 * holds a loading section with a progress bar and text, a retry section, the code image, the root
 * layout and two text views. A subclass passes every view into the constructor, which forwards the
 * component, root and field count to ViewDataBinding and keeps each view in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class QrDialogBinding extends ViewDataBinding {
    public final ImageView closeIv;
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
     * The ImageViews closeIv and qrcodeIv share a type, as do several TextViews, so a misordered
     * call compiles yet binds the wrong view.
     */
    public QrDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView closeIv, LinearLayout loadingLayout, TextView loadingTv,
                              ProgressBar progressBar, ImageView qrcodeIv,
                              RelativeLayout rootLayout, LinearLayout tryLayout, TextView tryTv,
                              TextView tv1, TextView tv2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeIv = closeIv;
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
