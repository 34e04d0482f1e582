/*
 * Shows a floating window that previews a remote office document through a viewer page loaded in a
 * WebView, and lets the user page through paged formats with native buttons. loadPreview rewrites
 * the file URL and builds the viewer address. It also uses the file extension to choose paging and
 * animation modes and registers a page-report callback. Each report goes through onPageInfoUpdate
 * onto the UI thread and into handlePageInfo, which fills the shared thumbnails list, the page bar
 * and currentPage. The thumbnail dialog is built from thumbnails and currentPage. For txt files,
 * the insert action reads text from a supplied local path, an existing box file or a fresh
 * download, posts it through EventBusPoster and closes the window.
 */
package com.cynorel.whiteboardlib.windows;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.Utils.EmptyUtils;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.StorageUtils;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import com.cynorel.whiteboardlib.Utils.WebViewHelper3;
import com.cynorel.whiteboardlib.bean.OfficePageInfoResBean;
import com.cynorel.whiteboardlib.bean.OfficePictureBean;
import com.cynorel.whiteboardlib.entity.OfficePreviewEvent;
import com.cynorel.whiteboardlib.popuwindow.ThumbnailsDialog;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import download.DownloadTask;
import download.DownloadListener;
import download.Downloader;

import api2.StoragePaths;

import window.FloatingWindowController;

import org.greenrobot.eventbus.EventBus;

/**
 *  Office 文档预览悬浮窗
 */
public class OfficePreViewWindowsView extends BaseFloatingWindowView implements View.OnClickListener {

    public String fileName;
    public String fileUrl;
    public String originalUrl;
    public FrameLayout frameLayout;
    public String previewUrl;
    public WebView webView;
    public TextView titleTv;
    public String fileExtension;

    /**
     * Set by the first page report, even an empty one; until then the full-screen button posts no
     * preview event for pdf, Word, Excel or PowerPoint files.
     */
    public boolean isPageInfoLoaded;

    /**
     * One-based page index from the last page report; the thumbnail dialog receives it minus one
     * as its starting position.
     */
    public int currentPage;
    /**
     * True only for ppt and pptx, so paging runs the animation-step scripts instead of the
     * whole-page scripts.
     */
    public boolean useAnim;

    /**
     * Controls whether handlePageInfo builds thumbnails and shows the page bar; it stays false for
     * extensions the switch does not list, such as txt.
     */
    public boolean isPaged;

    //缩略图数据
    public List thumbnails = new ArrayList<>();

    //预览页码
    public TextView pageNumberTv;
    //上一页|下一页|全屏
    public ImageView lastPageIv, nextPageIv, fullScreenIv;
    //分页栏
    public LinearLayout pageBar;


    public TextView insertTv;
    public ThumbnailsDialog thumbnailPopup;
    public Activity activity;
    //预览的文件信息
    public OfficePageInfoResBean pageInfo;

    /**
     * When non-empty, the insert action reads this file directly and skips the box-directory
     * lookup and the download.
     */
    public String localFilePath;

    public OfficePreViewWindowsView(FloatingWindowController manager,
                                    Context context, WindowManager.LayoutParams params, String tag, String fileName, String oldFileUrl, String localFilePath, Activity activity) {
        super(manager, context, params, tag);
        this.fileName = fileName;
        this.originalUrl = oldFileUrl;
        this.localFilePath=localFilePath;
        this.activity = activity;

        this.initOnce();
    }

    /**
     * Returns the text after the last dot, lower-cased, or an empty string for null, empty,
     * dotless or dot-ending input; for example /docs/Report.PDF gives pdf, and /docs/name. gives
     * an empty string.
     */
    public static String getFileExtension(String fileUrl) {
        if (fileUrl == null || fileUrl.isEmpty()) return "";

        int lastDotIndex = fileUrl.lastIndexOf('.');
        if (lastDotIndex != -1 && lastDotIndex != fileUrl.length() - 1) {
            return fileUrl.substring(lastDotIndex + 1).toLowerCase(); // 获取扩展名并转换为小写
        }
        return "";
    }

