/*
 * Shows a small non-focusable dialog in the bottom-right corner with a grid of comparison files,
 * and lets the user remove files, add a local image or take a screenshot. The files list is the
 * same object the caller passed, so removals made here also change the caller's list. showDialog
 * builds the views and posts initAdapter until after layout, because the adapter needs the
 * RecyclerView's measured size. The adapter gets this dialog as its ProgressListener, and
 * onComplete removes the reported index and tells the listener. Added images are compressed and
 * handed to the listener, which decides whether they enter the list.
 */
package com.cynorel.whiteboardlib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbetro.filepicker.FilePickerBuilder;
import com.galbetro.filepicker.FilePickerParams;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.Utils.StorageUtils;
import com.cynorel.whiteboardlib.Utils.WhiteboardUtils;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.view.MarqueeTextView;

import java.io.File;
import java.util.List;

import app.core.ToastUtils;

import whiteboard.adapter.ContrastListAdapter;

import app.callback.ProgressListener;

import audio.WhiteboardViews;

import api2.StoragePaths;

import compress.CompressListener;
import compress.ImageCompressor;

public class ComparisonDialog implements View.OnClickListener, ProgressListener {

    public Dialog dialog;
    public RecyclerView recyclerView;
    public ContrastListAdapter adapter;
    /**
     * Raw list shared with the caller; only removeFile and onComplete change it here.
     */
    public List files;
    public Activity activity;
    public TextView countView;
    public LinearLayout screenshotLayout;
    public MarqueeTextView explainView;
    public LinearLayout takePictureLayout;
    public ComparisonListener listener;

