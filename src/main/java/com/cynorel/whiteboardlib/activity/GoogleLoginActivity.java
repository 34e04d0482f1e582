package com.cynorel.whiteboardlib.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ActivityStack;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.JsonParseUtil;
import com.cynorel.whiteboardlib.bean.SystemBean;
import com.cynorel.whiteboardlib.entity.ToolsSynchronizedSuccessfulEvent;
import com.cynorel.whiteboardlib.view.SketchView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import app.core.AppVersion;
import app.core.LogUtils;
import app.core.PrefsUtils;

import api2.ApiClient;

import window.FloatingWindowManager;

import cache.ToolsDao;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLoginActivity extends AppCompatActivity {

    public WebView webView;

    public String userAgent = "";
    public String loginType;

    public Handler handler;
    public AlertDialog dialog;
    public WebView popupWebView;

    public static void initCookies(){
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.flush(); // 立即将 Cookie 持久化到磁盘
    }

    public static void flushCookies(){
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.flush(); // 立即将 Cookie 持久化到磁盘
    }

    public void fetchUserData() {
        ApiClient.getInstance().getApi().getWebTools("3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(@NonNull String s) {
                        saveToolsData(s);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(SketchView.TAG , "onError: ");
                        EventBusPoster.postTextA(loginType);

                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onComplete() {
                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    public void saveToolsData(String    jsonData) {
                        LogUtils.logInfo(jsonData);
                        ToolsDao.getInstance().saveToolsList(jsonData);
                        JsonParseUtil.parseFileEntity(jsonData);
                        // 数据同步成功，使用 EventBus 发布事件
                        EventBus.getDefault().post(new ToolsSynchronizedSuccessfulEvent());

                        Log.e(SketchView.TAG , "onNext: ");
                        EventBusPoster.postTextA(loginType);

                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                });
    }

    public class PopupChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView view) {
            try {
                popupWebView.destroy();
            } catch (Exception exception) {
                Log.d("Webview Destroy Error: ", exception.getStackTrace().toString());
            }

            try {
                dialog.dismiss();
            } catch (Exception exception) {
                Log.d("Builder Dismiss Error: ", exception.getStackTrace().toString());
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            popupWebView = new WebView(GoogleLoginActivity.this);

            popupWebView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(popupWebView, true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);

            WebSettings webSettings = popupWebView.getSettings();
            popupWebView.setVerticalScrollBarEnabled(false);
            popupWebView.setHorizontalScrollBarEnabled(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSaveFormData(true);
            webSettings.setEnableSmoothTransition(true);
            webSettings.setUserAgentString(userAgent);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


            popupWebView.setInitialScale(105);
            popupWebView.setWebChromeClient(new PopupChromeClient());

            dialog = new AlertDialog.Builder(GoogleLoginActivity.this)
                    .create();
            dialog.setTitle("");
            dialog.setView(popupWebView);

            dialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    "Close",
                    (dialog1, which) -> {

                        //刷新界面
                        Message message = Message.obtain();
                        message.what = 1;
                        handler.sendMessage(message);
                        popupWebView.destroy();
                        dialog1.dismiss();
                    });

            dialog.show();

            Window window = dialog.getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            );

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();

            return true;
        }
    }

    public final void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        userAgent = "Mozilla/5.0 (Linux; Android 10; SM-G975F) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.120 Mobile Safari/537.36";
        webSettings.setUserAgentString(userAgent);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.flush();

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setDomStorageEnabled(true);//网页缓存
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//网页宽度自适应控件
        webSettings.setUseWideViewPort(true);//网页宽度自适应
        webSettings.setSaveFormData(true);
        webSettings.setEnableSmoothTransition(true);

        webView.addJavascriptInterface(new WebLoginBridge(), "webview_android");

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setInitialScale((int) 105.26316F);


        webView.setWebChromeClient(new PopupChromeClient());


        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
    }

    public class WebLoginBridge {
        @JavascriptInterface
        public void setUserInfo(String  userInfo){
            Log.d(SketchView.TAG , "userInfo: " + userInfo);
            PrefsUtils.putString("userInfo" , userInfo);
        }

        @JavascriptInterface
        public void loginSuccess(String  userInfo ,String token ,String pastToken){
            Log.d(SketchView.TAG , "userInfo: " + userInfo);
            PrefsUtils.putString("userInfo" , userInfo);

            if (!TextUtils.isEmpty(userInfo)) {
                try {
                    // 解析用户信息 JSON 字符串
                    JSONObject json = new JSONObject(userInfo);

                    // 获取字段的值
                    String userIconPath = json.getString("userIconPath");

                    PrefsUtils.putString("userIconPath" , userIconPath);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            Log.d(SketchView.TAG , "loginSuccess: pastToken");
            PrefsUtils.putString("pastToken" , pastToken);

            Log.d(SketchView.TAG , "loginSuccess: token");
            PrefsUtils.putString("token" , token);

            Toast.makeText(GoogleLoginActivity.this,getString(R.string.tv_login_success),Toast.LENGTH_SHORT).show();
            flushCookies();
            fetchUserData();
        }

        @JavascriptInterface
        public void closePop(){
            //刷新界面
            Message message = Message.obtain();
            message.what = 1;
            handler.sendMessage(message);        }

        @JavascriptInterface
        public String getDeviceType(){
            return "Android";
        }

        @JavascriptInterface
        public String getVersionName(){
            return AppVersion.getVersionName(GoogleLoginActivity.this);
        }

        @JavascriptInterface
        public String getLanguage(){
            return   LocaleList.getDefault().get(0).getLanguage();
        }

        @JavascriptInterface
        public String getSystemData(){

            SystemBean systemBean = new SystemBean("1", AppVersion.getVersionName(GoogleLoginActivity.this)
                    , "1", "IWB");

            return systemBean.toJson();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
        setContentView(R.layout.activity_google_login);
        initCookies();
        String googleUrl = getIntent().getStringExtra("googleUrl");
        loginType = getIntent().getStringExtra("type");

        // 初始化 WebView
        webView = findViewById(R.id.wv_login2);

        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        FloatingWindowManager.getInstance(GoogleLoginActivity.this).refreshMineWindowIfShown();
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };

        setupWebView();

        webView.loadUrl(googleUrl);
        findViewById(R.id.tv_mine_quit).setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.remove(this);
        if (webView != null) {
            webView.destroy();
        }
        if (popupWebView != null) {
            popupWebView.destroy();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

}
