/*
 * Hosts a web chat page in a floating window and lets the user switch between several chat sites.
 * onInflated finds the title and buttons, configures the WebView through initWebView, and loads
 * one of two sites chosen by the default locale's language. It also registers an "AndroidKeyboard"
 * script object so the page can open or close the soft keyboard, and touching the title bar closes
 * it too. The model picker popup is built lazily by initPopup on its first tap, and selectedModel,
 * arrowUp and the arrow icon are shared by the tap handler and the popup's selection callback.
 * After destroy, webView is null, and the posted keyboard callbacks check for that.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.LocaleList;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.popuwindow.AiModelPopupWindow;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import java.util.Locale;

import window.FloatingWindowController;

public class AiWindowView extends BaseFloatingWindowView implements View.OnClickListener{
    public WebView webView;
    public TextView titleText;

    public ImageView arrowIcon;
    public boolean reserved = false;

    /**
     * Flipped both when the model row is tapped and when a model is picked, so opening and then
     * choosing toggles the arrow twice.
     */
    public boolean arrowUp = true;

    public ImageView selectAiIcon;

    public TextView selectAiText;

    public AiModelPopupWindow popupWindow;

    /**
     * Index handed to the popup when it is first built and overwritten by each selection; 0 to 3
     * map to the four sites in initPopup.
     */
    public int selectedModel;


    public AiWindowView(FloatingWindowController windowUpdater, Context context, WindowManager.LayoutParams params, String ancientPoetry) {
        super(windowUpdater,context, params, ancientPoetry);
    }


    @Override
    public void initViews() {

    }

    @Override
    public void setMinimumSizes() {
        // Minimums are given in dp and converted to pixels for the current density, so the window
        // is at least 275 by 525 dp on any screen.
        minWidth = dpToPx(getContext(), 275);
        minHeight = dpToPx(getContext(), 525);
    }

    @Override
    public void onInflated() {
        titleText = findViewById(R.id.tvTitle);
        // 设置标题
        titleText.setText(getContext().getString(R.string.tv_ai));

        View ivClose = findViewById(R.id.ivClose);
        View ivFullScreen = findViewById(R.id.ivFullScreen);

        ivClose.setOnClickListener(this::onClick);
        ivFullScreen.setOnClickListener(this::onClick);
        webView = findViewById(R.id.webView);
        arrowIcon = findViewById(R.id.iv_arrow);
        selectAiIcon = findViewById(R.id.iv_select_ai);
        selectAiText = findViewById(R.id.tv_select_ai);
        LinearLayout aiLayout = findViewById(R.id.ll_ai);

        initWebView();

        // Only the language code is compared, so every Chinese locale regardless of region picks
        // the first site, and all other languages get the second. Both branches hide the model
        // row.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (language.equals("zh")) {
            String url = "https://chat.deepseek.com/";
            webView.loadUrl(url);
            aiLayout.setVisibility(GONE);
        } else {
            String url = "https://chatgpt.com/";
            webView.loadUrl(url);
            aiLayout.setVisibility(GONE);
        }

        aiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow toggles before the popup is shown or dismissed, so its direction stays
                // in step with the show/dismiss toggle below.
                if (arrowUp){
                    arrowUp = false;
                    arrowIcon.setImageResource(R.drawable.ic_up_arrow);
                }else {
                    arrowUp = true;
                    arrowIcon.setImageResource(R.drawable.ic_down_arrow);
                }

                // 显示 PopupWindow
                if (popupWindow == null){
                    initPopup();
                }
                // Measuring with UNSPECIFIED lets the content report its natural size before the
                // drop-down is placed.
                popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                if (!popupWindow.isShowing()){
                    // The offsets are in pixels relative to the row's bottom-left corner: 20 to
                    // the right and 10 up.
                    popupWindow.showAsDropDown(aiLayout, 20, -10);
                }else {
                    popupWindow.dismiss();
                }

            }
        });

        // Script-bridge methods are called on a WebView background thread, so both methods post
        // their work to the UI thread before touching views or the input method.
        webView.addJavascriptInterface(new Object() {
            // 供 JS 调用唤起键盘
            @JavascriptInterface
            public void showKeyboard() {
                // 1. 让 WebView 获取焦点
                webView.post(() -> {
                    // destroy may have nulled webView between the post and the run, so the
                    // runnable stops here instead of using it.
                    if (webView == null) {
                        return;
                    }
                    webView.requestFocus();
                    // 2. 用 InputMethodManager 显式唤起键盘
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }

            @JavascriptInterface
            public void hideKeyboard() {
                webView.post(() -> hideKeyboard2());
            }
        }, "AndroidKeyboard");

        // Taking focus on touch lets text fields in the page receive soft-keyboard input.
        // Returning false leaves the touch for the WebView to handle normally.
        webView.setOnTouchListener((v, event) -> {
            if (!v.hasFocus()) {
                v.requestFocus();
            }
            return false;
        });


        // 添加标题栏点击收回键盘
        View linearTool = findViewById(R.id.linearTool);
        // One listener serves both the title text and the tool bar, so touching either one closes
        // the keyboard.
        OnTouchListener hideKeyboardTouch = this::onTouchHideKeyboard;
        titleText.setOnTouchListener(hideKeyboardTouch);
        if (linearTool != null) {
            linearTool.setOnTouchListener(hideKeyboardTouch);
        }
    }


    /**
     * 销毁视图并清理资源
     */
@Override
public void destroy() {
    // Order matters: loading stops and child views are removed before the WebView is destroyed,
    // then the field is cleared so later callbacks see null.
    super.destroy();
    if (webView != null) {
        // 停止加载并移除所有视图
        webView.stopLoading();
        webView.removeAllViews();
        // 销毁 WebView 实例释放网络/渲染资源
        webView.destroy();
        webView = null;
    }

}

    public final void initPopup() {
        // The popup gets the current selectedModel only at construction. The callback then updates
        // selectedModel, flips the arrow, loads the chosen site and updates the row's icon and
        // label.
        popupWindow = new AiModelPopupWindow(getContext(), selectedModel, new AiModelPopupWindow.OnModelSelectedListener() {
            @Override
            public void onModelSelected(int modelIndex) {
                selectedModel = modelIndex;

                if (arrowUp){
                    arrowUp = false;
                    arrowIcon.setImageResource(R.drawable.ic_up_arrow);
                }else {
                    arrowUp = true;
                    arrowIcon.setImageResource(R.drawable.ic_down_arrow);
                }
                // An index outside 0 to 3 only updates selectedModel and the arrow, and leaves the
                // page unchanged.
                switch (modelIndex) {
                    case 0:
                        String url = "https://chat.deepseek.com/";
                        webView.loadUrl(url);
                        selectAiIcon.setImageResource(R.drawable.ic_deepseek);
                        selectAiText.setText(getContext().getResources().getString(R.string.tv_deep_seek));
                        break;
                    case 1:
                        url = "https://www.doubao.com/chat";
                        webView.loadUrl(url);
                        selectAiIcon.setImageResource(R.drawable.ic_doubao);
                        selectAiText.setText(getContext().getResources().getString(R.string.tv_dou_bao));
                        break;
                    case 2:
                        url = "https://kimi.moonshot.cn/";
                        webView.loadUrl(url);
                        selectAiIcon.setImageResource(R.drawable.ic_kimi);
                        selectAiText.setText(getContext().getResources().getString(R.string.tv_kimi));
                        break;
                    case 3:
                        url = "https://xinghuo.xfyun.cn/desk";
                        webView.loadUrl(url);
                        selectAiIcon.setImageResource(R.drawable.ic_spark_desk);
                        selectAiText.setText(getContext().getResources().getString(R.string.tv_spark_desk));
                        break;

                }
            }
        });
    }

    public final void initWebView() {
        // JavaScript and DOM storage are enabled for the chat pages. Caching is off, file and
        // content access are off, and mixed http content on https pages is always blocked.
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setBuiltInZoomControls(true);
        //设置布局算法
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        // The initial scale is a percentage, so pages open at 210% zoom. Wide viewport is
        // disabled.
        webView.setInitialScale(210);
        settings.setUseWideViewPort(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setBlockNetworkImage(false);

        //开启调试
        WebView.setWebContentsDebuggingEnabled(
                (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webView.setDrawingCacheEnabled(true);

        // 监听事件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //拦截所有跳转链接，在当前 WebView 中加载
                Log.e("TAG", "shouldOverrideUrlLoading: " + url);
                if (isWebScheme(url)) {
                    webView.loadUrl(url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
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
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 100% the WebView stays hidden. At 100% it is shown and the loading overlay
                // is removed, so each new page load hides the view until it finishes.
                if (newProgress == 100) {
                    // 加载完毕
                    webView.setVisibility(VISIBLE);
                    findViewById(R.id.linearLoading).setVisibility(GONE);
                } else {
                    // 正在加载中
                    webView.setVisibility(GONE);
                }
            }

        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.windows_ai;
    }


    @Override
    public void onClick(View view) {
        // An open popup is dismissed before the window is removed through the controller by its
        // tag.
        if (view.getId() == R.id.ivClose){
            if (popupWindow!=null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
            windowUpdater.removeWindow(tag);
        } else if (view.getId()==R.id.ivFullScreen){
            toggleMinimize();
        }

    }

    /**
     * Returns the language code, such as "zh" or "en", of the first entry in the system locale
     * list, not the app's default Locale used in onInflated.
     */
    @JavascriptInterface
    public String getLanguage() {
        // 1. 读取用户在系统“设置→语言”里勾选的 Locale
        LocaleList systemLocales = LocaleList.getDefault();
        Locale userLocale = systemLocales.get(0);   // 列表里第 1 个就是系统主语言

        return userLocale.getLanguage();            // 返回 "zh"、"en" 等
    }

    /**
     * A null url returns false. Otherwise the parsed scheme is compared case-insensitively, so a
     * URL starting with "HTTPS:" passes and one starting with "mailto:" does not.
     */
    private static boolean isWebScheme(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    /**
     * Closes the keyboard through the WebView's window token and then drops focus so it does not
     * reopen. Any exception is swallowed, so it can be called during teardown.
     */
    private void hideKeyboard2() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && webView != null) {
                imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
            }
            if (webView != null) {
                webView.clearFocus();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Closes the keyboard on every touch event the title bar receives, including moves during a
     * drag.
     */
    public final boolean onTouchHideKeyboard(View v, MotionEvent event) {
        hideKeyboard2();
        return false;  // 返回 false 使标题栏的拖动手势正常工作
    }

}