    /**
     * 加载文档预览
     */
    private void loadPreview() {
        Log.i("文件原始地址：", originalUrl);
        // URLs on the first host are rewritten to the second host; the rewritten fileUrl is then
        // used for the viewer address, the extension and any later download.
        if (originalUrl.contains("picture.files.example")) {
            fileUrl = originalUrl.replace("picture.files.example", "bucket.storage.example");
        } else {
            fileUrl = originalUrl;
        }

        // 构建预览地址
        previewUrl = "https://resource-view.docs.example/#/preview_office?furl=" + WebViewHelper2.encodeUrl(fileUrl);
        Log.e("DraggableOfficePopupWindow", "文件地址 =" + previewUrl + " ,文件名 =" + fileName);
        // 存储文件名
        this.fileName = fileName;


        // 获取文件后缀
        fileExtension = getFileExtension(Uri.parse(fileUrl).getPath());

        switch (fileExtension) {
            case "ppt":
            case "pptx":
                useAnim = true;
                isPaged = true;
                break;
            case "pdf":
                useAnim = false;
                isPaged = true;
                break;

            case "doc":
            case "docx":
            case "xls":
            case "xlsx":
                useAnim = false;
                isPaged = false;
                break;
            default:
                break;
        }


        // 更新 UI
        titleTv.setText(fileName);

        // Writes to webView and titleTv, so onInflated must already have bound those views.
        WebViewHelper3.setupAndLoadPreview(webView,previewUrl,getContext());

        // Page reports are passed to onPageInfoUpdate, which re-posts them to the activity's UI
        // thread before any view is changed.
        WebViewHelper3.setPageInfoPPTListener(pageInfo -> {
            onPageInfoUpdate(pageInfo);
        });

        // Only txt files reveal the insert button; for other formats it keeps the visibility set
        // in the layout.
        if(fileExtension.equalsIgnoreCase("txt")){
            insertTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initViews() {

    }

    @Override
    public void setMinimumSizes() {
        // Resizing floor of 720 by 447 dp, converted to pixels for the current display.
        minWidth = dpToPx(getContext(), 720);
        minHeight = dpToPx(getContext(), 447);
    }

    @Override
    public void onInflated() {
        // Binds the layout views and routes every control, including the page number label, to
        // onClick.
        titleTv = findViewById(R.id.tvTitle);
        frameLayout = findViewById(R.id.frameLayout);
        webView = findViewById(R.id.webView);
        pageBar = findViewById(R.id.ll_total);
        pageNumberTv = findViewById(R.id.page_number_tv);
        lastPageIv = findViewById(R.id.last_page_iv);
        nextPageIv = findViewById(R.id.next_page_iv);
        fullScreenIv = findViewById(R.id.ivFullScreen);
        insertTv = findViewById(R.id.tv_insert_to_whiteboard);

        findViewById(R.id.ivClose).setOnClickListener(this::onClick);

        lastPageIv.setOnClickListener(this::onClick);
        nextPageIv.setOnClickListener(this::onClick);
        fullScreenIv.setOnClickListener(this::onClick);
        pageNumberTv.setOnClickListener(this::onClick);
        insertTv.setOnClickListener(this::onClick);
    }

    @Override
    public void onInit() {
        // Preview loading starts here because it needs the views bound in onInflated.
        loadPreview();
    }

    @Override
    public void destroy() {
        super.destroy();
        // After the base teardown, the WebView is stopped, emptied and destroyed, then nulled so a
        // second destroy skips it.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 更新页码按钮状态
     */
    public final void updatePageButtons(int currentPage, int totalPages) {
        // Example: page 1 of 5 disables previous and enables next; page 5 of 5 does the reverse;
        // page 1 of 1 disables both. A disabled button also switches to its gray icon.
        if (currentPage <= 1) {
            lastPageIv.setImageResource(R.mipmap.ic_last_page_gray);
            lastPageIv.setEnabled(false);
        } else {
            lastPageIv.setEnabled(true);
            lastPageIv.setImageResource(R.mipmap.ic_last_page);
        }

        if (currentPage < totalPages) {
            nextPageIv.setEnabled(true);
            nextPageIv.setImageResource(R.mipmap.ic_next_page);

        } else {
            nextPageIv.setEnabled(false);
            nextPageIv.setImageResource(R.mipmap.ic_next_page_gray);
        }
    }

    /**
     * 下载新文件
     */
    public final void downloadFile() {
        // 1. 生成下载路径
        String downloadDir = StoragePaths.BOX_DIR; // 下载文件夹
        // The target is BOX_DIR plus the window's file name, the same directory and name the
        // insert action passes to getExistingFile, so a later insert finds the file without
        // downloading.
        String fileName = this.fileName; // 文件名

        // 2. 创建下载任务
        Downloader.getImpl().create(this.fileUrl)
                .setPath(downloadDir + fileName, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new DownloadListener() {

                    // On success the downloaded text is posted through EventBusPoster.postTextB,
                    // just as for a file already on disk, and the window closes.
                    @Override
                    public void completed(DownloadTask task) {
                        // 下载完成
                        Log.i("OfficePreViewWindowsView", "下载完成，路径 =" + task.getTargetFilePath());
                        String text = StorageUtils.readTextFile(task.getTargetFilePath());
                        EventBusPoster.postTextB(text);
                        windowUpdater.closeWindow(tag);
                    }

                    // A failed download also closes the window, so nothing is inserted.
                    @Override
                    public void error(DownloadTask task, Throwable e) {
                        // 下载出错
                        windowUpdater.closeWindow(tag);
                        Log.e("feifei", "error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
                    }

                    @Override
                    public void warn(DownloadTask task) {
                        // 警告
                        Log.i("feifei", "warn taskId:" + task.getId());
                    }

                    @Override
                    public void pending(DownloadTask task, long soFarBytes, long totalBytes) {
                        // 等待下载
                        Log.i("feifei", "pending taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + soFarBytes * 1.0 / totalBytes);
                    }

                    @Override
                    public void paused(DownloadTask task, long soFarBytes, long totalBytes) {
                        // 下载暂停
                        Log.i("feifei", "paused taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + soFarBytes * 1.0 / totalBytes);
                    }

                    // Integer percentage used only for logging; 150 of 600 bytes gives 25.
                    @Override
                    public void progress(DownloadTask task, long soFarBytes, long totalBytes) {
                        // 下载进度更新
                        int progress = (int) (soFarBytes * 100.0f / totalBytes);
                        Log.i("OfficePreViewWindowsView", "下载进度：(" + progress + "%)");

                    }
                })
                .start();
    }

    /**
     * 处理页面信息（计算分页和预览区的显示)
     */
    public final void handlePageInfo(OfficePageInfoResBean pageInfo) {
        // The flag and the stored report are set before any checks, so even an empty report
        // unlocks the full-screen action.
        isPageInfoLoaded = true;
        this.pageInfo = pageInfo;

        // Non-paged formats and empty reports hide the page bar.
        if (EmptyUtils.isNotEmpty(pageInfo) && isPaged) {
            //生成缩略图数据
            if (EmptyUtils.isEmpty(thumbnails) && EmptyUtils.isNotEmpty(pageInfo.getPreviewInfo().getList())) {
                for (int i = 0; i < pageInfo.getPreviewInfo().getList().size(); i++) {
                    OfficePictureBean dataBean = new OfficePictureBean();
                    dataBean.setPic(pageInfo.getPreviewInfo().getList().get(i));
                    thumbnails.add(dataBean);
                }
            }

            // Index and total arrive as strings and are parsed here; idx 3 and total 12 show 3 /
            // 12 and enable both arrows, while an empty total hides the bar.
            if (!TextUtils.isEmpty(pageInfo.getPage().getTotal())) {
                pageBar.setVisibility(View.VISIBLE);
                updatePageNumber(Integer.parseInt(pageInfo.getPage().getIdx()), Integer.parseInt(pageInfo.getPage().getTotal()));
                updatePageButtons(Integer.parseInt(pageInfo.getPage().getIdx()), Integer.parseInt(pageInfo.getPage().getTotal()));
            } else {
                pageBar.setVisibility(View.GONE);
            }
        } else {
            pageBar.setVisibility(View.GONE);
        }
    }

    /**
     * 上一页
     */
    public final void goToPreviousPage() {
        // Runs the viewer's script for the current mode; ppt and pptx use the animation variant,
        // pdf uses the page variant.
        if (useAnim) {
            WebViewHelper3.runJavascript("webview_android_ppt_prev_anim()", webView);
        } else {
            WebViewHelper3.runJavascript("webview_android_ppt_prev_page()", webView);
        }
    }

    /**
     * 处理页面信息更新
     */
    public final void onPageInfoUpdate(OfficePageInfoResBean pageInfo) {
        // Moves the report onto the activity's UI thread, because handlePageInfo changes views.
        activity.runOnUiThread(() -> handlePageInfo(pageInfo));
    }

    /**
     * 下一页
     */
    public final void goToNextPage() {
        if (useAnim) {
            WebViewHelper3.runJavascript("webview_android_ppt_next_anim()", webView);
        } else {
            WebViewHelper3.runJavascript("webview_android_ppt_next_page()", webView);
        }
    }

    /**
     * 更新页码显示
     */
    public final void updatePageNumber(int cur, int total) {
        // Stores the index for the thumbnail dialog and shows it as cur / total, for example 2 /
        // 10.
        currentPage = cur;
        pageNumberTv.setText(cur + " / " + total);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.popup_office;
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed here do nothing.
        if (v.getId() == R.id.ivClose) {
            windowUpdater.closeWindow(tag);
        } else if (v.getId() == R.id.ivFullScreen) {
            // Taps that DeviceHelper.isRepeatTouch reports as repeats are ignored.
            if (!DeviceHelper.isRepeatTouch(R.id.ivFullScreen)) {
                // txt toggles the window size. pdf, Word, Excel and PowerPoint reset this window's
                // WebView and post an OfficePreviewEvent with the viewer URL; its fourth argument
                // is true only for ppt and pptx. Extensions not listed here do nothing.
                switch (fileExtension) {
                    case "txt":
                        toggleMinimize();
                        break;
                    case "pdf":
                        // 页面信息已加载时发送预览事件
                        if (isPageInfoLoaded) {
                            WebViewHelper3.resetWebView(webView);
                            EventBus.getDefault().post(new OfficePreviewEvent(previewUrl, fileName, 2, false, fileExtension));
                        }
                        break;
                    case "doc":
                    case "xls":
                    case "docx":
                    case "xlsx":
                        // 页面信息已加载时发送预览事件
                        if (isPageInfoLoaded) {
                            WebViewHelper3.resetWebView(webView);
                            EventBus.getDefault().post(new OfficePreviewEvent(previewUrl, fileName, 2, false, fileExtension));
                        }
                        break;
                    case "ppt":
                    case "pptx":
                        // 页面信息已加载时发送预览事件
                        if (isPageInfoLoaded) {
                            WebViewHelper3.resetWebView(webView);
                            EventBus.getDefault().post(new OfficePreviewEvent(previewUrl, fileName, 2, true, fileExtension));
                        }
                        break;
                }
            }
        } else if (v.getId() == R.id.last_page_iv) {
            goToPreviousPage();
        } else if (v.getId() == R.id.next_page_iv) {
            goToNextPage();
        } else if (v.getId() == R.id.page_number_tv ) {

            // With no thumbnails, as for non-paged files or before the first report, tapping the
            // page number does nothing.
            if (EmptyUtils.isEmpty(thumbnails)) {
                Log.i("thumbnailsData", "数据为空");
                return;
            }
            // The dialog opens at the zero-based index of the current page.
            thumbnailPopup = new ThumbnailsDialog((Activity) activity, thumbnails, webView, currentPage - 1);
            thumbnailPopup.show();

            // 先获取弹窗内容的大小（用 measure）
            View contentView = thumbnailPopup.getWindow().getDecorView();
            // UNSPECIFIED measure specs give the dialog content's natural height, which is used to
            // place the dialog above the label.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int popupHeight = contentView.getMeasuredHeight();// 弹窗高度

            // 获取 anchorView 在屏幕中的位置
            int[] anchorViewLocation = new int[2];
            // Element 1 of the location array is the label's vertical position on screen.
            pageNumberTv.getLocationOnScreen(anchorViewLocation);
            int anchorViewX = anchorViewLocation[1];

            // 获取 frameLayout 的位置
            int[] frameLayoutLocation = new int[2];
            frameLayout.getLocationOnScreen(frameLayoutLocation);
            int frameLayoutX = frameLayoutLocation[0];
            int frameLayoutWidth = frameLayout.getWidth();

            // 通过 WindowManager 设置弹窗的位置
            WindowManager.LayoutParams layoutParams = thumbnailPopup.getWindow().getAttributes();
            // The dialog matches the preview frame's width, aligns with its left edge and sits
            // directly above the page number label; a label at y 900 with a 300-pixel dialog gives
            // y 600.
            layoutParams.width = frameLayoutWidth; // 设置宽度
            layoutParams.gravity = Gravity.TOP | Gravity.START; // 设置为靠左上对齐
            layoutParams.x = frameLayoutX; // 设置弹出框的 X 坐标
            layoutParams.y = anchorViewX - popupHeight; // 设置弹出框的 Y 坐标

            thumbnailPopup.getWindow().setAttributes(layoutParams);
            thumbnailPopup.getWindow().setAttributes(layoutParams);
        }else if (v.getId() == R.id.tv_insert_to_whiteboard) {
            // 0. 优先尝试使用已传入的 localFilePath
            if (!TextUtils.isEmpty(localFilePath)) {
                // A supplied local path takes priority: its text is posted and the window closes
                // without checking the box directory.
                String content = StorageUtils.readTextFile(localFilePath);
                EventBusPoster.postTextB(content);
                windowUpdater.closeWindow(tag);
                return;
            }

            // 1. 检查文件是否存在
            File localFile = StorageUtils.getExistingFile(
                    StoragePaths.BOX_DIR,
                    fileName
            );

            // A file already saved in the box directory is inserted directly; otherwise
            // downloadFile fetches it, and its completion callback performs the insert and closes
            // the window.
            if (localFile != null) {
                // 文件存在，直接插入白板
                String content = StorageUtils.readTextFile(localFile.getAbsolutePath());
                EventBusPoster.postTextB(content);
                windowUpdater.closeWindow(tag);
            } else {
                // 文件不存在，开始下载
                downloadFile();
            }
        }
    }


}
