// Stand-in for the file download library the app shipped renamed (a FileDownloader-style library:
// o00O0o0.OooOOo0_2 / OooO00o_2 / OooO0oO_2, also named download.Downloader / DownloadTask /
// DownloadListener; nothing is served behind these names): downloads a URL to a file with
// OkHttp 3 and reports progress and the outcome on the main thread.
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Set<String> RUNNING = ConcurrentHashMap.newKeySet();

    private final Downloader downloader;
    private final String url;
    private final int id = NEXT_ID.getAndIncrement();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean pathAsDirectory;
    private int callbackProgressTimes = 100;
    private int minIntervalUpdateSpeed = 10;
    private DownloadListener listener;
    private volatile Future<?> future;
    private volatile boolean paused;
    private volatile long soFarBytes;
    private volatile long totalBytes = -1;

    DownloadTask(Downloader downloader, String url) {
        this.downloader = downloader;
        this.url = url;
    }

    public DownloadTask setPath(String path, boolean pathAsDirectory) {
        this.path = path;
        this.pathAsDirectory = pathAsDirectory;
        return this;
    }

    /** At most this many progress callbacks for the whole download. */
    public DownloadTask setCallbackProgressTimes(int times) {
        this.callbackProgressTimes = times;
        return this;
    }

    /** Progress callbacks are at least this many milliseconds apart. */
    public DownloadTask setMinIntervalUpdateSpeed(int minIntervalMillis) {
        this.minIntervalUpdateSpeed = minIntervalMillis;
        return this;
    }

    public DownloadTask setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadTask addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public long getSmallFileSoFarBytes() {
        return soFarBytes;
    }

    public long getSmallFileTotalBytes() {
        return totalBytes;
    }

    public String getTargetFilePath() {
        if (path == null) {
            return null;
        }
        if (!pathAsDirectory) {
            return path;
        }
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = "download_" + id;
        }
        return new File(path, name).getPath();
    }

    /** Starts the download; returns the task id. */
    public int start() {
        final String target = getTargetFilePath();
        if (target == null) {
            post(() -> listener.error(this, new IllegalStateException("No download path set")));
            return id;
        }
        if (!RUNNING.add(target)) {
            post(() -> listener.warn(this));
            return id;
        }
        paused = false;
        post(() -> listener.pending(this, soFarBytes, totalBytes));
        future = downloader.executor.submit(() -> run(target));
        return id;
    }

    /** Stops the download; the listener gets paused(). */
    public boolean pause() {
        paused = true;
        Future<?> running = future;
        return running != null && running.cancel(true);
    }

    private void run(String target) {
        File file = new File(target);
        File temp = new File(target + ".temp");
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create folder " + parent);
            }
            Request.Builder builder = new Request.Builder().url(url);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            try (Response response = downloader.client.newCall(builder.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                ResponseBody body = response.body();
                if (body == null) {
                    throw new IOException("Empty response for " + url);
                }
                totalBytes = body.contentLength();
                long step = totalBytes > 0 && callbackProgressTimes > 0 ? Math.max(1, totalBytes / callbackProgressTimes) : 0;
                long nextReport = step;
                long lastReportTime = 0;
                byte[] buffer = new byte[16 * 1024];
                // The temp file is opened without append and no Range header is sent, so a paused
                // task that is started again downloads from byte zero; FileDownloader resumes from
                // where the download stopped.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (paused || Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException();
                        }
                        out.write(buffer, 0, n);
                        soFarBytes += n;
                        long now = System.currentTimeMillis();
                        boolean dueBySize = step == 0 || soFarBytes >= nextReport;
                        if (callbackProgressTimes > 0 && dueBySize && now - lastReportTime >= minIntervalUpdateSpeed) {
                            final long so = soFarBytes;
                            final long total = totalBytes;
                            post(() -> listener.progress(this, so, total));
                            lastReportTime = now;
                            nextReport = soFarBytes + step;
                        }
                    }
                }
            }
            if (file.exists() && !file.delete()) {
                throw new IOException("Cannot replace " + file);
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Cannot move download to " + file);
            }
            RUNNING.remove(target);
            post(() -> listener.completed(this));
        } catch (InterruptedException e) {
            RUNNING.remove(target);
            final long so = soFarBytes;
            final long total = totalBytes;
            post(() -> listener.paused(this, so, total));
        } catch (Exception e) {
            RUNNING.remove(target);
            temp.delete();
            if (paused) {
                final long so = soFarBytes;
                final long total = totalBytes;
                post(() -> listener.paused(this, so, total));
            } else {
                post(() -> listener.error(this, e));
            }
        }
    }

    private void post(Runnable callback) {
        if (listener != null) {
            mainHandler.post(callback);
        }
    }
}
