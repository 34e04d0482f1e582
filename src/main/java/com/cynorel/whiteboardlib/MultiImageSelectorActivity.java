/*
 * Everything runs on the main thread inside onCreate: the extras are read, the window is placed,
 * the grid and buttons are wired, loadFolders fills folders synchronously, and the spinner is
 * built from them. showFolder copies one folder's pictures, or all of them, into shownImages. Taps
 * then add or remove paths in resultList. The grid adapter reads both lists each time it draws, so
 * every change to either list is followed by notifyDataSetChanged and updateDoneText. resultList
 * is both the tick state the grid shows and the list handed back in the result intent.
 */
package com.cynorel.whiteboardlib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cynorel.whiteboardlib.bean.Folder;
import com.cynorel.whiteboardlib.bean.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The picture picker that ImageSelectorBuilder starts: a grid of the pictures of one folder (or of
 * all folders), where the user ticks up to max_select_count pictures and confirms. The chosen
 * paths come back as the string list "select_result" with RESULT_OK. In single mode
 * (select_count_mode 0) a tap returns that picture at once.
 */
public class MultiImageSelectorActivity extends Activity {

    /**
     * Extra under which finishWithResult puts the chosen paths.
     */
    public static final String EXTRA_RESULT = "select_result";
    /**
     * Value of select_count_mode for single mode; any other value gives multi mode.
     */
    public static final int MODE_SINGLE = 0;

    /**
     * Only the fallback file scan uses these, matched against the lower-cased file name.
     */
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /**
     * Read from max_select_count, 9 when absent; a tap that would go past it is refused.
     */
    private int maxSelectCount;
    private int selectMode;
    /**
     * Paths in the order they were ticked; a tap only adds a path that is not already in it.
     */
    private final ArrayList<String> resultList = new ArrayList<>();
    /**
     * Folders in order of first appearance in the newest-first picture list.
     */
    private final List<Folder> folders = new ArrayList<>();
    /**
     * Grid positions index this list, so it is only replaced inside showFolder, which then
     * notifies the adapter.
     */
    private final List<Image> shownImages = new ArrayList<>();
    private ImageGridAdapter gridAdapter;
    private TextView doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxSelectCount = intent.getIntExtra("max_select_count", 9);
        selectMode = intent.getIntExtra("select_count_mode", 1);
        ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
        // Defaults are dropped in single mode, because a tap there replaces the selection anyway.
        if (defaults != null && selectMode != MODE_SINGLE) {
            resultList.addAll(defaults);
        }
        // Adjusts the window attributes before the content view is set.
        applyBounds(intent.getIntArrayExtra("activity_bounds"));
        setContentView(R.layout.activity_multi_image_selector);

