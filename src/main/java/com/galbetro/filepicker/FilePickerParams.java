package com.galbetro.filepicker;

import android.os.Environment;

import androidx.databinding.BaseObservable;

import app.filepicker.sdcard.PropertyIds;
import app.recycler.BaseSelectAdapter;

import java.io.File;

/**
 * What the picker offers: the kind of entry that may be picked, single or multiple choice, how a
 * chosen row looks, the folder being shown, and the item layout with the view ids the adapter
 * fills. The binding watches it, so a change of folder updates the path on screen.
 */
public class FilePickerParams extends BaseObservable {

    public enum PickType {
        FILE, FOLDER, FILE_OR_FOLDER
    }

    private PickType pickType = PickType.FILE;
    private BaseSelectAdapter.ChoiceMode choiceMode = BaseSelectAdapter.ChoiceMode.SINGLE;
    private BaseSelectAdapter.ChoiceState choiceState = BaseSelectAdapter.ChoiceState.CHECKED;
    private File currentFile = Environment.getExternalStorageDirectory();

    private int res_file_item_layout = R.layout.item_file_picker;
    private int res_drawable_type_file = R.drawable.ic_picker_type_file;
    private int res_drawable_type_folder = R.drawable.ic_picker_type_folder;
    private int id_picker_recycler_item_icon = R.id.picker_recycler_item_icon;
    private int id_picker_recycler_item_name = R.id.picker_recycler_item_name;
    private int id_picker_recycler_item_desc = R.id.picker_recycler_item_desc;
    private int id_picker_recycler_item_select = R.id.picker_recycler_item_select;

    public PickType getPickType() {
        return pickType;
    }

    public void setPickType(PickType pickType) {
        if (pickType != null) {
            this.pickType = pickType;
        }
    }

    public BaseSelectAdapter.ChoiceMode getChoiceMode() {
        return choiceMode;
    }

    public void setChoiceMode(BaseSelectAdapter.ChoiceMode choiceMode) {
        if (choiceMode != null) {
            this.choiceMode = choiceMode;
        }
    }

    public BaseSelectAdapter.ChoiceState getChoiceState() {
        return choiceState;
    }

    public File getCurrentFile() {
        return currentFile;
    }

    /**
     * Shows the given folder; a file stands for the folder holding it. Returns false, and keeps
     * the current folder, when there is no such readable folder.
     */
    public boolean setCurrentFile(File file) {
        if (file != null && file.isFile()) {
            file = file.getParentFile();
        }
        if (file == null || !file.isDirectory() || !file.canRead()) {
            return false;
        }
        this.currentFile = file;
        notifyPropertyChanged(PropertyIds.ID_CURRENT_FILE);
        return true;
    }

    public int getRes_file_item_layout() {
        return res_file_item_layout;
    }

    public int getRes_drawable_type_file() {
        return res_drawable_type_file;
    }

    public int getRes_drawable_type_folder() {
        return res_drawable_type_folder;
    }

    public int getId_picker_recycler_item_icon() {
        return id_picker_recycler_item_icon;
    }

    public int getId_picker_recycler_item_name() {
        return id_picker_recycler_item_name;
    }

    public int getId_picker_recycler_item_desc() {
        return id_picker_recycler_item_desc;
    }

    public int getId_picker_recycler_item_select() {
        return id_picker_recycler_item_select;
    }
}
