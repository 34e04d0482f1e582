/*
 * Checks for an app upgrade, then downloads and installs the package through the Aria download
 * library. checkVersion asks VersionChecker for upgrade data and stores it. startUpdate builds the
 * target path and resumes or creates the Aria task. onTaskComplete installs the file once the
 * finished task's key matches the recorded URL. onInit registers this object with Aria and
 * registers a network receiver, and onDestroy undoes both.
 */
package com.galbetro.upgrade;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.annotation.Keep;

import com.galbetro.upgrade.bean.UpgradeMessage;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

import java.io.File;

import app.core.AppVersion;
import app.core.DownloadHelper;
import app.core.LogUtils;
import app.core.UpgradeCallback;
import app.core.UpgradeChecker;
import app.core.VersionChecker;

@Keep
public class ComponentPresenter implements DownloadTaskListener {
    /**
     * Taken from the download entity in handleTask and replaced by the id create() returns in
     * startDownload; -1 before any task.
     */
    private long mTaskId = -1L;
    private final int downloadIndex = 0;
    /**
     * Set from the download entity; onTaskComplete and onTaskFail compare task keys against it.
     */
    private String mUrl;
    private String mFilePath;
    private final UpgradeChecker model;
    private final Context context;
    private UpgradeCallback callback;
    /**
     * Stops repeated onInit calls from registering twice; onDestroy clears it so a later onInit
     * registers again.
     */
    private boolean isInit = false;
    private boolean isAutoUpdate = false;
    private UpgradeMessage upgradeMessage;
    private NetworkStateBroadcastReceiver broadcastReceiver;

    public ComponentPresenter(Context context) {
        model = new VersionChecker();
        this.context = context;
    }

    private void handleTask(File fileDirectory) {
        // A startUpdate before a successful checkVersion finds no message and does nothing.
        if (upgradeMessage == null) {
            return;
        }

        File galbetroDir = new File(fileDirectory, "ExampleVendor");
        File apkDownloadDir = new File(galbetroDir, "apkDownload");


        // 检查目录是否存在，如果不存在则尝试创建
        if (!galbetroDir.exists()) {
            // A failed mkdir is only logged; the path is still built and handed to DownloadHelper.
            boolean created = galbetroDir.mkdir();
            if (!created) {
                Log.e("Download Error", "Failed to 创建Amdox目录");
            }
        }
        if (!apkDownloadDir.exists()) {
            boolean created = apkDownloadDir.mkdirs();
            if (!created) {
                Log.e("Download Error", "Failed to 创建apkDownload目录");
            }
        }
        String path = apkDownloadDir.getAbsolutePath();
        // For directory /data and file name app the target is
        // /data/ExampleVendor/apkDownload/app.apk.
        DownloadEntity downloadEntity = DownloadHelper.getInstance().getDownloadEntity(context, upgradeMessage.getDownloadUrl(), new File(path, upgradeMessage.getFileName() + ".apk").getPath());
        mTaskId = downloadEntity.getId();
        mUrl = downloadEntity.getUrl();
        mFilePath = downloadEntity.getFilePath();
        int state = downloadEntity.getState();
        // 按下载实体状态决定续传、重新下载或不处理
        switch (state) {
            case -1:
            case 0:
            case 2:
                Aria.download(this).load(mTaskId).resume();
                break;
            case 1:
            case 3:
                if (downloadEntity.getId() == -1) {
                    startDownload();
                } else {
                    Aria.download(this).load(mTaskId).resume();
                }
                break;
            case 4:
            case 5:
            case 6:

                break;
            default:
                startDownload();

                break;
        }
    }

    private void startDownload() {
        LogUtils.logInfo("checkVersion-开始下载");
        // Uses the URL and path captured in handleTask, so it must not run before that.
        mTaskId = Aria.download(this).load(mUrl)
                .setFilePath(mFilePath, true)
                .ignoreCheckPermissions()
                .create();
    }

