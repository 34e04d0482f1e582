/*
 * Shows a floating window whose WebView loads a remote activation page and gives that page a
 * JavaScript bridge for reading and storing login data. onInflated binds webView and
 * animationView, which initWebView (run from onInit) then configures. The bridge reads and writes
 * the preference keys userInfo, token, pastToken and userIconPath. A successful login stores those
 * values, posts a page reload through the shared handler, and fetches the tool list. That fetch
 * saves the list, parses it and announces the result with events. destroy tears the WebView down
 * and nulls it, so later refresh requests do nothing.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.airbnb.lottie.LottieAnimationView;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.BillingChecker;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.JsonParseUtil;
import com.cynorel.whiteboardlib.bean.SystemBean;
import com.cynorel.whiteboardlib.entity.ToolsSynchronizedSuccessfulEvent;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import app.core.AppVersion;
import app.core.LogUtils;
import app.core.PrefsUtils;

import cache.ToolsDao;

import api2.ApiClient;

import window.FloatingWindowController;
import window.FloatingWindowManager;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveWindowView extends BaseFloatingWindowView implements View.OnClickListener {
    /**
     * Null before onInflated and again after destroy.
     */
    public WebView webView;
    /**
     * Created in initWebView; postRefreshPage checks it for null, so a refresh requested before
     * setup does nothing.
     */
    public Handler handler;
    public String pageUrl;

    public LottieAnimationView animationView;


    public ActiveWindowView(FloatingWindowController windowUpdater, Context context, WindowManager.LayoutParams layoutParams, String tag, String weubUrl) {
        super(windowUpdater, context, layoutParams, tag);
        this.pageUrl = weubUrl;
        initOnce();
    }


    @Override
    public void initViews() {

    }

    @Override
    public void setMinimumSizes() {
        // Minimum size is 720 by 447 dp, converted to pixels for the current display density.
        minWidth = dpToPx(getContext(), 720);
        minHeight = dpToPx(getContext(), 447);
    }

    @Override
    public void onInflated() {
        webView = findViewById(R.id.wv_mine);
        animationView = findViewById(R.id.animationView);

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.ivFullScreen).setOnClickListener(this);
        // The fullscreen button is shown and both side drag handles are hidden in this window.
        findViewById(R.id.ivFullScreen).setVisibility(VISIBLE);
        findViewById(R.id.iv_left_drag).setVisibility(GONE);
        findViewById(R.id.iv_right_drag).setVisibility(GONE);


    }

    @Override
    public void onInit() {
        initWebView();
    }

    @Override
    public void destroy() {
        // Base cleanup runs first; the WebView is then stopped, emptied and destroyed, and the
        // field is nulled so postRefreshPage skips later requests.
        super.destroy();
        if (null != webView) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Touches the WebView directly, so it must run on the WebView's thread; postRefreshPage
     * arranges that.
     */
    public final void refreshPage() {
        Log.d("ActiveWindowView", "refreshPage: 刷新页面");
        webView.reload();
    }

    /**
     * Bridge methods are called off the UI thread, so the reload is posted to the handler instead
     * of calling webView directly.
     */
    public void postRefreshPage() {
        if (handler != null && webView != null) {
            handler.post(this::refreshPage);
        }
    }

    public final void initWebView() {
        // The no-argument Handler uses the looper of the thread that runs initWebView, and later
        // posts from the bridge run there.
        handler = new Handler();
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true); // 开启DOM存储
        settings.setJavaScriptEnabled(true); // 开启JS功能
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 高渲染优先级
        // With LOAD_NO_CACHE the page is fetched from the network each time rather than from the
        // HTTP cache.
        settings .setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // Pages loaded from file URLs cannot read other files or other origins through script.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //加载网络图片
        settings.setBlockNetworkImage(false);

        //调试功能
        WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webView.setDrawingCacheEnabled(true);

        settings.setDatabaseEnabled(true);

        // js与android交互
        webView.addJavascriptInterface(new JsBridge(), JSBRIDGE);
        webView.setWebChromeClient(new WebChromeClient() {

            /**
             * 网页选择文件
             */
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {

                // Returning true tells the WebView the app owns the chooser; whoever receives the
                // posted callback must complete it so the page's file input can finish.
                EventBusPoster.postCallback(filePathCallback);
                return true;
            }


            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // 播放网络视频时全屏会被调用的方法
                super.onShowCustomView(view, callback);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only 100 counts as loaded; any lower value, including those during a reload,
                // shows the loading animation and restarts it.
                if (newProgress == 100) {
                    animationView.setVisibility(GONE);
                    animationView.pauseAnimation();
                } else {
                    animationView.setVisibility(VISIBLE);
                    animationView.playAnimation();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }


        });
        // 屏蔽长按
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming every long click keeps the WebView from starting its own long-press
                // handling.
                return true;
            }
        });
        //加载的链接
        webView.loadUrl("https://web-billing.example/#/active");
    }


    @Override
    public int getLayoutResId() {
        return R.layout.popup_mine;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            // Closing asks the controller to remove this window by its tag.
            windowUpdater.removeWindow(tag);
        } else if (view.getId() == R.id.ivFullScreen) {
            toggleMinimize();
        }
    }

    /**
     * Methods marked JavascriptInterface are callable from page script and run on a WebView
     * background thread, not the UI thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public String getUserInfo() {
            Log.i("ActiveWindowView", "getUserInfo=" + PrefsUtils.getStringOrEmpty("userInfo"));
            return PrefsUtils.getStringOrEmpty("userInfo");
        }

        @JavascriptInterface
        public String getToken(int isPast) {
            String token;
            if (isPast == 0) {
                token = PrefsUtils.getStringOrEmpty("token");
            } else {
                token = PrefsUtils.getStringOrEmpty("pastToken");
            }
            Log.d("ActiveWindowView", "getToken: " + (TextUtils.isEmpty(token) ? "empty" : "***"));

            return token;
        }


        @JavascriptInterface
        public String getPurchaseParams() {
            // Returns fixed string codes as a JSON object; a JSONException becomes an unchecked
            // exception instead of an empty result.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("systemType", "1");
                jsonObject.put("versionType", "2");
                jsonObject.put("purchaseType", "3");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            Log.i("ActiveWindowView", "getPurchaseParams=" + jsonObject.toString());
            return jsonObject.toString();
        }

        @JavascriptInterface
        public String getDeviceAuthStatus() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("isAuthorized", true);
                // deviceId comes from the same serial number that getEquipmentData sends as "id".
                jsonObject.put("deviceId", BillingChecker.getSerialNumber());
                jsonObject.put("deviceType", "3");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            Log.i("ActiveWindowView", "getDeviceAuthStatus=" + jsonObject.toString());
            return jsonObject.toString();

        }


        @JavascriptInterface
        public void loginSuccess(String userInfo, String token, String pastToken) {
            Log.d("ActiveWindowView", "userInfo: " + userInfo);
            PrefsUtils.putString("userInfo", userInfo);
            if (!TextUtils.isEmpty(userInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(userInfo);
                    String userIconPath = jsonObject.getString("userIconPath");
                    PrefsUtils.putString("userIconPath", userIconPath);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            Log.d("ActiveWindowView", "loginSuccess: " + (TextUtils.isEmpty(pastToken) ? "empty" : "***"));
            PrefsUtils.putString("pastToken", pastToken);
            Log.d("ActiveWindowView", "loginSuccess: " + (TextUtils.isEmpty(token) ? "empty" : "***"));
            PrefsUtils.putString("token", token);
            postRefreshPage();
            getToolsItem();
        }

        @JavascriptInterface
        public String getEquipmentData() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "1");
                jsonObject.put("id", BillingChecker.getSerialNumber());
                // Joins brand and model with an underscore; brand "brandA" and model "M1" give
                // "brandA_M1".
                jsonObject.put("name", Build.BRAND + "_" + Build.MODEL);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            Log.i("ActiveWindowView", "getEquipmentData=" + jsonObject.toString());
            return jsonObject.toString();
        }

        @JavascriptInterface
        public String getSystemData() {
            SystemBean systemBean = new SystemBean("1", AppVersion.getVersion(getContext()), "1", "IWB");
            Log.i("ActiveWindowView", "getSystemData=" + systemBean.toJson());
            return systemBean.toJson();
        }

        @JavascriptInterface
        public String getLanguage() {
            LocaleList locales = LocaleList.getDefault();
            // Language of the first default locale; a device set to en-US gives "en".
            return locales.get(0).getLanguage();
        }

        @JavascriptInterface
        public void openLogin() {
            // Posted to the handler because window changes must happen on its thread, not the
            // bridge thread.
            handler.post(this::performLogin);
        }

        public final void performLogin() {
            Log.i("openLogin", "openLogin");
            // The other window is opened before this one removes itself by tag.
            FloatingWindowManager.getInstance(getContext()).openWindow("225", false, "Active");
            windowUpdater.removeWindow(tag);
        }

    }


    private static final String JSBRIDGE = "webview_android";

    private void getToolsItem() {
        // The request runs on an IO thread and its results arrive on the main thread, where the
        // database and event calls run.
        ApiClient.getInstance().getApi().getToolList("3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        LogUtils.logInfo(s);
                        // 保存到数据库
                        ToolsDao.getInstance().saveToolsList(s);
                        JsonParseUtil.parseFileEntity(s);
                        // 发送工具同步成功事件
                        EventBus.getDefault().post(new ToolsSynchronizedSuccessfulEvent());

                        Log.e("ActiveWindowView", "onNext: ");
                        EventBusPoster.postTextA("Active");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("ActiveWindowView", "onError: ");
                        // Success and failure both post the same "Active" text, so that listener
                        // is notified whether or not the list arrived.
                        EventBusPoster.postTextA("Active");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


}
