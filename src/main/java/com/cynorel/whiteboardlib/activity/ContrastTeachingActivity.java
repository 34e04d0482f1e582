/*
 * Shows a grid of comparison pictures under a drawing layer, lets the user annotate, erase, undo
 * and redo, edit the picture set, and export a screenshot of the whole view. The picture list is
 * copied from DataListHolder at creation. Each later add, remove or replace, whether it comes from
 * the adapter's failure callback, the ComparisonDialog listener or an UpdatePicEvent, rebuilds the
 * grid's column count from the list size and reports the change to the ContrastDialog singleton.
 * Export opens a dialog, then captures, merges and compresses the view on a background thread and
 * writes a temp file. It uploads that file with OssUploader and, back on the UI thread, turns the
 * returned URL into a QR code; low-resource devices use a separate capture path that shrinks the
 * image and uses RGB_565. The resulting screenshotBitmap and qrBitmap are shared fields that the
 * save buttons read and recycleBitmaps frees.
 */
package com.cynorel.whiteboardlib.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbetro.filepicker.FilePickerBuilder;
import com.garvolor.crop.utils.BitmapUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ActivityStack;
import com.cynorel.whiteboardlib.Utils.DataListHolder;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.Utils.DialogUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.ViewSnapshots;
import com.cynorel.whiteboardlib.bean.ContrastPictureBean;
import com.cynorel.whiteboardlib.dialog.ComparisonDialog;
import com.cynorel.whiteboardlib.entity.UpdatePicEvent;
import com.cynorel.whiteboardlib.popuwindow.PaintPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.PenColorPopup;
import com.cynorel.whiteboardlib.view.InterceptRelativeLayout;
import com.cynorel.whiteboardlib.view.PaletteView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.callback.ImageLoadListener;
import app.core.PrefsUtils;
import app.core.ToastUtils;
import audio.CanvasClipper;
import audio.ContrastDialog;
import device.DeviceSettings;
import com.cynorel.whiteboardlib.Utils.TimeUtils;
import oss.OssUploader;
import whiteboard.adapter.ContrastPictureAdapter;
import window.FloatingWindowManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 对比教学  图片库
 */
