/*
 * Sets up a WebView to preview a document through a preview page, and links the page to Java
 * through a bridge object named webview_android. setupAndLoadPreview applies the settings, chrome
 * client and bridge, records in the static isPpt whether the file is a presentation, then loads
 * the URL. Page script calls JsBridge, which parses page-info JSON and passes it to the static
 * pageInfoListener. runJavascript and jumpToPage send calls the other way, and resetWebView
 * removes the bridge and clears the view's state.
 */
package com.cynorel.whiteboardlib.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cynorel.whiteboardlib.bean.OfficePageInfoResBean;

public abstract class WebViewHelper3 {

    /**
     * Shared by all WebViews; whichever setupAndLoadPreview call ran last decides its value.
     */
    public static boolean isPpt;


    /**
     * Prefixes "javascript:" and evaluates with no result callback, so any return value is
     * dropped.
     */
    public static void runJavascript(String str, WebView webView) {
        str = "javascript:" + str;
        webView.evaluateJavascript(str, null);
    }



    /**
     * Removing the bridge means setupAndLoadPreview must run again before the page can call into
     * Java.
     */
    public static void resetWebView(WebView webView) {
        webView.stopLoading();
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearFormData();
        webView.removeJavascriptInterface("webview_android");
    }

    /**
     * Lower-cased text after the last dot, or "" when there is no dot or the path ends with one.
     * For example, "/a/Deck.PPTX" gives "pptx", while a dot only in a folder name, as in
     * "/v1.2/file", gives "2/file".
     */
    public static String getFileExtension(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }

        int lastDotIndex = path.lastIndexOf('.');

        if (lastDotIndex == -1 || lastDotIndex == path.length() - 1) {
            return "";
        }

        String extension = path.substring(lastDotIndex + 1).toLowerCase();


        return extension;
    }

    public static void setupAndLoadPreview(WebView webView, String fileUrl, Context context) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webSettings.setBlockNetworkImage(false);


        // Remote debugging of web content is enabled only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled(context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);


        webView.setDrawingCacheEnabled(true);

        webView.addJavascriptInterface(new JsBridge(), "webview_android");
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }


            // Returning true without calling filePathCallback means no file picker is opened.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {


                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });
        // Consuming the long click keeps the WebView's own long-press handling from running.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });


        // A preview address carries the file's own address, encoded, after furl=.
        String previewPath = Uri.parse(Uri.decode(fileUrl.replaceFirst(".*[?&]furl=", ""))).getPath();
        // For example, "...?furl=%2Fdocs%2Fa.pptx" decodes to the path "/docs/a.pptx", so isPpt
        // becomes true. A URL without furl= is parsed unchanged.
        if (getFileExtension(previewPath).equalsIgnoreCase("ppt") || getFileExtension(previewPath).equalsIgnoreCase("pptx")) {
            isPpt = true;
        } else {
            isPpt = false;
        }
        webView.loadUrl(fileUrl);

        Log.e("文件預覽地址：", fileUrl);
    }


    public static class JsBridge {


        @JavascriptInterface
        public void addEventListener(Object currentPage) {
            Log.e("office当前页码", currentPage.toString());
        }

        @JavascriptInterface
        public void getOfficePageInfoRes(String s) {
            Log.e("getOfficePageInfoRes", String.valueOf(s));
            OfficePageInfoResBean resBean = GsonUtil.toBean(s, OfficePageInfoResBean.class);

            PageInfoListener listener = pageInfoListener;
            if (listener != null) {
                listener.onPageInfo(resBean);
            }

        }

    }

    /**
     * Calls a function the loaded page must define, passing pageIndex unchanged.
     */
    public static void jumpToPage(int pageIndex, WebView webView) {
        String st = "javascript:webview_android_ppt_jump_to_page(" + pageIndex + ")";
        webView.evaluateJavascript(st, null);
    }


    /**
     * Only one listener is held: setting a new one replaces the old, and null stops delivery.
     */
    public static PageInfoListener pageInfoListener;

    public static void setPageInfoPPTListener(PageInfoListener listener) {
        pageInfoListener = listener;
    }

    public interface PageInfoListener {
        void onPageInfo(OfficePageInfoResBean resBean);
    }


}
