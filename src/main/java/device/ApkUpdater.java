/*
 * Downloads an APK over HTTP on one background thread and installs it, reporting percent progress
 * to optional UI widgets on the main thread. downloadAndInstall registers the instance in
 * activeInstance and submits downloadFile. Each chunk posts updateProgress, and a finished
 * download posts installDownloaded, which resets DeviceSettings.dialogShown and calls
 * installApkFile. installApkFile chooses a silent manager install, the custom install action or
 * installApkViaIntent from pattern and device model; on API 35 and up installApkViaIntent first
 * tries a PackageInstaller session. cancel, also reachable through cancelActiveDownload,
 * interrupts the task, disconnects and drops queued main-thread posts.
 */
package device;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.core.LogUtils;
import audio.XSManager;

import com.melmerel.sys.common.CommonManager;
import com.cynorel.whiteboardlib.widget.CustomProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ApkUpdater {

    /**
     * Set by downloadAndInstall and cleared by cancel or when downloadFile ends, each time only if
     * it still points to the same instance, so a newer download registered meanwhile is kept;
     * volatile because the worker thread clears it while the UI thread reads it.
     */
    public static volatile ApkUpdater activeInstance;
    /**
     * Handle of the submitted downloadFile run; cancel(true) on it interrupts the worker, which
     * the read loop checks between chunks.
     */
    public Future downloadTask;
    /**
     * A single worker thread, so a second downloadAndInstall on the same object queues behind the
     * first rather than running in parallel.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Carries progress and install steps back to the UI thread; cancel removes everything still
     * queued on it, including a posted install.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by the worker in downloadFile and read by cancel on another thread to disconnect the
     * stream.
     */
    public HttpURLConnection connection;
    /**
     * Either widget may stay null; showProgress skips whichever one is unset.
     */
    public CustomProgressBar progressBar;   // 非静态
    public TextView progressText;           // 非静态

    // ================== 工具方法 ==================
    public static void cancelActiveDownload() {
        // No-op when nothing is registered or the last download has already ended.
        if (activeInstance != null) {
            activeInstance.cancel();
        }
    }
    
    /**
     * 使用多种方法尝试安装 APK 文件
     */
    public static void installApkViaIntent(Context context, String apkPath) {
        File file = new File(apkPath);

        // Both checks only show a toast and return, so the caller gets no signal that nothing was
        // installed.
        if (!file.exists()) {
            Toast.makeText(context, "APK 文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!file.canRead()) {
            Toast.makeText(context, "无法读取 APK 文件", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        int sdkVersion = Build.VERSION.SDK_INT;
        // The authority is the package name plus .fileprovider, so the manifest must declare a
        // FileProvider with exactly that authority and a path covering apkPath, or getUriForFile
        // throws.
        Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        // From API 35 the intent also gets NEW_TASK and the PackageInstaller session is tried
        // first; the view intent below is used only when that returns false.
        if (sdkVersion >= 35) {
            // API 35+: 新任务并授予读取权限
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 同时授予包安装器读取权限
            context.grantUriPermission("com.android.packageinstaller", apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            
            // 先尝试使用 PackageInstaller API
            if (installWithPackageInstaller(context, file)) {
                return; // 如果成功，直接返回
            }
        } else {
            // API 35 以下: 仅授予读取权限
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // 检查是否有应用可以处理此Intent
        List<ResolveInfo> packageInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // An empty result ends in a toast instead of an ActivityNotFoundException from
        // startActivity.
        if (packageInfoList.size() > 0) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("InstallApk", "启动安装失败", e);
                Toast.makeText(context, "启动安装失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "没有找到可以安装 APK 的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 使用 PackageInstaller API 安装 APK
     */
    public static boolean installWithPackageInstaller(Context context, File apkFile) {
        // Any exception, such as a missing install permission or a failed copy, is logged and
        // turned into false so installApkViaIntent can fall back to the view intent.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInstaller packageInstaller = pm.getPackageInstaller();
            
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
                PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            // Names this app's own package as the one the session installs, making the session an
            // update of the running app.
            params.setAppPackageName(context.getPackageName());
            
            int sessionId = packageInstaller.createSession(params);
            PackageInstaller.Session session = packageInstaller.openSession(sessionId);
            
            // The APK is written as one entry named package with its full length declared up
            // front; fsync flushes it to storage before commit.
            try (OutputStream out = session.openWrite("package", 0, apkFile.length());
                 FileInputStream in = new FileInputStream(apkFile)) {
                
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                session.fsync(out);
            } catch (IOException e) {
                // A failed copy abandons the session so it does not linger, then rethrows to the
                // outer catch, which returns false.
                session.abandon();
                throw e;
            }
            
            // 提交安装会话
            Intent intent = new Intent(context, context.getClass());
            // The status callback targets the class of the passed context; FLAG_MUTABLE lets the
            // installer add its result extras to the intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            
            session.commit(pendingIntent.getIntentSender());
            session.close();
            
            Log.d("InstallApk", "使用 PackageInstaller API 提交安装请求");
            // true means the session was committed, not that the install succeeded; the outcome
            // arrives later through the PendingIntent.
            return true;
        } catch (Exception e) {
            Log.e("InstallApk", "PackageInstaller API 安装失败", e);
            return false;
        }
    }

    // ================== 对外接口 ==================
    public void downloadAndInstall(String url, String apkPath, Context activity, int pattern) {
        // Registering before submit lets cancelActiveDownload reach this download as soon as it is
        // queued.
        activeInstance = this;
        downloadTask = executor.submit(() -> this.downloadFile(url, apkPath, activity, pattern));
    }

    public void installApkFile(String apkPath, Context activity, int pattern) {
        File file = new File(apkPath);
        if (!file.exists()) {
            Log.e("Install", "APK file does not exist");
            return;
        }

        // pattern 1 installs directly: silent install on the T982 model when CommonManager is
        // available, the XSManager install on the Droidlogic panel, otherwise the system
        // installer. Any other pattern asks the custom install action and falls back to the system
        // installer when nothing resolves it or starting it throws.
        if(pattern == 1){
            if(DeviceSettings.isDroidlogicT982() && CommonManager.getInstance(activity) != null){
                CommonManager manager = CommonManager.getInstance(activity);
                manager.installPackageSilently(apkPath, true, activity.getPackageName());
            }else if(DeviceSettings.isDroidlogicPanel()){
                XSManager.getInstance().installApp(apkPath,true,true);
            }else {
                installApkViaIntent(activity, apkPath);
            }
        } else {            // DMS File Manager

            // The receiving activity gets the path in the apk_path extra; NEW_TASK allows starting
            // it from a non-activity context.
            Intent intent = new Intent("com.galbetro.dms.filemanager.ACTION_INSTALL_APK");
            intent.putExtra("apk_path", apkPath);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PackageManager pm = activity.getPackageManager();
            if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.w("Install", "DMS install failed, fallback to system installer", e);
                    installApkViaIntent(activity, apkPath);
                }
            } else {
                // fallback
                installApkViaIntent(activity, apkPath);
            }
        }
    }

    // ================== 内部方法 ==================
    public final void updateProgress(int percent, Context activity) {
        // Reached only through mainHandler posts, since showProgress touches views.
        showProgress(percent, activity);
    }

    public final void installDownloaded(String apkPath, Context activity, int pattern) {
        installFromPath(apkPath, activity, pattern);
    }

    /**
     * Both installDownloaded and installFromPath end here; it resets DeviceSettings.dialogShown
     * before installing, as downloadFile does on its failure paths.
     */
    public final void installFromPath(String apkPath, Context activity, int pattern) {
        DeviceSettings.dialogShown = false;
        installApkFile(apkPath, activity, pattern);
    }

    /**
     * Runs on the executor thread, never on the UI thread; all UI work leaves it through
     * mainHandler.
     */
    public final void downloadFile(String urlStr, String apkPath, Context activity, int pattern) {
        InputStream input = null;
        FileOutputStream output = null;

        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            int responseCode = connection.getResponseCode();
            // Any status other than 200 ends the download before the target file is opened.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e("Download", "下载失败, HTTP Code: " + responseCode);
                DeviceSettings.dialogShown = false;
                return;
            }

            // getContentLength gives -1 when the length is unknown or beyond int range; progress
            // is then not reported, but the file is still written.
            int fileLength = connection.getContentLength();
            File apkFile = new File(apkPath);
            File parentDir = apkFile.getParentFile();
            // Missing directories are created; the FileOutputStream below truncates any earlier
            // file at apkPath.
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            if (!apkFile.exists()) {
                apkFile.createNewFile(); // 确保文件存在
            }
            
            output = new FileOutputStream(apkFile);
            input = connection.getInputStream();

            byte[] buffer = new byte[1024];
            int count;
            long total = 0;

            // Interruption is checked once per 1 KB chunk after a read returns, so a cancel takes
            // effect only when the blocked read ends; the partly written file stays and nothing is
            // installed.
            while ((count = input.read(buffer)) > 0) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                total += count;
                if (fileLength > 0) {
                    // total is a long so total * 100 cannot overflow; e.g. 512000 of 2048000 bytes
                    // gives 51200000 / 2048000 = 25.
                    int progress = (int) (total * 100 / fileLength);

                    // Posted rather than called, because this loop runs off the UI thread; one
                    // post per chunk.
                    mainHandler.post(() -> updateProgress(progress, activity));
                }
                output.write(buffer, 0, count);
            }

            // 写入完成后关闭流
            output.close();   // 先关闭输出流，确保文件写入完成
            input.close();    // 再关闭输入流
            
            // 记录文件大小和路径
            Log.d("Download", "文件下载完成，大小: " + apkFile.length() + ", 路径: " + apkFile.getAbsolutePath());
            
            // 在主线程中安装
            mainHandler.post(() -> installDownloaded(apkPath, activity, pattern));

        } catch (Exception e) {
            // A failure after the file was opened leaves whatever was written so far at apkPath.
            Log.e("Download", "下载异常", e);
            DeviceSettings.dialogShown = false;
        } finally {
            try {
                // Closing again after the normal path is harmless; this covers the interrupted
                // return and the exception path.
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException ignored) {}
            if (connection != null) connection.disconnect();
            if (activeInstance == this) activeInstance = null;
        }
    }

    // ================== 取消 ==================
    public void cancel() {
        // Interrupts the worker only while the task is still running; a finished task is left
        // alone.
        if (downloadTask != null && !downloadTask.isDone()) {
            downloadTask.cancel(true);
        }
        if (connection != null) {
            // disconnect waits for a read in progress to return, so it runs off the caller (the UI
            // thread); the interrupt above ends the download loop once that read returns.
            new Thread(connection::disconnect).start();
        }
        // Drops queued progress updates and a posted but not yet run install, so a cancel right
        // after the download finishes still prevents the install.
        mainHandler.removeCallbacksAndMessages(null);

        if (activeInstance == this) {
            activeInstance = null;
        }
    }

    // ================== 进度显示 ==================
    public final void showProgress(int percent, Context activity) {
        // Logs every update, then refreshes whichever of the text and the bar has been set.
        LogUtils.logTag("Download Progress", "Downloaded " + percent + "%");

        if (progressText != null) {
            progressText.setText(percent + "%");
        }
        if (progressBar != null) {
            progressBar.setProgress(percent);
        }
    }

    // ================== getter/setter ==================
    public void setProgressBar(CustomProgressBar progressBar) {
        // Can be set while a download runs; progress posted afterwards goes to the new widget.
        this.progressBar = progressBar;
    }

    public void setProgressTextView(TextView progressText) {
        this.progressText = progressText;
    }
}
