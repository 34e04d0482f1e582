/*
 * Binds the file picker layout to a FilePickerParams and a FilePickerController. Setters and
 * observed property changes set bits in dirtyFlags and request a rebind. executeBindings then
 * clears those bits and pushes the current file's path and name into two text views. The four
 * buttons share one callback, onItemClick, whose action id picks the controller method. Only the
 * params are observed, through slot 0; the controller is just stored and read when a click
 * arrives.
 */
package app.filepicker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.filepicker.sdcard.PropertyIds;
import bindingadapters.TextViewBindings;
import com.galbetro.filepicker.FilePickerController;
import com.galbetro.filepicker.FilePickerParams;
import com.galbetro.filepicker.R;
import ui.click.PositionClickListener;

import java.io.File;

public class FilePickerBindingImpl extends FilePickerBinding implements PositionClickListener.PositionClickCallback
{
    /**
     * Maps ids of views that have no binding expression to their slots in the bindings array; slot
     * 0 holds the root and slots 1 to 6 the bound text views.
     */
    public static final SparseIntArray viewIdIndex;

    static
    {
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(R.id.picker_search, 7);
        viewIdIndex.put(R.id.imb_select_sdcard, 8);
        viewIdIndex.put(R.id.picker_path_hor_scroll, 9);
        viewIdIndex.put(R.id.picker_recycler, 10);
        viewIdIndex.put(R.id.picked_desc, 11);
    }

    public final View.OnClickListener createFolderClick;
    @NonNull
    public final LinearLayout rootLayout;
    public final View.OnClickListener confirmClick;
    public final View.OnClickListener upClick;
    public final View.OnClickListener cancelClick;
    /**
     * Bit 1 means new or changed params, 2 a new controller, 4 a changed current file, and 8 a
     * full invalidate that also installs the click listeners; executeBindings reads and clears
     * them.
     */
    public long dirtyFlags;

    public FilePickerBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, viewIdIndex));
    }

    public FilePickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 1, (ImageView) bindings[8], (TextView) bindings[11], (TextView) bindings[4], (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[3], (HorizontalScrollView) bindings[9], (TextView) bindings[2], (RecyclerView) bindings[10], (SearchView) bindings[7], (TextView) bindings[1]);
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.btnCancel.setTag(null);
        this.btnConfirm.setTag(null);
        this.btnCreateFolder.setTag(null);
        this.btnUp.setTag(null);
        this.pathText.setTag(null);
        this.nameText.setTag(null);
        this.setRootTag(root);
        // Action ids must match the cases in onItemClick: 1 upClick, 2 cancelClick, 3
        // createFolderClick, 4 confirmClick.
        this.createFolderClick = new PositionClickListener(this, 3);
        this.confirmClick = new PositionClickListener(this, 4);
        this.upClick = new PositionClickListener(this, 1);
        this.cancelClick = new PositionClickListener(this, 2);
        // Replaces the all-ones value set above with 8 and requests the first rebind, so the
        // listeners and texts get bound once.
        this.invalidateAll();
    }

    @Override
    public final void onItemClick(int action, View v)
    {
        // Each case reads vmFilePicker at click time, so a controller set after the listeners are
        // installed still receives clicks; with none set, the click does nothing.
        switch (action)
        {
            case 1:
            {
                FilePickerController vm = this.vmFilePicker;
                if (vm != null)
                {
                    vm.navigateToParent();
                }
                break;
            }
            case 2:
            {
                FilePickerController vm2 = this.vmFilePicker;
                if (vm2 != null)
                {
                    vm2.cancelPick();
                }
                break;
            }
            case 3:
            {
                FilePickerController vm3 = this.vmFilePicker;
                if (vm3 != null)
                {
                    vm3.onCreateFolderClick(v);
                }
                break;
            }
            case 4:
            {
                FilePickerController vm2 = this.vmFilePicker;
                if (vm2 != null)
                {
                    vm2.confirmSelection();
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings()
    {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a change that arrives during binding
        // sets new bits for the next pass instead of being cleared unseen.
        synchronized (this)
        {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String path = null;
        String fileName = null;
        File currentFile = null;
        String name = null;

        FilePickerParams fpUiParamsValue = this.fpUiParams;
        // 13 is bits 1, 4 and 8, so the texts are recomputed when the params are replaced, when
        // their current file changes, or on a full invalidate; a new controller alone (bit 2)
        // changes no view.
        if ((dirtyFlags & 13L) != 0)
        {
            if (fpUiParamsValue != null)
            {
                currentFile = fpUiParamsValue.getCurrentFile();
            }
            if (currentFile != null)
            {
                path = currentFile.getAbsolutePath();
                name = currentFile.getName();
            }
            fileName = name;
        }
        // Only a full invalidate sets bit 8; the listener objects never change, so installing them
        // once is enough.
        if ((dirtyFlags & 8) != 0)
        {
            this.btnCancel.setOnClickListener(this.cancelClick);
            this.btnConfirm.setOnClickListener(this.confirmClick);
            this.btnCreateFolder.setOnClickListener(this.createFolderClick);
            this.btnUp.setOnClickListener(this.upClick);
        }
        if ((dirtyFlags & 13L) != 0)
        {
            TextViewBindings.setText(this.pathText, path);
            TextViewBindings.setText(this.nameText, fileName);
        }
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            this.dirtyFlags = 8;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId)
    {
        // Slot 0 is the only registered observable, the params bound through updateRegistration in
        // setFpUiParams; other slots report no change.
        if (localFieldId == 0)
        {
            return this.onFpUiParamsChanged((FilePickerParams) obj, fieldId);
        }
        else
        {
            return false;
        }
    }

    public final boolean onFpUiParamsChanged(FilePickerParams fpUiParams, int fieldId)
    {
        // Returning true tells the framework the change affects this binding, so it schedules a
        // rebind; any other property id is ignored.
        if (fieldId == PropertyIds.ID_FP_UI_PARAMS)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        if (fieldId == PropertyIds.ID_CURRENT_FILE)
        {
            synchronized (this)
            {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setFpUiParams(@Nullable FilePickerParams fpUiParams)
    {
        // Moves the observer from the previous params to this one, so later property changes on it
        // arrive at onFieldChange as slot 0.
        this.updateRegistration(0, fpUiParams);
        this.fpUiParams = fpUiParams;
        synchronized (this)
        {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(PropertyIds.ID_FP_UI_PARAMS_SET);
        super.requestRebind();
    }

    @Override
    public void setVmFilePicker(@Nullable FilePickerController vmFilePicker)
    {
        // Not registered for changes, and no mask in executeBindings checks bit 2, so the
        // controller only matters when onItemClick reads it.
        this.vmFilePicker = vmFilePicker;
        synchronized (this)
        {
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(PropertyIds.ID_VM_FILE_PICKER_SET);
        super.requestRebind();
    }
}
