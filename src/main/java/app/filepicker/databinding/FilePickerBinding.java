/*
 * Declares the views of the file picker layout as final fields, plus two bound variables: the
 * FilePickerParams that supplies the displayed path and name, and the FilePickerController that
 * receives button clicks. FilePickerBindingImpl implements the setters, which register for
 * changes, mark the binding dirty and request a rebind. The getters here only return the stored
 * fields.
 */
package app.filepicker.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galbetro.filepicker.FilePickerController;
import com.galbetro.filepicker.FilePickerParams;

public abstract class FilePickerBinding extends ViewDataBinding
{

    public final ImageView imbSelectSdcard;
    public final TextView pickedDesc;
    public final TextView btnCancel;
    public final TextView btnConfirm;
    public final TextView btnCreateFolder;
    public final TextView btnUp;
    public final HorizontalScrollView pathScroll;
    public final TextView pathText;
    public final RecyclerView fileRecycler;
    public final SearchView searchView;
    public final TextView nameText;

    /**
     * Public so the subclass can write it, but assigning these fields directly skips the setters,
     * so no change listener is registered and no rebind is scheduled.
     */
    public FilePickerParams fpUiParams;
    public FilePickerController vmFilePicker;

    public FilePickerBinding(Object bindingComponent, View root, int localFieldCount, ImageView imbSelectSdcard, TextView pickedDesc, TextView btnCancel, TextView btnConfirm, TextView btnCreateFolder, TextView btnUp, HorizontalScrollView pathScroll, TextView pathText, RecyclerView fileRecycler, SearchView searchView, TextView nameText)
    {
        // localFieldCount is the number of observable variables the binding tracks;
        // FilePickerBindingImpl passes 1, for the params.
        super(bindingComponent, root, localFieldCount);
        this.imbSelectSdcard = imbSelectSdcard;
        this.pickedDesc = pickedDesc;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.btnCreateFolder = btnCreateFolder;
        this.btnUp = btnUp;
        this.pathScroll = pathScroll;
        this.pathText = pathText;
        this.fileRecycler = fileRecycler;
        this.searchView = searchView;
        this.nameText = nameText;
    }

    public abstract void setFpUiParams(@Nullable FilePickerParams filePickerParams);

    @Nullable
    public FilePickerParams getFpUiParams()
    {
        return this.fpUiParams;
    }

    public abstract void setVmFilePicker(@Nullable FilePickerController filePickerController);

    @Nullable
    public FilePickerController getVmFilePicker()
    {
        return this.vmFilePicker;
    }
}
