/*
 * Hosts a purchase web page in a floating window and gives that page device, system and account
 * data. The constructor stores the product id and runs initOnce. onInflated binds the views, and
 * onInit configures the WebView, loads the billing URL with that id and installs the two clients.
 * The Chrome client drives the Lottie loading animation from page progress. The view client
 * records each started URL in currentPageUrl and injects a viewport script after each finished
 * page. WebBridge methods called from page script check currentPageUrl before handing out account
 * data, and checkDeviceAuth2 sends a server auth check whose result lands in DeviceSettings.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.galbetro.upgrade.bean.OldApiResp;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.BillingChecker;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.GsonUtil;
import com.cynorel.whiteboardlib.bean.AuthCheckBean;
import com.cynorel.whiteboardlib.bean.SystemBean;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import java.util.HashMap;

import app.core.AppVersion;
import app.core.LogUtils;
import app.core.PrefsUtils;

import api2.ApiClient;
import api2.ErrorObserver;
import api2.ResponseTransformer;

import device.DeviceSettings;

import window.FloatingWindowController;
import window.FloatingWindowManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GoPurchaseWindowView extends BaseFloatingWindowView implements View.OnClickListener{
    /**
     * isBillingPage compares this host, ignoring case, with the current page's host; only https
     * pages on this host get tokens and user info from the bridge.
     */
    private static final String BILLING_HOST = "tmc-web-billing.galbetro.com.cn";

    public WebView webView;
    public String universalId;
    /**
     * Written on the UI thread in onPageStarted and read by bridge methods, which WebView runs on
     * another thread; volatile makes the latest URL visible to those reads. It stays null until
     * the first page starts, and isBillingPage treats null as not a billing page.
     */
    private volatile String currentPageUrl;

    public LottieAnimationView lottieView;

    public GoPurchaseWindowView(FloatingWindowController controller, Context context, WindowManager.LayoutParams params, String tag,String id) {
        super(controller, context, params, tag);
        // Assigned before initOnce runs, so any setup reached from it already sees the id.
        this.universalId = id;
        Log.i("GoPurchaseWindowView", "universalId=" + universalId);
        initOnce();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setMinimumSizes() {
        // Minimum window size is 720 by 447 dp, converted to pixels for the display density.
        minWidth = dpToPx(getContext(), 720);
        minHeight = dpToPx(getContext(), 447);
    }

    @Override
    public void onInflated() {
        webView = findViewById(R.id.wv_mine);
        lottieView = findViewById(R.id.animationView);
        findViewById(R.id.ivClose).setOnClickListener(this::onClick);
        findViewById(R.id.ivFullScreen).setOnClickListener(this::onClick);
        // The purchase window keeps the full-screen toggle visible and hides both side drag
        // handles.
        findViewById(R.id.ivFullScreen).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_left_drag).setVisibility(View.GONE);
        findViewById(R.id.iv_right_drag).setVisibility(View.GONE);
    }

    @Override
    public void onInit() {

        configureWebView();
    }

    @Override
    public void destroy() {
        // The base class tears down first; then the WebView is stopped, emptied and destroyed, and
        // nulling the field makes a repeat destroy skip this block.
        super.destroy();
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the webview_android bridge to be callable; with LOAD_NO_CACHE
        // below, each load fetches the page afresh.
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setBuiltInZoomControls(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setBlockNetworkImage(false);
        // Web contents debugging is turned on only when the app is built debuggable, read from the
        // FLAG_DEBUGGABLE bit of its ApplicationInfo.
        WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.setDrawingCacheEnabled(true);
        settings.setDatabaseEnabled(true);

        // Each public @JavascriptInterface method of WebBridge becomes callable from page script
        // as window.webview_android.<method>.
        webView.addJavascriptInterface(new WebBridge(), "webview_android");
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100. Any value below 100, e.g. 40, shows and plays the
                // animation, and 100 hides and cancels it, so each new navigation shows it again.
                if (newProgress == 100) {
                    //进度条加载完毕
                    lottieView.setVisibility(View.GONE);
                    //播放自动停止
                    lottieView.cancelAnimation();
                } else {
                    lottieView.setVisibility(View.VISIBLE);
                    lottieView.playAnimation();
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
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells WebView that the app handles the chooser. The callback is
                // passed on through EventBusPoster, and its receiver must invoke it, with null on
                // cancel, before the page can open another chooser.
                EventBusPoster.postCallback(filePathCallback);
                return true;
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consuming the long click suppresses WebView's default long-press handling, such
                // as text selection.
                return true;
            }

        });
        // The product id is appended unencoded as the spuId parameter after the hash route; the
        // other query values are fixed.
        webView.loadUrl(
                "https://tmc-web-billing.galbetro.com.cn/#/billing?systemType=2&versionType=2&purchaseType=3&softwareType=3&spuId=" + universalId);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The URL is recorded as the load starts, so bridge calls made while that page
                // runs are checked against it.
                currentPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Reaching a success route only logs; no state changes here.
                if (s.contains("payment/success") || s.contains("order/success")){
                    Log.i("GoPurchaseWindowView", "支付成功");
                }
                // 延迟注入JS以确保DOM加载完成
                scheduleViewportFix();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (!url.startsWith("alipays://") && !url.startsWith("alipay://")) {
                    view.loadUrl("https://ds.alipay.com/?from=mobileweb");
                    LogUtils.logInfo("shouldOverrideUrlLoading");
                    view.loadUrl(url);
                }
                return true;
            }
        });


    }

    private boolean isBillingPage() {
        // The volatile field is read once into a local, so the null check and the parse see the
        // same value even if a new page starts meanwhile. Example: an https URL on the billing
        // host matches, while an http URL on that host or any other host does not.
        String url = currentPageUrl;
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && BILLING_HOST.equalsIgnoreCase(uri.getHost());
    }

    public final void scheduleViewportFix() {
        // The 500 ms delay after onPageFinished gives the page time to build its DOM before the
        // script runs; it is scheduled again on every finished load.
        webView.postDelayed(() -> applyViewportScript(), 500); // 延迟500毫秒执行
    }

    public final void applyViewportScript() {
        // Each run appends another viewport meta tag that fixes the width to the device and
        // disables user scaling, then resets body zoom to 1.0. If the page has no head element,
        // only the zoom reset applies.
        webView.evaluateJavascript(
                "javascript:(function() {" +
                        "var meta = document.createElement('meta');" +
                        "meta.name = 'viewport';" +
                        "meta.content = 'width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no';" +
                        "var head = document.getElementsByTagName('head')[0];" +
                        "if(head) {" +
                        "   head.appendChild(meta);" +
                        "}" +
                        "document.body.style.zoom = '1.0';" + // 确保初始缩放
                        "})()",
                null
        );
    }

    public final void checkDeviceAuth2() {
        // The JSON body holds the device serial as stewardId plus three fixed numeric fields,
        // serialized by GsonUtil.
        HashMap<String, Object> requestBodyMap = new HashMap<>();
        requestBodyMap.put("stewardId", BillingChecker.getSerialNumber());
        requestBodyMap.put("authType", 2);
        requestBodyMap.put("systemType", 1);
        requestBodyMap.put("authContent", 3);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.string(requestBodyMap));
        ApiClient.getInstance().getApi().checkSoftwareAuth(requestBody)
                .compose(ResponseTransformer.create())
                .subscribe(new ErrorObserver(getContext()) {
                    public void handleResponse(OldApiResp responseList) {
                        // On success, the end date is stored only when status equals "1", while
                        // the spuId is copied whatever the status. A non-success response changes
                        // nothing, and errors go to ErrorObserver's onError.
                        if (responseList.isSuccess()) {
                            if(((AuthCheckBean) responseList.data).getStatus().equals("1")){
                                DeviceSettings.pendingText = ((AuthCheckBean) responseList.data).getEndDate();

                            }
                            DeviceSettings.lineWidth = ((AuthCheckBean) responseList.data).getSpuId();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object response) {
                        // Each emitted item is cast to OldApiResp and passed to handleResponse.
                        handleResponse((OldApiResp) response);
                    }


                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                });
    }

    public class WebBridge {
        /**
         * 启动登录
         *
         * @param errorMessage 错误信息
         */
        public final void startLogin(String errorMessage) {
            Log.i("openLogin", "openLogin");
            EventBusPoster.postTextMessage(errorMessage);
            // Opens the window registered under "225", then closes this one by its tag.
            FloatingWindowManager.getInstance(getContext()).openWindow("225", false, "GoPurchase");
            windowUpdater.close(tag);
        }

        @JavascriptInterface
        public void loginFailure(String errorMessage) {
            // The window switch is deferred through a Handler post instead of running inside the
            // bridge call.
            new Handler().post(() -> startLogin(errorMessage));
        }

        /**
         * 设备授权验证
         */
        @JavascriptInterface
        public void checkDeviceAuth() {
            Log.i("GoPurchaseWindowView", "checkDeviceAuth");
            // Starts the asynchronous server check and returns at once; the page gets no result
            // from this call.
            checkDeviceAuth2();

        }

        /**
         * 设备授权状态
         */
        @JavascriptInterface
        public String getDeviceAuthStatus() {
            JSONObject json = new JSONObject();
            // isAuthorized is always true and deviceType always "3"; only deviceId varies, taken
            // from the device serial.
            json.put("isAuthorized", true);
            json.put("deviceId", BillingChecker.getSerialNumber());
            json.put("deviceType", "3");
            Log.i("GoPurchaseWindowView", "getDeviceAuthStatus=" + json.toString());
            return json.toString();
        }

        /**
         * 设备数据
         */
        @JavascriptInterface
        public String getEquipmentData() {
            JSONObject json = new JSONObject();
            json.put("type", "1");
            json.put("id", BillingChecker.getSerialNumber());
            // The name joins brand and model with an underscore, e.g. brand "Acme" and model "T10"
            // give "Acme_T10".
            json.put("name", Build.BRAND + "_" + Build.MODEL);
            Log.i("GoPurchaseWindowView", "getEquipmentData=" + json.toString());
            return json.toString();
        }

        /**
         * 系统数据
         */
        @JavascriptInterface
        public String getSystemData() {
            // SystemBean is built from fixed values around the app version from AppVersion and
            // returned as its JSON form.
            SystemBean systemBean = new SystemBean("1",

                    AppVersion.getVersion(getContext()),
                    "1",
                    "IWB");
            Log.i("GoPurchaseWindowView", "getSystemData=" + systemBean.toJson());
            return systemBean.toJson();
        }

        /**
         * 支付参数
         */
        @JavascriptInterface
        public String getPurchaseParams() {
            JSONObject json = new JSONObject();
            json.put("systemType", "1");
            json.put("versionType", "2");
            json.put("purchaseType", "3");
            Log.i("GoPurchaseWindowView", "getPurchaseParams=" + json.toString());
            return json.toString();
        }

        /**
         * 获取当前系统语言,如"zh"、"en"
         */
        @JavascriptInterface
        public String getLanguage() {
            // Takes the first entry of the user's locale preference list, so a list of French then
            // English yields "fr".
            return LocaleList.getDefault().get(0).getLanguage();
        }

        @JavascriptInterface
        public void openLogin() {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Log.i("openLogin", "openLogin");
                    // Same window switch as startLogin, without posting an error message first.
                    FloatingWindowManager.getInstance(getContext()).openWindow("225", false, "GoPurchase");
                    windowUpdater.close(tag);
                }
            });
        }

        @JavascriptInterface
        public String getToken(int type) {
            String token = "";
            // Returns "" unless the current page is https on the billing host. Otherwise type 0
            // reads the "token" preference and any other value, e.g. 1 or -1, reads "pastToken"; a
            // missing key gives "".
            if (!isBillingPage()) {
                return token;
            }
            if (type == 0) {
                token = PrefsUtils.getStringOrEmpty("token");
            } else {
                token = PrefsUtils.getStringOrEmpty("pastToken");
            }
            Log.d("GoPurchaseWindowView", "getToken: type=" + type);
            return token;
        }

        /**
         * 获取账号信息
         */
        @JavascriptInterface
        public String getUserInfo() {
            // Uses the same host check as getToken; outside the billing page the result is ""
            // instead of the stored user info.
            if (!isBillingPage()) {
                return "";
            }

            Log.i("GoPurchaseWindowView", "getUserInfo=" + PrefsUtils.getStringOrEmpty("userInfo"));
            return PrefsUtils.getStringOrEmpty("userInfo");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.popup_mine;
    }

    @Override
    public void onClick(View v) {
        // Close removes this window through windowUpdater by its tag; the full-screen button
        // toggles between the minimized and expanded states.
        if (v.getId() == R.id.ivClose) {
            windowUpdater.close(tag);
        } else if (v.getId() == R.id.ivFullScreen) {
            toggleMinimize();
        }
    }
}
