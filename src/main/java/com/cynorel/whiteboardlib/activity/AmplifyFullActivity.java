/*
 * Shows an image full screen so the user can draw over it, then save it locally or share it as a
 * QR-coded link. onCreate picks a layout by DeviceSettings.pageCount, wires the views and
 * listeners, and loads the image named by the "bitmap_path" extra as the PaletteView background.
 * Saving opens a dialog and merges the drawing with that background on a worker thread:
 * low-resource devices merge through a file, other devices merge and compress in memory. Both
 * routes store savedBitmap, then on the UI thread upload a JPEG copy and encode the returned URL
 * as a QR image. The dialog's toastText and saveLocalLayout fields are shared by the failure,
 * retry and QR steps, so a dialog must be built before those steps run.
 */
package com.cynorel.whiteboardlib.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvolor.crop.utils.BitmapUtils;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ActivityStack;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.Utils.DialogUtils;
import com.cynorel.whiteboardlib.Utils.GlideLoader;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.ViewSnapshots;
import com.cynorel.whiteboardlib.popuwindow.PaintPopupWindow;
import com.cynorel.whiteboardlib.view.InterceptRelativeLayout;
import com.cynorel.whiteboardlib.view.PaletteView;

import java.io.File;
import java.util.function.Consumer;

import com.cynorel.whiteboardlib.Utils.TimeUtils;

import device.DeviceSettings;

import app.core.PrefsUtils;
import app.core.ToastUtils;

import window.FloatingWindowManager;

import oss.OssUploader;

import audio.CanvasClipper;

/**
 * 放大全屏标注页面
 * 功能：在对比全屏下标注，并保存或上传标注内容（生成二维码）
 */
public class AmplifyFullActivity extends AppCompatActivity {

    /* 常量定义 */
    private static final String TAG = "AmplifyFullActivity";
    /**
     * Side of the square QR image in dp; generateQrCode converts it with ScreenUtils.dpToPx for
     * both width and height.
     */
    private static final int QR_CODE_SIZE = 250;
    /**
     * Both quality constants are 80, so the local save, the share file and the upload copy are
     * written with the same quality value.
     */
    private static final int JPEG_QUALITY_HIGH = 80;
    private static final int JPEG_QUALITY_LOW = 80;
    /**
     * Passed unchanged to the magnifier helper's setOffsetY in initMagnifier.
     */
    private static final int TOP_OFFSET = 720;

    // UI 组件
    public PaletteView paletteView;
    /**
     * The seven radio buttons below are highlighted through setSelected by selectPaintRadio, apart
     * from the RadioGroup's own checked state.
     */
    public RadioGroup paintColorGroup;
    public RadioButton whiteRadio, redRadio, yellowRadio;
    public RadioButton violetRadio, greenRadio, blueRadio, redBlackRadio;
    public LinearLayout exitContrastLayout, revokeLayout, saveLayout, annotationLayout;
    public LinearLayout paintColorLayout;
    public LinearLayout saveLocalLayout;
    /**
     * toastText and saveLocalLayout belong to whichever upload dialog was built last; both dialog
     * builders reassign them, and the failure, retry and QR paths show or hide them.
     */
    public TextView toastText;

    // 数据对象
    public Dialog uploadDialog;
    /**
     * Merged drawing plus background produced by a background save; read later by the local-save
     * and share handlers and freed by recycleBitmaps.
     */
    public Bitmap savedBitmap;
    public Bitmap qrBitmap;
    public CanvasClipper magnifierHelper;
    public InterceptRelativeLayout amplifyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with ActivityStack; onDestroy removes it, so the two calls stay
        // paired.
        ActivityStack.push(this);
        // Both layouts must contain every id that initViews looks up, because the listener setup
        // dereferences each found view.
        if (DeviceSettings.pageCount == 1){
            setContentView(R.layout.activity_amplify_full);
        }else {
            setContentView(R.layout.activity_amplify_full_meeting);
        }
        // Order matters: bindListeners and initMagnifier use the views and the paletteView that
        // initViews assigns.
        initViews();
        bindListeners();
        initMagnifier();
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        exitContrastLayout = findViewById(R.id.linearExitContrast);
        revokeLayout = findViewById(R.id.linearRevoke);
        saveLayout = findViewById(R.id.linearSave);
        annotationLayout = findViewById(R.id.linearAnnotation);
        paintColorLayout = findViewById(R.id.linearPaintColor);
        amplifyLayout = findViewById(R.id.rlAmplifyFull);

