/*
 * Shows download progress while fetching a URL to a local path, with a Bearer token header when
 * one is given, and then acts on the file by its extension. Image, audio and video files close the
 * dialog and are posted on the EventBus as a PreviewFileEvent. Office, text and PDF files are
 * uploaded through FileUploader, with the bar showing upload progress, and the returned path is
 * posted as an OfficePreviewEvent. Any other extension just closes the dialog. Upload callbacks
 * reach the views through a main-looper Handler.
 */
package com.cynorel.whiteboardlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import com.cynorel.whiteboardlib.entity.OfficePreviewEvent;
import com.cynorel.whiteboardlib.entity.PreviewFileEvent;
import com.cynorel.whiteboardlib.view.SketchView;

import java.io.File;

import app.core.ToastUtils;

import download.DownloadListener;
import download.DownloadTask;
import download.Downloader;

import logging.Logger;
import logging.LoggerFactory;

import org.greenrobot.eventbus.EventBus;

import app.databinding.ProgressBinding;

import app.upload.FileUploader;

public class DownloadDialog extends Dialog {

    public static final Logger logger = LoggerFactory.getLogger(DownloadDialog.class);
    /**
     * Despite its name this is a FileUploader, used only in openFile to upload document types.
     */
    public final FileUploader fileDownloader = new FileUploader();
    public ProgressBinding binding;
    /**
     * Created at the end of initLayout; upload progress and success are posted through it so the
     * views change on the main thread.
     */
    public Handler handler;

    public DownloadDialog(@NonNull Context context) {
        super(context);
        initLayout();
    }

    /**
     * Called from the constructor. Outside touches do not close the dialog, but it stays
     * cancelable with the back key, which is the Dialog default.
     */
    public final void initLayout() {
        setCanceledOnTouchOutside(false);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_downloadprogress, null, false);
        setContentView(binding.getRoot());

        onLayoutReady();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Empty hook; being final, subclasses cannot override it.
     */
    public final void onLayoutReady() {
    }

