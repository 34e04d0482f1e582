/*
 * Shows an upgrade dialog with the new version name and a localized change log, offering upgrade,
 * ignore or close, or only an upgrade button when the update is mandatory. On upgrade it scans the
 * public Downloads APK folder for a same-package, same-signer APK newer than the installed app. It
 * installs that APK unless the server's version code is higher, and otherwise deletes the cached
 * APKs and switches to a progress layout. The progress bar and text are exposed for outside
 * updates, and the listener hears when progress UI is shown and when a user confirms closing it.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.LocaleList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbetro.upgrade.bean.UpgradeMessage;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ApkFileUtils;
import com.cynorel.whiteboardlib.dialog.ConfirmDialog;
import com.cynorel.whiteboardlib.widget.CustomProgressBar;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import textutils.StringUtils;

import app.core.PrefsUtils;

import device.DeviceSettings;

import device.ApkUpdater;

import androidx.core.content.ContextCompat;

/**
 * 升级弹窗
 * <p>
 * 本窗口负责：
 * 1. 展示版本信息和更新日志
 * 2. UI 状态管理（进度条/按钮）
 * 3. 点击升级时的本地 APK 版本校验（安装或清理）
 */
public class UpgradePopupWindow extends PopupWindow {

    private View contentView;
    private UpgradeMessage upgradeMessage;
    private UpgradeListener upgradeListener;
    private ImageView closeButton, updateCloseView;
    private TextView cancelButton, upgradeButton, forceUpdateButton;
    private TextView titleText, descriptionText;
    private CustomProgressBar progressBar;
    private TextView progressText;
    private Activity activity;
    private LinearLayout operateButtonLayout;
    private LinearLayout forceUpdateLayout;
    private RelativeLayout upgradeProgressLayout;

    public interface UpgradeListener {
        /**
         * 用户在确认框中确认关闭更新后回调
         */
        void onConfirm();

        /**
         * 切换为进度 UI 后回调
         */
        void onDismissRequested();
    }

    /**
     * upgradeMessage is assigned before initViews because initViews reads it for focus, title,
     * description and button layout.
     */
    public UpgradePopupWindow(Activity context, UpgradeMessage upgradeMessage) {
        super(context);
        this.activity = context;
        this.upgradeMessage = upgradeMessage;
        initViews();
        bindClickListeners();
    }

    /**
     * isConstraint == 1 shows only the forced-upgrade button and hides close; any other value
     * shows ignore/upgrade plus close; the progress layout is hidden in both cases and progress
     * reset to 0.
     */
    private void updateButtonVisibility() {
        if (upgradeMessage.getIsConstraint() == 1) {
            forceUpdateLayout.setVisibility(View.VISIBLE);
            operateButtonLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            upgradeProgressLayout.setVisibility(View.GONE);
        } else {
            forceUpdateLayout.setVisibility(View.GONE);
            operateButtonLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            upgradeProgressLayout.setVisibility(View.GONE);
        }
        resetProgress();
    }

    private void initViews() {
        final LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_upgrade, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A mandatory update leaves the window non-focusable; outside touches never dismiss it in
        // either case.
        if (upgradeMessage.getIsConstraint() == 1) {
            setFocusable(false);
        } else {
            setFocusable(true);
        }
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        progressBar = contentView.findViewById(R.id.progressbar);
        progressText = contentView.findViewById(R.id.tv_progree);
        // Called as soon as the progress views are found so they show 0 and "0%" before any
        // download.
        resetProgress();

        cancelButton = contentView.findViewById(R.id.tv_cancel);
        cancelButton.setText(R.string.text_ignore_this_version);
        closeButton = contentView.findViewById(R.id.iv_close);
        upgradeButton = contentView.findViewById(R.id.tv_upgrade);
        forceUpdateButton = contentView.findViewById(R.id.tv_force_update);

        titleText = contentView.findViewById(R.id.tv_title_text);
        descriptionText = contentView.findViewById(R.id.tv_description);
        updateCloseView = contentView.findViewById(R.id.iv_update_close);
        upgradeProgressLayout = contentView.findViewById(R.id.rl_upgrade_progress);
        operateButtonLayout = contentView.findViewById(R.id.ll_operate_button);
        forceUpdateLayout = contentView.findViewById(R.id.ll_force_update);

        String upgradeString = activity.getString(R.string.text_find_new_versions) + upgradeMessage.getVersionName();
        titleText.setText(upgradeString);
        // The first default locale picks the text: language "zh" uses the Chinese description, any
        // other language the English one; an empty text leaves the layout's text as is.
        if (LocaleList.getDefault().get(0).getLanguage().equals("zh")) {
            if (!StringUtils.isEmpty(upgradeMessage.getDescription())) {
                descriptionText.setText(upgradeMessage.getDescription());
            }
        } else {
            if (!StringUtils.isEmpty(upgradeMessage.getEnglishDescription())) {
                descriptionText.setText(upgradeMessage.getEnglishDescription());
            }
        }
        updateButtonVisibility();
    }

