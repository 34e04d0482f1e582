/*
 * Shows bundled web pages in a floating window's WebView and lets those pages trigger native
 * actions through a JavaScript bridge named webview_android. onInflated binds the views, then
 * onInit runs initData, which builds a main-looper Handler, configures the WebView and picks the
 * start page from type and the stored token. Bridge methods run on the WebView's background
 * thread, so they hand UI work to that Handler by posting a Runnable or by sending a message whose
 * what code (0 to 4) selects a page load, a close or a login launch. Login data lives in
 * PrefsUtils, and most file actions end by dismissing the window through windowUpdater.
 */
package com.cynorel.whiteboardlib.windows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.JsonParseUtil;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.StorageUtils;
import com.cynorel.whiteboardlib.Utils.UsbDriveScanner;
import com.cynorel.whiteboardlib.activity.GoogleLoginActivity;
import com.cynorel.whiteboardlib.bean.SystemBean;
import com.cynorel.whiteboardlib.bean.USBDriveInfo;
import com.cynorel.whiteboardlib.dialog.DownloadDialog;
import com.cynorel.whiteboardlib.entity.OfficePreviewEvent;
import com.cynorel.whiteboardlib.entity.PreviewFileEvent;
import com.cynorel.whiteboardlib.entity.ToolsSynchronizedSuccessfulEvent;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.core.AppVersion;
import app.core.LogUtils;
import app.core.PrefsUtils;
import app.core.ToastUtils;

import api2.ApiClient;
import api2.StoragePaths;

import app.upload.FileUploader;

import logging.Logger;
import logging.LoggerFactory;
import org.greenrobot.eventbus.EventBus;

import cache.ToolsDao;
import device.DeviceSettings;
import window.FloatingWindowController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面显示文件
 */
public class MineWindowsView extends BaseFloatingWindowView implements View.OnClickListener {

    public static final Logger logger = LoggerFactory.getLogger(MineWindowsView.class);

    /**
     * Written by cloudStorageAuthorization on the bridge thread just before message 4 is sent; the
     * handler then reads it on the main thread as the login activity's "googleUrl" extra.
     */
    public String googleUrl;
    /**
     * Written by googleLogin and thirdPartyLogin before message 3, which passes it to the login
     * activity and closes this window.
     */
    public String loginUrl;
    /**
     * Used only by downloadFile, which hands the file at filePath to uploadWithProgress together
     * with a target URL.
     */
    public FileUploader downloader = new FileUploader();
    /**
     * Read by initData to choose the first page: 0 shows the drive list or the logged-out page
     * depending on the token, 1 and 2 open the two save pages, and any other value loads nothing.
     */
    public int type;
    public WebView webView;
    /**
     * Created in initData before configureWebView registers the bridge, so bridge calls find it
     * set; getToolsItem also posts to it and so must not run before initData.
     */
    public Handler handler;
    public LottieAnimationView loadingAnimation;
    /**
     * Local file sent by downloadFile and transferFileV2; both wrap it in a File, so it must be
     * non-null whenever the page asks for a transfer.
     */
    public String filePath;
    public Activity activity;
    public String localFilePath;
    public TextView titleView;

    /**
     * The fields are assigned before initOnce so that any setup it triggers can already read type,
     * filePath and activity.
     */
    public MineWindowsView(FloatingWindowController windowUpdater, Context context,
                           WindowManager.LayoutParams params, String tag, int type, String filePath, String localFilePath, Activity activity) {
        super(windowUpdater, context, params, tag);
        this.type = type;
        this.filePath = filePath;
        this.activity = activity;
        this.localFilePath = localFilePath;
        initOnce();
    }

    /**
     * CookieManager is a process-wide singleton, so this turns on cookie acceptance for every
     * WebView in the app, and flush writes the current cookies to persistent storage.
     */
    public static void enableCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.flush();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setMinimumSizes() {
        minWidth = dpToPx(getContext(), 720);  // 最小宽度
        minHeight = dpToPx(getContext(), 447); // 最小高度
    }

