/*
 * Uploads an image file as soon as the dialog is built and shows a QR code for the URL that comes
 * back. It also offers to send the file to cloud storage or a net drive, or to report where it was
 * saved locally. The view moves through three states driven by the upload callbacks: loading,
 * retry (after an upload error or a failed encode) and result (QR image, hint text and save row).
 * Callbacks are posted to the image view so that these changes run on the UI thread. The retry
 * link restarts the same upload, and the two online options open a floating window through report.
 */
package com.cynorel.whiteboardlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.cynorel.whiteboardlib.R;

import java.io.File;

import app.core.PrefsUtils;
import app.core.ToastUtils;
import oss.OssUploader;
import window.FloatingWindowManager;

public class UploadPictureDialog extends Dialog {
    public LinearLayout saveLayout;
    public View contentView;
    public TextView toastView;
    public Context context;
    /**
     * Local image path: it is uploaded, shown in the local-save message and handed to the floating
     * window by report.
     */
    public String filePath;
    public UploadPictureDialog(Context context,String filePath) {
        super(context, R.style.my_dialog);
        this.context=context;
        this.filePath=filePath;
        initView();
    }

    /**
     * position picks the target in window "226": 1 for cloud storage, 2 for the net drive. The
     * file path is passed along, and then the dialog closes.
     */
    public final void report(int position) {
        FloatingWindowManager.getInstance(getContext()).showWindowWithIndex("226", false,position, filePath);
        dismiss();
    }