    private void onUpgradeClicked(View view) {
        downloadOrInstallApk();
    }

    private void onForceUpdateClicked(View view) {
        downloadOrInstallApk();
    }

    /**
     * Stores the version code, falling back to the version name, then to "", under a preference
     * key, and clears the shared dialogShown flag before closing.
     */
    private void onIgnoreClicked(View view) {
        // 存储被忽略的版本号
        String ignoreVersion = upgradeMessage.getVersionCode();
        if (ignoreVersion == null || ignoreVersion.isEmpty()) {
            ignoreVersion = upgradeMessage.getVersionName() != null ? upgradeMessage.getVersionName() : "";
        }
        PrefsUtils.putString("ignoredUpdateVersionCode", ignoreVersion);
        DeviceSettings.dialogShown = false;
        dismiss();
    }

    /**
     * Closing from the progress view needs confirmation through the dialog instead of dismissing
     * at once.
     */
    private void onUpdateCloseClicked(View view) {

        showCancelConfirmDialog();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Null checks allow calls before the progress views are looked up.
     */
    private void resetProgress() {
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (progressText != null) {
            progressText.setText("0%");
        }
    }

    private void bindClickListeners() {
        upgradeButton.setOnClickListener(this::onUpgradeClicked);
        forceUpdateButton.setOnClickListener(this::onForceUpdateClicked);
        cancelButton.setOnClickListener(this::onIgnoreClicked);
        closeButton.setOnClickListener(this::onCloseClicked);
        updateCloseView.setOnClickListener(this::onUpdateCloseClicked);
    }

    /**
     * 点击升级时：
     * - 本地 APK 版本 > 当前应用版本，且更新请求版本不高于本地 APK 版本 → 调用安装
     * - 否则清理本地 APK 缓存目录，然后切换为进度 UI，通知监听方
     */
    private void downloadOrInstallApk() {
        // Returns right after starting an install of a local APK; every other path, including a
        // missing folder, ends in the progress UI and the onDismissRequested callback.
        File downloadDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        File apkDir = new File(downloadDir, "Galbetro/apkDownload");
        String apkDirPath = apkDir.getAbsolutePath();

        boolean apkDirExists = ApkFileUtils.exists(apkDirPath);
        System.out.println("指定路径下是否存在APK文件: " + apkDirExists);

        if (apkDirExists) {
            boolean hasApkToInstall = false;
            File apkToInstall = null;
            try {
                android.content.pm.PackageManager pm = activity.getPackageManager();
                long currentAppVersionCode = pm.getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
                // Stays -1 when the server version code is missing or not a number, which disables
                // the newer-on-server check below.
                long updateVersionCode = -1;
                try {
                    updateVersionCode = Long.parseLong(upgradeMessage.getVersionCode());
                } catch (Exception ignored) {}

                long maxInstallableVersionCode = -1;
                for (File apkFile : ApkFileUtils.listApkFiles(apkDir.getAbsolutePath())) {
                    PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                            PackageManager.GET_SIGNING_CERTIFICATES);
                    if (pkgInfo != null && isSameAppAndSigner(pm, pkgInfo)) {
                        long apkVersionCode = pkgInfo.getLongVersionCode();
                        // Keeps the highest matching APK newer than the installed app, e.g.
                        // installed 100 with cached 101 and 105 selects 105.
                        if (apkVersionCode > currentAppVersionCode && apkVersionCode > maxInstallableVersionCode) {
                            maxInstallableVersionCode = apkVersionCode;
                            apkToInstall = apkFile;
                            hasApkToInstall = true;
                        }
                    }
                }
                // With cached 105 and a server version 110 the local files are deleted and the
                // download path is taken; with server 105 or -1 the cached 105 is installed.
                if (hasApkToInstall && updateVersionCode > 0 && updateVersionCode > maxInstallableVersionCode) {
                    System.out.println("更新请求版本(" + updateVersionCode + ") > 本地APK版本(" + maxInstallableVersionCode + ")，继续下载不安装本地包");
                    boolean deleteSuccess = ApkFileUtils.deleteApkFiles(apkDirPath);
                    System.out.println("清理本地APK结果: " + (deleteSuccess ? "全部删除成功" : "部分删除失败"));
                    hasApkToInstall = false;
                    apkToInstall = null;
                }
            } catch (Exception e) {
                // An exception keeps whatever APK had been chosen before it was thrown, so an
                // install can still happen.
                e.printStackTrace();
            }

            if (hasApkToInstall) {
                System.out.println("发现更高版本 APK，准备安装: " + apkToInstall.getAbsolutePath());
                new ApkUpdater().installApkFile(apkToInstall.getAbsolutePath(), activity, 0);
                return;
            } else {
                System.out.println("未发现更高版本 APK，执行清理");
                // No usable APK was found, so the folder is emptied before a fresh download.
                boolean deleteSuccess = ApkFileUtils.deleteApkFiles(apkDirPath);
                System.out.println("APK文件删除结果: " + (deleteSuccess ? "全部删除成功" : "部分删除失败"));
                System.out.println("删除后是否还存在APK文件: " + ApkFileUtils.exists(apkDirPath));
            }
        }

        // Switches to progress-only layout; close and both button rows are hidden.
        resetProgress();
        operateButtonLayout.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        forceUpdateLayout.setVisibility(View.GONE);
        upgradeProgressLayout.setVisibility(View.VISIBLE);

        // 通知监听方已切换为进度 UI
        if (upgradeListener != null) {
            upgradeListener.onDismissRequested();
        }
    }