        GridView grid = findViewById(R.id.image_selector_grid);
        gridAdapter = new ImageGridAdapter();
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches shownImages because the adapter draws from that same list.
                onImageClick(shownImages.get(position));
            }
        });

        doneButton = findViewById(R.id.image_selector_done);
        // Single mode returns on the first tap, so it needs no done button.
        doneButton.setVisibility(selectMode == MODE_SINGLE ? View.GONE : View.VISIBLE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        findViewById(R.id.image_selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns no data, even when pictures were ticked.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Must run before the spinner is built, because the spinner's entries come from folders.
        loadFolders();
        Spinner folderSpinner = findViewById(R.id.image_selector_folder);
        List<String> folderNames = new ArrayList<>();
        folderNames.add(getString(R.string.image_selector_all));
        for (Folder folder : folders) {
            // For example a folder named Camera holding 12 pictures shows as "Camera (12)".
            folderNames.add(folder.name + " (" + folder.images.size() + ")");
        }
        folderSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, folderNames));
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Entry 0 is the added "all" entry, so spinner position p maps to folders.get(p -
                // 1).
                showFolder(position == 0 ? null : folders.get(position - 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        showFolder(null);
    }

    /** bounds holds x, y, width and height of the area the picker should cover. */
    private void applyBounds(int[] bounds) {
        // Bounds that are absent, shorter than four values or have a width or height of zero or
        // less leave the window as it is.
        if (bounds == null || bounds.length < 4 || bounds[2] <= 0 || bounds[3] <= 0) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With TOP and START gravity, x and y count from the top-left corner; for example {100,
        // 50, 800, 600} gives an 800 by 600 window whose corner is at (100, 50).
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = bounds[0];
        params.y = bounds[1];
        params.width = bounds[2];
        params.height = bounds[3];
        getWindow().setAttributes(params);
    }

    /** Shows the pictures of one folder, or of every folder when folder is null. */
    public void showFolder(Folder folder) {
        shownImages.clear();
        if (folder != null) {
            shownImages.addAll(folder.images);
        } else {
            for (Folder f : folders) {
                shownImages.addAll(f.images);
            }
            // Each folder is newest-first only within itself, so the merged list is sorted again;
            // folder A with times 5 and 1 plus folder B with time 3 gives 5, 3, 1.
            Collections.sort(shownImages, (a, b) -> Long.compare(b.time, a.time));
        }
        gridAdapter.notifyDataSetChanged();
        updateDoneText();
    }

    public void onImageClick(Image image) {
        // In single mode the tap becomes the whole selection and the picker closes at once.
        if (selectMode == MODE_SINGLE) {
            resultList.clear();
            resultList.add(image.path);
            finishWithResult();
            return;
        }
        // Unticking is always allowed, even when the limit is reached.
        if (resultList.contains(image.path)) {
            resultList.remove(image.path);
        } else if (resultList.size() >= maxSelectCount) {
            Toast.makeText(this, getString(R.string.image_selector_done, resultList.size(), maxSelectCount),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            resultList.add(image.path);
        }
        // Redraws the grid so the check boxes follow resultList.
        gridAdapter.notifyDataSetChanged();
        updateDoneText();
    }

    private void updateDoneText() {
        doneButton.setText(getString(R.string.image_selector_done, resultList.size(), maxSelectCount));
        // Disabled while nothing is ticked, so the done button never returns an empty list.
        doneButton.setEnabled(!resultList.isEmpty());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Groups the device's pictures by the folder holding them, newest first. */
    private void loadFolders() {
        List<Image> images = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Column indexes 0, 1 and 2 below follow the order of this projection.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (RuntimeException e) {
            // Any runtime failure of the query is handled the same way as having no media store.
            cursor = null;
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with no path, or whose file no longer exists, are skipped.
                    if (path != null && new File(path).isFile()) {
                        // DATE_ADDED is in seconds; multiplying by 1000 gives milliseconds, the
                        // same unit File.lastModified uses in the fallback. For example, 1500 s
                        // becomes 1,500,000 ms.
                        images.add(new Image(path, cursor.getString(1), cursor.getLong(2) * 1000L));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        if (images.isEmpty()) {
            // No media store, or it has not indexed any picture yet: look through the usual
            // picture folders on the storage.
            File root = Environment.getExternalStorageDirectory();
            for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES,
                    Environment.DIRECTORY_DOWNLOADS}) {
                // A depth of 3 scans the folder itself and up to three levels of subfolders below
                // it.
                scanFolder(new File(root, dir), images, 3);
            }
            // Files are not listed in time order, so the fallback result is sorted newest first
            // here.
            Collections.sort(images, (a, b) -> Long.compare(b.time, a.time));
        }
        // The map keeps first-seen order. Since the images are newest first, folders are ordered
        // by their newest picture, and each folder's cover is that picture.
        Map<String, Folder> byPath = new LinkedHashMap<>();
        for (Image image : images) {
            File parent = new File(image.path).getParentFile();
            // A file with no parent directory is grouped under "/".
            String folderPath = parent == null ? "/" : parent.getAbsolutePath();
            Folder folder = byPath.get(folderPath);
            if (folder == null) {
                folder = new Folder();
                folder.path = folderPath;
                folder.name = parent == null ? "/" : parent.getName();
                folder.cover = image;
                folder.images = new ArrayList<>();
                byPath.put(folderPath, folder);
            }
            folder.images.add(image);
        }
        folders.clear();
        folders.addAll(byPath.values());
    }

    /**
     * depth is the number of subfolder levels still allowed below dir; listFiles returns null for
     * an unreadable folder, which is skipped.
     */
    private void scanFolder(File dir, List<Image> images, int depth) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // At depth 0 the files in the folder are still taken, but its subfolders are not
                // entered; folders whose names start with a dot are never entered.
                if (depth > 0 && !file.getName().startsWith(".")) {
                    scanFolder(file, images, depth - 1);
                }
            } else if (isImage(file.getName())) {
                images.add(new Image(file.getAbsolutePath(), file.getName(), file.lastModified()));
            }
        }
    }

    private static boolean isImage(String name) {
        // Lower-casing lets names such as IMG.JPG match.
        String lower = name.toLowerCase();
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads shownImages and resultList from the activity directly and keeps no copy of its own.
     */
    private class ImageGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shownImages.size();
        }

        @Override
        public Object getItem(int position) {
            return shownImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_multi_image_selector, parent, false);
            Image image = shownImages.get(position);
            ImageView thumb = view.findViewById(R.id.image_selector_item_image);
            CheckBox check = view.findViewById(R.id.image_selector_item_check);
            // Glide is tied to the activity, and loading into a recycled view replaces that view's
            // earlier request.
            Glide.with(MultiImageSelectorActivity.this).load(new File(image.path)).centerCrop().into(thumb);
            check.setVisibility(selectMode == MODE_SINGLE ? View.GONE : View.VISIBLE);
            // Set on every bind, so a recycled cell never keeps the tick of the picture it showed
            // before.
            check.setChecked(resultList.contains(image.path));
            return view;
        }
    }
}
