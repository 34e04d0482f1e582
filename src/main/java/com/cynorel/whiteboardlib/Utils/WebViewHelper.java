/*
 * Sets up a WebView to show a remote document page, runs JavaScript in it, and relays page-info
 * messages from the page back to Java. setupWebView installs a WebJsInterface under the name
 * webview_android, and the page calls getOfficePageInfoRes through it. That method parses the JSON
 * and passes the result to the single static pageInfoListener. Because the listener is static,
 * every WebView set up here shares it, and each setPageInfoPPTListener call replaces the previous
 * one, so it should be set before the page reports.
 */
package com.cynorel.whiteboardlib.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cynorel.whiteboardlib.bean.OfficePageInfoResBean;

public abstract class WebViewHelper {
    /**
     * Adds the javascript: prefix and runs the script through evaluateJavascript, discarding any
     * result.
     */
    public static void runJavascript(String param, WebView mWebView) {
        String newUrl = "javascript:" + param;
        mWebView.evaluateJavascript(newUrl, null);
    }

    /**
     * Loading about:blank replaces the current page, and onPause then pauses the view; the view is
     * not destroyed.
     */
    public static void stopAndClear(WebView webView, Context mContext) {
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.onPause();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public static void setupWebView(WebView mWebView, String url, Context mContext) {
        // 获取WebSettings对象，用于配置WebView的设置
        WebSettings settings = mWebView.getSettings();
        // 启用DOM存储和数据库存储
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // 启用JavaScript
        settings.setJavaScriptEnabled(true);

        // 设置渲染优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Cached resources are used whenever they exist, even if expired, and the network is used
        // only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //设置不支持缩放
        settings.setSupportZoom(false);
        // 设置可以访问文件
        settings.setAllowFileAccess(true);
        // 不使用内置的缩放控件
        settings.setBuiltInZoomControls(false);
        // 设置布局方式为单列显示
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置加载的页面自适应手机屏幕
        settings.setLoadWithOverviewMode(true);

        //支持通过JS打开新的窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许加载混合内容
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        //允许加载网络图片
        settings.setBlockNetworkImage(false);

        //开启调试
        if ((mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Remote debugging is turned on only in debuggable builds, and this setting applies to
            // the whole process rather than to one view.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        mWebView.setDrawingCacheEnabled(true);

        // Added before loadUrl below, because an injected object only becomes visible to page
        // script after the next page load.
        mWebView.addJavascriptInterface(new WebJsInterface(), "webview_android");
        // 设置WebView的客户端
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 进度变化时的处理
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 接收到网页标题时的处理
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> valueCallbacks,
                                             FileChooserParams fileChooserParams) {
                // Returning true claims the file-chooser request, so WebView shows no chooser of
                // its own.
                return true;
            }
        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press keeps WebView from starting text selection or its
                // context menu.
                return true;
            }
        });

        mWebView.loadUrl(url);
        Log.e("文件預覽地址：", url);
    }

    public static class WebJsInterface {


        public WebJsInterface() {
        }

        @JavascriptInterface
        public void addEventListener(Object obj) {
            Log.e("office当前页码", obj.toString());

        }


        @JavascriptInterface
        public void getOfficePageInfoRes(String pageInfoStr) {
            Log.e("getOfficePageInfoRes",""+pageInfoStr);
            // A null or empty message reaches the listener as null, so listeners must handle a
            // null bean.
            if(TextUtils.isEmpty(pageInfoStr)){
                if(pageInfoListener!=null){
                    pageInfoListener.onPageInfo(null);
                }
            }else{
                OfficePageInfoResBean officePageInfoResBean = GsonUtil.toBean(pageInfoStr,OfficePageInfoResBean.class);
                if(pageInfoListener!=null){
                    pageInfoListener.onPageInfo(officePageInfoResBean);
                }
            }
        }

    }

    /**
     * js跳转页函数
     */
    public static void jumpToPage(int page, WebView mWebView) {
        // Calls a function named webview_android_ppt_jump_to_page, which the loaded page has to
        // define; page is inserted as a plain integer.
        String newUrl = "javascript:webview_android_ppt_jump_to_page("+page+")";
        mWebView.evaluateJavascript(newUrl, null);
    }
    /**
     * Written by setPageInfoPPTListener and read by every WebJsInterface call. It may be null, and
     * each call checks for that before using it.
     */
    public static PageInfoListener pageInfoListener;

    public static void setPageInfoPPTListener(PageInfoListener pageInfoListener){
        WebViewHelper.pageInfoListener=pageInfoListener;
    }

    /**
     *
     * ppt当前阅读页监听
     */
    public interface PageInfoListener{
        void onPageInfo(OfficePageInfoResBean officePageInfoResBean);

    }
}
