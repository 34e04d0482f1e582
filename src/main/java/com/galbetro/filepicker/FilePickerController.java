/*
 * Drives a file-picking screen by wiring a RecyclerView to a FilePickerAdapter that lists the
 * current directory held in the shared FilePickerParams. Taps either select a file or move into a
 * folder, and moving up goes to the parent directory; each move updates the params and then calls
 * refresh so the adapter re-lists them. A lazily built dialog creates a subfolder inside the
 * current directory. confirmSelection puts the result under the "result_pick" extra and finishes
 * the activity with code 100, while cancelPick finishes it with 101. setupRecyclerView must run
 * before refresh, navigation or confirmation, because adapter is only assigned there.
 */
package com.galbetro.filepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.ActivityHolder;
import app.dialog.DetailsDialog;
import app.divider.DividerDecoration;
import app.filepicker.sdcard.PickerCallback;
import app.keyed.KeyedData;
import app.listener.ItemMatcher;
import app.listener.ViewHolderAction;
import app.support.ColorHelper;
import app.support.FileUtils;
import app.support.ToastUtils;

import com.ralrolor.last.view.recycler.layout_manager.OpenLinearLayoutManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilePickerController extends ActivityHolder {
    public final FilePickerParams config;
    /**
     * Optional; every use of it is guarded by a null check, so it may stay unset.
     */
    public PickerCallback listener;
    public FilePickerAdapter adapter;
    public DetailsDialog dialog;
    public Activity activity;

    /**
     * The activity goes both to the superclass, which exposes it as activityRef, and to the field
     * used for string lookups.
     */
    public FilePickerController(Activity activity, FilePickerParams config) {
        super(activity);
        this.config = config;
        this.activity = activity;
    }

    /**
     * These static accessors let the anonymous listeners below reach the fields through
     * FilePickerController.this.
     */
    public static Activity getActivity(FilePickerController controller) {
        return controller.activity;
    }

    public static DetailsDialog getDialog(FilePickerController controller) {
        return controller.dialog;
    }

    public static FilePickerAdapter getAdapter(FilePickerController controller) {
        return controller.adapter;
    }

    public static PickerCallback getListener(FilePickerController controller) {
        return controller.listener;
    }

    public static FilePickerParams getConfig(FilePickerController controller) {
        return controller.config;
    }

    /**
     * Built on the first call and reused afterwards, so the same instance, and whatever its edit
     * box holds, is shown on every later call. Button index 0 cancels and index 1 creates the
     * folder.
     */
    public final DetailsDialog getOrCreateDialog() {
        if (dialog == null) {
            dialog = new DetailsDialog((Context) activityRef.get())
                .setDialogBackground(R.color.trans_dark_00)
                .setBodyBackground(R.color.white_teeth)
                .setTitleImage(R.mipmap.icon_setting)
                .setTitleImageSize(R.dimen.dialog_icon_width, R.dimen.dialog_icon_height)
                .setTitle(activity.getString(R.string.toast_folder))
                .setTitleTextColor(Color.BLACK)
                .setTitleBackground(R.drawable.bg_dialog_ask_title)
                .setEditVisible(true)
                .getButtons()
                .setTexts(activity.getString(R.string.toast_cancel), activity.getString(R.string.toast_create))
                .setTextColors(R.color.selector_press_black_2_white)
                .setTextSizes(R.dimen.text_size_normal)
                .setBackgrounds(R.drawable.selector_bg_dialog_ask_left_button,
                        R.drawable.selector_bg_dialog_ask_right_button)
                .setClickListener(new DetailsDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View v, int index) {
                        switch (index) {
                            case 0:
                                getDialog(FilePickerController.this).dismiss();
                                // Clears the typed name so the next showing starts empty.
                                getDialog(FilePickerController.this).contentEdit.setText(null);
                                break;

                            case 1:
                                String folderName = getDialog(FilePickerController.this).getEditContent();
                                // An empty name leaves the dialog open and only shows a toast.
                                if (folderName == null || folderName.length() == 0) {
                                    ToastUtils.showToast(getActivity(FilePickerController.this).getString(R.string.toast_select_folder_name));
                                    return;
                                }

                                // The name is appended to the current directory, e.g. current
                                // /sdcard/Download and name notes give /sdcard/Download/notes.
                                String path = getConfig(FilePickerController.this).getCurrentFile()
                                        .getAbsolutePath() + File.separator + folderName;

                                // On failure the dialog stays open, so the user can change the
                                // name and retry.
                                if (!FileUtils.makeDirs(path)) {//创建失败
                                    ToastUtils.showToast(getActivity(FilePickerController.this).getString(R.string.toast_create_failed));
                                    return;
                                }
                                getDialog(FilePickerController.this).dismiss();
                                ToastUtils.showToast(getActivity(FilePickerController.this).getString(R.string.toast_create_success));
                                // Re-lists the current directory so the new folder appears.
                                refresh();
                                break;
                        }
                    }
                }).build();
            dialog.setSize(0.7f, -2.0f);
        }
        return dialog;
    }

    /**
     * 去到上一级
     */
    public void navigateToParent() {
        // A parent of null means the current file is a root, so the external storage directory is
        // used instead.
        File file = config.getCurrentFile().getParentFile();
        if (file == null) //外部存在存储卡
            file = Environment.getExternalStorageDirectory();

        // If the params reject the new directory, nothing is refreshed and the picked description
        // is kept.
        if (!config.setCurrentFile(file)) return;
        refresh();
        if (listener != null) {
            // Leaving a directory clears the picked description shown by the listener.
            listener.setPickedDesc(null);
        }
    }

    /**
     * 取消选择
     */
    public void cancelPick() {
        Activity activity = (Activity) activityRef.get();
        // No data Intent is attached, so the caller gets code 101 with no result.
        activity.setResult(101);
        activity.finish();
    }

    /**
     * 新建文件夹
     */
    public void onCreateFolderClick(View view) {
        // Folders can only be created when folders are pickable; FILE mode ignores the click.
        switch (config.getPickType()) {
            case FOLDER:
            case FILE_OR_FOLDER:
                getOrCreateDialog().show();
                break;
        }
    }

    public final void setItemListeners() {
        adapter.setOnItemClickListener(new ItemMatcher() {
            @Override
            public boolean matches(Object vh, Object data, int pos) {
                // Every item is a File; a file is selected in place, while a directory becomes the
                // new current directory.
                File d = (File) data;
                if (d.isFile()) {
                    getAdapter(FilePickerController.this).selectPosition(pos, true);
                } else {
                    getConfig(FilePickerController.this).setCurrentFile(d);
                    refresh();
                    // The description is cleared only when nothing is chosen, so an existing
                    // selection summary survives moving between folders.
                    if (getListener(FilePickerController.this) != null &&
                            getAdapter(FilePickerController.this).getChooseList().size() == 0) {
                        getListener(FilePickerController.this).setPickedDesc(null);
                    }
                }
                return true;
            }

        });

        adapter.setOnRecyclerItemSelectedListener(new ViewHolderAction() {
            @Override
            public void bind(RecyclerView.ViewHolder datasHolder, KeyedData data, boolean selected) {
                // Passes the adapter's whole current choose list along with the item that changed
                // and its new state.
                List<KeyedData> selectedList = getAdapter(FilePickerController.this).getChooseList();
                if (getListener(FilePickerController.this) != null) {
                    getListener(FilePickerController.this).updateList(selectedList, data, selected);
                }
            }
        });
    }

    /**
     * Same steps as navigateToParent, but it returns false when the params reject the parent, so a
     * caller can tell whether the move happened.
     */
    public boolean tryNavigateToParent() {
        File file = config.getCurrentFile().getParentFile();
        if (file == null) //外部存在存储卡
            file = Environment.getExternalStorageDirectory();

        if (!config.setCurrentFile(file)) return false;
        refresh();

        if (listener != null) {
            listener.setPickedDesc(null);
        }
        return true;
    }

    public void filter(String newType) {
        // Calls made before setupRecyclerView are ignored because the adapter is still null.
        if (adapter != null) adapter.filterByName(newType);
    }

    /**
     * 确认选择
     */
    public void confirmSelection() {
        Intent data = new Intent();
        List<KeyedData> chooseList;
        switch (config.getPickType()) {
            // With nothing chosen, FILE_OR_FOLDER returns the current directory itself.
            case FILE_OR_FOLDER:
                chooseList = adapter.getChooseList();
                if (chooseList.size() == 0) {
                    data.putExtra("result_pick", config.getCurrentFile());
                    break;
                }
                // with a selection, return the chosen files as for FILE
            case FILE:
                chooseList = adapter.getChooseList();
                // With no file chosen, a toast is shown and the activity stays open.
                if (chooseList.size() == 0) {
                    Toast.makeText((Context) activityRef.get(), activity.getString(R.string.toast_select_file), Toast.LENGTH_LONG).show();
                    return;
                }
                switch (config.getChoiceMode()) {
                    case SINGLE:
                        // SINGLE returns only the first chosen item's File.
                        data.putExtra("result_pick", (Serializable) chooseList.get(0).getData());
                        break;
                    case MULTI:
                        // MULTI returns an ArrayList of Files in the choose list's order.
                        ArrayList<File> pick = new ArrayList<File>();
                        for (int i = 0; i < chooseList.size(); i++) {
                            pick.add((File) chooseList.get(i).getData());
                        }
                        data.putExtra("result_pick", pick);
                        break;
                }
                break;
            case FOLDER:
                // FOLDER mode returns the current directory and ignores any chosen items.
                data.putExtra("result_pick", config.getCurrentFile());
                break;
        }
        Activity activity = (Activity) activityRef.get();
        // Code 100 carries the Intent built above.
        activity.setResult(100, data);
        activity.finish();
    }

    public void refresh() {
        adapter.refresh();
    }

    public void setListener(PickerCallback listener) {
        this.listener = listener;
    }

    public void setupRecyclerView(RecyclerView rv) {
        Activity activity = (Activity) activityRef.get();
        rv.setLayoutManager(new OpenLinearLayoutManager(activity));
        // The adapter is created from the same params object, so directory changes made here are
        // visible to it on refresh.
        adapter = new FilePickerAdapter(activity, config);
        rv.setAdapter(adapter);
        rv.addItemDecoration(new DividerDecoration(ColorHelper.getColor2(activity, R.color.line_gray), 1));
        // Runs after the adapter is assigned, because it registers listeners on that adapter.
        setItemListeners();
    }
}
