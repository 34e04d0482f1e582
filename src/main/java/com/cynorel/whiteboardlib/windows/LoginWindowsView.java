/*
 * Runs the login flow inside a floating window whose WebView loads a bundled login page and talks
 * to it through a "webview_android" bridge. The bridge supplies version, system, language and
 * USB-drive data, and it stores account history. On loginSuccess it saves the user info and tokens
 * to preferences, then fetches the tool list. A Handler on the main looper carries out closing:
 * message 1 closes the window and starts GoogleLoginActivity with pendingGoogleUrl, and message 0
 * only closes it. The tool-list request sends message 0 whether it succeeds or fails. initViews
 * dereferences webView, so it depends on onInflated having already found the view.
 */
package com.cynorel.whiteboardlib.windows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.JsonParseUtil;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.UsbDriveScanner;
import com.cynorel.whiteboardlib.activity.GoogleLoginActivity;
import com.cynorel.whiteboardlib.bean.SystemBean;
import com.cynorel.whiteboardlib.bean.USBDriveInfo;
import com.cynorel.whiteboardlib.entity.ToolsSynchronizedSuccessfulEvent;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import app.core.LogUtils;
import app.core.PrefsUtils;
import app.core.AppVersion;

import cache.ToolsDao;

import api2.ApiClient;

import org.greenrobot.eventbus.EventBus;