    public final void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_upload_picture, null, false);
        // The back key closes the dialog, but an outside tap does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // measure(0, 0) measures with UNSPECIFIED in both directions, so the content reports its
        // natural size, which then becomes the window's exact width and height.
        contentView.measure(0, 0);
        lp.width = contentView.getMeasuredWidth();
        lp.height = contentView.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
        contentView.findViewById(R.id.tvClose).setOnClickListener(v -> onCloseClick(v));
        LinearLayout loadingLayout=contentView.findViewById(R.id.loadding_llt);
        LinearLayout tryLayout=contentView.findViewById(R.id.try_llt);
        TextView tvTry=contentView.findViewById(R.id.try_tv);
        toastView=contentView.findViewById(R.id.tv_toast);
        saveLayout=contentView.findViewById(R.id.ll_save);
        LinearLayout netDriveLayout=contentView.findViewById(R.id.ll_net_drive);
        LinearLayout saveCloudLayout=contentView.findViewById(R.id.ll_save_my_cloud);
        ImageView ivSaveCloud=contentView.findViewById(R.id.iv_save_my_cloud);
        TextView tvSaveCloud=contentView.findViewById(R.id.tv_save_my_cloud);
        ImageView ivNetDrive=contentView.findViewById(R.id.iv_net_drive);
        TextView tvNetDrive=contentView.findViewById(R.id.tv_net_drive);
        String token= PrefsUtils.getStringOrEmpty("token");
        // With an empty stored token, both online save options are disabled and dimmed to half
        // opacity. Listeners are still attached below, but a disabled view does not perform
        // clicks, so they never fire.
        if (TextUtils.isEmpty(token)){
            saveCloudLayout.setEnabled(false);
            ivSaveCloud.setEnabled(false);
            ivSaveCloud.setAlpha(0.5f);
            tvSaveCloud.setEnabled(false);
            tvSaveCloud.setAlpha(0.5f);

            netDriveLayout.setEnabled(false);
            ivNetDrive.setEnabled(false);
            ivNetDrive.setAlpha(0.5f);
            tvNetDrive.setEnabled(false);
            tvNetDrive.setAlpha(0.5f);
        }else {
            // Both branches set every flag and alpha explicitly, so the result never depends on
            // the layout's defaults.
            saveCloudLayout.setEnabled(true);
            ivSaveCloud.setEnabled(true);
            ivSaveCloud.setAlpha(1f);
            tvSaveCloud.setEnabled(true);
            tvSaveCloud.setAlpha(1f);

            netDriveLayout.setEnabled(true);
            ivNetDrive.setEnabled(true);
            ivNetDrive.setAlpha(1f);
            tvNetDrive.setEnabled(true);
            tvNetDrive.setAlpha(1f);
        }
        saveCloudLayout.setOnClickListener(view -> onSaveToCloudClick(view));
        netDriveLayout.setOnClickListener(view -> onNetDriveClick(view));
        contentView.findViewById(R.id.linearSaveToLocal).setOnClickListener(view -> onSaveLocalClick(view));
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the retry
        // link would not respond.
        tvTry.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder disclaimerBuilder = new SpannableStringBuilder();
        String retrytext = "点击重试";
        SpannableString spannableString10 = new SpannableString(retrytext);
        spannableString10.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c1486FA)), 2,4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 定义可点击的Span
        ClickableSpan agreementClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Returns to the loading state before starting the same upload again. INVISIBLE
                // keeps the space of the hint text and the save row, unlike GONE.
                loadingLayout.setVisibility(View.VISIBLE);
                tryLayout.setVisibility(View.GONE);
                toastView.setVisibility(View.INVISIBLE);
                saveLayout.setVisibility(View.INVISIBLE);
                generateQrCode(contentView.findViewById(R.id.imageView),loadingLayout,tryLayout);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getColor(R.color.c1486FA)); // 设置文本颜色
                ds.setUnderlineText(true); // 设置下划线
            }
        };
        SpannableString ps_3 = new SpannableString("点击重试");
        // The span covers characters 2 and 3 of the four-character text (the end index 4 is
        // exclusive), so only "重试" acts as the link.
        ps_3.setSpan(agreementClick, 2, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        disclaimerBuilder.append(ps_3);

        tvTry.setText(ps_3);
        ImageView imageView=contentView.findViewById(R.id.imageView);
        // The upload starts during construction, before show is called.
        generateQrCode(imageView,loadingLayout,tryLayout);
    }

    public final void onCloseClick(View v) {
        dismiss();
    }

    public final void onNetDriveClick(View v) {
        report(2);
    }

    public final void onSaveToCloudClick(View v){
        report(1);
    }
    public final void onSaveLocalClick(View v){
        // Only shows a message: the saved-success text followed by the path with
        // "/storage/emulated/0" removed. For example, "/storage/emulated/0/Pictures/a.png" is
        // shown as "/Pictures/a.png".
        ToastUtils.showToastMessage(context.getString(R.string.saved_success)+filePath.replace("/storage/emulated/0",""));
    }

    /**
     * Progress is ignored. Success and error are each posted to imageView so that the view changes
     * run on the UI thread, whatever thread the uploader calls back on.
     */
    public final void generateQrCode(ImageView imageView,LinearLayout loadingLayout, LinearLayout tryLayout) {
        File file=new File(filePath);
        OssUploader ossUploader=OssUploader.getInstance();
        ossUploader.upload(context, file, new OssUploader.UploadCallback() {
            @Override
            public void onProgress(long uploadedSize, long totalSize) {

            }

            @Override
            public void onSuccess(String url) {
                imageView.post(()->{
                    showQrCode(file,url,imageView,loadingLayout,tryLayout);
                });
            }

            @Override
            public void onError(String errorMsg) {
                imageView.post(()->{
                    showError(loadingLayout,tryLayout,errorMsg,file);
                });

            }
        });
    }
    /**
     * Moves to the retry state and shows the uploader's message. deleteOnExit only marks the file
     * for removal when the VM exits, so the file is still on disk for a retry.
     */
    private void showError(LinearLayout loadingLayout, LinearLayout tryLayout,String errorMsg,File file){
        loadingLayout.setVisibility(View.GONE);
        tryLayout.setVisibility(View.VISIBLE);
        toastView.setVisibility(View.INVISIBLE);
        saveLayout.setVisibility(View.INVISIBLE);
        ToastUtils.showToastMessage(errorMsg);
        if (file.exists()){
            file.deleteOnExit();
        }
    }

    private void showQrCode(File file,String text,ImageView imageView,LinearLayout loadingLayout, LinearLayout tryLayout){
        // Marks the file for removal at VM exit only; the path still works for the local-save
        // message and for report.
        if (file.exists()){
            file.deleteOnExit();
        }
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
        Bitmap bitmap = null;
        try {
            // Encodes the returned URL as a square QR bitmap whose side is the dp_224 dimension in
            // pixels.
            bitmap = barcodeEncoder.encodeBitmap(text, BarcodeFormat.QR_CODE,
                    context.getResources().getDimensionPixelSize(R.dimen.dp_224),
                    context.getResources().getDimensionPixelSize(R.dimen.dp_224));

        } catch (WriterException e) {
            e.printStackTrace();
        }
        // A WriterException leaves bitmap null, which leads to the same retry state as an upload
        // error, with a generic unknown-error message.
        if (bitmap!=null) {
            imageView.setImageBitmap(bitmap);
            loadingLayout.setVisibility(View.GONE);
            tryLayout.setVisibility(View.GONE);
            toastView.setVisibility(View.VISIBLE);
            saveLayout.setVisibility(View.VISIBLE);
        }else {
            ToastUtils.showToastMessage(context.getString(R.string.unknown_error));
            loadingLayout.setVisibility(View.GONE);
            tryLayout.setVisibility(View.VISIBLE);
            toastView.setVisibility(View.INVISIBLE);
            saveLayout.setVisibility(View.INVISIBLE);
        }

    }

}
