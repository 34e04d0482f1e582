/*
 * Shows the floating toolbar that acts on a cropped screen region held by a FocusView, and turns
 * its clicks into edits, exports and callbacks on that region. A single onClick dispatches on the
 * view id: some buttons toggle modes on the FocusView (spotlight, zoom, drawing, selection shape),
 * others save focusView.getCrop() to a file and hand the file on (event bus, fullscreen activity,
 * comparison dialog, QR upload, OCR). The save dialog stores its toastText and saveOptionLayout
 * views in fields, which the upload, retry, QR and error methods then reuse. Ending a capture runs
 * ScreenshotCallback.cancel, recycles the FocusView bitmap and dismisses the popup. The
 * isDismissing flag keeps this class's own dismiss() from firing cancel a second time through the
 * dismiss listener.
 */
package com.cynorel.whiteboardlib.popuwindow;

import com.cynorel.whiteboardlib.Utils.DensityUtils;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvolor.crop.utils.BitmapUtils;
import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.Utils.DialogUtils;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.StorageUtils;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.activity.AmplifyFullActivity;
import com.cynorel.whiteboardlib.view.FocusView;

import java.io.File;

import app.core.LogUtils;
import app.core.PrefsUtils;
import app.core.ToastUtils;
import app.callback.FileListener;
import app.callback.StringResultListener;
import app.ocr.HandwritingOcr;
import audio.ContrastDialog;
import androidx.core.content.ContextCompat;
import device.DeviceSettings;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.TimeUtils;
import oss.OssUploader;

public class ScreenshotPopup extends PopupWindow implements View.OnClickListener, StringResultListener {
    public Context context;
    public View contentView;
    public LinearLayout spotlightLayout, paintLayout, paintColorLayout, amplifyVisibilityLayout;
    public LinearLayout amplifyLayout, amplifyFullLayout, addToContrastLayout, undoLayout, selectLayout, saveLayout, saveOptionLayout;
    public RadioGroup paintColorGroup;
    public RadioButton whiteRadio, redRadio, yellowRadio, violetRadio, greenRadio, redBlackRadio, blueRadio;
    public ShapePopup shapePopup;
    public HandwritingOcr ocrHelper;
    /**
     * True only while the dismiss() override runs. The dismiss listener checks it so that
     * programmatic dismissals skip callback.cancel().
     */
    public boolean isDismissing = false;
    public LinearLayout cancelLayout;
    public ImageView amplifyIcon;
    public ImageView selectIcon;
    public boolean spotlightOn = false;
    public boolean amplifyOn = false;
    public boolean amplifyFlag = false;
    public boolean selectOn = false;
    /**
     * Tracks whether drawing mode is on. It is flipped by the paint button and mirrored into
     * focusView.setOpenNode.
     */
    public boolean paintOpen;
    public boolean paintInitialized; // 是否已初始化默认颜色
    public ScreenshotCallback callback;
    public FocusView focusView;
    /**
     * Set each time the save dialog is built. It is null until then, so the upload, retry, QR and
     * error methods must only run after the save button has opened a dialog.
     */
    public TextView toastText;
    /**
     * Time in milliseconds of the last accepted save click, used to ignore repeat clicks within
     * 2500 ms.
     */
    public long lastSaveTime = 0;