        paintColorGroup = findViewById(R.id.paint_color_rgp);
        whiteRadio = findViewById(R.id.while_rbn);
        redRadio = findViewById(R.id.red_rbt);
        yellowRadio = findViewById(R.id.yellow_rbn);
        violetRadio = findViewById(R.id.violet_rbn);
        greenRadio = findViewById(R.id.green_rbn);
        redBlackRadio = findViewById(R.id.red_black);
        blueRadio = findViewById(R.id.blue_rbn);

        paletteView = findViewById(R.id.palette);

        // The image is loaded at the full screen size; if loading fails the palette simply keeps
        // no background, and the save paths later find a null background.
        String bitmapPath = getIntent().getStringExtra("bitmap_path");
        final int screenWidth = ViewSnapshots.getScreenWidth();
        final int screenHeight = ViewSnapshots.getScreenHeight();

        GlideLoader.loadBitmap(this, bitmapPath, screenWidth, screenHeight,
                new GlideLoader.BitmapLoadCallback() {
                    // Runs inside an anonymous callback, so the palette is reached through the
                    // static accessor; a null bitmap is ignored rather than passed to the palette.
                    @Override public void onSuccess(Bitmap bitmap) {
                        if (null != bitmap) {
                            getPaletteView(AmplifyFullActivity.this)
                                    .setBackgroundImage(bitmap, screenWidth, screenHeight);
                        }
                    }
                    @Override public void onError(Exception e) {
                        Log.e(TAG, "load background bitmap failed: " + e.getMessage());
                    }
                });

        paletteView.setSsaaEnabled(false);
        // Starts with the red pen and highlights the matching radio so the visible state agrees
        // with the pen color before any user choice.
        paletteView.setPenColor(PaintPopupWindow.colorRed);
        selectPaintRadio(redRadio);
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        exitContrastLayout.setOnClickListener(this::onBackClick);
        revokeLayout.setOnClickListener(this::onRevokeClick);
        saveLayout.setOnClickListener(v -> onSaveClick(v));
        // Any color change first closes the color panel, then applies the color through
        // onPaintColorSelected.
        paintColorGroup.setOnCheckedChangeListener(this::onPaintColorChanged);
        annotationLayout.setOnClickListener(v -> onAnnotationClick(v));