    public void checkVersion(Context context) {

        model.checkUpgrade(context, new UpgradeCallback() {
            @Override
            public void onMessage(String msg) {
                LogUtils.logInfo(msg);
                if (getCallback(ComponentPresenter.this) != null) {
                    getCallback(ComponentPresenter.this).onMessage(msg);
                }
            }

            @Override
            public void onErrorCode(int code, String msg, int errorCode) {
                // Errors reach the caller as plain messages; code and errorCode are dropped.
                LogUtils.logInfo(msg);
                if (getCallback(ComponentPresenter.this) != null) {
                    getCallback(ComponentPresenter.this).onMessage(msg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                // Any data type other than UpgradeMessage throws ClassCastException here.
                UpgradeMessage upgradeMessage = (UpgradeMessage) data;
                handleUpgradeMessage(upgradeMessage);
            }

            public void handleUpgradeMessage(UpgradeMessage upgradeMessage) {
                if (getCallback(ComponentPresenter.this) != null) {
                    getCallback(ComponentPresenter.this).onSuccess(upgradeMessage);
                }
                // Storing the message is what gives a later startUpdate work to do.
                setUpgradeMessage(ComponentPresenter.this, upgradeMessage);
                isAutoUpdate(ComponentPresenter.this);
            }
        });
    }

    public static UpgradeCallback getCallback(ComponentPresenter presenter) {
        return presenter.callback;
    }

    public static boolean isAutoUpdate(ComponentPresenter presenter) {
        return presenter.isAutoUpdate;
    }

    public static void setUpgradeMessage(ComponentPresenter presenter, UpgradeMessage upgradeMessage) {
        presenter.upgradeMessage = upgradeMessage;
    }

    public void onAppInstalled(String packageName) {

    }

    public void onDestroy() {
        isInit = false;
        // A non-null receiver means onInit ran, so only then are the receiver and Aria
        // registration undone.
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
            Aria.download(this).unRegister();
        }
    }

    public void onInit() {
        if (isInit) {
            return;
        }
        isInit = true;
        // 初始化广播接受者
        broadcastReceiver = new NetworkStateBroadcastReceiver();

        // 注册广播接受者，并设置意图过滤器
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The filter covers both connectivity changes and Wi-Fi state changes.
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        context.registerReceiver(broadcastReceiver, intentFilter);

        Aria.download(this).register();
    }

    // Aria reports to a registered DownloadTaskListener; only completion and failure are acted on
    public void onWait(DownloadTask task) {}
    public void onPre(DownloadTask task) {}
    public void onTaskPre(DownloadTask task) {}
    public void onTaskResume(DownloadTask task) {}
    public void onTaskStart(DownloadTask task) {}
    public void onTaskStop(DownloadTask task) {}
    public void onTaskCancel(DownloadTask task) {}
    public void onTaskRunning(DownloadTask task) {}
    public void onNoSupportBreakPoint(DownloadTask task) {}

    public void onTaskComplete(DownloadTask task) {
        LogUtils.logInfo("checkVersion-下载完成");
        // Only the task for the recorded URL installs its file; other finished downloads are just
        // logged.
        if (task.getKey().equals(mUrl)) {
            LogUtils.logInfo("checkVersion-下载完成");
            Log.e("--------", "下载完成" + task.getKey());
            AppVersion.installApk(context, task.getFilePath());
        }
    }

    public void onTaskFail(DownloadTask task, Exception e) {
        // The null check guards the key comparison; the failure is logged either way, with the key
        // or null.
        if (task != null) {
            if (task.getKey().equals(mUrl)) {
                LogUtils.logInfo("checkVersion-下载完成失败" + task.getKey());
            }
        }
        Log.e("--------", "下载失败" + (task != null ? task.getKey() : null));
    }

    public void setAutoUpdate(boolean autoUpdate) {
        isAutoUpdate = autoUpdate;
    }


    public void setCallback(UpgradeCallback callback) {
        this.callback = callback;
    }

    public void startUpdate(File fileDirectory) {
        // Exceptions from the path or entity lookup are logged instead of reaching the caller.
        try {
            handleTask(fileDirectory);
        } catch (Exception e) {
            LogUtils.logInfo(e.toString());
        }
    }

}