public class ContrastTeachingActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ContrastTeachingActivity";
    /**
     * Working copy of the pictures; the same list object is handed to the adapter and to every
     * ComparisonDialog, so changes made through any of them show up here.
     */
    private List pictureList;
    private RecyclerView pictureRecycler;
    private ContrastPictureAdapter pictureAdapter;
    private View singleImageBack;
    private LinearLayout linearSelect, linearAnnotation, linearRevoke, linearMinimize, linearRecovery, linearEraser, linearExitContrast, linearSave, linearEditor;

    private ImageView exitImage;
    /**
     * Holds only the column count chosen in initViews; later recalculations build new
     * GridLayoutManagers directly and leave this field unchanged.
     */
    private int gridSpanCount;
    private FrameLayout frameLayout;
    private InterceptRelativeLayout relative;
    private LinearLayout linear;
    private PaletteView paletteView;
    /**
     * Clips the palette's fast-frame canvas; created in initContrastHelper and released in
     * onDestroy.
     */
    private CanvasClipper contrastHelper;
    private PenColorPopup penColorPopup;
    /**
     * Null until the editor tab is first tapped; once set, picture removals are handed to it
     * instead of removing from pictureList here.
     */
    private ComparisonDialog editorDialog;
    /**
     * Replaced each time a share or upload dialog is built, so it always refers to the most recent
     * one.
     */
    private Dialog uploadDialog;
    /**
     * QR image produced from the upload URL; freed and nulled by recycleBitmaps.
     */
    private Bitmap qrBitmap;
    /**
     * Final compressed export image; stays null until the background capture has written its temp
     * file, and the save buttons read it.
     */
    private Bitmap screenshotBitmap;
    /**
     * Rebound to the newest dialog's views on every dialog build; the upload callbacks and the
     * retry handler use whichever dialog was built last.
     */
    private TextView tipText;
    private LinearLayout tipLayout;

    /**
     * Builds a plain launch intent with no extras; the pictures come from DataListHolder, not from
     * the intent.
     */
    public static Intent newIntent(Context packageContext) {
        final Intent intent = new Intent(packageContext, ContrastTeachingActivity.class);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
        // A pageCount of 1 selects the single layout and any other value the meeting layout;
        // initViews looks up the same IDs either way, so both layouts need all of them.
        if (DeviceSettings.pageCount == 1) {
            setContentView(R.layout.activity_contrast);

        } else {
            setContentView(R.layout.activity_contrast_meeting);
        }
        EventBus.getDefault().register(this);
        // Must come before initViews, which reads pictureList's size to choose the grid columns.
        loadPictureList();
        initViews();
        // Runs after initViews because the helper wraps a canvas owned by paletteView.
        initContrastHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除Activity
        ActivityStack.remove(this);
        // Matches the register call in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (contrastHelper != null) {
            contrastHelper.release();
        }
        // 清理 Bitmap
        recycleBitmaps();
    }

    private void loadPictureList() {
        List<ContrastPictureBean> list = DataListHolder.getInstance().getDataList();
        // Copying into a new ArrayList lets later removals here leave the holder's own list
        // unchanged.
        pictureList = new ArrayList<>(list);
    }

    private void initViews() {
        pictureRecycler = findViewById(R.id.recyclerView);
        // Two or four pictures give 2 columns, one gives 1, and any other count (0, 3, 5 and so
        // on) gives 3; for example, 4 pictures form a 2 by 2 grid.
        if (pictureList.size() == 2 || pictureList.size() == 4) {
            gridSpanCount = 2;
        } else {
            if (pictureList.size() == 1) {
                gridSpanCount = 1;
            } else {
                gridSpanCount = 3;
            }
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, gridSpanCount);
        pictureRecycler.setLayoutManager(gridLayoutManager);
        // The adapter gets the screen height and width for sizing its cells; the listener handles
        // a tap on a loaded image and a load failure.
        pictureAdapter = new ContrastPictureAdapter(this, pictureList, ViewSnapshots.getScreenHeight(), ViewSnapshots.getScreenWidth(), new ImageLoadListener() {
            @Override
            public void onImageReady(int pos, ImageView imageView) {
                // The tapped picture is stored globally before the full-screen activity starts,
                // and its index travels as the "position" extra.
                DeviceSettings.currentPicture = (ContrastPictureBean) pictureList.get(pos);
                Intent intent = new Intent(ContrastTeachingActivity.this, ContrastFullScreenActivity.class);
                intent.putExtra("position", pos);
                startActivity(intent);
            }

            @Override
            public void onImageFailed(int position) {
                // When an editor dialog exists, removal is delegated to it; otherwise the failed
                // item is removed from the list directly.
                if (editorDialog != null) {
                    editorDialog.removeFile(position);
                } else {
                    pictureList.remove(position);
                }
                // The span is recomputed from the size after removal; for example, 3 pictures with
                // one failure leave 2, which switches the grid to 2 columns.
                if (pictureList.size() == 2 || pictureList.size() == 4) {
                    pictureRecycler.setLayoutManager(new GridLayoutManager(ContrastTeachingActivity.this, 2));

                } else {
                    if (pictureList.size() == 1) {
                        pictureRecycler.setLayoutManager(new GridLayoutManager(ContrastTeachingActivity.this, 1));
                    } else {
                        pictureRecycler.setLayoutManager(new GridLayoutManager(ContrastTeachingActivity.this, 3));
                    }
                }
                // Reports the removed index to the ContrastDialog singleton.
                ContrastDialog.getInstance().onProgress(position);

            }
        });
        pictureRecycler.setAdapter(pictureAdapter);
        singleImageBack = findViewById(R.id.single_image_back);
        frameLayout = findViewById(R.id.frameLayout);
        relative = findViewById(R.id.relative);
        linear = findViewById(R.id.linear);
        paletteView = findViewById(R.id.paletteView);
        // Turns off supersampling, multi-touch, velocity-based width and pressure, so strokes come
        // out at a fixed width from a single pointer.
        paletteView.setSsaaEnabled(false);
        linearRevoke = findViewById(R.id.linearRevoke);
        linearMinimize = findViewById(R.id.linearMinimize);
        linearEraser = findViewById(R.id.linearEraser);
        exitImage = findViewById(R.id.ivExitContrast);
        linearSave = findViewById(R.id.linearSave);
        linearExitContrast = findViewById(R.id.linearExitContrast);
        linearEditor = findViewById(R.id.linearEditor);
        linearExitContrast.setOnClickListener(this);
        linearSelect = findViewById(R.id.linearSelect);
        linearAnnotation = findViewById(R.id.linearAnnotation);
        linearRecovery = findViewById(R.id.linearRecovery);

        linearSelect.setOnClickListener(this);
        linearAnnotation.setOnClickListener(this);
        linearRevoke.setOnClickListener(this);
        linearRecovery.setOnClickListener(this);
        linearSave.setOnClickListener(this);
        linearMinimize.setOnClickListener(this);
        linearEraser.setOnClickListener(this);
        linearEditor.setOnClickListener(this);
        // Any touch dispatched through the relative layout closes an open pen-colour popup.
        relative.addDispatchListener(this::dismissPopup);
        // Starts in select mode with drawing off, matching the highlighted select tab.
        paletteView.setCanDraw(false);
        selectTab(linearSelect);
        exitImage.setImageResource(R.mipmap.ic_exit_ppt);
        // Red here matches the popup's selectRed, so the first popup shows the colour already in
        // use.
        paletteView.setPenColor(PaintPopupWindow.colorRed);
        paletteView.setMultiTouchEnabled(false);
        paletteView.setVelocityWidthEnabled(false);
        paletteView.setPressureEnabled(false);
    }


    /**
     * Only these five act as mutually exclusive tabs; revoke, recovery, minimize and exit fire
     * their action without changing the highlight.
     */
    private void selectTab(LinearLayout linearLayout) {
        linearSelect.setSelected(false);
        linearAnnotation.setSelected(false);
        linearEraser.setSelected(false);
        linearEditor.setSelected(false);
        linearSave.setSelected(false);
        linearLayout.setSelected(true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to FilePickerBuilder so it can deliver picked files to
        // whoever requested them.
        FilePickerBuilder.dispatchActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Exit always clears the ContrastDialog pictures, while minimize clears them only when the
        // list is empty.
        if (v.getId() == R.id.linearExitContrast) {
            ContrastDialog.getInstance().clearPictures();
            finish();
        } else if (v.getId() == R.id.linearSelect) {
            // Tapping select again does nothing; the other tabs re-apply their mode on every tap.
            if (linearSelect.isSelected()) {
                return;
            }
            selectTab(linearSelect);
            paletteView.setCanDraw(false);
        } else if (v.getId() == R.id.linearAnnotation) {
            selectTab(linearAnnotation);
            paletteView.setCanDraw(true);
            paletteView.setMode(PaletteView.Mode.DRAW);
            // Each tap on annotation reopens the colour popup, even when drawing is already on.
            showColorPopup();
        } else if (v.getId() == R.id.linearRevoke) {
            paletteView.undo();

        } else if (v.getId() == R.id.linearRecovery) {
            paletteView.redo();

        } else if (v.getId() == R.id.linearEraser) {
            selectTab(linearEraser);
            paletteView.setCanDraw(true);
            // Eraser reuses the drawing surface with ERASER_LOGO mode instead of the pen.
            paletteView.setMode(PaletteView.Mode.ERASER_LOGO);

        } else if (v.getId() == R.id.linearSave) {
            // isRepeatTouch filters quick repeated taps so one press cannot open several share
            // dialogs.
            if (!DeviceHelper.isRepeatTouch(R.id.linearSave)) {
                selectTab(linearSave);
                showShareDialog();
            }

        } else if (v.getId() == R.id.linearEditor) {
            selectTab(linearEditor);
            // The editor tab toggles: a showing dialog is dismissed, otherwise a new one is
            // created and shown.
            if (editorDialog != null && editorDialog.isDialogShowing()) {
                editorDialog.dismissDialog();
            } else {
                // A fresh dialog is built on each opening and shares pictureList, so its edits act
                // on the same list the grid shows.
                editorDialog = new ComparisonDialog(this, pictureList, new ComparisonDialog.ComparisonListener() {
                    @Override
                    public void onRemove(int position) {
                        // Only recomputes the columns from the list's current size and reports the
                        // index; the dialog itself does the removal.
                        if (pictureList.size() == 2 || pictureList.size() == 4) {
                            pictureRecycler.setLayoutManager(new GridLayoutManager(ContrastTeachingActivity.this, 2));

                        } else {
                            if (pictureList.size() == 1) {
                                pictureRecycler.setLayoutManager(new GridLayoutManager(ContrastTeachingActivity.this, 1));
                            } else {
                                pictureRecycler.setLayoutManager(new GridLayoutManager(ContrastTeachingActivity.this, 3));
                            }
                        }
                        ContrastDialog.getInstance().onProgress(position);
                    }

                    @Override
                    public void onFileAdded(File file) {
                        // The new file is appended here, mirrored into ContrastDialog, and the
                        // dialog is refreshed; editorDialog is already assigned by the time this
                        // callback runs.
                        pictureList.add(new ContrastPictureBean(file.getAbsolutePath()));
                        ContrastDialog.getInstance().addPicture(file);
                        if (pictureList.size() == 2 || pictureList.size() == 4) {
                            pictureRecycler.setLayoutManager(new GridLayoutManager(ContrastTeachingActivity.this, 2));
                        } else {
                            if (pictureList.size() == 1) {
                                pictureRecycler.setLayoutManager(new GridLayoutManager(ContrastTeachingActivity.this, 1));
                            } else {
                                pictureRecycler.setLayoutManager(new GridLayoutManager(ContrastTeachingActivity.this, 3));
                            }
                        }
                        editorDialog.updateView();
                    }

                    @Override
                    public void onFinish() {
                        // Closes the editor dialog if it is showing, then finishes the activity.
                        if (editorDialog != null && editorDialog.isDialogShowing()) {
                            editorDialog.dismissDialog();
                        }
                        finish();
                    }
                });
                editorDialog.showDialog();
            }

        } else if (v.getId() == R.id.linearMinimize) {
            if (editorDialog != null && editorDialog.isDialogShowing()) {
                editorDialog.dismissDialog();
            }
            // Minimizing with pictures left keeps them in ContrastDialog; an empty list clears it
            // before finishing.
            if (pictureList.isEmpty()) {
                ContrastDialog.getInstance().clearPictures();
            }

            finish();

        }
    }

    /**
     * 保存到本地点击事件
     */
    private void saveScreenshotOnClick(View view) {
        // The bitmap is null while capture is still running, after a failed capture, or after
        // recycleBitmaps, and each of those cases ends in the failure toast.
        if (screenshotBitmap != null) {
            saveBitmapToGallery(screenshotBitmap);
        } else {
            ToastUtils.showToastMessage(getString(R.string.save_fail));
        }
    }

    private void showShareDialog() {
        // 检查是否为低内存设备
        if (DeviceHelper.isLowResource(this)) {
            Log.i(TAG, "低内存设备优化策略");
            showUploadDialog();
            return;
        }
        // A new layout is inflated on each call, so no view state carries over between openings.
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_upload_picture, null, false);
        uploadDialog = DialogUtils.createCenteredDialog(this, layout);
        layout.findViewById(R.id.tvClose).setOnClickListener(this::onCloseUploadClick);
        LinearLayout linearLayout = layout.findViewById(R.id.loadding_llt);
        LinearLayout tryLayout = layout.findViewById(R.id.try_llt);
        TextView retry = layout.findViewById(R.id.try_tv);
        tipText = layout.findViewById(R.id.tv_toast);
        tipLayout = layout.findViewById(R.id.ll_save);
        LinearLayout saveLayout = layout.findViewById(R.id.ll_net_drive);
        LinearLayout localSaveLayout = layout.findViewById(R.id.ll_save_my_cloud);
        ImageView onLineCloudSaveImage = layout.findViewById(R.id.iv_save_my_cloud);
        TextView onLineCloudSaveText = layout.findViewById(R.id.tv_save_my_cloud);
        ImageView netDriveImage = layout.findViewById(R.id.iv_net_drive);
        TextView netDriveText = layout.findViewById(R.id.tv_net_drive);
        LinearLayout saveToLocal = layout.findViewById(R.id.linearSaveToLocal);
        // With no stored token, both cloud rows are disabled and dimmed to half alpha; with a
        // token they are enabled at full alpha.
        if (TextUtils.isEmpty(PrefsUtils.getStringOrEmpty("token"))) {
            localSaveLayout.setEnabled(false);
            onLineCloudSaveImage.setEnabled(false);
            onLineCloudSaveImage.setAlpha(0.5f);
            onLineCloudSaveText.setEnabled(false);
            onLineCloudSaveText.setAlpha(0.5f);
            saveLayout.setEnabled(false);
            netDriveImage.setEnabled(false);
            netDriveImage.setAlpha(0.5f);
            netDriveText.setEnabled(false);
            netDriveText.setAlpha(0.5f);
        } else {
            localSaveLayout.setEnabled(true);
            onLineCloudSaveImage.setEnabled(true);
            onLineCloudSaveImage.setAlpha(1.0f);
            onLineCloudSaveText.setEnabled(true);
            onLineCloudSaveText.setAlpha(1.0f);
            saveLayout.setEnabled(true);
            netDriveImage.setEnabled(true);
            netDriveImage.setAlpha(1.0f);
            netDriveText.setEnabled(true);
            netDriveText.setAlpha(1.0f);
        }

        // The my-cloud row uploads with type 1 and the net-drive row with type 2.
        localSaveLayout.setOnClickListener(this::onUploadClick);
        saveLayout.setOnClickListener(this::onLocalSaveClick);
        setupRetry(retry, tryLayout, linearLayout);
        saveToLocal.setOnClickListener(this::saveScreenshotOnClick);

        // The dialog is shown before capture starts, so its loading row is visible while the
        // background work runs.
        uploadDialog.show();

        // Capture runs off the UI thread and receives the loading row first and the retry row
        // second.
        new Thread(() -> processScreenshot(linearLayout, tryLayout, layout)).start();
    }

    /**
     * Builds the same dialog as showShareDialog, but its close handler checks the dialog before
     * dismissing, local save also dismisses on failure, and capture uses
     * processLowMemoryScreenshot.
     */
    private void showUploadDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_upload_picture, null, false);
        uploadDialog = DialogUtils.createCenteredDialog(this, layout);
        layout.findViewById(R.id.tvClose).setOnClickListener(this::onUploadDialogClose);
        LinearLayout linearLayout = layout.findViewById(R.id.loadding_llt);
        LinearLayout tryLayout = layout.findViewById(R.id.try_llt);
        TextView retry = layout.findViewById(R.id.try_tv);
        tipText = layout.findViewById(R.id.tv_toast);
        tipLayout = layout.findViewById(R.id.ll_save);
        LinearLayout saveLayout = layout.findViewById(R.id.ll_net_drive);
        LinearLayout localSaveLayout = layout.findViewById(R.id.ll_save_my_cloud);
        ImageView onLineCloudSaveImage = layout.findViewById(R.id.iv_save_my_cloud);
        TextView onLineCloudSaveText = layout.findViewById(R.id.tv_save_my_cloud);
        ImageView netDriveImage = layout.findViewById(R.id.iv_net_drive);
        TextView netDriveText = layout.findViewById(R.id.tv_net_drive);
        LinearLayout saveToLocal = layout.findViewById(R.id.linearSaveToLocal);
        if (TextUtils.isEmpty(PrefsUtils.getStringOrEmpty("token"))) {
            localSaveLayout.setEnabled(false);
            onLineCloudSaveImage.setEnabled(false);
            onLineCloudSaveImage.setAlpha(0.5f);
            onLineCloudSaveText.setEnabled(false);
            onLineCloudSaveText.setAlpha(0.5f);
            saveLayout.setEnabled(false);
            netDriveImage.setEnabled(false);
            netDriveImage.setAlpha(0.5f);
            netDriveText.setEnabled(false);
            netDriveText.setAlpha(0.5f);
        } else {
            localSaveLayout.setEnabled(true);
            onLineCloudSaveImage.setEnabled(true);
            onLineCloudSaveImage.setAlpha(1.0f);
            onLineCloudSaveText.setEnabled(true);
            onLineCloudSaveText.setAlpha(1.0f);
            saveLayout.setEnabled(true);
            netDriveImage.setEnabled(true);
            netDriveImage.setAlpha(1.0f);
            netDriveText.setEnabled(true);
            netDriveText.setAlpha(1.0f);
        }

        localSaveLayout.setOnClickListener(this::onSaveToCloudClick);
        saveLayout.setOnClickListener(this::onNetDriveClick);
        setupRetry(retry, tryLayout, linearLayout);
        saveToLocal.setOnClickListener(this::onSaveToLocalClick);
        uploadDialog.show();
        new Thread(() -> processLowMemoryScreenshot(linearLayout, tryLayout, layout)).start();
    }

    //保存点击网盘上传
    private void onNetDriveClick(View view) {
        // Type 2 routes the saved file to the net-drive handling in FloatingWindowManager.
        saveAndUpload(2);

    }

    //保存到本地点击事件
    private void onSaveToLocalClick(View view) {
        // Unlike saveScreenshotOnClick, a missing bitmap here also closes the dialog.
        if (screenshotBitmap != null) {
            saveBitmapToGallery(screenshotBitmap);
        } else {
            ToastUtils.showToastMessage(getString(R.string.save_fail));
            uploadDialog.dismiss();
        }
    }

    //上传点击事件
    private void onSaveToCloudClick(View view) {
        // Type 1 routes the saved file to the cloud handling.
        saveAndUpload(1);
    }

    //低内存设备弹窗关闭点击事件
    private void onUploadDialogClose(View view) {
        // 清理资源
        recycleBitmaps();
        // Frees both bitmaps before dismissing, then dismisses only a dialog that exists and is
        // still showing.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    private void onUploadClick(View v) {  //upload to cloud
        saveAndUpload(1);

    }

    private void onCloseUploadClick(View v) {
        // Frees the export and QR bitmaps first, so a later save from a stale reference finds null
        // instead of a recycled image.
        recycleBitmaps();
        uploadDialog.dismiss();
    }

    private void onLocalSaveClick(View v) {  //net drive
        saveAndUpload(2);
    }

    private void setPenColor(int color) {
        paletteView.setPenColor(color);
    }

    /**
     * 显示画笔颜色选择弹窗
     */
    public void showColorPopup() {
        // The popup is created once and reused; its colour callback goes to setPenColor.
        if (penColorPopup == null) {
            penColorPopup = new PenColorPopup(this, false, this::setPenColor);
            penColorPopup.selectRed();
        }
        // Anchored at bottom centre, shifted 100 px left and raised 40 px above the toolbar's
        // height.
        penColorPopup.showAtLocation(linearAnnotation, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -100, linear.getHeight() + 40);
    }

    /**
     * 在保存并上传前处理截图
     */
    private void processScreenshot(LinearLayout tryReLoad, LinearLayout saveLayout, View layout) {
        // A failed capture or temp file write shows the retry row, as on the low-memory path.
        try {
            // Captures frameLayout, then lays the palette's background bitmap under it and
            // compresses at quality 80 using the library helpers.
            Bitmap screenshot = BitmapUtils.captureView(frameLayout, this);
            Log.i(TAG, "screenshotBitmap的字节数=" + screenshot.getByteCount());
            Bitmap mergedScreenshot = BitmapUtils.mergeBitmaps(screenshot, paletteView.getBgBitmap());
            Log.i(TAG, "mergedBitmap的字节数=" + mergedScreenshot.getByteCount());
            Bitmap compressedBitmap = BitmapUtils.compressBitmap(mergedScreenshot, 80);
            Log.i(TAG, "compressedBitmap的字节数=" + compressedBitmap.getByteCount());
            // Recycles the merged copy as soon as compression has run; only the compressed bitmap
            // is kept.
            mergedScreenshot.recycle();
            // The temp name gets the current time string so repeated exports do not overwrite each
            // other.
            File tempFile = BitmapUtils.saveInOI(DeviceSettings.tempDir, "temp_" + TimeUtils.getNowTimeString(), compressedBitmap, 80);
            // Kept only once written, so closing the dialog cannot recycle it while it is written.
            this.screenshotBitmap = compressedBitmap;
            Log.i(TAG, "临时文件大小：" + tempFile.length());
            // 上传获取二维码
            ImageView qrCodeImg = layout.findViewById(R.id.imageView);
            // Starts the upload; its callbacks switch to the UI thread themselves.
            showQrCode(tempFile, qrCodeImg, tryReLoad, saveLayout);
        } catch (Exception e) {
            Log.e(TAG, "保存失败: " + e.getMessage());
            runOnUiThread(() -> showRetryLayout(tryReLoad, saveLayout));
        }
    }

    private void processLowMemoryScreenshot(LinearLayout tryReLoad, LinearLayout saveLayout, View layout) {
        Bitmap screenshot = null;
        Bitmap merged = null;

        try {
            // 第一步：截图（简单缩放）
            screenshot = captureView(frameLayout);
            if (screenshot == null) {
                throw new Exception("低内存截图失败");
            }

            // 第二步：合并图层
            merged = mergeBitmaps(screenshot, paletteView.getBgBitmap());
            if (merged == null) {
                throw new Exception("图层合并失败");
            }

            // 第三步：简单压缩
            Bitmap compressed = compressBitmap(merged);
            if (compressed == null) {
                throw new Exception("图片压缩失败");
            }

            // 第四步：保存临时文件
            File tempFile = BitmapUtils.saveInOI(DeviceSettings.tempDir, "temp_" + TimeUtils.getNowTimeString(), compressed, 80);
            // Set only after the temp file is written; the finally block then compares against it
            // to avoid freeing the kept result.
            screenshotBitmap = compressed;
            Log.i(TAG, "临时文件大小：" + tempFile.length());
            // 第五步：上传获取二维码
            ImageView qrCodeImg = layout.findViewById(R.id.imageView);
            showQrCode(tempFile, qrCodeImg, tryReLoad, saveLayout);

        } catch (Exception e) {
            Log.e(TAG, "低内存保存失败: " + e.getMessage());
            runOnUiThread(() -> showRetryLayout(tryReLoad, saveLayout));
        } finally {
            // 清理中间Bitmap，保留给后续保存使用的结果图
            if (screenshot != null && screenshot != screenshotBitmap && !screenshot.isRecycled()) {
                screenshot.recycle();
            }
            if (merged != null && merged != screenshotBitmap && !merged.isRecycled()) {
                merged.recycle();
            }
        }
    }

    /**
     * 优化的截图方法
     */
    private Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }

        try {
            // The view's laid-out size; both are zero before the first layout pass.
            int width = view.getWidth();
            int height = view.getHeight();

            // 缩小到80%，使用RGB_565格式
            float scaleFactor = 0.8f;
            // Shrinks to 80%; a 1920 by 1080 view becomes 1536 by 864.
            int scaledWidth = (int) (width * scaleFactor);
            int scaledHeight = (int) (height * scaleFactor);

            // A view that has not been laid out gives a zero size, and null makes the caller throw
            // into its retry path.
            if (scaledWidth <= 0 || scaledHeight <= 0) {
                return null;
            }

            // 创建Bitmap时使用RGB_565格式，节省一半内存
            Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);

            // 设置Canvas的变换矩阵进行缩放
            Matrix matrix = new Matrix();
            matrix.setScale(scaleFactor, scaleFactor);
            // Drawing through the scale matrix fits the full-size view into the smaller bitmap.
            canvas.setMatrix(matrix);

            view.draw(canvas);
            return bitmap;

        } catch (OutOfMemoryError e) {
            Log.e(TAG, "截图时内存不足: " + e.getMessage());
            return null;
        }
    }

    /**
     * 优化的图层合并方法
     */
    private Bitmap mergeBitmaps(Bitmap bottomBitmap, Bitmap topBitmap) {
        // A null base gives null; a missing top layer gives a mutable RGB_565 copy of the base, so
        // the result is never the base object itself on this path.
        if (bottomBitmap == null) {
            return null;
        }
        if (topBitmap == null) {
            return bottomBitmap.copy(Bitmap.Config.RGB_565, true);
        }
        try {
            // 使用RGB_565格式减少内存占用
            Bitmap resultBitmap = Bitmap.createBitmap(
                    bottomBitmap.getWidth(),
                    bottomBitmap.getHeight(),
                    Bitmap.Config.RGB_565
            );
            Canvas canvas = new Canvas(resultBitmap);
            // The top layer is fitted inside the base while keeping its aspect ratio. For example,
            // a 1920 by 1200 top over a 1536 by 864 base has ratios 0.8 and 0.72, so the scale is
            // 0.72. That gives 1382 by 864, centred at left 77, top 0.
            float widthRatio = (float) bottomBitmap.getWidth() / topBitmap.getWidth();
            float heightRatio = (float) bottomBitmap.getHeight() / topBitmap.getHeight();
            float scale = Math.min(widthRatio, heightRatio);
            int scaledTopWidth = (int) (topBitmap.getWidth() * scale);
            int scaledTopHeight = (int) (topBitmap.getHeight() * scale);
            int left = (bottomBitmap.getWidth() - scaledTopWidth) / 2;
            int top = (bottomBitmap.getHeight() - scaledTopHeight) / 2;
            Rect destRect = new Rect(left, top, left + scaledTopWidth, top + scaledTopHeight);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // The top layer is drawn first and the base is drawn over it at the origin, so the
            // base is the upper layer in the result.
            canvas.drawBitmap(topBitmap, null, destRect, paint);
            canvas.drawBitmap(bottomBitmap, 0f, 0f, new Paint(Paint.FILTER_BITMAP_FLAG));
            return resultBitmap;
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "合并时内存不足: " + e.getMessage());
            try {
                // After an OOM, a second attempt uses 70% of the base size; 1536 by 864 becomes
                // 1075 by 604. The top is stretched to fill that size without keeping its aspect
                // ratio.
                int reducedWidth = (int) (bottomBitmap.getWidth() * 0.7f);
                int reducedHeight = (int) (bottomBitmap.getHeight() * 0.7f);
                Bitmap resultBitmap = Bitmap.createBitmap(
                        reducedWidth,
                        reducedHeight,
                        Bitmap.Config.RGB_565
                );
                Canvas canvas = new Canvas(resultBitmap);
                canvas.drawBitmap(topBitmap, null,
                        new Rect(0, 0, reducedWidth, reducedHeight),
                        new Paint(Paint.FILTER_BITMAP_FLAG));
                // The temporary scaled base is recycled once drawn; only resultBitmap survives.
                Bitmap scaledBottom = Bitmap.createScaledBitmap(bottomBitmap, reducedWidth, reducedHeight, true);
                canvas.drawBitmap(scaledBottom, 0f, 0f, null);
                scaledBottom.recycle();
                return resultBitmap;
            } catch (Exception ex) {
                Log.e(TAG, "部分合并失败，返回原图: " + ex.getMessage());
                // Returns the base itself, which is why processLowMemoryScreenshot checks identity
                // before recycling.
                return bottomBitmap;
            }
        }
    }

    /**
     * 缩放到不超过1920x1080并转为RGB_565
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The scale is the tighter of the two limits; 2560 by 1440 gives min(0.75, 0.75),
            // which is 0.75, and so 1920 by 1080. An image already within bounds gets a scale of 1
            // or more and is not resized.
            float scale = Math.min(1920 / (float) width, 1080 / (float) height);
            if (scale < 1.0f) {
                // A resized result keeps the input's pixel format; only the no-resize branch below
                // converts to RGB_565.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (height * scale), true);
                if (scaledBitmap != bitmap) {
                    // The input is recycled only when a distinct bitmap came back, so callers must
                    // not use their old reference afterwards.
                    bitmap.recycle();
                }
                return scaledBitmap;
            }
            // An in-bounds image that is not already RGB_565 is copied into an immutable RGB_565
            // bitmap, and the original is freed.
            if (bitmap.getConfig() != Bitmap.Config.RGB_565) {
                Bitmap convertedBitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
                if (convertedBitmap != bitmap) {
                    bitmap.recycle();
                }
                return convertedBitmap;
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "压缩时内存不足: " + e.getMessage());
            // On OOM the input is returned unchanged, so callers may get back the same object they
            // passed.
            return bitmap;
        }
    }


    /**
     * 保存Bitmap到相册
     */
    private void saveBitmapToGallery(Bitmap bitmap) {
        // Each save gets a new time-stamped PNG name in screenshotDir at quality 80; the toast
        // shows a fixed folder string plus that name.
        String name = "Screenshot" + TimeUtils.getNowTimeString() + ".png";
        File file = BitmapUtils.saveInOI(DeviceSettings.screenshotDir, name, bitmap, 80);
        if (file != null) {
            ToastUtils.showToastMessage(this.getString(R.string.saved_success) + " " + "/Whiteboard/Screenshot/" + name);
        } else {
            ToastUtils.showToastMessage(this.getString(R.string.save_fail));
        }
    }


    private void saveAndUpload(int type) {
        // 保存截图并交给悬浮窗处理
        String name = "Screenshot" + TimeUtils.getNowTimeString() + ".png";

        // Writes the shared export bitmap under a new time-stamped name and hands its absolute
        // path, with the type, to the floating window.
        File file = BitmapUtils.saveInOI(DeviceSettings.screenshotDir,
                name,
                screenshotBitmap,
                80);

        if (file != null) {
            FloatingWindowManager.getInstance(this).showWindowWithIndex("226", false, type, file.getAbsolutePath());
            // The dialog closes only on success; after a failed write it stays open so another
            // option can be tried.
            uploadDialog.dismiss();
        } else {
            ToastUtils.showToastMessage(getString(R.string.save_fail));
        }
    }


    private void initContrastHelper() {
        // Wraps the palette's fast-frame canvas, sets a fixed vertical offset, and feeds
        // screen-down state into onHelperState.
        contrastHelper = new CanvasClipper(paletteView.speedupCurFrameCanvas);
        contrastHelper.setOffsetY(720);
        contrastHelper.registerScreenDown(this::onHelperState);
    }

    private void onHelperState(Boolean b) {
        // True saves the clipper's canvas state and false restores it, so the two calls arrive as
        // a pair.
        if (b) {
            contrastHelper.save();
        } else {
            contrastHelper.restore();
        }
    }

    private void dismissPopup(MotionEvent event) {
        // The motion event is ignored; any touch just closes an open colour popup.
        if (penColorPopup != null && penColorPopup.isShowing()) {
            penColorPopup.dismiss();
        }
    }

    /**
     * Delivered on the main thread, so it updates views and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdatePicEvent event) {
        // Type 1 replaces the picture at the event's position, type 2 removes it, and any other
        // type is ignored. An out-of-range position throws from List.set or List.remove.
        if (event.getType() == 1) { //更新图片
            // The replacement bean carries only the path and rotation from the event.
            ContrastPictureBean contrastPictureBean = new ContrastPictureBean();
            contrastPictureBean.setPath(event.getPath());
            contrastPictureBean.setRotation(event.getRotation());
            pictureList.set(event.getPosition(), contrastPictureBean);
            pictureAdapter.notifyItemChanged(event.getPosition());
            ContrastDialog.getInstance().replacePicture(contrastPictureBean, event.getPosition());
            paletteView.setCanDraw(false);
            // After a change, the view returns to select mode with drawing off.
            selectTab(linearSelect);
        } else if (event.getType() == 2) { //删除图片
            if (editorDialog != null) {
                editorDialog.removeFile(event.getPosition());
            } else {
                pictureList.remove(event.getPosition());
            }
            // Same column rule as initViews, applied to the size after removal.
            if (pictureList.size() == 2 || pictureList.size() == 4) {
                pictureRecycler.setLayoutManager(new GridLayoutManager(ContrastTeachingActivity.this, 2));

            } else {
                if (pictureList.size() == 1) {
                    pictureRecycler.setLayoutManager(new GridLayoutManager(ContrastTeachingActivity.this, 1));
                } else {
                    pictureRecycler.setLayoutManager(new GridLayoutManager(ContrastTeachingActivity.this, 3));
                }
            }
            ContrastDialog.getInstance().onProgress(event.getPosition());
            paletteView.setCanDraw(false);
            selectTab(linearSelect);
        }
    }

    private void setupRetry(TextView retry, LinearLayout tryLayout, LinearLayout loadingLayout) {
        retry.setText(getString(R.string.click_retry));
        retry.setTextColor(getResources().getColor(R.color.c1486FA));
        // The click handler gets the loading row and retry row so it can reset them before
        // rebuilding.
        retry.setOnClickListener(v -> onRetryClick(loadingLayout, tryLayout, v));

    }

    private void onRetryClick(LinearLayout loadingLayout, LinearLayout tryLayout, View view) {
        // These resets act on the old dialog's views, which are dismissed just below.
        loadingLayout.setVisibility(View.VISIBLE);
        tryLayout.setVisibility(View.GONE);
        tipText.setVisibility(View.INVISIBLE);
        tipLayout.setVisibility(View.INVISIBLE);
        // Frees the previous export and QR so the new capture starts from null.
        recycleBitmaps();
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        // Builds a completely new dialog and capture; on low-resource devices it goes to the
        // low-memory dialog again.
        showShareDialog();
    }

    private void recycleBitmaps() {
        // Each field is nulled after recycling, so repeated calls do nothing and null checks
        // elsewhere see the freed state.
        if (screenshotBitmap != null) {
            screenshotBitmap.recycle();
            screenshotBitmap = null;
        }
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    /**
     * 显示二维码
     */
    private void showQrCode(File file, ImageView qrImg, LinearLayout tryLayout, LinearLayout saveLayout) {
        // Upload progress is ignored; success and error switch to the UI thread with runOnUiThread
        // because both touch dialog views.
        OssUploader.getInstance().upload(this, file, new OssUploader.UploadCallback() {
            @Override
            public void onProgress(long progress, long max) {
                // 上传进度回调
            }

            @Override
            public void onSuccess(String imageUrl) {
                runOnUiThread(() -> {
                    showQrCodeView(file, imageUrl, qrImg, tryLayout, saveLayout);
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(() -> {
                    showSaveFailure(tryLayout, saveLayout, error, file);
                });
            }
        });
    }

    /**
     * As passed from the capture methods, tryLayout holds the loading row and saveLayout holds the
     * retry row.
     */
    private void showQrCodeView(File file, String imageUrl, ImageView qrImg, LinearLayout tryLayout, LinearLayout saveLayout) {
        // 上传完成后删除临时文件

        if (file.exists()) {
            // The temp file is deleted first, since the upload has finished with it whether or not
            // the QR step succeeds.
            file.delete();
        }
        try {
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            // The QR is 250 dp square, or 200 dp on low-resource devices, converted to pixels.
            int barcodeSize = ScreenUtils.dpToPx(this, 250.0F);
            if (DeviceHelper.isLowResource(this)) {
                barcodeSize = ScreenUtils.dpToPx(this, 200.0F);
            }
            // The URL is encoded with ZXing; if encoding throws, qrBitmap keeps its previous
            // value, which recycleBitmaps leaves null.
            qrBitmap = barcodeEncoder.encodeBitmap(imageUrl, BarcodeFormat.QR_CODE, barcodeSize, barcodeSize);
        } catch (WriterException e) {
            Log.e("ContrastTeaching", "生成二维码失败", e);
        }
        // On success the loading and retry rows hide and the tip views show next to the QR.
        // Otherwise an error toast appears and the retry row is shown.
        if (qrBitmap != null) {
            qrImg.setImageBitmap(qrBitmap);
            tryLayout.setVisibility(View.GONE);
            saveLayout.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showToastMessage(getString(R.string.unknown_error));
            tryLayout.setVisibility(View.GONE);
            saveLayout.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.INVISIBLE);
            tipLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void showSaveFailure(LinearLayout tryLayout, LinearLayout saveLayout, String error, File file) {
        // Hides the loading row, shows the retry row and hides the tips, then shows the upload
        // error and deletes the temp file.
        tryLayout.setVisibility(View.GONE);
        saveLayout.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.INVISIBLE);
        tipLayout.setVisibility(View.INVISIBLE);
        ToastUtils.showToastMessage(error);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Hides the first layout and shows the second; the callers pass the loading row first and the
     * retry row second.
     */
    private static void showRetryLayout(LinearLayout loadingLayout, LinearLayout tryLayout) {
        loadingLayout.setVisibility(View.GONE);
        tryLayout.setVisibility(View.VISIBLE);
    }

}