        // The annotation tab starts highlighted to match the default drawing mode.
        selectToolTab(annotationLayout);
    }

    /**
     * 初始化放大镜工具
     */
    public final void initMagnifier() {
        // The helper clips the palette's speedupCurFrameCanvas; its screen-down callback receives
        // true on press and false on release, mapped to save and restore by onMagnifierToggle.
        magnifierHelper = new CanvasClipper(paletteView.speedupCurFrameCanvas);
        magnifierHelper.setOffsetY(AmplifyFullActivity.this.TOP_OFFSET);
        magnifierHelper.registerScreenDown((Consumer<Boolean>) this::onMagnifierToggle);
    }

    /* 事件处理方法 */

    public final void onBackClick(View v) {
        finish();
    }

    /**
     * Toggles the color panel each time it is tapped, while keeping the annotation tab
     * highlighted.
     */
    public final void onAnnotationClick(View v) {
        selectToolTab(annotationLayout);
        if (paintColorLayout.getVisibility() == View.VISIBLE) {
            paintColorLayout.setVisibility(View.GONE);
        } else {
            paintColorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the color panel before undoing so the panel never stays open over the changed
     * drawing.
     */
    public final void onRevokeClick(View v) {
        hideAnnotationPanel();
        paletteView.undo();
    }

    public final void onSaveClick(View v) {
        selectToolTab(saveLayout);
        hideAnnotationPanel();
        showUploadDialog();
    }

    public final void onPaintColorChanged(RadioGroup group, int checkedId) {
        hideAnnotationPanel();
        onPaintColorSelected(checkedId);
    }

    /**
     * A true value saves the helper's state and false restores it, so each press must be followed
     * by a release for the pair to balance.
     */
    public final void onMagnifierToggle(Boolean pressed) {
        if (pressed) {
            magnifierHelper.save();
        } else {
            magnifierHelper.restore();
        }
    }

    /**
     * Frees the bitmaps before dismissing, so a later save always builds fresh bitmaps;
     * onCloseLocalDialog does the same for the other dialog variant.
     */
    public final void onCloseCloudDialog(View v) {
        recycleBitmaps();
        uploadDialog.dismiss();
    }

    /**
     * The argument 1 marks the cloud target and 2 the net-drive target when handed to
     * shareScreenshot.
     */
    public final void onSaveToCloudClick(View v) {
        shareScreenshot(1);
    }

    public final void onSaveToNetDriveClick(View v) {
        shareScreenshot(2);
    }

    public final void onCloseLocalDialog(View v) {
        recycleBitmaps();
        uploadDialog.dismiss();
    }

    /**
     * savedBitmap stays null until the background save finishes, so tapping save before then only
     * shows the failure toast.
     */
    public final void onSaveImageClick(View v) {
        if (savedBitmap != null) {
            saveScreenshot(savedBitmap);
        } else {
            ToastUtils.showToastMessage(getString(R.string.save_fail));
        }
    }

    public final void onSaveToCloudDialogClick(View v) {
        shareScreenshot(1);
    }

    public final void onSaveToNetDriveDialogClick(View v) {
        shareScreenshot(2);
    }

    public final void onSaveLocalDialogClick(View v) {
        if (savedBitmap != null) {
            saveScreenshot(savedBitmap);
        } else {
            ToastUtils.showToastMessage(getString(R.string.save_fail));
        }
    }

    /**
     * Restores the loading state, frees the previous result and dismisses the current dialog, then
     * builds a new dialog that starts a new background save.
     */
    public final void onRetryClick(LinearLayout loadingLayout, LinearLayout tryLayout, View v) {
        loadingLayout.setVisibility(View.VISIBLE);
        tryLayout.setVisibility(View.GONE);
        toastText.setVisibility(View.INVISIBLE);
        saveLocalLayout.setVisibility(View.INVISIBLE);

        recycleBitmaps();

        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        showUploadDialog();
    }



    /* 工具方法 */

    public final void selectToolTab(LinearLayout selectedLayout) {
        annotationLayout.setSelected(false);
        saveLayout.setSelected(false);
        revokeLayout.setSelected(false);
        selectedLayout.setSelected(true);
    }

    public final void selectPaintRadio(RadioButton selectedRadio) {
        whiteRadio.setSelected(false);
        redRadio.setSelected(false);
        yellowRadio.setSelected(false);
        violetRadio.setSelected(false);
        greenRadio.setSelected(false);
        blueRadio.setSelected(false);
        redBlackRadio.setSelected(false);
        selectedRadio.setSelected(true);
    }

    /**
     * 根据选中的颜色按钮设置画笔颜色
     */
    public final void onPaintColorSelected(int checkedId) {
        if (checkedId == R.id.while_rbn) {
            paletteView.setPenColor(PaintPopupWindow.colorWhite);
            selectPaintRadio(whiteRadio);
        } else if (checkedId == R.id.red_rbt) {
            paletteView.setPenColor(PaintPopupWindow.colorRed);
            selectPaintRadio(redRadio);
        } else if (checkedId == R.id.yellow_rbn) {
            paletteView.setPenColor(PaintPopupWindow.colorYellow);
            selectPaintRadio(yellowRadio);
        } else if (checkedId == R.id.violet_rbn) {
            paletteView.setPenColor(PaintPopupWindow.colorViolet);
            selectPaintRadio(violetRadio);
        } else if (checkedId == R.id.green_rbn) {
            paletteView.setPenColor(PaintPopupWindow.colorGreen);
            selectPaintRadio(greenRadio);
        } else if (checkedId == R.id.red_black) {
            paletteView.setPenColor(PaintPopupWindow.colorBlack);
            selectPaintRadio(redBlackRadio);
        } else if (checkedId == R.id.blue_rbn) {
            paletteView.setPenColor(PaintPopupWindow.colorBlue);
            selectPaintRadio(blueRadio);
        }
    }

    /**
     * Used by every action other than the annotation tab, so the color panel closes whenever
     * another tool is used.
     */
    public final void hideAnnotationPanel() {
        if (paintColorLayout.getVisibility() == View.VISIBLE) {
            paintColorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each bitmap is recycled only if present and not yet recycled, then set to null, so repeated
     * calls from close, retry and onDestroy do nothing further.
     */
    public final void recycleBitmaps() {
        if (savedBitmap != null && !savedBitmap.isRecycled()) {
            savedBitmap.recycle();
            savedBitmap = null;
        }
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    /**
     * 对比保存流程入口：自卡 / 强机模式区分（标注过的）
     */
    public final void showUploadDialog() {
        // Low-resource devices take the file-based merge in showCloudUploadDialog and skip the
        // in-memory path below.
        if (DeviceHelper.isLowResource(this)) {
            showCloudUploadDialog();
            return;
        }

        // 强机：完整二维码弹窗
        View inflateView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_upload_picture, null, false);
        // Both dialog builders use the same layout and differ only in which handlers they attach
        // and which background worker they start.
        uploadDialog = DialogUtils.createCenteredDialog(this, inflateView);

        inflateView.findViewById(R.id.tvClose).setOnClickListener(this::onCloseLocalDialog);
        LinearLayout loadingLayout = inflateView.findViewById(R.id.loadding_llt);
        LinearLayout tryLayout = inflateView.findViewById(R.id.try_llt);
        TextView tryText = inflateView.findViewById(R.id.try_tv);

        // Reassigns the shared fields to this dialog's views so later failure or QR updates act on
        // the dialog now shown.
        toastText = inflateView.findViewById(R.id.tv_toast);
        saveLocalLayout = inflateView.findViewById(R.id.ll_save);

        LinearLayout netDriveLayout = inflateView.findViewById(R.id.ll_net_drive);
        LinearLayout cloudLayout = inflateView.findViewById(R.id.ll_save_my_cloud);
        ImageView cloudIcon = inflateView.findViewById(R.id.iv_save_my_cloud);
        TextView cloudText = inflateView.findViewById(R.id.tv_save_my_cloud);
        ImageView netDriveIcon = inflateView.findViewById(R.id.iv_net_drive);
        TextView netDriveText = inflateView.findViewById(R.id.tv_net_drive);

        // Without a stored token, the cloud and net-drive entries are disabled and dimmed to half
        // opacity; a disabled view does not deliver clicks, so those share paths cannot start.
        String token = PrefsUtils.getStringOrEmpty("token");
        if (TextUtils.isEmpty(token)) {
            cloudLayout.setEnabled(false);
            cloudIcon.setEnabled(false);
            cloudIcon.setAlpha(0.5f);
            cloudText.setEnabled(false);
            cloudText.setAlpha(0.5f);

            netDriveLayout.setEnabled(false);
            netDriveIcon.setEnabled(false);
            netDriveIcon.setAlpha(0.5f);
            netDriveText.setEnabled(false);
            netDriveText.setAlpha(0.5f);
        } else {
            cloudLayout.setEnabled(true);
            cloudIcon.setEnabled(true);
            cloudIcon.setAlpha(1f);
            cloudText.setEnabled(true);
            cloudText.setAlpha(1f);

            netDriveLayout.setEnabled(true);
            netDriveIcon.setEnabled(true);
            netDriveIcon.setAlpha(1f);
            netDriveText.setEnabled(true);
            netDriveText.setAlpha(1f);
        }

        inflateView.findViewById(R.id.linearSaveToLocal).setOnClickListener(this::onSaveLocalDialogClick);
        cloudLayout.setOnClickListener(this::onSaveToCloudDialogClick);
        netDriveLayout.setOnClickListener(this::onSaveToNetDriveDialogClick);

        // The dialog is shown with its loading state before the worker starts, and the worker
        // reports back only through runOnUiThread.
        setupRetryButton(tryText, tryLayout, loadingLayout);
        uploadDialog.show();

        // The merge runs off the main thread; its result reaches the UI through runOnUiThread
        // callbacks.
        new Thread(() -> processSaveInBackground(loadingLayout, tryLayout, inflateView)).start();
    }

    /**
     * 自卡版
     */
    public final void showCloudUploadDialog() {
        // Same dialog as showUploadDialog but with the low-resource close and save handlers and
        // the file-based background worker.
        View inflateView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_upload_picture, null, false);
        uploadDialog = DialogUtils.createCenteredDialog(this, inflateView);

        inflateView.findViewById(R.id.tvClose).setOnClickListener(this::onCloseCloudDialog);
        LinearLayout loadingLayout = inflateView.findViewById(R.id.loadding_llt);
        LinearLayout tryLayout = inflateView.findViewById(R.id.try_llt);
        TextView tryText = inflateView.findViewById(R.id.try_tv);
        toastText = inflateView.findViewById(R.id.tv_toast);
        saveLocalLayout = inflateView.findViewById(R.id.ll_save);

        LinearLayout netDriveLayout = inflateView.findViewById(R.id.ll_net_drive);
        LinearLayout cloudLayout = inflateView.findViewById(R.id.ll_save_my_cloud);
        ImageView cloudIcon = inflateView.findViewById(R.id.iv_save_my_cloud);
        TextView cloudText = inflateView.findViewById(R.id.tv_save_my_cloud);
        ImageView netDriveIcon = inflateView.findViewById(R.id.iv_net_drive);
        TextView netDriveText = inflateView.findViewById(R.id.tv_net_drive);

        String token = PrefsUtils.getStringOrEmpty("token");
        if (TextUtils.isEmpty(token)) {
            cloudLayout.setEnabled(false);
            cloudIcon.setEnabled(false);
            cloudIcon.setAlpha(0.5f);
            cloudText.setEnabled(false);
            cloudText.setAlpha(0.5f);

            netDriveLayout.setEnabled(false);
            netDriveIcon.setEnabled(false);
            netDriveIcon.setAlpha(0.5f);
            netDriveText.setEnabled(false);
            netDriveText.setAlpha(0.5f);
        } else {
            cloudLayout.setEnabled(true);
            cloudIcon.setEnabled(true);
            cloudIcon.setAlpha(1f);
            cloudText.setEnabled(true);
            cloudText.setAlpha(1f);

            netDriveLayout.setEnabled(true);
            netDriveIcon.setEnabled(true);
            netDriveIcon.setAlpha(1f);
            netDriveText.setEnabled(true);
            netDriveText.setAlpha(1f);
        }

        inflateView.findViewById(R.id.linearSaveToLocal).setOnClickListener(this::onSaveImageClick);
        cloudLayout.setOnClickListener(this::onSaveToCloudClick);
        netDriveLayout.setOnClickListener(this::onSaveToNetDriveClick);

        setupRetryButton(tryText, tryLayout, loadingLayout);
        uploadDialog.show();

        // Starts the file-based merge; the dialog remains in its loading state until one of the
        // posted callbacks changes it.
        new Thread(() -> saveBitmapInBackground(loadingLayout, tryLayout, inflateView)).start();
    }

    /**
     * The retry label gets its text and color here and calls onRetryClick with this dialog's
     * loading and retry layouts.
     */
    public final void setupRetryButton(TextView tryText, LinearLayout tryLayout, LinearLayout loadingLayout) {
        tryText.setText(getString(R.string.click_retry));
        tryText.setTextColor(getResources().getColor(R.color.c1486FA));
        tryText.setOnClickListener(v -> onRetryClick(loadingLayout, tryLayout, v));
    }

    /**
     * 后台保存图片（自卡版）
     */
    public final void saveBitmapInBackground(LinearLayout loadingLayout, LinearLayout tryLayout, View inflateView) {
        try {
            // Merges the drawing and background through files in DeviceSettings.tempDir and
            // returns the result as a File, which is then decoded back into savedBitmap.
            File finalImage = BitmapUtils.mergeTilesToFile(
                    DeviceSettings.tempDir,
                    paletteView.getBitmap(),
                    paletteView.getBgBitmap()
            );

            // Each failure posts to the UI thread and returns, so no further step runs on a
            // partial result.
            if (finalImage == null) {
                runOnUiThread(() -> onFileNull(loadingLayout, tryLayout));
                return;
            }

            savedBitmap = BitmapFactory.decodeFile(finalImage.getAbsolutePath());
            if (savedBitmap == null) {
                runOnUiThread(() -> onDecodeNull(loadingLayout, tryLayout));
                return;
            }

            // Only after savedBitmap is set does the UI thread start the upload, so the preview
            // step always reads a non-null bitmap.
            runOnUiThread(() -> showLocalPreview(inflateView, loadingLayout, tryLayout));

        } catch (Exception e) {
            Log.e("ContrastFullScreen", "低内存保存失败: " + e.getMessage());
            runOnUiThread(() -> onLowMemoryException(loadingLayout, tryLayout));
        }
    }

    /**
     * onFileNull, onDecodeNull and onLowMemoryException give each failure of the low-resource path
     * its own entry, and all of them show the same failed state.
     */
    public final void onFileNull(LinearLayout loadingLayout, LinearLayout tryLayout) {
        showSaveFailedState(loadingLayout, tryLayout);
    }

    public final void onDecodeNull(LinearLayout loadingLayout, LinearLayout tryLayout) {
        showSaveFailedState(loadingLayout, tryLayout);
    }

    public final void onLowMemoryException(LinearLayout loadingLayout, LinearLayout tryLayout) {
        showSaveFailedState(loadingLayout, tryLayout);
    }

    /**
     * Switches the dialog from loading to retry, hides the QR hint and save row, and shows a
     * save-failed toast; it needs toastText and saveLocalLayout set by a dialog builder.
     */
    public final void showSaveFailedState(LinearLayout loadingLayout, LinearLayout tryLayout) {
        loadingLayout.setVisibility(View.GONE);
        tryLayout.setVisibility(View.VISIBLE);
        toastText.setVisibility(View.INVISIBLE);
        saveLocalLayout.setVisibility(View.INVISIBLE);
        ToastUtils.showToastMessage(getString(R.string.save_fail));
    }

    /**
     * 后台保存图片（强机版）
     */
    public final void processSaveInBackground(LinearLayout loadingLayout, LinearLayout tryLayout, View inflateView) {
        try {
            // Both the drawing and the background are required; if either is null, for example
            // because the background image never loaded, the save fails before merging.
            final Bitmap tmp = paletteView.getBitmap();
            final Bitmap bg = paletteView.getBgBitmap();

            if (tmp == null || bg == null) {
                runOnUiThread(() -> onLoadFailed(loadingLayout, tryLayout));
                return;
            }

            Bitmap finalImage = BitmapUtils.mergeBitmaps(tmp, bg);

            if (finalImage == null) {
                runOnUiThread(() -> onBitmapNull(loadingLayout, tryLayout));
                return;
            }

            // The merged bitmap is recycled right after compression to release its memory before
            // the upload step.
            savedBitmap = BitmapUtils.compressBitmap(finalImage, JPEG_QUALITY_HIGH);
            finalImage.recycle();

            if (savedBitmap == null) {
                runOnUiThread(() -> onRecompressNull(loadingLayout, tryLayout));
                return;
            }

            // Posted only after savedBitmap holds the compressed result, so the upload reads it on
            // the UI thread.
            runOnUiThread(() -> showLocalPreviewAfterDecode(inflateView, loadingLayout, tryLayout));

        } catch (Exception e) {
            Log.e("ContrastFullScreen", "保存失败: " + e.getMessage());
            runOnUiThread(() -> onSaveException(loadingLayout, tryLayout));
        }
    }

    /**
     * onLoadFailed, onBitmapNull, onRecompressNull and onSaveException each map one failure of the
     * in-memory path to the same failed state.
     */
    public final void onLoadFailed(LinearLayout loadingLayout, LinearLayout tryLayout) {
        showSaveFailedState(loadingLayout, tryLayout);
    }

    public final void onBitmapNull(LinearLayout loadingLayout, LinearLayout tryLayout) {
        showSaveFailedState(loadingLayout, tryLayout);
    }

    public final void onRecompressNull(LinearLayout loadingLayout, LinearLayout tryLayout) {
        showSaveFailedState(loadingLayout, tryLayout);
    }

    public final void onSaveException(LinearLayout loadingLayout, LinearLayout tryLayout) {
        showSaveFailedState(loadingLayout, tryLayout);
    }

    /**
     * 自卡：解码后上传图片
     */
    public final void showLocalPreview(View inflateView, LinearLayout loadingLayout, LinearLayout tryLayout) {
        // Both preview methods pass savedBitmap to uploadQrBitmap; they differ only in which
        // background path calls them.
        ImageView imageView = inflateView.findViewById(R.id.imageView);
        uploadQrBitmap(imageView, loadingLayout, savedBitmap, tryLayout);
    }

    /**
     * 强机：压缩后上传图片
     */
    public final void showLocalPreviewAfterDecode(View inflateView, LinearLayout loadingLayout, LinearLayout tryLayout) {
        ImageView imageView = inflateView.findViewById(R.id.imageView);
        uploadQrBitmap(imageView, loadingLayout, savedBitmap, tryLayout);
    }

    public final void uploadQrBitmap(ImageView imageView, LinearLayout loadingLayout,
                                Bitmap localBitmap, LinearLayout tryLayout) {
        // The temporary name carries the current time string, so repeated saves write separate
        // files in tempDir.
        String tempName = "temp_" + TimeUtils.getNowTimeString();
        File uploadFile = BitmapUtils.saveInOI(DeviceSettings.tempDir, tempName,
                localBitmap, JPEG_QUALITY_LOW);

        // If the temporary file cannot be written, the dialog switches to retry without a toast,
        // unlike showSaveFailedState.
        if (uploadFile != null) {
            OssUploader.getInstance().upload(this, uploadFile, new OssUploader.UploadCallback() {
                // Upload progress is not shown; only the final success or error changes the
                // dialog.
                @Override public void onProgress(long current, long total) { }

                @Override
                public void onSuccess(String imageUrl) {
                    // Results are posted through imageView so the dialog views are changed on the
                    // main thread whatever thread the uploader calls back on.
                    imageView.post(() -> handleSuccess(uploadFile, imageUrl, imageView, loadingLayout, tryLayout));
                }

                @Override
                public void onError(String error) {
                    imageView.post(() -> handleFailure(loadingLayout, tryLayout, error, uploadFile));
                }

                public final void handleSuccess(File uploadFile, String imageUrl, ImageView imageView,
                                           LinearLayout loadingLayout, LinearLayout tryLayout) {
                    // The temporary upload file is deleted on both success and failure, so tempDir
                    // does not keep upload copies.
                    if (uploadFile.exists()) uploadFile.delete();
                    showQrCode(AmplifyFullActivity.this, imageUrl, imageView, loadingLayout, tryLayout);
                }

                public final void handleFailure(LinearLayout loadingLayout, LinearLayout tryLayout,
                                           String error, File uploadFile) {
                    loadingLayout.setVisibility(View.GONE);
                    tryLayout.setVisibility(View.VISIBLE);
                    // Inside the anonymous callback the shared dialog fields are reached through
                    // the static accessors.
                    getToastText(AmplifyFullActivity.this).setVisibility(View.INVISIBLE);
                    getSaveLayout(AmplifyFullActivity.this).setVisibility(View.INVISIBLE);
                    ToastUtils.showToastMessage(error);
                    if (uploadFile.exists()) uploadFile.delete();
                }
            });
        } else {
            loadingLayout.setVisibility(View.GONE);
            tryLayout.setVisibility(View.VISIBLE);
            toastText.setVisibility(View.INVISIBLE);
            saveLocalLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Encodes the uploaded image URL as a square QR bitmap; a null result is turned into an
     * exception so it takes the same catch path as an encoder failure.
     */
    public final void generateQrCode(String imageUrl, ImageView imageView,
                                LinearLayout loadingLayout, LinearLayout tryLayout) {
        try {
            qrBitmap = new BarcodeEncoder().encodeBitmap(
                    imageUrl,
                    BarcodeFormat.QR_CODE,
                    ScreenUtils.dpToPx(this, QR_CODE_SIZE),
                    ScreenUtils.dpToPx(this, QR_CODE_SIZE)
            );

            if (qrBitmap != null) {
                // On success the QR image replaces the loading state, and the hint text and
                // local-save row become visible.
                imageView.setImageBitmap(qrBitmap);
                loadingLayout.setVisibility(View.GONE);
                tryLayout.setVisibility(View.GONE);
                toastText.setVisibility(View.VISIBLE);
                saveLocalLayout.setVisibility(View.VISIBLE);
            } else {
                throw new Exception("生成二维码失败");
            }
        } catch (Exception e) {
            Log.e("ContrastFullScreen", "生成二维码失败: " + e.getMessage());
            loadingLayout.setVisibility(View.GONE);
            tryLayout.setVisibility(View.VISIBLE);
            toastText.setVisibility(View.INVISIBLE);
            saveLocalLayout.setVisibility(View.INVISIBLE);
            ToastUtils.showToastMessage(getString(R.string.unknown_error));
        }
    }

    public final void saveScreenshot(Bitmap screenshotBitmap) {
        // The name uses the current time string, so each save makes a new file in
        // DeviceSettings.screenshotDir.
        String fileName = "Screenshot" + TimeUtils.getNowTimeString() + ".png";
        File f = BitmapUtils.saveInOI(DeviceSettings.screenshotDir,
                fileName, screenshotBitmap, JPEG_QUALITY_HIGH);
        if (f != null) {
            // The toast appends a fixed folder string and the file name; it is not built from
            // screenshotDir.
            ToastUtils.showToastMessage(getString(R.string.saved_success)
                    + " /Whiteboard/Screenshot/" + fileName);
        } else {
            ToastUtils.showToastMessage(getString(R.string.save_fail));
        }
    }

    /**
     * Writes savedBitmap to the screenshot folder, then opens the floating window with "226",
     * false, the mode (1 cloud, 2 net drive) and the file path, and closes the dialog only when
     * the write succeeded.
     */
    public final void shareScreenshot(int modeClick) {
        String fileName = "Screenshot" + TimeUtils.getNowTimeString() + ".png";
        File f = BitmapUtils.saveInOI(DeviceSettings.screenshotDir,
                fileName, savedBitmap, JPEG_QUALITY_HIGH);
        if (f != null) {
            FloatingWindowManager.getInstance(AmplifyFullActivity.this)
                    .showWindowWithIndex("226", false, modeClick, f.getAbsolutePath());
            uploadDialog.dismiss();
        } else {
            ToastUtils.showToastMessage(getString(R.string.save_fail));
        }
    }

    /**
     * Removes the activity from ActivityStack and releases the magnifier helper, then frees the
     * bitmaps before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        ActivityStack.remove(this);
        if (magnifierHelper != null) {
            magnifierHelper.release();
        }
        recycleBitmaps();
        super.onDestroy();
    }

    /* 内部类访问器 */
    public static LinearLayout getSaveLayout(AmplifyFullActivity host) { return host.saveLocalLayout; }
    public static PaletteView getPaletteView(AmplifyFullActivity host) { return host.paletteView; }
    public static TextView getToastText(AmplifyFullActivity host) { return host.toastText; }
    public static void showQrCode(AmplifyFullActivity host, String url, ImageView imageView,
                           LinearLayout loading, LinearLayout tryLayout) {
        host.generateQrCode(url, imageView, loading, tryLayout);
    }
}