    /**
     * Builds the views through initViews before registering the dismiss listener. The focusView
     * and callback fields must already be set at that point, because later handlers read them.
     */
    public ScreenshotPopup(Context context, FocusView focusView, ScreenshotCallback callback) {
        super(context);
        this.focusView = focusView;
        this.callback = callback;
        this.context = context;

        initViews();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Our own dismiss() sets isDismissing first, and PopupWindow calls this listener
                // from inside dismiss(). Paths that need cancel therefore call it themselves
                // before dismissing.
                if (isDismissing) {
                    return;
                }
                if (callback != null) {
                    callback.cancel();
                }

            }
        });
    }

    /**
     * Result callback from HandwritingOcr, which is created with this popup as its listener. It
     * first stops the shape animation started by the OCR button, then shows the text in a dialog
     * or, for null or empty text, a "nothing recognized" toast.
     */
    @Override
    public void onSuccess2(String willTranslate) {
        focusView.finishAnimation();
        if (!TextUtils.isEmpty(willTranslate)) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ocr_result, null, false);
            TextView tvContent = dialogView.findViewById(R.id.tvContent);
            tvContent.setText(willTranslate);
            Dialog dialog = DialogUtils.createCenteredDialog(context, dialogView);

            dialogView.findViewById(R.id.tvClose).setOnClickListener(v -> dialog.dismiss());
            // Copies the text shown in the dialog as a plain-text clip. This is the same string as
            // willTranslate.
            dialogView.findViewById(R.id.tvCopy).setOnClickListener(v -> {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", tvContent.getText());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToastMessage(context.getString(R.string.copied_to_clipboard));
            });
            // Writes the recognized text to a timestamp-named .txt file in
            // DeviceSettings.exportDir. An empty result from saveTextToFile counts as failure.
            dialogView.findViewById(R.id.tvExport).setOnClickListener(v -> {
                String fileName = TimeUtils.getNowTimeString() + ".txt";
                String result = StorageUtils.saveTextToFile(DeviceSettings.exportDir, fileName, willTranslate);
                if (!TextUtils.isEmpty(result)) {
                    // The success toast appends a fixed "/Whiteboard/export/" prefix to the file
                    // name rather than the value of exportDir.
                    ToastUtils.showToastMessage(context.getString(R.string.saved_success) + " /Whiteboard/export/" + fileName);
                } else {
                    ToastUtils.showToastMessage(context.getString(R.string.save_fail));
                }
            });
            dialog.show();
        } else {
            ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
        }
    }

    /**
     * OCR failure path: stops the running animation and shows the message as given.
     */
    @Override
    public void onError(String message) {
        focusView.finishAnimation();
        ToastUtils.showToastMessage(message);
    }

    /**
     * Saves the current crop as a timestamped PNG in screenshotDir and posts its absolute path on
     * the event bus. Location 1 (the "save to my cloud" option) goes through postTextF2; any other
     * value, such as 2 from saveToCloudDrive, goes through postTextE. A null file from saveInOI
     * only shows a failure toast.
     */
    public final void saveScreenshot(int location) {
        String fileName = "Screenshot" + TimeUtils.getNowTimeString() + ".png";
        File screen = BitmapUtils.saveInOI(DeviceSettings.screenshotDir, fileName, focusView.getCrop(), 80);
        if (screen != null) {
            if (location == 1) {
                EventBusPoster.postTextF2(screen.getAbsolutePath());
            } else {
                EventBusPoster.postTextE(screen.getAbsolutePath());
            }
        } else {
            ToastUtils.showToastMessage(context.getString(R.string.save_fail));
        }
    }

    public final void initViews() {
        //install contentView
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A pageCount of exactly 1 selects the standard toolbar layout; any other value selects
        // the meeting layout. The same test later chooses the matching icon variants in onClick.
        if (DeviceSettings.pageCount == 1) {
            contentView = inflater.inflate(R.layout.pop_focus_tool, null);
        } else {
            contentView = inflater.inflate(R.layout.pop_focus_tool_meeting, null);
        }
        // Measures with UNSPECIFIED specs so the content view has a measured size before the popup
        // is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(contentView);

        spotlightLayout = contentView.findViewById(R.id.linearTurnOffLight);
        amplifyIcon = contentView.findViewById(R.id.iv_amplify);
        cancelLayout = contentView.findViewById(R.id.linearCancel);
        paintLayout = contentView.findViewById(R.id.linearPaint);
        amplifyVisibilityLayout = contentView.findViewById(R.id.linearAmplifyVisibility);
        selectIcon = contentView.findViewById(R.id.iv_select);

        paintColorGroup = contentView.findViewById(R.id.paint_color_rgp);
        whiteRadio = contentView.findViewById(R.id.while_rbn);
        redRadio = contentView.findViewById(R.id.red_rbt);
        yellowRadio = contentView.findViewById(R.id.yellow_rbn);
        violetRadio = contentView.findViewById(R.id.violet_rbn);
        greenRadio = contentView.findViewById(R.id.green_rbn);
        redBlackRadio = contentView.findViewById(R.id.red_black);
        blueRadio = contentView.findViewById(R.id.blue_rbn);
        paintColorLayout = contentView.findViewById(R.id.linearPaintColor);

        // Every toolbar button registers this popup as its listener, and onClick tells them apart
        // by view id. An id that is not handled there does nothing.
        spotlightLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        amplifyLayout = contentView.findViewById(R.id.linearAmplify);
        amplifyLayout.setOnClickListener(this);
        paintLayout.setOnClickListener(this);
        saveLayout = contentView.findViewById(R.id.linearSave);
        saveLayout.setOnClickListener(this);
        addToContrastLayout = contentView.findViewById(R.id.linearAddToContrast);
        addToContrastLayout.setOnClickListener(this);
        undoLayout = contentView.findViewById(R.id.linearUndo);
        undoLayout.setOnClickListener(this);
        amplifyFullLayout = contentView.findViewById(R.id.linearAmplifyFull);
        amplifyFullLayout.setOnClickListener(this);
        selectLayout = contentView.findViewById(R.id.linearSelect);
        selectLayout.setOnClickListener(this);
        contentView.findViewById(R.id.linearOCR).setOnClickListener(this);
        contentView.findViewById(R.id.linearInsertToWhiteboard).setOnClickListener(this);


        //设置空背景
        setBackgroundDrawable(new BitmapDrawable());
        // A user change in the radio group sets the pen color and the selected state together
        // through selectPenColor.
        paintColorGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onPenColorChecked(group, checkedId);
        });
        // Registers on the shared ContrastDialog instance so that its click ends this capture
        // through cancelCapture.
        ContrastDialog.getInstance().setClickListener(() -> {
            cancelCapture();
        });
    }

    /**
     * Ends the capture in the same order as the cancel button: notify the callback, free the
     * FocusView bitmap, dismiss without a second cancel, then clear the comparison dialog's
     * selection.
     */
    public final void cancelCapture() {
        if (callback != null) {
            callback.cancel();
        }
        focusView.recycleBitmap();
        dismiss();
        ContrastDialog.getInstance().deselect();
    }

    public final void onPenColorChecked(RadioGroup group, int checkedId) {
        selectPenColor(checkedId);
    }

    /**
     * Clears the selected state of all seven color buttons, then selects the given one, so exactly
     * one shows as chosen. This view state is separate from the RadioGroup's checked state.
     */
    public final void selectPenButton(RadioButton radioButton) {
        whiteRadio.setSelected(false);
        redRadio.setSelected(false);
        yellowRadio.setSelected(false);
        violetRadio.setSelected(false);
        greenRadio.setSelected(false);
        blueRadio.setSelected(false);
        redBlackRadio.setSelected(false);
        radioButton.setSelected(true);
    }

    /**
     * The network-drive option: saves and posts through the non-1 event (postTextE), then closes
     * the save dialog.
     */
    public final void saveToCloudDrive(Dialog dialog, View v) {
        saveScreenshot(2);
        dialog.dismiss();
    }

    /**
     * Saves the crop as a PNG without posting an event. The toast strips the "/storage/emulated/0"
     * prefix, so for example "/storage/emulated/0/Pictures/a.png" shows as "/Pictures/a.png".
     */
    public final void saveToLocal(View v) {
        String fileName = "Screenshot" + TimeUtils.getNowTimeString() + ".png";
        File screen = BitmapUtils.saveInOI(DeviceSettings.screenshotDir, fileName, focusView.getCrop(), 80);
        if (screen != null) {
            ToastUtils.showToastMessage(context.getString(R.string.saved_success) + screen.getAbsolutePath().replace("/storage/emulated/0", ""));
        } else {
            ToastUtils.showToastMessage(context.getString(R.string.save_fail));
        }
    }

    /**
     * Returns the dialog to its loading state, hiding the retry row, hint text and save options,
     * then starts the upload again for the same dialog's image view.
     */
    public final void onRetryUpload(LinearLayout llt_loading, LinearLayout llt_try, View dialogView, View v) {
        llt_loading.setVisibility(View.VISIBLE);
        llt_try.setVisibility(View.GONE);
        toastText.setVisibility(View.INVISIBLE);
        saveOptionLayout.setVisibility(View.INVISIBLE);
        uploadQrCode(dialogView.findViewById(R.id.imageView), llt_loading, llt_try);
    }

    /**
     * Called when the shape popup is dismissed, so the select button and the selectOn flag go back
     * to off however that popup closed.
     */
    public final void resetSelectState() {
        selectLayout.setSelected(false);
        selectOn = false;
    }

    /**
     * Writes the crop to a temp file named "temp_" plus a timestamp with no extension, then
     * uploads it through OssUploader. Both results are posted to imageView so that the view
     * updates run on the UI thread. If the temp file cannot be written, the dialog goes straight
     * to its retry state.
     */
    public final void uploadQrCode(ImageView imageView, LinearLayout llt_loading, LinearLayout llt_try) {
        // 展示二维码
        File tempImage = BitmapUtils.saveInOI(DeviceSettings.tempDir, "temp_" + TimeUtils.getNowTimeString(), focusView.getCrop(), 80);
        if (tempImage != null) {
            OssUploader.getInstance().upload(context, tempImage, new OssUploader.UploadCallback() {
                @Override
                public void onProgress(long uploaded, long total) {
                }

                @Override
                public void onSuccess(String fileUrl) {
                    imageView.post(() -> showQrCode(tempImage, fileUrl, imageView, llt_loading, llt_try));
                }

                @Override
                public void onError(String error) {
                    imageView.post(() -> showError(llt_loading, llt_try, error, tempImage));
                }
            });
        } else {
            llt_loading.setVisibility(View.GONE);
            llt_try.setVisibility(View.VISIBLE);
            toastText.setVisibility(View.INVISIBLE);
            saveOptionLayout.setVisibility(View.INVISIBLE);
            ToastUtils.showToastMessage(context.getString(R.string.image_save_failed));
        }
    }

    /**
     * Deletes the uploaded temp file first, since it is no longer needed, then encodes the
     * returned URL as a 250dp by 250dp QR bitmap. With a bitmap it shows the code, the hint and
     * the save options; if encoding throws, it falls back to the retry state with an "unknown
     * error" toast.
     */
    private void showQrCode(File tempImage, String fileUrl, ImageView imageView, LinearLayout llt_loading, LinearLayout llt_try) {
        if (tempImage.exists()) {
            tempImage.delete();
        }
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
        Bitmap bm = null;
        try {
            bm = barcodeEncoder.encodeBitmap(fileUrl, BarcodeFormat.QR_CODE,
                    DensityUtils.dp2px(context, 250.0F), DensityUtils.dp2px(context, 250.0F));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (bm != null) {
            imageView.setImageBitmap(bm);
            llt_loading.setVisibility(View.GONE);
            llt_try.setVisibility(View.GONE);
            toastText.setVisibility(View.VISIBLE);
            saveOptionLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showToastMessage(context.getString(R.string.unknown_error));
            llt_loading.setVisibility(View.GONE);
            llt_try.setVisibility(View.VISIBLE);
            toastText.setVisibility(View.INVISIBLE);
            saveOptionLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Puts the dialog into its retry state, shows the uploader's message and removes the temp file
     * if it still exists.
     */
    private void showError(LinearLayout llt_loading, LinearLayout llt_try, String error, File tempImage) {
        llt_loading.setVisibility(View.GONE);
        llt_try.setVisibility(View.VISIBLE);
        toastText.setVisibility(View.INVISIBLE);
        saveOptionLayout.setVisibility(View.INVISIBLE);
        ToastUtils.showToastMessage(error);
        if (tempImage.exists()) {
            tempImage.delete();
        }
    }

    /**
     * Maps a color button id to the matching PaintPopupWindow color, applies it to the FocusView
     * and marks that button selected. An id not in this list changes nothing.
     */
    public final void selectPenColor(int checkedId) {
        if (checkedId == R.id.while_rbn) {
            focusView.setPenColor(PaintPopupWindow.colorWhite);
            selectPenButton(whiteRadio);
        } else if (checkedId == R.id.red_rbt) {
            focusView.setPenColor(PaintPopupWindow.colorRed);
            selectPenButton(redRadio);
        } else if (checkedId == R.id.yellow_rbn) {
            focusView.setPenColor(PaintPopupWindow.colorYellow);
            selectPenButton(yellowRadio);
        } else if (checkedId == R.id.violet_rbn) {
            focusView.setPenColor(PaintPopupWindow.colorViolet);
            selectPenButton(violetRadio);
        } else if (checkedId == R.id.green_rbn) {
            focusView.setPenColor(PaintPopupWindow.colorGreen);
            selectPenButton(greenRadio);
        } else if (checkedId == R.id.red_black) {
            focusView.setPenColor(PaintPopupWindow.colorBlack);
            selectPenButton(redBlackRadio);
        } else if (checkedId == R.id.blue_rbn) {
            focusView.setPenColor(PaintPopupWindow.colorBlue);
            selectPenButton(blueRadio);
        }
    }

    /**
     * The flag covers only the synchronous super.dismiss() call, during which the dismiss listener
     * runs, and is cleared afterwards so later dismissals are not affected.
     */
    @Override
    public void dismiss() {
        isDismissing = true;
        super.dismiss();
        isDismissing = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.linearTurnOffLight) {
            //聚光灯
            spotlightOn = !spotlightOn;
            if (spotlightOn) {
                EventTrackUtils.reportEvent("iwb_spotlight", "聚光灯", "", null);
                spotlightLayout.setSelected(true);
                focusView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
            } else {
                spotlightLayout.setSelected(false);
                focusView.setBackgroundColor(Color.TRANSPARENT);
            }
            if (callback != null) {
                callback.onShapeChanged(spotlightOn);
            }
        } else if (id == R.id.linearCancel) {
            //取消
            if (callback != null) {
                callback.cancel();
            }
            focusView.recycleBitmap();
            dismiss();
            ContrastDialog.getInstance().deselect();
        } else if (id == R.id.linearAmplify) {
            //放大
            if (amplifyOn) {
                amplifyOn = false;
                amplifyLayout.setSelected(false);
                focusView.setAmplify(false);
                amplifyVisibilityLayout.setVisibility(View.GONE);
                if (DeviceSettings.pageCount == 1) {
                    Glide.with(context).load(R.drawable.selector_shot_amplify).into(amplifyIcon);
                } else {
                    Glide.with(context).load(R.drawable.selector_shot_amplify_meeting).into(amplifyIcon);
                }
            } else {
                EventTrackUtils.reportEvent("iwb_zoom_screenshot_content", "放大截图内容", "", null);
                amplifyOn = true;
                amplifyLayout.setSelected(true);
                focusView.setAmplify(true);
                amplifyVisibilityLayout.setVisibility(View.VISIBLE);
                if (DeviceSettings.pageCount == 1) {
                    Glide.with(context).load(R.drawable.selector_shot_reduce).into(amplifyIcon);
                } else {
                    Glide.with(context).load(R.drawable.selector_shot_reduce_meeting).into(amplifyIcon);
                }
            }
        } else if (id == R.id.linearPaint) {
            //画笔
            if (paintOpen) {
                paintOpen = false;
                paintLayout.setSelected(false);
                focusView.setOpenNode(false);
                paintColorLayout.setVisibility(View.INVISIBLE);
            } else {
                EventTrackUtils.reportEvent("iwb_screenshot_annotation", "截图批注", "", null);
                paintOpen = true;
                paintLayout.setSelected(true);
                focusView.setOpenNode(true);
                paintColorLayout.setVisibility(View.VISIBLE);
                // Only the first opening forces red as the pen color; later openings keep whatever
                // color was last chosen.
                if (!paintInitialized) {
                    selectPenColor(R.id.red_rbt);
                    paintInitialized = true;
                }
            }
        } else if (id == R.id.linearAmplifyFull) {
            //全屏放大
            EventTrackUtils.reportEvent("iwb_fullscreen_screenshot_display", "截图全屏展示", "", null);
            File file = BitmapUtils.saveInOI(DeviceSettings.tempDir, "temp_" + TimeUtils.getNowTimeString(), focusView.getCrop(), 80);
            if (file != null) {
                Intent intent = new Intent(context, AmplifyFullActivity.class);
                intent.putExtra("bitmap_path", file.getAbsolutePath());
                context.startActivity(intent);
            } else {
                ToastUtils.showToastMessage(context.getString(R.string.image_save_failed));
            }

        } else if (id == R.id.linearUndo) {
            //撤销
            focusView.refreshPalette();
        } else if (id == R.id.linearSave) {
            // 阻止2.5秒内多次点击
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastSaveTime < 2500) {
                return;
            }
            lastSaveTime = currentTime;
            //保存
            EventTrackUtils.reportEvent("iwb_save_screenshot", "保存截图", "", null);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_upload_picture, null, false);
            Dialog dialog = DialogUtils.createCenteredDialog(context, dialogView);

            dialogView.findViewById(R.id.tvClose).setOnClickListener(view -> dismissDialog(dialog, view));

            LinearLayout llt_loading = dialogView.findViewById(R.id.loadding_llt);
            LinearLayout llt_try = dialogView.findViewById(R.id.try_llt);
            TextView try_tv = dialogView.findViewById(R.id.try_tv);
            // These fields are overwritten by each new dialog, so upload results always update the
            // most recently built dialog.
            toastText = dialogView.findViewById(R.id.tv_toast);
            saveOptionLayout = dialogView.findViewById(R.id.ll_save);
            LinearLayout ll_net_drive = dialogView.findViewById(R.id.ll_net_drive);
            LinearLayout ll_save_my_cloud = dialogView.findViewById(R.id.ll_save_my_cloud);
            ImageView iv_save_my_cloud = dialogView.findViewById(R.id.iv_save_my_cloud);
            TextView tv_save_my_cloud = dialogView.findViewById(R.id.tv_save_my_cloud);
            ImageView iv_net_drive = dialogView.findViewById(R.id.iv_net_drive);
            TextView tv_net_drive = dialogView.findViewById(R.id.tv_net_drive);

            // A missing or empty "token" preference disables both cloud save options and dims them
            // to half opacity; otherwise they are enabled at full opacity. The local save option
            // is never disabled here.
            String token = PrefsUtils.getStringOrEmpty("token");
            if (TextUtils.isEmpty(token)) {
                // 禁用ll_save_my_cloud及其子视图
                ll_save_my_cloud.setEnabled(false);
                iv_save_my_cloud.setEnabled(false);
                iv_save_my_cloud.setAlpha(0.5f);
                tv_save_my_cloud.setEnabled(false);
                tv_save_my_cloud.setAlpha(0.5f);

                // 禁用ll_net_drive及其子视图
                ll_net_drive.setEnabled(false);
                iv_net_drive.setEnabled(false);
                iv_net_drive.setAlpha(0.5f);
                tv_net_drive.setEnabled(false);
                tv_net_drive.setAlpha(0.5f);
            } else {
                // 启用ll_save_my_cloud及其子视图
                ll_save_my_cloud.setEnabled(true);
                iv_save_my_cloud.setEnabled(true);
                iv_save_my_cloud.setAlpha(1.0f);
                tv_save_my_cloud.setEnabled(true);
                tv_save_my_cloud.setAlpha(1.0f);

                // 启用ll_net_drive及其子视图
                ll_net_drive.setEnabled(true);
                iv_net_drive.setEnabled(true);
                iv_net_drive.setAlpha(1.0f);
                tv_net_drive.setEnabled(true);
                tv_net_drive.setAlpha(1.0f);
            }

            dialogView.findViewById(R.id.linearSaveToLocal).setOnClickListener(view -> saveToLocal(view));
            ll_save_my_cloud.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Location 1 posts through postTextF2 before the dialog closes.
                    saveScreenshot(1);
                    dialog.dismiss();
                }
            });
            ll_net_drive.setOnClickListener(view -> saveToCloudDrive(dialog, view));
            try_tv.setText(context.getString(R.string.click_retry));
            try_tv.setTextColor(context.getResources().getColor(R.color.c1486FA));

            try_tv.setOnClickListener(view -> onRetryUpload(llt_loading, llt_try, dialogView, view));

            // The dialog is shown before the upload starts, so the loading row is visible while
            // the QR code is being produced.
            dialog.show();

            uploadQrCode(dialogView.findViewById(R.id.imageView), llt_loading, llt_try);
        } else if (id == R.id.linearAddToContrast) {
            EventTrackUtils.reportEvent("iwb_screenshot_comparison", "截图加对比", "", null);
            // saveCrop reports the file through FileListener. onFile adds that file to the shared
            // comparison dialog and shows it.
            focusView.saveCrop(new FileListener() {
                @Override
                public void onStart() {
                    LogUtils.logInfo("addToContrastFail");
                }

                @Override
                public void onFile(File file) {
                    ContrastDialog.getInstance().addPicture(file);
                    ContrastDialog.getInstance().show(context, true);
                }
            });
        } else if (id == R.id.linearSelect) {
            //选区样式
            if (selectOn) {
                selectLayout.setSelected(false);
                selectOn = false;
                if (shapePopup != null && shapePopup.isShowing()) {
                    shapePopup.dismiss();
                }
            } else {
                selectLayout.setSelected(true);
                selectOn = true;
                // A new ShapePopup is created on each opening. Its listener swaps the select icon
                // between circle and rectangle, using the meeting variants when pageCount is not
                // 1, and tracks only circle use.
                shapePopup = new ShapePopup(context, focusView, new ShapePopup.ShapeListener() {
                    @Override
                    public void onShapeSwitched(boolean circle) {
                        if (DeviceSettings.pageCount == 1) {
                            if (circle) {
                                EventTrackUtils.reportEvent("iwb_circular_screenshot", "使用圆形截图", "", null);
                                selectIcon.setImageResource(R.drawable.selector_shape_circle);
                            } else {
                                selectIcon.setImageResource(R.drawable.selector_shape_rectangle);
                            }
                        } else {
                            if (circle) {
                                EventTrackUtils.reportEvent("iwb_circular_screenshot", "使用圆形截图", "", null);
                                selectIcon.setImageResource(R.drawable.selector_shape_circle_meeting);
                            } else {
                                selectIcon.setImageResource(R.drawable.selector_shape_rectangle_meeting);
                            }
                        }
                    }
                });
                Point screenSize = ScreenUtils.getScreenSize(context);
                int location[] = new int[2];
                selectLayout.getLocationOnScreen(location);
                int y = location[1];
                // Centres the popup under the button using its root view's measured width; for
                // example, a 100px button and a 300px popup give xOff = 50 - 150 = -100.
                int xOff = selectLayout.getWidth() / 2 - shapePopup.rootView.getMeasuredWidth() / 2;
                int yOff = 0;
                // Opens 28px below the button if the popup, the button height and a 38px margin
                // fit under the button's top edge; otherwise it opens above. Example: screen
                // height 1080, y = 900, popup 200, button 80 gives 1218, which does not fit, so
                // yOff = -308. The drop-down anchor is at 980, so the popup spans 672 to 872,
                // ending 28px above the button.
                if (y + shapePopup.rootView.getMeasuredHeight() + selectLayout.getHeight() + 38 < screenSize.y) {
                    yOff = 28;
                } else {
                    yOff = -28 - selectLayout.getHeight() - shapePopup.rootView.getMeasuredHeight();
                }
                shapePopup.setFocusable(true);
                shapePopup.setOutsideTouchable(true);
                shapePopup.showAsDropDown(selectLayout, xOff, yOff, Gravity.NO_GRAVITY);
                shapePopup.setOnDismissListener(() -> {
                    resetSelectState();
                });
            }
        } else if (id == R.id.linearOCR) {
            EventTrackUtils.reportEvent("iwb_screenshot_text_recognition", "截图文本识别", "", null);
            // Repeated touches detected by DeviceHelper only show a toast. Otherwise the animation
            // starts and runs until onSuccess2 or onError stops it.
            if (!DeviceHelper.isRepeatTouch(R.id.linearOCR)) {
                focusView.startShapeAnimation();
                // The OCR helper is created on first use with this popup as its result listener
                // and is reused afterwards.
                if (ocrHelper == null)
                    ocrHelper = new HandwritingOcr(this);
                ocrHelper.recognizeWithToken(StorageUtils.bitmapToBase64Safe(focusView.getCrop()));
            } else {
                ToastUtils.showToastMessage(context.getString(R.string.anti_shake_message));
            }
        } else if (id == R.id.linearInsertToWhiteboard) {
            EventTrackUtils.reportEvent("iwb_insert_canvas", "插入画板", "", null);
            File screen = BitmapUtils.saveInOI(DeviceSettings.tempDir, "temp_" + TimeUtils.getNowTimeString(), focusView.getCrop(), 80);
            if (screen == null) {
                ToastUtils.showToastMessage(context.getString(R.string.image_save_failed));
                return;
            }
            Log.i("截图：", screen.getAbsolutePath());
            EventBusPoster.postFile(screen);
            if (callback != null) {
                callback.cancel();
            }
            dismiss();
        }
    }

    /**
     * Static helper used as the close-button action of the save dialog; the view argument is
     * ignored.
     */
    public static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Host hooks for the toolbar: onShapeChanged receives the new spotlight state from the
     * spotlight button, and cancel is called whenever the capture ends through cancel, insertion
     * or the comparison dialog.
     */
    public interface ScreenshotCallback {
        void onShapeChanged(boolean isSpotlight);

        void cancel();
    }
}
