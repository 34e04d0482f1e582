/*
 * Binds the color picker dialog layout to typed fields: inflate loads the layout and bind looks up
 * each required child by id. The first missing child aborts with a NullPointerException naming its
 * resource, and getRoot returns the ScrollView at the top of the layout.
 */
package colorpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.R;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;
import com.skydoves.colorpickerview.sliders.WaveView;

public final class DialogColorPickerBinding implements ViewBinding {
    @NonNull
    public final BrightnessSlideBar brightnessSlideBar;

    @NonNull
    public final FrameLayout brightnessSlideBarFrame;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final ColorPickerView colorPickerView;

    @NonNull
    public final FrameLayout colorPickerViewFrame;

    @NonNull
    public final TextView confirmText;

    /**
     * The layout's top view, returned by getRoot for callers that need the whole dialog content.
     */
    @NonNull
    public final ScrollView root;

    @NonNull
    public final WaveView waveView;

    /**
     * Only stores the views; bind is the path that checks they all exist.
     */
    public DialogColorPickerBinding(@NonNull ScrollView rootView,
                                     @NonNull BrightnessSlideBar brightnessSlideBar,
                                     @NonNull FrameLayout brightnessSlideBarFrame,
                                     @NonNull TextView cancelText,
                                     @NonNull ColorPickerView colorPickerView,
                                     @NonNull FrameLayout colorPickerViewFrame,
                                     @NonNull TextView confirmText,
                                     @NonNull WaveView waveView) {
        this.root = rootView;
        this.brightnessSlideBar = brightnessSlideBar;
        this.brightnessSlideBarFrame = brightnessSlideBarFrame;
        this.cancelText = cancelText;
        this.colorPickerView = colorPickerView;
        this.colorPickerViewFrame = colorPickerViewFrame;
        this.confirmText = confirmText;
        this.waveView = waveView;
    }

    @NonNull
    public static DialogColorPickerBinding bind(@NonNull View rootView) {
        // i always holds the id currently being looked up, so the exception at the end can name
        // the first one that was missing.
        int i = R.id.brightnessSlideBar;
        // Each lookup runs only if the previous one succeeded, so the checks stop at the first
        // absent child.
        BrightnessSlideBar brightnessSlideBar = (BrightnessSlideBar) ViewBindings.findChildViewById(rootView, i);
        if (brightnessSlideBar != null) {
            i = R.id.brightnessSlideBarFrame;
            FrameLayout brightnessSlideBarFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
            if (brightnessSlideBarFrame != null) {
                i = R.id.cansel_tv;
                TextView cancelText = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (cancelText != null) {
                    i = R.id.colorPickerView;
                    ColorPickerView colorPickerView = (ColorPickerView) ViewBindings.findChildViewById(rootView, i);
                    if (colorPickerView != null) {
                        i = R.id.colorPickerViewFrame;
                        FrameLayout colorPickerViewFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                        if (colorPickerViewFrame != null) {
                            i = R.id.comfirm_tv;
                            TextView confirmText = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (confirmText != null) {
                                i = R.id.waveView;
                                WaveView waveView = (WaveView) ViewBindings.findChildViewById(rootView, i);
                                if (waveView != null) {
                                    // The root passed in must be a ScrollView, or this cast
                                    // throws.
                                    return new DialogColorPickerBinding((ScrollView)
                                            rootView, brightnessSlideBar, brightnessSlideBarFrame,
                                            cancelText, colorPickerView, colorPickerViewFrame, confirmText,
                                            waveView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message appends the resource name of id i.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached; when attachToParent is true, parent must be non-null because
        // it is added explicitly.
        View root = inflater.inflate(com.skydoves.colorpickerview.R.layout.dialog_colorpicker_colorpickerview_skydoves, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }
}
