package app.whiteboard;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.galbetro.upgrade.bean.UpgradeMessage;
import com.bumptech.glide.Glide;
import com.welvatia.dialog.IOSLoadingDialog;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.WebViewHelper;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.Utils.BillingChecker;
import com.cynorel.whiteboardlib.Utils.PdfImageUtils;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.Utils.ApkFileUtils;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.dialog.TrialRecordDialog;
import com.cynorel.whiteboardlib.dialog.TrialRemainingDialog;
import com.cynorel.whiteboardlib.dialog.NewBuildSaveDialog;
import com.cynorel.whiteboardlib.element.ElementWebTool;
import com.cynorel.whiteboardlib.popuwindow.PaintPopupWindow;
import com.cynorel.whiteboardlib.view.EraserMode;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.view.SurfaceEraserDrawer;
import com.cynorel.whiteboardlib.view.history.AddDrawHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.ToastUtils;
import app.core.UpdateManager;
import app.core.PrefsUtils;
import app.core.UpgradeCallback;

import whiteboard.adapter.SketchAdapter;

import device.DeviceSettings;
import device.ApkUpdater;

import audio.XSManager;

import app.upload.FileUploader;

import app.callback.ActionListener;

import compat.PermissionUtils;

import permission.PermissionCallback;
import permission.PermissionHelper;

/**
 * 白板主界面 Fragment
 */

public class WhiteboardFragment extends Fragment implements View.OnClickListener,ActionListener {


    // 标签
    public  final  String logTag= getClass().getSimpleName();
    public Activity activity;
    // 页面数据列表
    public final List elementList=new ArrayList();
    public ArrayList itemList;
    public NewBuildSaveDialog penPopup;
    public LinearLayout sideLayout;
    public LinearLayout topLayout;
    public PopupWindow menuPopup;
    public LinearLayout bottomLayout;
    // 缩略图列表适配器
    public SketchAdapter pageAdapter;
    public FrameLayout boardContainer;

    public int currentMode;
    public Runnable hideRunnable;
    public static SketchView sketchView;
    public Handler handler =new Handler();
    public ApkUpdater importState;
    public WebView webView;
    public static int drawingMode;
    public  View toastView;
    public Handler uiHandler=new Handler(Looper.getMainLooper());
    public IOSLoadingDialog loadingDialog =new IOSLoadingDialog().OooO0O0(false);
    public final FileUploader dataHolder = new FileUploader();
    public ImageView eraserIcon;

    /**
     * 将图片列表追加为新的页面
     */
    public final void addBitmapPages(List list, boolean flag) {
        // The same bitmap object serves as both the page background and its thumbnail.
        for (Bitmap bitmap : (List<Bitmap>) list) {
            SketchData data = new SketchData(sketchView);
            data.backgroundBM = bitmap;
            data.thumbnailBM = bitmap;
            elementList.add(data);
        }
    }

    /**
     * 仅中文环境下检查计费状态
     */
    public final void initBillingIfChinese() {
        // Only the first locale in the default list is checked. Any Chinese region matches "zh".
        LocaleList appLocales = LocaleList.getDefault();
        String language = appLocales.get(0).getLanguage();
        if (language.equals("zh")) {
            BillingChecker.checkBillSwitch(activity);
            BillingChecker.setOnBillingCallback(new BillingChecker.BillingCallback() {
                @Override
                public void onBillingStatus(int count) {
                    new TrialRecordDialog(getContext(), count).show();
                }

                @Override
                public void onTrialUpdate(int day, int count) {
                    // The remaining-trial dialog appears until this preference is set to true.
                    boolean isTrialRecordRemaining= SharedPrefsUtils.getBoolean("isTrialRecordRemaining",false);
                    if (!isTrialRecordRemaining){
                        new TrialRemainingDialog(getContext(), day, count).show();
                    }

                }
            });

        }
    }


