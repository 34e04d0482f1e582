/*
 * Lists the entries of the picker's current directory in a selectable RecyclerView. loadFiles
 * reads the directory from pickerParams, drops plain files when only folders can be picked, and
 * sorts the result. refresh and filterByName both read the disk again, replace the data list and
 * clear any choices. The item layout, the view ids inside it and the icons all come from
 * pickerParams, and bindItem fills only the views that the layout actually contains.
 */
package com.galbetro.filepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.BaseSelectAdapter;
import app.recycler.HeaderFooterAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilePickerAdapter extends HeaderFooterAdapter {

    /**
     * Read again on every load, so a change to its current file shows up on the next refresh.
     */
    public final FilePickerParams pickerParams;

    public FilePickerAdapter(Context context, FilePickerParams pickerParams) {
        super(context);
        this.pickerParams = pickerParams;
        // Choice mode and state come from the params before the first data list is set.
        setChoiceMode(pickerParams.getChoiceMode());
        setChoiceState(pickerParams.getChoiceState());
        setDataList((List) loadFiles());
    }

    @Override
    public FileViewHolder createContentViewHolder(ViewGroup group, View contentView, int viewType) {
        return new FileViewHolder(contentView);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FileViewHolder) holder, position);
    }

    @Override
    public void onSelectionChanged(RecyclerView.ViewHolder holder, int index, BaseSelectAdapter.ChoiceState choiceState, boolean random) {
        if (holder instanceof FileViewHolder) {
            FileViewHolder fileHolder = (FileViewHolder) holder;
            // The item layout may lack the select view, in which case findViewById gave null and
            // there is nothing to update.
            if (fileHolder.selectView == null) {
                return;
            }
            // CHECKED and SELECT pass the random flag through. NONE clears both the selected and
            // checked looks without it.
            switch (choiceState) {
                case CHECKED:
                    setViewChecked(fileHolder.selectView, random);
                    break;
                case SELECT:
                    setViewSelected(fileHolder.selectView, random);
                    break;
                case NONE:
                    setViewSelected(fileHolder.selectView, false);
                    setViewChecked(fileHolder.selectView, false);
                    break;
            }
        }
    }

    @Override
    public int getContentLayoutId(ViewGroup parent, int contentViewType) {
        return pickerParams.getRes_file_item_layout();
    }

    public final List<File> loadFiles() {
        File currentFile = pickerParams.getCurrentFile();
        // An unreadable directory gives an empty list. File.listFiles can still return null, for
        // example on an I/O error, and the next line handles that.
        if (!currentFile.canRead()) {
            return new ArrayList<File>();
        }
        // 获取路径下所有文件
        File[] files = currentFile.listFiles();
        List<File> items = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        // 过滤结果
        switch (pickerParams.getPickType()) {
            case FOLDER:
                // Walking backwards means a removal does not shift the indices that are still to
                // be checked.
                for (int i = items.size() - 1; i >= 0; i--) {
                    try {
                        if (items.get(i).isFile()) {
                            items.remove(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        // 按类型及首字母顺序排序
        Collections.sort(items, new Comparator<File>() {
            @Override
            public int compare(File object1, File object2) {
                boolean obj1IsFolder = object1.isDirectory();
                boolean obj2IsFolder = object2.isDirectory();
                if (obj1IsFolder && !obj2IsFolder) {
                    return -1;
                } else if (!obj1IsFolder && obj2IsFolder) {
                    return 1;
                }
                boolean obj1IsHide = object1.getName().startsWith(".");
                boolean obj2IsHide = object2.getName().startsWith(".");
                if (!obj1IsHide && obj2IsHide) {
                    return -1;
                } else if (obj1IsHide && !obj2IsHide) {
                    return 1;
                }
                return object1.compareTo(object2);
            }
        });
        return items;
    }

    public void refresh() {
        setDataList((List) loadFiles());
        // Choices are kept by position, so they are cleared once the list is replaced.
        clearChooseList();
        notifyDataSetChanged();
    }

    public void filterByName(String keyword) {
        // A null or empty keyword restores the full listing.
        if (keyword == null || keyword.length() == 0) {
            refresh();
            return;
        }

        // Filters a fresh disk listing rather than the list on screen, so a shorter keyword can
        // bring entries back. String.contains is case-sensitive: "doc" matches "mydoc.txt" but not
        // "Doc.txt".
        List<File> items = loadFiles();
        for (int i = items.size() - 1; i >= 0; i--) {
            try {
                if (!items.get(i).getName().contains(keyword)) {
                    items.remove(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Like refresh, filtering clears choices because their positions refer to the old list.
        setDataList((List) items);
        clearChooseList();
        notifyDelayed();
    }

    public void bindItem(FileViewHolder holder, int position) {
        // dataList holds the File objects produced by loadFiles.
        final File item = (File) dataList.get(position);
        if (holder.iconView != null) {
            // An ImageView gets the icon as its image; any other view type gets it as its
            // background.
            if(holder.iconView instanceof ImageView){
                ((ImageView) holder.iconView).setImageResource(item.isFile() ? pickerParams.getRes_drawable_type_file() : pickerParams.getRes_drawable_type_folder());
            }else {
                holder.iconView.setBackgroundResource(item.isFile() ? pickerParams.getRes_drawable_type_file() : pickerParams.getRes_drawable_type_folder());
            }
        }
        if (holder.nameView != null && holder.nameView instanceof TextView) {
            ((TextView) holder.nameView).setText(item.getName());
        }
        if (holder.descView != null && holder.descView instanceof TextView) {
            // A folder's entry count is shown only in FILE and FILE_OR_FOLDER modes. A null from
            // list() counts as 0, and a folder with 5 entries shows "5 项".
            if (item.isDirectory()
                    && (FilePickerParams.PickType.FILE.equals(pickerParams.getPickType())
                    || FilePickerParams.PickType.FILE_OR_FOLDER.equals(pickerParams.getPickType()))) {
                String[] fileList = item.list();
                ((TextView) holder.descView).setText(new StringBuilder().append(fileList == null ? 0 : fileList.length).append(" 项").toString());
            } else {
                ((TextView) holder.descView).setText(null);
            }
        }
    }

    /**
     * An inner class, so it can read the item view ids from pickerParams. Any of the four views is
     * null when its id is not in the item layout.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        public final View selectView;
        public final View iconView;
        public final View descView;
        public final View nameView;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            descView = itemView.findViewById(pickerParams.getId_picker_recycler_item_desc());
            iconView = itemView.findViewById(pickerParams.getId_picker_recycler_item_icon());
            nameView = itemView.findViewById(pickerParams.getId_picker_recycler_item_name());
            selectView = itemView.findViewById(pickerParams.getId_picker_recycler_item_select());
        }
    }
}
