/*
 * Gives typed access to the views of one layout through data binding. The static table gives ten
 * view ids their slots 1 to 10 in a binding array, and mapBindings fills that array with slot 0 as
 * the root. The constructor casts each slot into its field. The layout has no variables and no
 * observed fields, so a rebind only clears the dirty flag and setVariable turns every variable
 * down.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galbetro.whiteboard.R;

public class ActivitySubplateSetingBinding extends ViewDataBinding {

    /**
     * Maps a view id to its index in the bindings array, which the constructor reads back by
     * index.
     */
    public static final android.util.SparseIntArray sViewIds;

    static {
        // Slot 0 is the LinearLayout root tagged layout/activity_dalrerio_seting_0.
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(R.id.close_iv, 1);
        sViewIds.put(R.id.plate_image, 2);
        sViewIds.put(R.id.iv5, 3);
        sViewIds.put(R.id.switch_image, 4);
        sViewIds.put(R.id.exchange_view, 5);
        sViewIds.put(R.id.jiaohuan_iv, 6);
        sViewIds.put(R.id.no_device_title, 7);
        sViewIds.put(R.id.no_device_hint, 8);
        sViewIds.put(R.id.no_device_action, 9);
        sViewIds.put(R.id.check_agan_tv, 10);
    }

    public final android.widget.ImageView closeIv;
    public final android.widget.ImageView plateImage;
    public final android.widget.FrameLayout iv5;
    public final android.widget.ImageView switchImage;
    public final android.widget.LinearLayout exchangeView;
    public final android.widget.ImageView jiaohuanIv;
    public final android.widget.TextView noDeviceTitle;
    public final android.widget.TextView noDeviceHint;
    public final android.widget.LinearLayout noDeviceAction;
    public final android.widget.TextView checkAganTv;
    public final android.widget.LinearLayout mboundView0;

    public long mDirtyFlags;

    public ActivitySubplateSetingBinding(DataBindingComponent bindingComponent, View root) {
        // 11 is the array size: the root in slot 0 plus the ten ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewIds));
    }

    public ActivitySubplateSetingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the number of observable fields, so onFieldChange never has a field to react to.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.closeIv = (android.widget.ImageView) bindings[1];
        this.plateImage = (android.widget.ImageView) bindings[2];
        this.iv5 = (android.widget.FrameLayout) bindings[3];
        this.switchImage = (android.widget.ImageView) bindings[4];
        this.exchangeView = (android.widget.LinearLayout) bindings[5];
        this.jiaohuanIv = (android.widget.ImageView) bindings[6];
        this.noDeviceTitle = (android.widget.TextView) bindings[7];
        this.noDeviceHint = (android.widget.TextView) bindings[8];
        this.noDeviceAction = (android.widget.LinearLayout) bindings[9];
        this.checkAganTv = (android.widget.TextView) bindings[10];
        // -1 marks every bit dirty until invalidateAll, called at the end of this constructor,
        // sets the flag to 1.
        this.mDirtyFlags = -1L;
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so the root can later be mapped back to its
        // binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because there are no variables whose changes need separate
            // tracking.
            this.mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings to run, which then clears the flag.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no variables to push into views, the only work is marking the binding clean.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until executeBindings has run.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