    public final void showPptPage(boolean IsFlag,String url){
        showOfficeLoading(activity.getResources().getString(R.string.opening));
        DeviceSettings.rulerFlag=true;
        resetSketch();
        setWhiteBackground(false);
        setOfficeViewVisible(false);
        setupMiddleLayouts();
        selectStrokeMode();
        boardContainer.setVisibility(View.VISIBLE);

        // PPT 播放
        webView = new WebView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        webView.setLayoutParams(layoutParams);
        // Old children are removed first, so the container holds only the new WebView.
        boardContainer.removeAllViews();
        boardContainer.addView(webView);
        WebViewHelper.setupWebView(webView,url,getContext());


        // IsFlag only chooses which handler receives page info from the WebView.
        if (IsFlag) {
            WebViewHelper.setPageInfoPPTListener(OfficePageInfoResBean -> showPageInfo(OfficePageInfoResBean));
        }else {
            WebViewHelper.setPageInfoPPTListener(OfficePageInfoResBean -> onPageTurnResult(OfficePageInfoResBean));
        }
        // Each PPT opening resets the pen to the orange default.
        SharedPrefsUtils.put("paint_fine_select_coloe", R.drawable.whiteboard_select_right3_all);//默认颜色
        SharedPrefsUtils.put("paint_fine_color", PaintPopupWindow.colorOrange);
        sketchView.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
        if (!IsFlag){
            /**
             * 底部占位视图与底部布局保持相同高度
             */
            toastView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams2 = toastView.getLayoutParams();
            // This copies the bottom layout's current height. It is 0 if that layout has not been
            // laid out yet.
            layoutParams2.height=bottomLayout.getHeight();
            toastView.setLayoutParams(layoutParams2);
        }

        // The sketch view is hidden here but is still given a transparent background for when it
        // is shown over the slides.
        sketchView.setTransparentBackground(true, 0);
    }

    public final void addImageElement(ElementWebTool element, Bitmap bitmap) {
        int x = sketchView.getWidth() / 2;
        int y = sketchView.getHeight() / 2;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // This centres the bitmap in the view. Example: a 1920x1080 view and a 400x300 bitmap give
        // a translation of (760, 390).
        matrix.setTranslate(x - bitmapWidth / 2f, y - bitmapHeight / 2f);
        element.matrix.set(matrix);
        element.updateSelectPoints();

        // The element goes into all three lists before the history entry is built from the same
        // sketch data.
        sketchView.sketchData.strokeRecordList.add(element);
        sketchView.sketchData.mAllstrokeRecordList.add(element);
        sketchView.webToolList.add(element);

        AddDrawHistory history = new AddDrawHistory(sketchView.sketchData);
        sketchView.addHistory(history);
        sketchView.refreshSurface();
    }