    /**
     * Package names must match and both sides need signing info; otherwise false.
     */
    private boolean isSameAppAndSigner(PackageManager pm, PackageInfo archiveInfo)
            throws PackageManager.NameNotFoundException {
        if (!activity.getPackageName().equals(archiveInfo.packageName) || archiveInfo.signingInfo == null) {
            return false;
        }
        PackageInfo ownInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
        if (ownInfo.signingInfo == null) {
            return false;
        }
        Signature[] ownSigners = ownInfo.signingInfo.getApkContentsSigners();
        // With several signers the archive's current signer set must equal the app's exactly.
        if (archiveInfo.signingInfo.hasMultipleSigners()) {
            return new HashSet<>(Arrays.asList(archiveInfo.signingInfo.getApkContentsSigners()))
                    .equals(new HashSet<>(Arrays.asList(ownSigners)));
        }
        // With one signer the archive's certificate history must contain every current signer of
        // the app, so an APK whose signing lineage includes this app's key passes.
        Signature[] history = archiveInfo.signingInfo.getSigningCertificateHistory();
        return ownSigners.length > 0 && history != null
                && Arrays.asList(history).containsAll(Arrays.asList(ownSigners));
    }

    /**
     * The close action is shown with the error color; confirming restores the original button
     * layout and resets progress before telling the listener, and choosing no leaves the progress
     * view showing.
     */
    public void showCancelConfirmDialog() {

        ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                activity.getResources().getString(R.string.tv_galbetro_tips),
                activity.getResources().getString(R.string.tv_galbetro_close_update),
                activity.getResources().getString(R.string.tv_galbetro_close),
                activity.getResources().getString(R.string.tv_galbetro_no),
                ContextCompat.getColor(activity, R.color.colors_666666),
                ContextCompat.getColor(activity, R.color.colors_error_red), new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                updateButtonVisibility();
                if (upgradeListener != null) {
                    upgradeListener.onConfirm();
                }
            }

            @Override
            public void cancel() {

            }
        });
        confirmDialog.showDialog();

    }

    /**
     * Both progress views are returned so the caller can drive them during a download.
     */
    public CustomProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getTvProgress() {
        return progressText;
    }

    public void setUpgradeListener(UpgradeListener upgradeListener) {
        this.upgradeListener = upgradeListener;
    }

}