    /**
     * Binds the views that initData and the handler later use; the full-screen button and both
     * drag handles are hidden here, leaving the close button as the visible control.
     */
    @Override
    public void onInflated() {
        titleView = findViewById(R.id.tvTitle);
        titleView.setText(getContext().getString(R.string.tv_open_file));
        webView = findViewById(R.id.wv_mine);
        loadingAnimation = findViewById(R.id.animationView);
        findViewById(R.id.ivClose).setOnClickListener(this);
        int ivFullScreen = R.id.ivFullScreen;
        findViewById(ivFullScreen).setOnClickListener(this);
        findViewById(ivFullScreen).setVisibility(View.GONE);
        findViewById(R.id.iv_left_drag).setVisibility(View.GONE);
        findViewById(R.id.iv_right_drag).setVisibility(View.GONE);
    }

    @Override
    public void onInit() {
        initData();
    }

    /**
     * Clearing webView lets the handler's case 0 and 1 and reloadPage detect a destroyed window
     * and skip the WebView instead of touching it.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * The order matters: the handler must exist before configureWebView registers the bridge, and
     * the bridge must be registered before loadUrl so page scripts can call it from their first
     * run. titleView and webView come from onInflated, which must have run before this.
     */
    private void initData() {
        enableCookies();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Codes: 0 loads the drive list (sent by getToolsItem and selectCourseware), 1
                // shows the logged-out page with msg.obj as text, 2 closes (closePop), 3 closes
                // and starts the login activity with loginUrl and type "mine", 4 starts it with
                // googleUrl and keeps this window open.
                switch (msg.what) {
                    case 0: // 显示云盘文件列表
                        // This event is posted before the null check, so it still fires when a
                        // message arrives after destroy.
                        EventBusPoster.postTextA("mine");
                        if (webView == null) {
                            break;
                        }
                        titleView.setVisibility(VISIBLE);
                        titleView.setText(getContext().getString(R.string.tv_open_file));
                        webView.loadUrl("file:///android_asset/webmine/index.html#/cloudSpace/galbetroCloudDrive?type=all-files");
                        break;
                    case 1: // 登录失败，回到未登录页面
                        // loginFailure puts its page-supplied text here as a String, so the cast
                        // matches what is sent.
                        String postString = (String) msg.obj;
                        if (webView != null) {
                            webView.loadUrl("file:///android_asset/weblogin/index.html#/auth/notLogin");
                        }
                        titleView.setVisibility(GONE);
                        EventBusPoster.postTextMessage(postString);
                        break;
                    case 2:
                        windowUpdater.dismiss(tag);
                        break;
                    case 3:
                        windowUpdater.dismiss(tag);
                        // The intent is built from the host activity passed to the constructor,
                        // because this floating view has no activity of its own to start from.
                        Intent intent = new Intent(activity, GoogleLoginActivity.class);
                        intent.putExtra("googleUrl", loginUrl);
                        intent.putExtra("type", "mine");
                        activity.startActivity(intent);
                        break;
                    case 4:
                        Intent intent2 = new Intent(activity, GoogleLoginActivity.class);
                        intent2.putExtra("googleUrl", googleUrl);
                        activity.startActivity(intent2);
                        break;
                }
            }
        };
        // 配置 WebView
        configureWebView();
        if (type == 0) {
            LocaleList.getDefault().get(0).getLanguage();
            // An empty stored token counts as logged out: the title is hidden and the login page
            // is shown instead of the drive list.
            if ("".equals(PrefsUtils.getStringOrEmpty("token"))) { // 未登录
                titleView.setVisibility(GONE);
                webView.loadUrl("file:///android_asset/weblogin/index.html#/auth/notLogin");
            } else {
                webView.loadUrl("file:///android_asset/webmine/index.html#/cloudSpace/galbetroCloudDrive?type=all-files");
            }
        } else if (type == 1) {
            webView.loadUrl("file:///android_asset/webmine/index.html#/cloudSpace/saveMyCloudDisk?type=0");
        } else if (type == 2) {
            webView.loadUrl("file:///android_asset/webmine/index.html#/cloudSpace/saveNetDrive?bizType=2");
        }
    }

    /**
     * Returns the text after the last dot, e.g. "report.final.pdf" gives "pdf"; null, a name
     * without a dot, or one ending in a dot gives "". The result keeps its case, so "A.PDF" gives
     * "PDF" and matches none of the lower-case cases in openCloudFile or previewFile.
     */
    public final String getExtension(String name) {
        if (name != null && name.contains(".")) {
            return name.substring(name.lastIndexOf(".") + 1);
        }
        return "";
    }

    public void reloadPage() {
        // The null check covers calls made after destroy has cleared the WebView.
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * 保存文件
     */
    public final void downloadFile(String url) {
        File file = new File(filePath);

        // The extension is passed with a leading dot, so "notes.pdf" gives ".pdf" and a name with
        // no dot gives just ".".
        downloader.uploadWithProgress(getContext(), file, "." + getExtension(file.getName()), url,
                new FileUploader.UploadProgressCallback() {
                    @Override
                    public void onProgress(long current, long total) {
                    }

                    @Override
                    public void onError() {
                        handler.post(() -> {
                            ToastUtils.showToastMessage(getContext().getResources().getString(R.string.save_fail));
                            windowUpdater.dismiss(tag);
                        });
                    }

                    @Override
                    public void onSuccess(String response) {
                        handler.post(() -> {
                            ToastUtils.showToastMessage(getContext().getResources().getString(R.string.save_successful));
                            windowUpdater.dismiss(tag);
                        });
                    }
                });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.popup_mine;
    }

    /**
     * 获取工具列表
     */
    public void getToolsItem() {
        ApiClient.getInstance().getApi().getToolList("3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String jsonData) {
                        LogUtils.logInfo(jsonData);
                        ToolsDao.getInstance().saveToolsList(jsonData);
                        JsonParseUtil.parseFileEntity(jsonData);
                        EventBus.getDefault().post(new ToolsSynchronizedSuccessfulEvent());
                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            windowUpdater.dismiss(tag);
        } else if (v.getId() == R.id.ivFullScreen) {
            toggleMinimize();
        }
    }

    public class JsBridge {

        @JavascriptInterface
        public String getDeviceName() {
            // The fixed name is returned only on the two device kinds checked here; on any other
            // device the page receives an empty string.
            if (DeviceSettings.isDroidlogicT982() || DeviceSettings.isInteractivePanel()) {
                return "BoardPro_982"; // 当前设备名称
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public String getDeviceType() {
            return "Android"; // 设备类型
        }

        @JavascriptInterface
        public String getSystemData() {
            // The device id is the only value taken from the device; the three other arguments are
            // fixed, and toJson turns the bean into the JSON text the page receives.
            SystemBean systemBean = new SystemBean("1", AppVersion.getDeviceId(getContext()), "1", "IWB");
            return systemBean.toJson();
        }

        @JavascriptInterface
        public String getLanguage() {
            return LocaleList.getDefault().get(0).getLanguage(); // 设备语言
        }

        @JavascriptInterface
        public boolean getShowWorkbench() {
            return false; // 不显示工作台
        }

        /**
         * 是否已经存在文件
         */
        @JavascriptInterface
        public String checkFileIsDownloaded(String fsId, String fsName, String url) {
            Log.i("checkFileIsDownloaded", "\u6587\u4ef6\u5730\u5740" + url + "   ,fsName = " + fsName + ",  url=" + url);
            String msg;
            if (TextUtils.isEmpty(url)) {
                msg = "{\"isExist\":false}";
            } else {
                msg = "{\"isExist\":true}";
            }
            return msg;  // 传递true表示文件已下载，传递false表示文件未下载
        }

        @JavascriptInterface
        public String getToken(int isNewToken) {
            String tokenValue;
            if (isNewToken == 0) {
                tokenValue = PrefsUtils.getStringOrEmpty("token");
            } else {
                tokenValue = PrefsUtils.getStringOrEmpty("pastToken");
            }
            Log.d(SketchView.TAG, "getToken: isNewToken=" + isNewToken);
            return tokenValue;
        }

        @JavascriptInterface
        public String getAccountHistory() {
            // Returns the string stored by saveAccountHistory unchanged, so its format is whatever
            // the page last saved.
            String tokenValue = PrefsUtils.getStringOrEmpty("accountHistory");
            Log.d(SketchView.TAG, "getAccountHistory: " + tokenValue);
            return tokenValue;
        }

        @JavascriptInterface
        public String getUserInfo() {
            return PrefsUtils.getStringOrEmpty("userInfo");
        }

        /**
         * 开始传输文件
         */
        @JavascriptInterface
        public void startTransferFile(String path) {
            // The page's path goes to transferFile and then downloadFile, where it becomes the URL
            // the local file is sent to; the post moves that work onto the main thread.
            Log.i("startTransferFile \u901a\u77e5\u7aef\u4fa7\u5f00\u59cb\u4f20\u8f93\u6587\u4ef6", "  \u6587\u4ef6\u5939\u7236\u7ea7\u8def\u5f84 =" + path);
            handler.post(() -> {
                transferFile(path);
            });
        }

        /**
         * 开始传输文件
         */
        @JavascriptInterface
        public void startTransferFileV2(String netDriveId, String folderParentPath) {
            // Posted so that transferFileV2 can call evaluateJavascript, which must run on the
            // WebView's own thread.
            handler.post(() -> {
                transferFileV2(netDriveId, folderParentPath);
            });
        }

        /**
         * 获取云空间网盘文件下载路径
         */
        @JavascriptInterface
        public void getFileDownloadUrl(String driveType, String url, String fileName, String fsId) {
            // Only fsId is logged and not used; the post passes the arguments as fileName,
            // driveType, url, which is the order openCloudFile expects rather than this method's
            // parameter order.
            Log.i("getFileDownloadUrl：", "driveType = " + driveType + ",  fsld=" + fsId + " ,  fileName=" + fileName);
            handler.post(() -> {
                openCloudFile(fileName, driveType, url);
            });
        }

        @JavascriptInterface
        public void openFile(String driveType, String fsName, String localFileUrl) {
            Log.i("云空间网盘地址：", "fsName = " + fsName + ",  url=" + localFileUrl);
            // An empty localFileUrl is ignored without any message, and the window stays open.
            if (!TextUtils.isEmpty(localFileUrl)) {
                handler.post(() -> {
                    previewFile(localFileUrl, fsName);
                });
            }
        }

        @JavascriptInterface
        public void filePreview(String localFileUrl, String fsName) {
        }

        @JavascriptInterface
        public void saveAccountHistory(String accountHistory) {
            PrefsUtils.putString("accountHistory", accountHistory);
            Log.d(SketchView.TAG, "saveAccountHistory: " + accountHistory);
        }

        /**
         * js -> android 打开课件
         */
        @JavascriptInterface
        public void selectCourseware(String msg) {
            // The msg text is ignored; message 0 reloads the drive list page.
            Message message = Message.obtain();
            message.what = 0;
            handler.sendMessage(message);
        }

        /**
         * js -> android 打开新页面
         */
        @JavascriptInterface
        public void openNewPage(String msg, String url) {
            // Only msg is used; logMessage forwards it as a text event on the main thread.
            handler.post(() -> {
                logMessage(msg);
            });
        }

        /**
         * js -> android 登录，url为需要打开的登录页地址
         */
        @JavascriptInterface
        public void googleLogin(String url) {
            // loginUrl is set before the message is sent, so the handler reads the new URL when it
            // starts the login activity.
            loginUrl = url;
            Message message = Message.obtain();
            message.what = 3;
            handler.sendMessage(message);
        }

        /**
         * google登录
         */
        @JavascriptInterface
        public void cloudStorageAuthorization(String url) {
            // Unlike googleLogin, message 4 leaves this window open and sends no "type" extra.
            Log.e(SketchView.TAG, "cloudStorageAuthorization: " + url);
            googleUrl = url;
            Message message = Message.obtain();
            message.what = 4;
            handler.sendMessage(message);
        }

        /**
         * 第三方登录服务
         */
        @JavascriptInterface
        public void thirdPartyLogin(String url) {
            // Handled exactly like googleLogin: message 3 closes the window and opens the login
            // page at url.
            loginUrl = url;
            Message message = Message.obtain();
            message.what = 3;
            handler.sendMessage(message);
        }

        /**
         * js -> android 登录成功
         */
        @JavascriptInterface
        public void loginSuccess(String msg, String sessionToken, String loginToken) {
            // The raw user info is stored first. If msg is not JSON or lacks "userIconPath", a
            // RuntimeException is thrown before either token is saved, so the session stays logged
            // out. Otherwise the session token goes to "token" and loginToken to "pastToken", and
            // getToolsItem then ends in message 0, which loads the drive list with the new token
            // in place.
            Log.d(SketchView.TAG, "sessionUser: " + msg);
            PrefsUtils.putString("userInfo", msg);
            if (!TextUtils.isEmpty(msg)) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String userIconPath = jsonObject.getString("userIconPath");
                    PrefsUtils.putString("userIconPath", userIconPath);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            Log.d(SketchView.TAG, "loginSuccess: save pastToken");
            PrefsUtils.putString("pastToken", loginToken);
            Log.d(SketchView.TAG, "loginSuccess: save token");
            PrefsUtils.putString("token", sessionToken);
            Toast.makeText(getContext(), getContext().getString(R.string.tv_login_success), Toast.LENGTH_SHORT).show();
            flushCookies();
            getToolsItem();
        }

        /**
         * js -> android 登录失败
         */
        @JavascriptInterface
        public void loginFailure(String msg) {
            // The handler loads the logged-out page, hides the title and posts msg as a text
            // message.
            Message message = Message.obtain();
            message.what = 1;
            message.obj = msg;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void openLocalFile() {
            handler.post(() -> {
                openLocalFileDialog();
            });
        }

        /**
         * 传输文件
         */
        public final void transferFile(String path) {
            downloadFile(path);
        }

        /**
         * 网盘文件
         */
        public final void openCloudFile(String fileName, String driveType, String url) {
            String savePath = StoragePaths.BOX_DIR + fileName;
            if (!isInsideBoxDir(savePath)) {
                ToastUtils.showToastMessage(getContext().getResources().getString(R.string.not_import));
                windowUpdater.dismiss(tag);
                return;
            }
            DownloadDialog downloadDialog = new DownloadDialog(activity);
            String extension = getExtension(fileName);
            switch (extension) {
                case "pdf":
                case "doc":
                case "docx":
                case "ppt":
                case "pptx":
                case "xls":
                case "xlsx":
                case "txt":
                    if (null == StorageUtils.getExistingFile(StoragePaths.BOX_DIR, fileName)) {
                        if ("3".equals(driveType)) {
                            // For drive type "3" the URL carries the access token:
                            // "u?id=1&access_token=abc" gives the download URL "u?id=1" and the
                            // header value "abc".
                            String urlTrue = url.split("&access_token=")[0];
                            String headerValue = url.split("&access_token=")[1];
                            downloadDialog.startDownload(urlTrue, savePath, headerValue);
                        } else {
                            downloadDialog.startDownload(url, savePath, "");
                        }
                    } else {
                        downloadDialog.openFile(savePath, getExtension(savePath));
                    }
                    downloadDialog.show();
                    break;
                case "svg":
                case "mpeg":
                case "rmvb":
                case "mid":
                case "jpeg":
                case "jpg":
                case "png":
                case "gif":
                case "aac":
                case "flac":
                case "mp3":
                case "webm":
                case "mp2":
                case "mp4":
                case "avi":
                case "wma":
                case "rm":
                case "wmv":
                case "m4a":
                case "wav":
                case "amr":
                case "ogg":
                case "f4v":
                case "mov":
                    if (null == StorageUtils.getExistingFile(StoragePaths.BOX_DIR, fileName)) {
                        if ("3".equals(driveType)) {
                            String urlTrue = url.split("&access_token=")[0];
                            String headerValue = url.split("&access_token=")[1];
                            downloadDialog.startDownload(urlTrue, savePath, headerValue);
                        } else {
                            downloadDialog.startDownload(url, savePath, "");
                        }
                        downloadDialog.show();
                    } else {
                        downloadDialog.openFile(savePath, getExtension(savePath));
                    }
                    break;
                default:
                    ToastUtils.showToastMessage(getContext().getResources().getString(R.string.not_import));
                    break;
            }
            windowUpdater.dismiss(tag);
        }

        /**
         * Routes by the URL's extension. Documents post OfficePreviewEvent with the display name,
         * and audio or video post PreviewFileEvent with the extension. Images are downloaded into
         * the box directory under the last URL segment, or opened if already there, and anything
         * else gets a toast. svg is treated as an image here, while openCloudFile puts it in the
         * media group. The window is dismissed in every case.
         */
        public final void previewFile(String localFileUrl, String fsName) {
            String extension = getExtension(localFileUrl);
            switch (extension) {
                case "pdf":
                case "doc":
                case "docx":
                case "ppt":
                case "pptx":
                case "xls":
                case "xlsx":
                case "txt":
                    EventBus.getDefault().post(new OfficePreviewEvent(localFileUrl, fsName, 1));
                    break;
                case "mpeg":
                case "rmvb":
                case "mid":
                case "aac":
                case "flac":
                case "mp3":
                case "webm":
                case "mp2":
                case "mp4":
                case "avi":
                case "wma":
                case "rm":
                case "wmv":
                case "m4a":
                case "wav":
                case "amr":
                case "ogg":
                case "f4v":
                case "mov":
                    EventBus.getDefault().post(new PreviewFileEvent(localFileUrl, extension, 1));
                    break;
                case "gif":
                case "jpg":
                case "png":
                case "svg":
                case "jpeg":
                    String latestFileName = getFileName(localFileUrl);

                    String savePath = StoragePaths.BOX_DIR + latestFileName;
                    Log.e(SketchView.TAG, "openFile: " + savePath);
                    DownloadDialog downloadDialog = new DownloadDialog(activity);
                    if (null == StorageUtils.getExistingFile(StoragePaths.BOX_DIR, latestFileName)) {
                        downloadDialog.startDownload(localFileUrl, savePath, "");
                        downloadDialog.show();
                    } else {
                        downloadDialog.openFile(savePath, getExtension(savePath));
                    }
                    break;
                default:
                    ToastUtils.showToastMessage(getContext().getResources().getString(R.string.not_import));
                    break;
            }
            windowUpdater.dismiss(tag);
        }

        /**
         * The window is closed before the event is posted, so whatever handles the event is not
         * shown under this window.
         */
        public final void openLocalFileDialog() {
            windowUpdater.dismiss(tag);
            EventBusPoster.postOpenLocalFile();
        }

        /**
         * 直接传输文件
         */
        public final void transferFileV2(String netDriveId, String folderParentPath) {
            Log.i("startTransferFileV2 通知端侧开始传输文件", " 网盘ID = " + netDriveId + "  文件夹父级路径 =" + folderParentPath);
            File file = new File(filePath);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("fileName", file.getName());
                jsonObject.put("netDriveId", netDriveId);
                jsonObject.put("parentId", folderParentPath); // 父级目录ID
                jsonObject.put("chunkIndex", 0);
                jsonObject.put("totalChunks", 1);
                String uri = StorageUtils.readUriAsBase64(file, getContext());
                jsonObject.put("chunkData", uri);

                String jsonString = jsonObject.toString();
                webView.evaluateJavascript("javascript:webview_android_receive_file_chunk_v2(" + jsonString + ")", null);
                ToastUtils.showToastMessage(getContext().getResources().getString(R.string.save_successful));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        @JavascriptInterface
        public void closePop() {
            Message message = Message.obtain();
            message.what = 2;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public String getUsbList() {
            List<USBDriveInfo> list = UsbDriveScanner.findUsbDrives(activity);
            for (USBDriveInfo usbInfo : list) {
                System.out.println("U 盘名称---: " + usbInfo.getUsbName());
                System.out.println("U 盘序列号---: " + usbInfo.getUsbCode());
                System.out.println("U 盘Key---: " + usbInfo.getKey());
            }
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            return gson.toJson(list);
        }

        @JavascriptInterface
        public void bindUsb(String usbDriveInfo) {
            USBDriveInfo usbInfo = new Gson().fromJson(usbDriveInfo, USBDriveInfo.class);
            // 写入 Key 文件
            UsbDriveScanner.writeKeyFile(new File(usbInfo.getPath()), usbInfo.getKey());
        }

        @JavascriptInterface
        public void unBindUsb(String usbPath) {
            // 删除 Key 文件
            UsbDriveScanner.deleteKeyFiles(new File(usbPath));
        }

        /**
         * Forwards the page's text as a text event through EventBusPoster.
         */
        public static void logMessage(String msg) {
            EventBusPoster.postTextD(msg);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Adding a trailing
     * separator keeps a sibling such as /box2/a from matching the base /box, and the base
     * directory itself is rejected because the target must start with "/box/". If either path
     * cannot be resolved, the result is false.
     */
    private static boolean isInsideBoxDir(String path) {
        try {
            String base = new File(StoragePaths.BOX_DIR).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only writes the current cookies to storage; unlike enableCookies it does not change whether
     * cookies are accepted.
     */
    public static void flushCookies() {
        // 刷新Cookie状态
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.flush();
    }

    /**
     * "a/b/c.png" gives "c.png"; "a/b/" gives null because the slash is last; "c.png" gives null
     * because it has no slash; null and "" give null.
     */
    public static String getFileName(String url) {
        if (url != null && !url.isEmpty()) {
            // 查找最后一个 '/' 的位置
            int lastIndex = url.lastIndexOf('/');
            if (lastIndex != -1 && lastIndex < url.length() - 1) {
                // 返回 '/' 后的子字符串作为文件名
                return url.substring(lastIndex + 1);
            } else {
                // 没有找到 '/'，或者它是字符串的最后一个字符
                return null;
            }
        } else {
            // 处理空字符串或null输入
            return null;
        }
    }

    /**
     * Sets up the WebView that initData loads pages into: web storage and JavaScript on, cookies
     * accepted, the bridge registered, long presses consumed, a loading animation tied to page
     * progress, and file inputs handed to the app.
     */
    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        // 设置 WebView 属性，使也使用 html5 的 localStorage
        webSettings.setDomStorageEnabled(true);
        // 设置是否能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // 设置 WebView 的优先级为高，以加快页面加载
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置 WebView 的缓存模式为不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 允许加载文件
        webSettings.setAllowFileAccess(true);
        // 允许访问 content 内容
        webSettings.setAllowContentAccess(true);
        // 不允许 file:// 页面读取其他本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        // 不允许 file:// 页面访问其他源
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // 设置 JavaScript 是否可以打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        // 设置是否支持多点触控缩放
        webSettings.setBuiltInZoomControls(true);
        // 不使用宽视口
        webSettings.setUseWideViewPort(false);
        // 允许混合内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // 允许加载网络图片
        webSettings.setBlockNetworkImage(false);
        // 仅在可调试构建中开启调试模式
        WebView.setWebContentsDebuggingEnabled(
                (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // 启用绘图缓存
        webView.setDrawingCacheEnabled(true);
        // 设置WebView的初始缩放级别为210%
        webView.setInitialScale(210);
        // 允许接收 Cookies
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are enabled per WebView, so this setting applies only to this
        // window's webView.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.flush();

        // 启用本地存储
        webSettings.setDatabaseEnabled(true);
        // 添加 JsBridge 接口，用于 JavaScript 和 Java 代码交互
        webView.addJavascriptInterface(new JsBridge(), "webview_android");
        // 设置长按事件监听器，禁用复制和搜索功能
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own text selection menu
                // never opens.
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The animation is shown and played on every progress update below 100 and stopped
                // only once a load reaches 100.
                if (newProgress == 100) {
                    loadingAnimation.setVisibility(GONE);
                    loadingAnimation.cancelAnimation();
                } else {
                    loadingAnimation.setVisibility(VISIBLE);
                    loadingAnimation.playAnimation();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            //处理webview中的input标签文件上传问题
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the app will answer the chooser; whoever
                // receives this callback must call onReceiveValue, even with null, or the page's
                // file input cannot be used again.
                EventBusPoster.postCallback(filePathCallback);
                return true;
            }
        });
    }
}
