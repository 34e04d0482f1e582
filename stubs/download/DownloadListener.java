// Stand-in for the file download library the app shipped renamed (a FileDownloader-style library:
// o00O0o0.OooOOo0_2 / OooO00o_2 / OooO0oO_2, also named download.Downloader / DownloadTask /
// DownloadListener; nothing is served behind these names): downloads a URL to a file with
// OkHttp 3 and reports progress and the outcome on the main thread.
package download;

public abstract class DownloadListener {
    /** Queued; the size may still be unknown (-1). */
    public abstract void pending(DownloadTask task, long soFarBytes, long totalBytes);

    public abstract void progress(DownloadTask task, long soFarBytes, long totalBytes);

    public abstract void paused(DownloadTask task, long soFarBytes, long totalBytes);

    public abstract void completed(DownloadTask task);

    public abstract void error(DownloadTask task, Throwable e);

    /** The same target is already being downloaded by another task. */
    public abstract void warn(DownloadTask task);
}