    /**
     * 开始下载文件
     */
    public void startDownload(String fileUrl, String saveFilePath, String token) {
        binding.tipText.setText(getContext().getString(R.string.file_download_text_1));
        DownloadTask task = Downloader.getImpl().create(fileUrl)
                .setPath(saveFilePath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new DownloadListener() {
                    @Override
                    public void completed(DownloadTask task) {
                        // The bar is set to 100 first, then the file is routed by the extension
                        // taken from the target path.
                        Log.i(SketchView.TAG, "下载完成，路径 =" + task.getTargetFilePath());
                        binding.tipText.setText(getContext().getString(R.string.file_download_text_2));
                        binding.progressBar.setCurrentProgress(100);
                        openFile(task.getTargetFilePath(), getFileExt(task.getTargetFilePath()));
                    }

                    @Override
                    public void error(DownloadTask task, Throwable e) {
                        // The dialog closes before the failure toast, and nothing is opened.
                        dismiss();
                        ToastUtils.showToastMessage(getContext().getString(R.string.file_download_text_3));
                        Log.e("DownloadDialog", "error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
                    }

                    @Override
                    public void warn(DownloadTask task) {
                        Log.i("DownloadDialog", "warn taskId:" + task.getId());
                    }

                    @Override
                    public void pending(DownloadTask task, long soFarBytes, long totalBytes) {
                        // Multiplying by 1.0 makes this a double division, so a totalBytes of 0
                        // logs NaN or Infinity instead of throwing.
                        Log.i("DownloadDialog", "pending taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (soFarBytes * 1.0 / totalBytes));

                    }

                    @Override
                    public void paused(DownloadTask task, long soFarBytes, long totalBytes) {
                        Log.i("DownloadDialog", "paused taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (soFarBytes * 1.0 / totalBytes));
                    }

                    @Override
                    public void progress(DownloadTask task, long soFarBytes, long totalBytes) {
                        // Float arithmetic: 512 of 2048 bytes gives 25. With totalBytes 0, the
                        // cast turns NaN into 0 and Infinity into Integer.MAX_VALUE.
                        int progress = (int) ((soFarBytes * 100f) / totalBytes);
                        Log.i(SketchView.TAG, "下载进度：(" + progress + "%)");
                        binding.progressBar.setCurrentProgress(progress);
                    }
                });
        // TextUtils.isEmpty treats null as empty, so a null token sends no Authorization header.
        if (!TextUtils.isEmpty(token)) {
            task.addHeader("Authorization", "Bearer " + token);
        }
        task.start();
    }

    /*
    * 获取文件后缀
    * **/
    public final String getFileExt(String filePath) {
        String extension = "";
        if (null != filePath && filePath.contains(".")){
            //"demo.demo2.apk" 截取filepath中最后一个.的值 apk
            extension = filePath.substring(filePath.lastIndexOf(".")+1);
        }
        return extension;
    }

    /**
     * 打开文件
     */
    public void openFile(String filePath, String fileExt) {
        File file = new File(filePath);

        // Matching is case-sensitive, so "JPG" or "PDF" goes to the default branch. The value is
        // never null, since getFileExt returns "" when there is no extension.
        switch (fileExt) {
            case "jpg":
            case "jpeg":
            case "png":
            case "svg":
            case "gif":
            case "webm":
            case "mp3":
            case "ogg":
            case "wav":
            case "avi":
            case "mp4":
            case "mov":
            case "mpeg":
            case "wmv":
            case "flac":
            case "wma":
            case "aac":
            case "rm":
            case "rmvb":
            case "m4a":
            case "f4v":
            case "mp2":
            case "amr":
            case "mid":
                // The dialog closes before the event is posted, so the preview is not shown behind
                // it.
                dismiss();
                EventBus.getDefault().post(new PreviewFileEvent(file,0));
                break;
            case "doc":
            case "docx":
            case "ppt":
            case "pptx":
            case "xls":
            case "xlsx":
            case "txt":
            case "pdf":
                // Document types are not opened locally: the dialog stays open and switches to
                // upload progress.
                binding.tipText.setText(getContext().getString(R.string.file_download_text_4));
                fileDownloader.uploadWithProgressAndRecord(getContext(), file, "." + fileExt, true, new FileUploader.UploadProgressCallback() {
                    @Override
                    public void onProgress(long uploadedBytes, long totalBytes) {
                        handler.post(() -> {
                            // 更新进度的逻辑
                            updateProgress(uploadedBytes, totalBytes);
                        });
                    }

                    @Override
                    public void onError() {
                        dismiss();
                        ToastUtils.showToastMessage(getContext().getString(R.string.file_download_text_6));
                    }

                    private void updateProgress(long uploadedBytes, long totalBytes) {
                        // Same percentage rule as the download, e.g. 3 of 4 bytes gives 75.
                        int progress = (int) ((uploadedBytes * 100f) / totalBytes);
                        Log.i(SketchView.TAG, "上传进度：(" + progress + "%)");
                        binding.progressBar.setCurrentProgress(progress);
                    }

                    @Override
                    public void onSuccess(String downloadPath) {
                        handler.post(() -> {
                            onUploaded(downloadPath, fileExt, file);
                        });
                    }

                    // The event carries the raw downloadPath and the local file name; the encoded
                    // URL is only logged.
                    private void onUploaded(String downloadPath, String fileExt, File file) {
                        binding.progressBar.setCurrentProgress(100);
                        binding.tipText.setText(getContext().getString(R.string.file_download_text_5));
                        Log.i("uploadFile", "文件上传成功: " + WebViewHelper2.encodeUrl(downloadPath) + "," + fileExt);
                        dismiss();
                        EventBus.getDefault().post(new OfficePreviewEvent(downloadPath, file.getName(),1));
                    }
                });
                break;
            // Unrecognised extensions leave the downloaded file on disk and post no event.
            default:
                dismiss();
                break;
        }
    }
}
