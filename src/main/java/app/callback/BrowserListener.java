/*
 * Declares callbacks for a page's start, icon, title, URL load, completion and file download, each
 * carrying the page URL.
 */
package app.callback;

import android.graphics.Bitmap;

public interface BrowserListener {

    void onPageStarted(String url, String title, Bitmap icon);

    void onIconReceived(String url, Bitmap icon);

    void onTitleReceived(String url, String title);

    /**
     * Unlike onPageLoaded, this callback also carries the page title alongside the URL.
     */
    void onUrlLoad(String url, String title);

    void onPageLoaded(String url);

    /**
     * 下载文件
     */

    void onDownloadStart(String url, String userAgent,
                         String contentDisposition, String mimetype,
                         long contentLength);
}