    public ComparisonDialog(Activity activity, List files, ComparisonListener listener) {
        this.activity = activity;
        this.files = files;
        this.listener = listener;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onProgress(int progress) {
    }

    /**
     * The argument is used as a list index: the file at that index is removed, the grid and count
     * are refreshed, and the same index goes to onRemove; an index out of range throws from
     * List.remove.
     */
    @Override
    public void onComplete(int progress) {
        files.remove(progress);
        updateView();
        if (listener != null) {
            listener.onRemove(progress);
        }
    }

    // 压缩图片，完成后回调给监听者
    public final void compressFile(File file) {
        // A successful result reaches the listener; on error the original file is passed instead.
        // The file is not added to files here; the listener gets it through onFileAdded.
        ImageCompressor.with(activity).load(file).ignoreBy(100).setCompressListener(new CompressListener() {
            @Override
            public void onSuccess(File compressedFile) {
                if (listener != null) {
                    listener.onFileAdded(compressedFile);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("ComparisonDialog", "compress failed", e);
                if (listener != null) {
                    listener.onFileAdded(file);
                }
            }

            @Override
            public void onStart() {
            }
        }).launch();
    }

    /**
     * dialog is assigned only in showDialog, so this must not be called before showDialog has run.
     */
    public boolean isDialogShowing(){
        return dialog.isShowing();
    }

    /**
     * Measured height and width are zero until the RecyclerView has been laid out, which is why
     * showDialog calls this through post; each call builds a new adapter.
     */
    public final void initAdapter() {
        adapter = new ContrastListAdapter(activity, files, recyclerView.getMeasuredHeight(), recyclerView.getMeasuredWidth(),this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Column rule: 1 file gives 1 column, 2 or 4 give 2 (a 2x2 grid for 4), and any other count,
     * including 0, 3 and 5 to 7, gives 3. recyclerView is not null-checked, so this needs
     * showDialog to have run first.
     */
    public void updateView() {
        if (files.size() == 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        } else if (files.size() == 2 || files.size() == 4) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        }
        // Setting the adapter again makes the grid rebind every item under the new layout manager.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        if (countView != null) {
            countView.setText(String.valueOf(files.size()));
        }
    }

    public Dialog showDialog() {
        View dialogLayout= LayoutInflater.from(activity).inflate(R.layout.dialog_contrast,null,false);
        // Each call builds a new Dialog and overwrites the field, and dismissDialog acts only on
        // the latest one.
        dialog = new Dialog(activity, R.style.my_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogLayout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.RIGHT); // 右下角
        window.setWindowAnimations(R.style.dialogstyle); // 设置窗口弹出动画
        // 设置窗口外可触摸
        WindowManager.LayoutParams lp = window.getAttributes();
        // Plain assignment replaces every flag already in the attributes with FLAG_NOT_FOCUSABLE
        // alone.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.x = 0;
        lp.y = -20;
        // measure(0, 0) passes UNSPECIFIED specs, so the window takes the layout's natural size in
        // the next two lines.
        dialogLayout.measure(0,0);
        lp.width=dialogLayout.getMeasuredWidth();
        lp.height=dialogLayout.getMeasuredHeight();
        window.setAttributes(lp);
        recyclerView=dialogLayout.findViewById(R.id.recyclerView);
        dialogLayout.findViewById(R.id.linearRetract).setOnClickListener(this::onClick);
        dialogLayout.findViewById(R.id.ivClose).setOnClickListener(this::onClick);
        countView=dialogLayout.findViewById(R.id.tvCount);
        explainView=dialogLayout.findViewById(R.id.tvStartExplain);
        explainView.setVisibility(View.GONE);
        countView.setText(files.size()+"");
        // Same column rule as updateView, applied before any adapter exists.
        if(files.size()==1) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        }else if(files.size()==2||files.size()==4) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        }else {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        }
        // adapter is non-null here only if an earlier showDialog already created one; otherwise
        // the posted initAdapter supplies it.
        if(adapter!=null){
            recyclerView.setAdapter(adapter);
        }
        recyclerView.post(() -> initAdapter());
        screenshotLayout=dialogLayout.findViewById(R.id.linearScreenshot);
        screenshotLayout.setOnClickListener(this::onClick);
        takePictureLayout=dialogLayout.findViewById(R.id.linearTakePicture);
        takePictureLayout.setVisibility(View.GONE);
        // This uses the listener object directly and the other views use a method reference; both
        // lead to onClick.
        dialogLayout.findViewById(R.id.linearLocalUpload).setOnClickListener(this);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    public void removeFile(int position) {
        files.remove(position);
        updateView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.linearScreenshot) {
            if(listener!=null){
                // The listener is told to finish before the screenshot is taken.
                listener.onFinish();
            }
            WhiteboardUtils.takeScreenshot(activity, WhiteboardViews.getInstance().getMainParentView(),WhiteboardViews.getInstance().getSketchView(), WhiteboardViews.getInstance().getOfficeView());
        } else if (id == R.id.linearRetract) {
            dismissDialog();
        } else if (id == R.id.ivClose) {
            dismissDialog();
        } else if (id == R.id.linearLocalUpload) {
            EventTrackUtils.reportEvent("iwb_add_local_comparison_material", "本地添加对比素材","",null);
            int viewId = R.id.linearLocalUpload;
            if (DeviceHelper.isRepeatTouch(viewId)) return;
            FilePickerBuilder.of(activity, 1)
                    .withCurrentFile(new File(StoragePaths.PHOTO_DIR))
                    .withPickType(FilePickerParams.PickType.FILE)
                    .withCallback(new FilePickerBuilder.Callback2() {
                        @Override
                        public void onFilePicked(File file) {
                            Log.e("FilePicker", "图片地址：" + file.getAbsolutePath());
                            if (!StorageUtils.isImageFile(file)) {
                                ToastUtils.showToastMessage(activity.getString(R.string.this_file_is_not_a_picture));
                            } else {
                                // Only a list that already holds 7 or more files is refused. With
                                // 6 files the image is still compressed, and the listener may add
                                // it to make 7.
                                if (files.size() > 6) {
                                    ToastUtils.showToastMessage(activity.getString(R.string.add_picture_hint));
                                    return;
                                }
                                compressFile(file);
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * onRemove receives the removed index, onFileAdded receives the compressed file or the
     * original if compression failed, and onFinish is called before a screenshot.
     */
    public interface ComparisonListener {
        void onRemove(int position);
        void onFileAdded(File file);
        void onFinish();
    }
}