    public final void postUpgradeMessage(UpgradeMessage msg) {
        // onUpgradeMessage runs on the looper of the thread that created this fragment, not on the
        // caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onUpgradeMessage(msg);
            }
        });
    }

    /**
     * 未获得存储权限时先申请权限，授权后再升级
     */
    public final void requestStorageAndUpgrade(UpgradeMessage msg) {
        // Permission is requested only when it is missing. Otherwise the upgrade starts at once.
        if (PermissionUtils.checkSelfPermission(getContext(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.with(getContext())
                    .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {
                        @Override
                        public void onDenied(List permissions, boolean never) {
                            if (never) {
                                Toast.makeText(getContext(),
                                        getContext().getString(R.string.manual_authorization), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(),
                                        getContext().getString(R.string.unauthorized), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onGranted(List permissions, boolean all) {
                            // A partial grant does nothing, and the upgrade runs only when every
                            // requested permission is granted.
                            if (all) {
                                WhiteboardFragment.upgradeAfterPermission(WhiteboardFragment.this, msg);
                            }
                        }
                    });
        } else {
            startUpgrade(msg);
        }
    }

    /**
     * 有存储权限时加载文件并转换为图片页面，否则申请权限
     */
    public final void loadFilesWithPermission(String defaultFilePath) {

        // Files load only when permission is already held. Granting it below only shows a toast,
        // and loading happens on a later call.
        if(PermissionHelper.isGranted(getContext(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)){
            dataHolder.uploadFile(defaultFilePath, new FileUploader.UploadListCallback() {
                @Override
                public void onError() {
                    // On failure the loading dialog is closed and the pages are left unchanged.
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(List imgList) {
                    PdfImageUtils.loadBitmapsAsync(imgList, new PdfImageUtils.BitmapListCallback() {
                        @Override
                        public void onBitmapsLoaded(ArrayList bitmaps) {
                            loadingDialog.dismiss();
                            // A null result closes the dialog without changing the pages.
                            if (bitmaps != null) {
                                WhiteboardFragment.updatePages(WhiteboardFragment.this, bitmaps, true);
                            }
                        }
                    }, getActivity());
                }
            });

            return;
        }
        PermissionHelper.with(getContext())
                .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List permissions, boolean all) {
                        if (!all) {
                            // 非全部权限通过
                            ToastUtils.showToastMessage(getContext().getString(R.string.unauthorized));
                            return;
                        }
                        ToastUtils.showToastMessage(getContext().getString(R.string.authorization_successfu));
                    }
                    @Override
                    public void onDenied(List permissions, boolean never) {
                        if (never) {
                            ToastUtils.showToastMessage(getContext().getString(R.string.manual_authorization));
                            // After a permanent denial, the app settings screen is opened so the
                            // user can grant the permission there.
                            PermissionHelper.openAppSettings(WhiteboardFragment.this, permissions);
                        } else {
                            ToastUtils.showToastMessage(getContext().getString(R.string.unauthorized));
                        }
                    }
                });


    }



    /**
     * 检查更新
     */
    public final void checkAndInstallUpdate() {
        // APK下载目录
        File publicDir= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // APKs are kept in a fixed subfolder of the public Downloads directory, and every check
        // and cleanup uses that one path.
        final String apkDirPath= new File(publicDir,"ExampleVendor/apkDownload").getAbsolutePath();
        //获取更新信息
        UpdateManager.getInstant().checkUpdate(getContext(), new UpgradeCallback() {
            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onErrorCode(int errorCode, String errorMsg, int db) {
            }

            @Override
            public void onSuccess(Object result) {
                handleUpgradeMessage((UpgradeMessage)result);
            }

            /**
             * @param msg 升级信息，为null表示没有新版本
             */
            public void handleUpgradeMessage(UpgradeMessage msg) {
                // A null message means no new version, so leftover APKs in the download folder are
                // cleared.
                if (msg == null) {
                    // 没有新版本：清理下载目录中残留的APK
                    boolean flag = ApkFileUtils.exists(apkDirPath);

                    System.out.println("指定路径下是否存在APK文件: " + flag);
                    if (flag) {
                        boolean deleteAll = ApkFileUtils.deleteAll(apkDirPath);
                        String result = deleteAll ? "全部删除成功" : "部分删除失败";
                        System.out.println("APK文件删除结果: " + result);
                    }
                    return;
                }

                // 从缓存中获取已忽略的版本号
                String ignoredVersionCode = PrefsUtils.getStringWithDefault("ignoredUpdateVersionCode", "");
                // The empty default means nothing is ignored. A stored value matching either the
                // server's version code or its version name skips this update.
                if (ignoredVersionCode != null && !ignoredVersionCode.isEmpty()) {
                    String serverVersionCode = msg.getVersionCode();
                    String serverVersionName = msg.getVersionName();
                    if (ignoredVersionCode.equals(serverVersionCode) || ignoredVersionCode.equals(serverVersionName)) {
                        // 如果服务端版本号与已忽略的相同，则不执行后续操作
                        return;
                    }
                }

                // This is true when the preference was never written.
                boolean automaticUpdate = PrefsUtils.getBooleanWithDefault("isAutomaticUpdate", true); // 默认true
                Log.e(logTag, "success: "+automaticUpdate);
                if (automaticUpdate) {
                    ToastUtils.showToastMessage(getContext().getString(R.string.toast_start_update));

                    // 检查下载目录中是否存在APK文件
                    boolean flag = ApkFileUtils.exists(apkDirPath);
                    System.out.println("指定路径下是否存在APK文件: " + flag);
                    if (flag) {
                        File chosen= null;
                        boolean hasLocalNewer = false;
                        try {
                            // 当前安装包版本号
                            PackageManager pm = getContext().getPackageManager();
                            PackageInfo pi = pm.getPackageInfo(getContext().getPackageName(), 0);
                            // The long version code is used so builds that set a major version
                            // still compare correctly.
                            long localVersion = pi.getLongVersionCode();
                            // 服务端版本号
                            long remoteVersion = -1L;
                            try {
                                // If the server code is not a plain number, remoteVersion stays
                                // -1.
                                remoteVersion = Long.parseLong(msg.getVersionCode());
                            } catch (Exception ignore) {}


                            long maxVersion = -1L;
                            for (Object item : ApkFileUtils.listApks(apkDirPath)) {
                                File f = (File) item;
                                PackageInfo apkInfo = pm.getPackageArchiveInfo(f.getAbsolutePath(),
                                        PackageManager.GET_SIGNING_CERTIFICATES);
                                // An archive's version is considered only after its package name
                                // and signers match this app, so an unrelated APK in the folder is
                                // never installed.
                                if (apkInfo != null && isSignedLikeThisApp(pm, apkInfo)) {
                                    long v = apkInfo.getLongVersionCode();
                                    // 只记录高于当前APP的最高版本本地包
                                    if (v > localVersion && v > maxVersion) {
                                        hasLocalNewer = true;
                                        maxVersion = v;
                                        chosen = f;
                                    }
                                }
                            }

                            // 服务端版本高于本地APK时删除本地包，继续下载
                            if (hasLocalNewer && remoteVersion > 0 && remoteVersion > maxVersion) {
                                System.out.println("更新请求版本(" + remoteVersion + ") > 本地APK版本(" + maxVersion
                                        + ")，继续下载不安装本地包");
                                boolean cleared = ApkFileUtils.deleteAll(apkDirPath);
                                System.out.println("清理本地APK结果: " + (cleared ? "全部删除成功" : "部分删除失败"));
                                hasLocalNewer = false;
                                chosen = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (hasLocalNewer) {
                            System.out.println("发现更高版本 APK，准备安装: " + chosen.getAbsolutePath());
                            new ApkUpdater().installApkFile(chosen.getAbsolutePath(), getContext(), 0);
                            return;
                        }
                        System.out.println("未发现更高版本 APK，执行清理");
                        // No usable newer package is left at this point, so every APK is removed
                        // before a fresh download.
                        boolean deleteAll = ApkFileUtils.deleteAll(apkDirPath);
                        String result = deleteAll ? "全部删除成功" : "部分删除失败";
                        System.out.println("APK文件删除结果: " + result);
                        System.out.println("删除后是否还存在APK文件: " + ApkFileUtils.exists(apkDirPath));
                    }

                    // This is reached when automatic update is on and no local package was
                    // installed.
                    WhiteboardFragment.downloadUpdate(WhiteboardFragment.this, msg);
                    return;
                }
                // With automatic update turned off, the user decides through the dialog instead.
                WhiteboardFragment.showUpgradeDialog(WhiteboardFragment.this, msg);
            }
        });
    }


    /**
     * 本地APK须与当前应用包名相同且由相同证书签名
     */
    private boolean isSignedLikeThisApp(PackageManager pm, PackageInfo archiveInfo) {
        String packageName = getContext().getPackageName();
        // An archive with a different package name, or with no signing info, is rejected before
        // any certificate is compared.
        if (!packageName.equals(archiveInfo.packageName) || archiveInfo.signingInfo == null) {
            return false;
        }
        Signature[] signers = archiveInfo.signingInfo.getApkContentsSigners();
        if (signers == null || signers.length == 0) {
            return false;
        }
        for (Signature signer : signers) {
            // Every signer of the archive must be a certificate of the installed package. One
            // mismatch rejects the whole archive.
            if (!pm.hasSigningCertificate(packageName, signer.toByteArray(), PackageManager.CERT_INPUT_RAW_X509)) {
                return false;
            }
        }
        return true;
    }

    public final void clearAllBitmapCaches() {
        try {
            clearBitmapCache();
            // An exception from the cache clearing is logged as a failure event instead of being
            // thrown.
            EventLogUtils.recordEvent("FullScreenProjection","清理所有截图bitmap缓存完成");
        } catch (Exception e) {
            EventLogUtils.recordEvent("FullScreenProjection","清理所有截图bitmap缓存异常" + e);
        }
    }

    /**
     * 重置画板，清空所有页面并创建一个新页面
     */
    public final void resetSketch() {
        // The current mode is saved so it can be restored after switching to mode 3 just to clear
        // that mode's cache.
        int count = sketchView.getEditMode();
        if (sketchView.getEditMode() != 3) {
            setEditMode(3);
        }
        if (sketchView.getEditMode() == 3) {
            sketchView.getInstant().getMode(3).clearCache();//清理选择模式的缓存
        }
        setEditMode(count);

        // All pages are dropped and exactly one page is added back, so the list is never empty
        // after a reset.
        elementList.clear();
        // 增加初始化数据
        SketchData data = new SketchData(sketchView);
        data.bgColor = getResources().getColor(R.color.colors_253743);
        data.bgName = "深蓝色";
        data.bgColorString = "#253743";
        data.editMode = sketchView.getEditMode();
        elementList.add(data);
        sketchView.setSketchData(data);
        SketchAdapter adapter = pageAdapter;
        // Both positions return to 0 so the adapter selects the single new page. The page
        // indicator then reads page 0 of 1.
        adapter.selectedPosition = 0;
        adapter.lastPosition = 0;
        adapter.notifyDataSetChanged();
        updatePageNumber(0, elementList.size());
        onDimensionsChanged(0, elementList.size());
    }

    public final void clearBitmapCache() {
        try {
            // 清理XSManager中的所有bitmap缓存
            XSManager.getInstance().clearBitmapCache();

            // 请求垃圾回收
            System.gc();

            EventLogUtils.recordEvent("FullScreenProjection","清理截图bitmap缓存完成");
        } catch (Exception e) {
            EventLogUtils.recordEvent("FullScreenProjection","清理截图bitmap缓存异常" + e);
        }
    }

    /**
     * 根据当前编辑模式选中对应的工具栏tab，选择模式下同时更新选择图标
     */
    public final void updateSelectIcon() {
        // Mode 3 selects tab 0, mode 1 selects tab 1 and mode 5 selects tab 2. Any other mode
        // leaves the tabs as they are.
        if (sketchView.getEditMode() == 3) {
            selectTab(0);
            // The select type defaults to 1, the circle icon.
            int pickType = PrefsUtils.getIntWithDefault("selectType", 1);
            // A page count of 1 or 2 picks the icon set. Any other count, or a pickType other than
            // 0 or 1, leaves the icon unchanged.
            switch (DeviceSettings.pageCount) {
                case 1:
                    if (pickType == 0) {
                        Glide.with(activity).load(R.mipmap.ic_frame_select).into(eraserIcon);
                    } else if (pickType == 1) {
                        Glide.with(activity).load(R.mipmap.ic_circle_select).into(eraserIcon);
                    }
                    break;
                case 2:
                    if (pickType == 0) {
                        Glide.with(activity).load(R.mipmap.ic_frame_select_meeting).into(eraserIcon);
                    } else if (pickType == 1) {
                        Glide.with(activity).load(R.mipmap.ic_circle_select_meeting).into(eraserIcon);
                    }
                    break;

            }
        } else if (sketchView.getEditMode() == 1) {
            selectTab(1);
        } else if (sketchView.getEditMode() == 5) {
            selectTab(2);
        }
    }

    /**
     * 恢复画板显示，并按当前编辑模式清理对应模式的状态
     */
    public final void releaseEditMode(){
        showSketchView();
        // The view is shown and redo runs before the mode-specific cleanup below.
        sketchView.redo();
        if (sketchView.getEditMode() == 5) {
            EraserMode surfaceHelper = (EraserMode) sketchView.getInstant().getMode(5);
            // The sketch and background are redrawn only when the eraser uses the surface drawer.
            if (surfaceHelper.eraseDrawer instanceof SurfaceEraserDrawer) {
                SurfaceEraserDrawer eraseDrawer = (SurfaceEraserDrawer) surfaceHelper.eraseDrawer;
                eraseDrawer.redrawSketch();
                eraseDrawer.redrawBackground();
            }
        } else if (sketchView.getEditMode() == 4) {
            sketchView.getInstant().getMode(4).onExit();
        } else if (sketchView.getEditMode() == 3) {
            sketchView.getInstant().getMode(3).clearCache();
        }
    }

}
