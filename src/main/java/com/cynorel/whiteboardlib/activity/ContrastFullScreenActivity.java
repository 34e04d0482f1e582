/*
 * Shows one comparison picture full screen on a PaletteView so the user can annotate it, rotate
 * it, delete it or save it, and reports the outcome through EventBus UpdatePicEvent messages.
 * onCreate takes the picture from the static DeviceSettings.currentPicture, clears that field, and
 * reads a "position" intent extra that is echoed in every event so the receiver knows which
 * picture changed. Exiting after an edit merges the pen and background layers off the main thread
 * with RxJava, writes a PNG, and posts event type 1 with the path and rotation; delete posts type
 * 2. The full-save button opens an upload dialog whose worker thread builds savedBitmap, uploads a
 * temporary copy through OssUploader and shows the returned string as a QR code. The shared fields
 * savedBitmap and qrBitmap are freed by recycleBitmaps when the dialog closes, on retry and on
 * destroy.
 */
package com.cynorel.whiteboardlib.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvolor.crop.utils.BitmapUtils;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ActivityStack;
import com.cynorel.whiteboardlib.Utils.AppInitUtils;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.Utils.DialogUtils;
import com.cynorel.whiteboardlib.Utils.GlideLoader;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.ViewSnapshots;
import com.cynorel.whiteboardlib.bean.ContrastPictureBean;
import com.cynorel.whiteboardlib.entity.UpdatePicEvent;
import com.cynorel.whiteboardlib.popuwindow.PaintPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.PenColorPopup;
import com.cynorel.whiteboardlib.view.InterceptRelativeLayout;
import com.cynorel.whiteboardlib.view.PaletteView;

import java.io.File;

import app.core.PrefsUtils;
import app.core.ToastUtils;
import device.DeviceSettings;
import audio.CanvasClipper;
import oss.OssUploader;
import com.cynorel.whiteboardlib.Utils.TimeUtils;
import org.greenrobot.eventbus.EventBus;
import window.FloatingWindowManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 全屏比对
 */
