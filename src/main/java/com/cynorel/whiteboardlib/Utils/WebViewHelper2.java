/*
 * Sets up WebViews in three ways that share one block of settings. configureWebView and
 * configureWebViewHttpsOnly attach a ReportingClient, which turns page start, page finish and
 * main-frame errors into SaveListener calls. configureWebViewWithDownloads sends page, progress,
 * title, icon and download events to a BrowserListener, keyed by the view's tag. Each configure
 * method applies the settings first and then replaces the view's clients, so after several calls
 * only the last one's clients remain. The other static helpers compute a distance, URL-encode
 * text, lock the screen, launch a screen recorder and open an image picker.
 */
package com.cynorel.whiteboardlib.Utils;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import app.callback.BrowserListener;
import app.callback.SaveListener;

/** WebView set-up for the tool windows and the browser, plus a few small helpers they share. */
public final class WebViewHelper2 {
    private WebViewHelper2() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    private static void applySettings(WebView webView) {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setAllowFileAccess(true);
        // Wide viewport with overview mode lays the page out at its own width and zooms out to fit
        // the view; pinch zoom stays on while the on-screen zoom buttons are hidden.
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(false);
    }

    /** Loads pages in the view; the listener hears start (onSave), finish and main-frame errors. */
    public static void configureWebView(WebView webView, SaveListener listener) {
        applySettings(webView);
        webView.setWebViewClient(new ReportingClient(listener, false));
    }

    /** As configureWebView, but only https pages are opened; other links are not followed. */
    public static void configureWebViewHttpsOnly(WebView webView, SaveListener listener) {
        applySettings(webView);
        webView.setWebViewClient(new ReportingClient(listener, true));
    }

    /**
     * Browser tab set-up: page, title and icon events and downloads go to the listener, each
     * under the WebView's tag.
     */
    public static void configureWebViewWithDownloads(final WebView webView, final BrowserListener listener) {
        applySettings(webView);
        // The tag is read once, here, so a setTag after configuration does not change what the
        // listener hears; an unset tag arrives as the string "null".
        final String tag = String.valueOf(webView.getTag());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(tag, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onUrlLoad(tag, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress arrives in steps up to 100, and only the step that reaches 100 is
                // passed on as onPageLoaded.
                if (newProgress >= 100) listener.onPageLoaded(tag);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                listener.onIconReceived(tag, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                listener.onTitleReceived(tag, title);
            }
        });
        // The method reference forwards the DownloadListener arguments unchanged, so
        // BrowserListener.onDownloadStart must take the same parameter list.
        webView.setDownloadListener(listener::onDownloadStart);
    }

    public static double distance(float x1, float y1, float x2, float y2) {
        // Straight-line distance between the two points; for (0,0) and (3,4) it returns 5.
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /** The text URL-encoded as UTF-8, for use as a query value. */
    public static String encodeUrl(String text) {
        try {
            // Spaces become "+" and reserved characters become percent escapes, so "a b&c" gives
            // "a+b%26c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback, which returns the text
            // unencoded, is not expected to run.
            return text;
        }
    }

    /**
     * Locks the screen where the app may (device admin granted); otherwise returns false and,
     * when tell is set, says so in a toast.
     */
    public static boolean lockScreenIfSupported(Context context, boolean tell) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        try {
            if (dpm != null) {
                // lockNow throws SecurityException unless the app is an active device admin; that
                // case falls through to the toast and false, the same as a missing service.
                dpm.lockNow();
                return true;
            }
        } catch (SecurityException ignored) {
        }
        if (tell) {
            Toast.makeText(context, context.getString(com.cynorel.whiteboardlib.R.string.screen_lock_unavailable), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /** Starts an installed screen-recorder app; tells the user when there is none. */
    public static boolean openScreenRecorder(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            // Lower-casing lets the substring tests match package names written in any case.
            String name = app.packageName.toLowerCase();
            if (name.contains("screenrecord") || name.contains("screen.record") || name.contains("screenrecorder")) {
                // A package with no launcher activity gives null here, and the scan moves on to
                // the next match; the first launchable match wins.
                Intent launch = pm.getLaunchIntentForPackage(app.packageName);
                if (launch != null) {
                    // NEW_TASK lets the start work from a context that is not an activity.
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launch);
                    return true;
                }
            }
        }
        Toast.makeText(context, context.getString(com.cynorel.whiteboardlib.R.string.no_screen_recorder), Toast.LENGTH_SHORT).show();
        return false;
    }

    /** Opens the image picker; result gets the picked images (on the main thread), nothing on cancel. */
    public static void loadListAsync(Context context, io.reactivex.functions.Consumer<java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia>> result) {
        com.luck.picture.lib.ImagePickActivity.start(context, result);
    }

    private static class ReportingClient extends WebViewClient {
        /**
         * May be null; each callback below checks it before calling.
         */
        private final SaveListener listener;
        private final boolean httpsOnly;

        ReportingClient(SaveListener listener, boolean httpsOnly) {
            this.listener = listener;
            this.httpsOnly = httpsOnly;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true stops the WebView from loading the link. A link is held back only
            // when httpsOnly is set and the scheme is not https, which includes a missing scheme
            // because equalsIgnoreCase(null) is false; nothing else is done with a held-back link.
            return httpsOnly && !"https".equalsIgnoreCase(request.getUrl().getScheme());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (listener != null) listener.onSave();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (listener != null) listener.onSaveSuccess(url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failures of sub-resources such as images or scripts are ignored; only a failing main
            // page is reported, with the error's description text.
            if (listener != null && request.isForMainFrame()) {
                listener.onSaveFailure(String.valueOf(error.getDescription()));
            }
        }
    }
}