import window.FloatingWindowController;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWindowsView extends BaseFloatingWindowView implements View.OnClickListener {

    /**
     * Used to start GoogleLoginActivity and as the context for scanning USB drives.
     */
    public Activity activity;
    public WebView webView;
    public LottieAnimationView animationView;
    /**
     * Created in onInflated. Bridge calls and the tool-list observer route window closing and
     * activity launches through it, so that work runs on the main thread.
     */
    public Handler handler;
    /**
     * Passed on unchanged, as the Google activity's "type" extra and through
     * EventBusPoster.postLoginType after tool syncing.
     */
    public String loginType;

    /**
     * Written by the bridge just before message 1 is sent and read when the handler processes that
     * message.
     */
    public String pendingGoogleUrl;

    public LoginWindowsView(FloatingWindowController windowUpdater,
                            Context context,
                            WindowManager.LayoutParams params,
                            String tag,
                            Activity activity,
                            String loginType) {
        super(windowUpdater, context, params, tag);
        this.activity = activity;
        this.loginType = loginType;
    }

    @Override
    public void setMinimumSizes() {
        // Minimum size is 720 by 447 dp, converted to pixels.
        minWidth = dpToPx(getContext(), 720);
        minHeight = dpToPx(getContext(), 447);
    }

    @Override
    public void onInflated() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getContext().getString(R.string.login));

        webView = findViewById(R.id.wv_login);
        animationView = (LottieAnimationView) findViewById(R.id.animationView);

        // 设置按钮点击
        findViewById(R.id.ivClose).setOnClickListener(this);
        // The listener is attached even though the next lines hide this button, so onClick's
        // full-screen branch only runs if something makes it visible again.
        findViewById(R.id.ivFullScreen).setOnClickListener(this);

        // 隐藏全屏和缩放相关按钮
        findViewById(R.id.ivFullScreen).setVisibility(View.GONE);
        findViewById(R.id.iv_left_drag).setVisibility(View.GONE);
        findViewById(R.id.iv_right_drag).setVisibility(View.GONE);


        // 清除所有 cookies
        CookieManager.getInstance().removeAllCookies(null);

        // 初始化 Handler
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Google 登录处理
                        windowUpdater.closeWindow(tag);
                        // Closes this window first, then hands the stored URL and the login type
                        // to the separate Google login activity.
                        Intent googleIntent = new Intent(activity, GoogleLoginActivity.class);
                        googleIntent.putExtra("googleUrl", pendingGoogleUrl);
                        googleIntent.putExtra("type", loginType);
                        activity.startActivity(googleIntent);
                        break;
                    case 0:
                        windowUpdater.closeWindow(tag);
                        break;
                }
            }
        };

        String url = "file:///android_asset/weblogin/index.html#/auth/login";

        webView.loadUrl(url);
    }

    @Override
    public void initViews() {
        // Requires webView, which onInflated assigns.
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        // File URLs may load local assets, but script on a file page cannot read other file or
        // cross-origin content.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 以概览模式加载页面
        webSettings.setLoadWithOverviewMode(true);
        // 开启js对window.open的支持
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 允许使用js
        webSettings.setJavaScriptEnabled(true);
        // 是否允许WebView使用缩放的功能
        webSettings.setSupportZoom(false);
        // Zoom support is off, so the built-in zoom controls have no effect on their own.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setBlockNetworkImage(false);
        // Remote debugging of the page is enabled only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        //设置自定义 user-agent
        webSettings.setUserAgentString("BoardClient");
        //初始缩放比例 210%
        webView.setInitialScale(210);
        //开启绘图缓存
        webView.setDrawingCacheEnabled(true);

        //给html页面添加js可以调用到的方法
        webView.addJavascriptInterface(new LoginJsBridge(), "webview_android");
        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            // Every navigation the page starts is handed to the EventBus as an open-URL request.
            // Returning true stops the WebView from loading the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 处理链接跳转
                EventBusPoster.postOpenUrl(url);
                return true; // 表示我们已经处理了这个链接
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The loading animation plays for any progress below 100 and is hidden and stopped
                // only at 100.
                if (newProgress == 100) {
                    animationView.setVisibility(View.GONE);
                    animationView.cancelAnimation();
                } else {
                    animationView.setVisibility(View.VISIBLE);
                    animationView.playAnimation();
                }

            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.popup_login;
    }

    @Override
    public void destroy() {
        // Tears down the WebView after the base cleanup. Nulling it makes a later call skip this
        // block.
        super.destroy();
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public class LoginJsBridge {
        /**
         * 获取版本号
         */
        @JavascriptInterface
        public String getVersionName() {
            return AppVersion.getVersionName(getContext());
        }

        /**
         * 获取系统数据
         */
        @JavascriptInterface
        public String getSystemData() {
            // Fixed values apart from the version name, serialised to JSON by SystemBean.
            return new SystemBean("1", AppVersion.getVersionName(getContext()), "1", "IWB").toJson();
        }

        /**
         * 外部连接
         */
        public static void openUrl(String url) {
            // Has no @JavascriptInterface annotation, so the page cannot call it directly. It is
            // reached through openNewPage.
            EventBusPoster.postOpenUrl(url);
        }

        /**
         * 获取设备类型
         */
        @JavascriptInterface
        public String getDeviceType() {
            return "Android";
        }

        /**
         * 获取系统语言
         */
        @JavascriptInterface
        public String getLanguage() {
            return LocaleList.getDefault().get(0).getLanguage();
        }

        /**
         * 获取 usb 列表
         */
        @JavascriptInterface
        public String getUsbList() {
            // Scans the drives, prints each name and serial number to stdout, and returns the list
            // as pretty-printed JSON.
            List<USBDriveInfo> usbDriveList = UsbDriveScanner.findUsbDrives(activity);
            for (USBDriveInfo usbDrive : usbDriveList) {
                System.out.println("U 盘名称---: " + usbDrive.getUsbName());
                System.out.println("U 盘序列号---: " + usbDrive.getUsbCode());
            }

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            return gson.toJson(usbDriveList);
        }

        @JavascriptInterface
        public void bindUsb(String usbData) {
            Gson gson = new Gson();
            // Expects JSON matching USBDriveInfo. It writes that drive's key as a key file at the
            // given path.
            USBDriveInfo usbDriveInfo = gson.fromJson(usbData, USBDriveInfo.class);
            File usbRoot = new File(usbDriveInfo.getPath());
            UsbDriveScanner.writeKeyFile(usbRoot, usbDriveInfo.getKey());
        }

        @JavascriptInterface
        public void unBindUsb(String path) {
            File usbRoot = new File(path);
            // Treats the argument as the drive root and deletes the key files beneath it.
            UsbDriveScanner.deleteKeyFiles(usbRoot);
        }

        /**
         * 保存历史记录
         */
        @JavascriptInterface
        public void saveAccountHistory(String value) {
            // Stores the page's value as an opaque string. getAccountHistory returns it unchanged,
            // or an empty string if it was never saved.
            PrefsUtils.putString("accountHistory", value);
            Log.d(SketchView.TAG, "saveAccountHistory: " + value);
        }

        /**
         * 获取历史记录
         */
        @JavascriptInterface
        public String getAccountHistory() {
            String stringOrEmpty = PrefsUtils.getStringOrEmpty("accountHistory");
            Log.d(SketchView.TAG, "getAccountHistory: " + stringOrEmpty);
            return stringOrEmpty;
        }

        /**
         * 登录成功
         */
        @JavascriptInterface
        public void loginSuccess(String userInfo, String token, String pastToken) {
            Log.d(SketchView.TAG, "userInfo: " + userInfo);
            // userInfo is stored even when empty. The icon path is extracted only from a non-empty
            // value, and a missing "userIconPath" key or invalid JSON is rethrown as a
            // RuntimeException.
            PrefsUtils.putString("userInfo", userInfo);
            if (!TextUtils.isEmpty(userInfo)) {
                //保存头像路径
                try {
                    JSONObject jsonObject = new JSONObject(userInfo);
                    String useIcon = jsonObject.getString("userIconPath");
                    PrefsUtils.putString("userIconPath", useIcon);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            Log.d(SketchView.TAG, "loginSuccess: pastToken");
            // These are the keys InteractionWindowView reads back: "token" for type 0 and
            // "pastToken" otherwise.
            PrefsUtils.putString("pastToken", pastToken);
            Log.d(SketchView.TAG, "loginSuccess: token");
            PrefsUtils.putString("token", token);
            Toast.makeText(getContext(), getContext().getString(R.string.tv_login_success), Toast.LENGTH_SHORT).show();
            // 登录成功同步工具
            getToolsItem();
        }

        /**
         * google 登录
         */
        @JavascriptInterface
        public void googleLogin(String googleUrl) {
            // Behaves exactly like thirdPartyLogin. The URL must be stored before the message is
            // sent, because the handler reads the field when it processes message 1.
            pendingGoogleUrl = googleUrl;
            Message message = Message.obtain();
            message.what = 1;
            handler.sendMessage(message);
        }

        /**
         * 第三方登录跳转
         */
        @JavascriptInterface
        public void thirdPartyLogin(String googleUrl) {
            pendingGoogleUrl = googleUrl;
            Message message = Message.obtain();
            message.what = 1;
            handler.sendMessage(message);
        }

        /**
         * 关闭弹窗
         */
        @JavascriptInterface
        public void closePop() {
            // Posted to the main-looper handler because the bridge method runs off the UI thread.
            handler.post(this::dismissWindow);
        }

        /**
         * 打开本地文件
         */
        @JavascriptInterface
        public void openLocalFile() {
            handler.post(this::openLocalFileAction);
        }

        /**
         * 打开新页面
         *
         * @param url 新页面的地址
         */
        @JavascriptInterface
        public void openNewPage(String url, String id) {
            // The id argument is not used. The URL goes out as an EventBus open-URL request.
            handler.post(() -> {
                openUrl(url);
            });
        }

        public final void dismissWindow() {
            windowUpdater.closeWindow(tag);
        }

        public final void openLocalFileAction() {
            // Closes the login window before posting the open-local-file event.
            windowUpdater.closeWindow(tag);
            EventBusPoster.postOpenLocalFile();
        }
    }

    /**
     * 获取工具列表
     */
    public void getToolsItem() {

        // The request runs on the IO scheduler and its callbacks arrive on the main thread.
        ApiClient.getInstance().getApi().getToolList("3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        LogUtils.logInfo(s);
                        // The raw response is saved and parsed, listeners are notified that tools
                        // are synchronised, the login type is posted, and the window is closed
                        // through message 0.
                        ToolsDao.getInstance().saveToolsList(s);
                        // 解析跟生成隐藏文档的实体类
                        JsonParseUtil.parseFileEntity(s);
                        EventBus.getDefault().post(new ToolsSynchronizedSuccessfulEvent());
                        Log.e(SketchView.TAG, "onNext: ");
                        EventBusPoster.postLoginType(loginType);

                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure still posts the login type and closes the window, so login
                        // completes even when tools cannot be synced.
                        Log.e(SketchView.TAG, "onError: ");
                        EventBusPoster.postLoginType(loginType);
                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onComplete() {
                        // Also sends message 0. After a successful onNext, closeWindow(tag)
                        // therefore runs a second time for the same login.
                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The close button only closes the window. WebView cleanup happens in destroy.
        if (v.getId() == R.id.ivClose) {
            windowUpdater.closeWindow(tag);
        } else if (v.getId() == R.id.ivFullScreen) {
            toggleMinimize();
        }
    }
}