public class ContrastFullScreenActivity extends AppCompatActivity implements View.OnClickListener {
    public PaletteView paletteView;
    public LinearLayout linearRevoke, linearMinimize, linearFullSave, linearEraser, linearSave, linearExitContrast, linearEditor;
    public LinearLayout linearSelect, linearAnnotation, linearRecovery, linearContainer;
    public PenColorPopup toolPopup;
    public InterceptRelativeLayout frameLayout;
    public ImageView ivMinimize, ivExitContrast, ivRotation, ivDelete;
    /**
     * Picture taken from DeviceSettings.currentPicture in loadPictureBean; its path gives the
     * background image and its rotation gives the starting angle.
     */
    public ContrastPictureBean pictureBean;
    /**
     * Current rotation in degrees. It starts from the bean's value, advances by 90 per rotate tap
     * modulo 360, and is sent with the exit event.
     */
    public int rotation;
    /**
     * Index read from the "position" intent extra, 0 when absent, and passed back in every
     * UpdatePicEvent.
     */
    public int position;
    public CanvasClipper loader;
    /**
     * Becomes true once annotation mode or rotation is chosen and is never reset, so from then on
     * exiting takes the save path.
     */
    public boolean edited;
    /**
     * Upload dialog most recently built by showUploadDialog or showUploadDialogNoLogin; each call
     * replaces it.
     */
    public Dialog dialog;
    /**
     * Merged picture built by the dialog's worker thread; used for the upload, for local save and
     * for cloud or net-drive save, and freed by recycleBitmaps.
     */
    public Bitmap savedBitmap;
    public Bitmap qrBitmap;
    /**
     * Hint text and save row of the current dialog: both are hidden while loading or after a
     * failure, and shown only once the QR code is displayed.
     */
    public TextView tvToast;
    public LinearLayout llSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: the layout must be set before views are looked up, pictureBean
        // must be loaded before initViews reads its path and rotation, and startLoader needs the
        // paletteView found in initViews.
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
        // A page count of 1 selects the single layout and any other count selects the meeting
        // layout; both must contain every id that initViews looks up.
        if (DeviceSettings.pageCount == 1) {
            setContentView(R.layout.activity_full_screen_show);
        } else {
            setContentView(R.layout.activity_full_screen_show_meeting);
        }
        loadPictureBean();
        initViews();
        startLoader();
    }

    private void loadPictureBean() {
        pictureBean = DeviceSettings.currentPicture;
        // Clearing the static hand-off means a later launch does not pick up this picture unless
        // the caller sets it again.
        DeviceSettings.currentPicture = null;
        position = getIntent().getIntExtra("position", 0);
    }

    private void initViews() {
        paletteView = findViewById(R.id.palette);
        // Screen size is used both as the decode target for the background and as the size handed
        // to the palette.
        int w = ViewSnapshots.getScreenWidth();
        int h = ViewSnapshots.getScreenHeight();
        // The load is asynchronous, so the background can arrive after initViews returns. A null
        // bitmap is ignored, and on error the failure is only logged and the palette keeps no
        // background.
        GlideLoader.loadBitmap(this, pictureBean.getPath(), w, h, new GlideLoader.BitmapLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap != null) {
                    paletteView.setBackgroundImage(bitmap, w, h);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e("ContrastFullScreen", "load background bitmap failed: " + e.getMessage());
            }
        });
        linearRevoke = findViewById(R.id.linearRevoke);
        linearMinimize = findViewById(R.id.linearMinimize);
        linearFullSave = findViewById(R.id.linearFullSave);
        linearEraser = findViewById(R.id.linearEraser);
        linearSave = findViewById(R.id.linearSave);
        linearExitContrast = findViewById(R.id.linearExitContrast);
        linearEditor = findViewById(R.id.linearEditor);
        linearSelect = findViewById(R.id.linearSelect);
        linearAnnotation = findViewById(R.id.linearAnnotation);
        linearRecovery = findViewById(R.id.linearRecovery);
        ivMinimize = findViewById(R.id.ivMinimize);
        ivExitContrast = findViewById(R.id.ivExitContrast);
        frameLayout = findViewById(R.id.frameLayout);
        linearContainer = findViewById(R.id.linear);
        ivDelete = findViewById(R.id.ivDelete);
        ivRotation = findViewById(R.id.ivRotation);
        // Eraser, editor and the layout's own save button are hidden on this screen; further down,
        // minimize is hidden and full save is forced visible.
        linearEraser.setVisibility(View.GONE);
        linearEditor.setVisibility(View.GONE);
        linearSave.setVisibility(View.GONE);
        ivExitContrast.setImageResource(R.drawable.ic_shape_normal);
        linearExitContrast.setOnClickListener(this);
        linearSelect.setOnClickListener(this);
        linearAnnotation.setOnClickListener(this);
        linearRevoke.setOnClickListener(this);
        linearRecovery.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivRotation.setOnClickListener(this);
        linearFullSave.setOnClickListener(this);
        linearMinimize.setVisibility(View.GONE);
        linearFullSave.setVisibility(View.VISIBLE);
        // Any touch dispatched through the frame closes the pen-colour popup, so tapping anywhere
        // on the screen dismisses it.
        frameLayout.addDispatchListener(this::dismissToolPopup);
        // The screen opens in select mode with drawing disabled; the user must choose annotation
        // before strokes are accepted.
        selectToolLayout(linearSelect);
        paletteView.setCanDraw(false);
        // The stored rotation is applied right away, so the picture appears at the angle it was
        // last saved with.
        rotation = pictureBean.getRotation();
        paletteView.setRotationDegrees(rotation);
        // Red is the starting pen colour, which matches the selectRed preselection that
        // showToolPopup makes when it builds the popup.
        paletteView.setPenColor(PaintPopupWindow.colorRed);
        paletteView.setSsaaEnabled(false);
    }

    private void startLoader() {
        // Wraps the palette's speedup frame canvas in a CanvasClipper, sets its Y offset and
        // registers onPermissionResult as its callback; onDestroy releases it.
        loader = new CanvasClipper(paletteView.speedupCurFrameCanvas);
        loader.setOffsetY(720);
        loader.registerScreenDown(this::onPermissionResult);
    }

    /**
     * Callback registered in startLoader; the Boolean it receives picks whether loader.save or
     * loader.restore runs.
     */
    private void onPermissionResult(Boolean aBoolean) {
        if (aBoolean) {
            loader.save();
        } else {
            loader.restore();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linearExitContrast) {
            // Saving on exit needs both a pen bitmap and an edit; otherwise the activity simply
            // finishes and posts no event.
            if (paletteView.getBitmap() != null && edited) {
                AppInitUtils.showLoading(this);
                // captureScreenshot runs on the io scheduler because merging and PNG writing are
                // heavy. The File is delivered on the main thread to exitWithSave, and any error
                // goes to onSaveError, which leaves the activity open.
                rx.Observable.fromCallable(this::captureScreenshot).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::exitWithSave, this::onSaveError);
            } else {
                finish();
            }
        } else if (view.getId() == R.id.linearSelect) {
            selectToolLayout(linearSelect);
            paletteView.setCanDraw(false);
        } else if (view.getId() == R.id.linearAnnotation) {
            // Choosing annotation counts as an edit even if nothing is drawn afterwards.
            edited = true;
            selectToolLayout(linearAnnotation);
            paletteView.setCanDraw(true);
            paletteView.setMode(PaletteView.Mode.DRAW);
            showToolPopup();
        } else if (view.getId() == R.id.linearRevoke) {
            paletteView.undo();
        } else if (view.getId() == R.id.linearRecovery) {
            paletteView.redo();
        } else if (view.getId() == R.id.linearFullSave) {
            // The tap is skipped when DeviceHelper reports a repeat touch on this id, so quick
            // double taps do not open two dialogs.
            if (!DeviceHelper.isRepeatTouch(R.id.linearFullSave)) {
                selectToolLayout(linearFullSave);
                showUploadDialog();
            }
        } else if (view.getId() == R.id.ivDelete) {
            // Posts type 2 with an empty path for this position, then closes without saving
            // anything.
            EventBus.getDefault().post(new UpdatePicEvent(2, position, ""));
            finish();
        } else if (view.getId() == R.id.ivRotation) {
            edited = true;
            // Example: starting at 270, (270 + 90) % 360 gives 0, so four taps return the picture
            // to its starting angle.
            rotation = (rotation + 90) % 360;
            paletteView.setRotationDegrees(rotation);
        }
    }

    /**
     * Only these four layouts act as mutually exclusive toggles; undo, redo, delete and rotate
     * never change the selection state.
     */
    public final void selectToolLayout(LinearLayout layout) {
        linearSelect.setSelected(false);
        linearExitContrast.setSelected(false);
        linearAnnotation.setSelected(false);
        linearFullSave.setSelected(false);
        layout.setSelected(true);
    }

    public final void showUploadDialog() {
        // On a low-resource device the dialog variant that merges through a file is used instead
        // of building the merge in memory.
        if (DeviceHelper.isLowResource(this)) {
            showUploadDialogNoLogin();
            return;
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_upload_picture, null, false);
        dialog = DialogUtils.createCenteredDialog(this, inflate);

        inflate.findViewById(R.id.tvClose).setOnClickListener(v -> {
            recycleBitmaps();
            dialog.dismiss();
        });

        LinearLayout llLoadding = inflate.findViewById(R.id.loadding_llt);
        LinearLayout llTry = inflate.findViewById(R.id.try_llt);
        TextView tvTry = inflate.findViewById(R.id.try_tv);
        tvToast = inflate.findViewById(R.id.tv_toast);
        llSave = inflate.findViewById(R.id.ll_save);

        LinearLayout llNetDrive = inflate.findViewById(R.id.ll_net_drive);
        LinearLayout llSaveMyCloud = inflate.findViewById(R.id.ll_save_my_cloud);

        llSaveMyCloud.setOnClickListener(this::onCloudSaveClicked);
        llNetDrive.setOnClickListener(this::onNetDriveTapped);

        ImageView ivSaveMyCloud = inflate.findViewById(R.id.iv_save_my_cloud);
        TextView tvSaveMyCloud = inflate.findViewById(R.id.tv_save_my_cloud);
        ImageView ivNetDrive = inflate.findViewById(R.id.iv_net_drive);
        TextView tvNetDrive = inflate.findViewById(R.id.tv_net_drive);

        // With an empty stored "token", both cloud targets are disabled and dimmed to half alpha;
        // saving to local storage remains available either way.
        if (TextUtils.isEmpty(PrefsUtils.getStringOrEmpty("token"))) {
            llSaveMyCloud.setEnabled(false);
            ivSaveMyCloud.setEnabled(false);
            ivSaveMyCloud.setAlpha(0.5f);
            tvSaveMyCloud.setEnabled(false);
            tvSaveMyCloud.setAlpha(0.5f);
            llNetDrive.setEnabled(false);
            ivNetDrive.setEnabled(false);
            ivNetDrive.setAlpha(0.5f);
            tvNetDrive.setEnabled(false);
            tvNetDrive.setAlpha(0.5f);
        } else {
            llSaveMyCloud.setEnabled(true);
            ivSaveMyCloud.setEnabled(true);
            ivSaveMyCloud.setAlpha(1.0f);
            tvSaveMyCloud.setEnabled(true);
            tvSaveMyCloud.setAlpha(1.0f);
            llNetDrive.setEnabled(true);
            ivNetDrive.setEnabled(true);
            ivNetDrive.setAlpha(1.0f);
            tvNetDrive.setEnabled(true);
            tvNetDrive.setAlpha(1.0f);
        }

        inflate.findViewById(R.id.linearSaveToLocal).setOnClickListener(this::onSaveLocalClicked);
        setRetryButton(tvTry, llTry, llLoadding);

        // The dialog is shown before the worker starts, so its loading area is visible while the
        // merge runs; the worker reports back through runOnUiThread.
        dialog.show();
        new Thread(() -> saveMergedBitmap(llLoadding, llTry, inflate)).start();
    }

    /**
     * Builds the same dialog as showUploadDialog and applies the same token check, but its worker
     * is loadMergedBitmap, which merges through a file in the temp directory.
     */
    private void showUploadDialogNoLogin() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_upload_picture, null, false);
        dialog = DialogUtils.createCenteredDialog(this, inflate);
        inflate.findViewById(R.id.tvClose).setOnClickListener(view -> {
            recycleBitmaps();
            dialog.dismiss();
        });

        LinearLayout llLoadding = inflate.findViewById(R.id.loadding_llt);
        LinearLayout llTry = inflate.findViewById(R.id.try_llt);
        TextView tvTry = inflate.findViewById(R.id.try_tv);
        tvToast = inflate.findViewById(R.id.tv_toast);
        llSave = inflate.findViewById(R.id.ll_save);

        LinearLayout llNetDrive = inflate.findViewById(R.id.ll_net_drive);
        LinearLayout llSaveMyCloud = inflate.findViewById(R.id.ll_save_my_cloud);

        ImageView ivSaveMyCloud = inflate.findViewById(R.id.iv_save_my_cloud);
        TextView tvSaveMyCloud = inflate.findViewById(R.id.tv_save_my_cloud);
        ImageView ivNetDrive = inflate.findViewById(R.id.iv_net_drive);
        TextView tvNetDrive = inflate.findViewById(R.id.tv_net_drive);

        if (TextUtils.isEmpty(PrefsUtils.getStringOrEmpty("token"))) {
            llSaveMyCloud.setEnabled(false);
            ivSaveMyCloud.setEnabled(false);
            ivSaveMyCloud.setAlpha(0.5f);
            tvSaveMyCloud.setEnabled(false);
            tvSaveMyCloud.setAlpha(0.5f);
            llNetDrive.setEnabled(false);
            ivNetDrive.setEnabled(false);
            ivNetDrive.setAlpha(0.5f);
            tvNetDrive.setEnabled(false);
            tvNetDrive.setAlpha(0.5f);
        } else {
            llSaveMyCloud.setEnabled(true);
            ivSaveMyCloud.setEnabled(true);
            ivSaveMyCloud.setAlpha(1.0f);
            tvSaveMyCloud.setEnabled(true);
            tvSaveMyCloud.setAlpha(1.0f);
            llNetDrive.setEnabled(true);
            ivNetDrive.setEnabled(true);
            ivNetDrive.setAlpha(1.0f);
            tvNetDrive.setEnabled(true);
            tvNetDrive.setAlpha(1.0f);
        }

        llSaveMyCloud.setOnClickListener(this::onSaveMyCloudClicked);
        llNetDrive.setOnClickListener(this::onNetDriveClicked);

        inflate.findViewById(R.id.linearSaveToLocal).setOnClickListener(this::onSaveToLocalClicked);
        setRetryButton(tvTry, llTry, llLoadding);

        dialog.show();
        new Thread(() -> loadMergedBitmap(llLoadding, llTry, inflate)).start();
    }

    /**
     * Runs on a plain worker thread. It merges the pen and background layers into a file, then
     * decodes that file into savedBitmap. A null file, an undecodable file or any exception ends
     * in the failed state on the UI thread; success goes on to the upload.
     */
    private void loadMergedBitmap(LinearLayout llLoadding, LinearLayout llTry, View inflate) {
        try {
            File mergedFile = BitmapUtils.mergeTilesToFile(DeviceSettings.tempDir, paletteView.getBitmap(), paletteView.getBgBitmap());
            if (mergedFile == null) {
                runOnUiThread(() -> onLoadFileNull(llLoadding, llTry));
                return;
            }
            savedBitmap = BitmapFactory.decodeFile(mergedFile.getAbsolutePath());
            if (savedBitmap == null) {
                runOnUiThread(() -> showLoadError(llLoadding, llTry));
                return;
            }
            runOnUiThread(() -> showDecodedBitmap(inflate, llLoadding, llTry));
        } catch (Exception e) {
            Log.e("ContrastFullScreen", "低内存保存失败: " + e.getMessage());
            runOnUiThread(() -> onLowMemorySaveError(llLoadding, llTry));
        }
    }

    /**
     * Each bitmap is recycled and nulled only if it is present and not already recycled, so the
     * repeated calls from close, retry and onDestroy do no harm.
     */
    private void recycleBitmaps() {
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
     * Runs on a plain worker thread. Both layers are required; they are merged, then compressed at
     * quality 80 into savedBitmap. Every failure, including an exception, reaches
     * showSaveFailedState through one of the wrappers below.
     */
    private void saveMergedBitmap(LinearLayout llLoadding, LinearLayout llTry, View inflate) {
        try {
            Bitmap penBitmap = paletteView.getBitmap();
            Bitmap bgBitmap = paletteView.getBgBitmap();
            if (penBitmap == null || bgBitmap == null) {
                runOnUiThread(() -> showSaveFailedOnUiThread(llLoadding, llTry));
                return;
            }
            Bitmap merged = BitmapUtils.mergeBitmaps(penBitmap, bgBitmap);
            if (merged == null) {
                runOnUiThread(() -> showSaveFailedOnUiAlt(llLoadding, llTry));
                return;
            }
            savedBitmap = BitmapUtils.compressBitmap(merged, 80);
            // The uncompressed merge is recycled straight away; only savedBitmap is kept for the
            // upload and the save buttons.
            merged.recycle();
            if (savedBitmap == null) {
                runOnUiThread(() -> showSaveError(llLoadding, llTry));
                return;
            }
            runOnUiThread(() -> onBitmapSavedUpload(inflate, llLoadding, llTry));
        } catch (Exception e) {
            Log.e("ContrastFullScreen", "保存失败: " + e.getMessage());
            runOnUiThread(() -> showSaveFailedOnUi(llLoadding, llTry));
        }
    }

    /**
     * The four click handlers differ only in the type they pass: 1 for my cloud and 2 for the net
     * drive.
     */
    private void onCloudSaveClicked(View v) {
        showToolPopupUploadPicture(1);
    }

    private void onNetDriveTapped(View v) {
        showToolPopupUploadPicture(2);
    }

    private void onSaveMyCloudClicked(View v) {
        showToolPopupUploadPicture(1);
    }

    private void onNetDriveClicked(View v) {
        showToolPopupUploadPicture(2);
    }

    /**
     * A tap before the worker has produced savedBitmap, or after a failure, only shows the
     * save-failed toast.
     */
    private void onSaveToLocalClicked(View v) {
        if (savedBitmap != null) {
            saveScreenshotToLocal(savedBitmap);
        } else {
            ToastUtils.showToastMessage(getString(R.string.save_fail));
        }
    }

    private void saveScreenshotToLocal(Bitmap bitmap) {
        // Local copies are PNGs named "Screenshot" plus the current time string, written at
        // quality 80; a null File from saveInOI means the write failed.
        String fileName = "Screenshot" + TimeUtils.getNowTimeString() + ".png";
        if (BitmapUtils.saveInOI(DeviceSettings.screenshotDir, fileName, bitmap, 80) != null) {
            ToastUtils.showToastMessage(getString(R.string.saved_success) + " /Whiteboard/Screenshot/" + fileName);
        } else {
            ToastUtils.showToastMessage(getString(R.string.save_fail));
        }
    }

    // Saves the merged picture and hands it to the upload window (1: my cloud, 2: net drive)
    private void showToolPopupUploadPicture(int type) {
        String fileName = "Screenshot" + TimeUtils.getNowTimeString() + ".png";
        // The file must be written before the floating window can take it, and the dialog is
        // dismissed only on success, so after a failure the user can try another target.
        File file = BitmapUtils.saveInOI(DeviceSettings.screenshotDir, fileName, savedBitmap, 80);
        if (file != null) {
            // The window receives the type and the saved file's absolute path.
            FloatingWindowManager.getInstance(this).showWindowWithIndex("226", false, type, file.getAbsolutePath());
            dialog.dismiss();
        } else {
            ToastUtils.showToastMessage(getString(R.string.save_fail));
        }
    }

    /**
     * Retry puts the dialog back into its loading state, frees both bitmaps, dismisses the current
     * dialog and reopens through showUploadDialog. That call repeats the low-resource check and
     * starts a fresh worker.
     */
    private void setRetryButton(TextView textView, LinearLayout llTry, LinearLayout llLoadding) {
        textView.setText(getString(R.string.click_retry));
        textView.setTextColor(getResources().getColor(R.color.c1486FA));
        textView.setOnClickListener(v -> {
            llLoadding.setVisibility(View.VISIBLE);
            llTry.setVisibility(View.GONE);
            tvToast.setVisibility(View.INVISIBLE);
            llSave.setVisibility(View.INVISIBLE);
            recycleBitmaps();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            showUploadDialog();
        });
    }

    /**
     * Reached on the UI thread after an in-memory merge succeeds; the dialog's imageView is passed
     * along so the QR code can be shown there later.
     */
    private void onBitmapSavedUpload(View inflate, LinearLayout llLoadding, LinearLayout llTry) {
        ImageView imageView = inflate.findViewById(R.id.imageView);
        uploadToCloud(imageView, llLoadding, savedBitmap, llTry);
    }

    /**
     * This wrapper and the similar ones below all lead to the same failed state and save_fail
     * toast.
     */
    private void onLoadFileNull(LinearLayout llLoadding, LinearLayout llTry) {
        showSaveFailedState(llLoadding, llTry);
    }

    /**
     * Reached on the UI thread after a file-based merge decodes successfully; the rest of the path
     * is the same as onBitmapSavedUpload.
     */
    private void showDecodedBitmap(View inflate, LinearLayout llLoadding, LinearLayout llTry) {
        ImageView imageView = inflate.findViewById(R.id.imageView);
        uploadToCloud(imageView, llLoadding, savedBitmap, llTry);
    }

    private void showLoadError(LinearLayout llLoadding, LinearLayout llTry) {
        showSaveFailedState(llLoadding, llTry);
    }

    /**
     * Runs on the UI thread. A temporary copy named "temp_" plus the time string, with no
     * extension, is written at quality 80 to the temp directory, and a failed write shows the
     * retry state without a toast. Upload callbacks are posted to imageView so the results are
     * handled on the main thread; progress is ignored.
     */
    private void uploadToCloud(ImageView imageView, LinearLayout llLoadding, Bitmap bitmap, LinearLayout llTry) {
        File saved = BitmapUtils.saveInOI(DeviceSettings.tempDir, "temp_" + TimeUtils.getNowTimeString(), bitmap, 80);
        if (saved == null) {
            llLoadding.setVisibility(View.GONE);
            llTry.setVisibility(View.VISIBLE);
            tvToast.setVisibility(View.INVISIBLE);
            llSave.setVisibility(View.INVISIBLE);
            return;
        }
        OssUploader.getInstance().upload(this, saved, new OssUploader.UploadCallback() {
            @Override
            public void onProgress(long cur, long total) {
            }

            @Override
            public void onSuccess(String result) {
                imageView.post(() -> handleUploadSuccess(saved, result, imageView, llLoadding, llTry));
            }

            @Override
            public void onError(String error) {
                imageView.post(() -> handleUploadFailure(llLoadding, llTry, error, saved));
            }
        });
    }

    private void handleUploadSuccess(File saved, String result, ImageView imageView, LinearLayout llLoadding, LinearLayout llTry) {
        // The temp file is no longer needed once the upload has finished, so it is removed here.
        if (saved.exists()) {
            saved.delete();
        }
        // The string returned by the upload is what the QR code encodes.
        showQrCode(result, imageView, llLoadding, llTry);
    }

    /**
     * Shows the retry state together with the uploader's own error text, and deletes the temporary
     * copy; the success path deletes it too.
     */
    private void handleUploadFailure(LinearLayout llLoadding, LinearLayout llTry, String error, File saved) {
        llLoadding.setVisibility(View.GONE);
        llTry.setVisibility(View.VISIBLE);
        tvToast.setVisibility(View.INVISIBLE);
        llSave.setVisibility(View.INVISIBLE);
        ToastUtils.showToastMessage(error);
        if (saved.exists()) {
            saved.delete();
        }
    }

    private void showSaveFailedOnUiThread(LinearLayout llLoadding, LinearLayout llTry) {
        showSaveFailedState(llLoadding, llTry);
    }

    private void showSaveFailedOnUiAlt(LinearLayout llLoadding, LinearLayout llTry) {
        showSaveFailedState(llLoadding, llTry);
    }

    private void showSaveFailedOnUi(LinearLayout llLoadding, LinearLayout llTry) {
        showSaveFailedState(llLoadding, llTry);
    }

    private void showSaveError(LinearLayout llLoadding, LinearLayout llTry) {
        showSaveFailedState(llLoadding, llTry);
    }

    private void onLowMemorySaveError(LinearLayout llLoadding, LinearLayout llTry) {
        showSaveFailedState(llLoadding, llTry);
    }

    /**
     * Behaves like onSaveToLocalClicked; its parameter is the clicked view.
     */
    private void onSaveLocalClicked(View inflate) {
        if (savedBitmap != null) {
            saveScreenshotToLocal(savedBitmap);
        } else {
            ToastUtils.showToastMessage(getString(R.string.save_fail));
        }
    }

    private void showQrCode(String url, ImageView imageView, LinearLayout llLoadding, LinearLayout llTry) {
        try {
            BarcodeEncoder encoder = new BarcodeEncoder();
            // The QR code is square, 250 dp on each side converted to pixels for this screen.
            qrBitmap = encoder.encodeBitmap(url, BarcodeFormat.QR_CODE, ScreenUtils.dpToPx(this, 250.0f), ScreenUtils.dpToPx(this, 250.0f));
            if (qrBitmap == null) {
                // A null bitmap is turned into an exception so that it reaches the same catch as
                // encoder failures, and both end in the retry state with an unknown_error toast.
                throw new Exception("生成二维码失败");
            }
            imageView.setImageBitmap(qrBitmap);
            // On success the loading and retry areas are hidden, and the hint and save row appear
            // beside the code.
            llLoadding.setVisibility(View.GONE);
            llTry.setVisibility(View.GONE);
            tvToast.setVisibility(View.VISIBLE);
            llSave.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("ContrastFullScreen", "生成二维码失败: " + e.getMessage());
            llLoadding.setVisibility(View.GONE);
            llTry.setVisibility(View.VISIBLE);
            tvToast.setVisibility(View.INVISIBLE);
            llSave.setVisibility(View.INVISIBLE);
            ToastUtils.showToastMessage(getString(R.string.unknown_error));
        }
    }

    /**
     * Common failure view: loading area hidden, retry shown, hint and save row hidden, and a
     * save_fail toast.
     */
    private void showSaveFailedState(LinearLayout llLoadding, LinearLayout llTry) {
        llLoadding.setVisibility(View.GONE);
        llTry.setVisibility(View.VISIBLE);
        tvToast.setVisibility(View.INVISIBLE);
        llSave.setVisibility(View.INVISIBLE);
        ToastUtils.showToastMessage(getString(R.string.save_fail));
    }

    /**
     * Runs on the io scheduler. The pen layer is drawn over the background at the origin and
     * written as a PNG at quality 100 to the screenshot directory, and the File that saveInOI
     * returns is handed on.
     */
    private File captureScreenshot() {
        Bitmap penBitmap = paletteView.getBitmap();
        Bitmap bgBitmap = paletteView.getBgBitmap();
        Bitmap merged = BitmapUtils.overlayBitmap(penBitmap, bgBitmap, 0, 0);
        String nowTimeString = TimeUtils.getNowTimeString();
        String fileName = "Screenshot" + nowTimeString + ".png";
        File saved = BitmapUtils.saveInOI(DeviceSettings.screenshotDir, fileName, merged, 100);
        return saved;
    }

    private void exitWithSave(File file) {
        // Type 1 carries the new file path and the current rotation for this position; the
        // activity closes after posting it.
        EventBus.getDefault().post(new UpdatePicEvent(1, position, file.getAbsolutePath(), rotation));
        AppInitUtils.initialize();
        finish();
    }

    private void onSaveError(Throwable throwable) {
        // The activity stays open, so the user can keep editing or try exiting again.
        AppInitUtils.initialize();
        ToastUtils.showToastMessage(getString(R.string.save_fail));
    }

    public void showToolPopup() {
        // The popup is built once and then reused; red is preselected to match the starting pen
        // colour set in initViews.
        if (toolPopup == null) {
            toolPopup = new PenColorPopup(this, false, this::setPenColor);
            toolPopup.selectRed();
        }
        // Anchored bottom centre, shifted 50 px left, and raised above the toolbar by its height
        // plus 40; for example, an 80 px toolbar gives a y offset of 120.
        toolPopup.showAtLocation(frameLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -50, linearContainer.getHeight() + 40);
    }

    /**
     * The event itself is ignored; any touch dispatched through the frame closes an open popup.
     */
    public void dismissToolPopup(MotionEvent event) {
        if (toolPopup != null && toolPopup.isShowing()) {
            toolPopup.dismiss();
        }
    }

    private void setPenColor(int color) {
        paletteView.setPenColor(color);
    }

    @Override
    public void onDestroy() {
        // Undoes the push made in onCreate, releases the loader and frees the dialog bitmaps
        // before the base class runs its own teardown.
        ActivityStack.remove(this);
        if (loader != null) {
            loader.release();
        }
        recycleBitmaps();
        super.onDestroy();
    }
}
