// Stand-in for the file download library the app shipped renamed (a FileDownloader-style library:
// o00O0o0.OooOOo0_2 / OooO00o_2 / OooO0oO_2, also named download.Downloader / DownloadTask /
// DownloadListener; nothing is served behind these names): downloads a URL to a file with
// OkHttp 3 and reports progress and the outcome on the main thread.
package download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "downloader");
        thread.setDaemon(true);
        return thread;
    });

    private Downloader() {
    }

    public static Downloader getImpl() {
        return INSTANCE;
    }

    public DownloadTask create(String url) {
        return new DownloadTask(this, url);
    }
}
