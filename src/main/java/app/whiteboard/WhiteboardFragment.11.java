package app.whiteboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.welvatia.dialog.IOSLoadingDialog;
import com.cynorel.whiteboardlib.Utils.EmptyUtils;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.Utils.PdfImageUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.ViewSnapshots;
import com.cynorel.whiteboardlib.Utils.WhiteboardUtils;
import com.cynorel.whiteboardlib.bean.OfficePageInfoResBean;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.dialog.ClearHistoryDialog;
import com.cynorel.whiteboardlib.popuwindow.EraserPopup;
import com.cynorel.whiteboardlib.popuwindow.OptionPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.PageSelectPopup;
import com.cynorel.whiteboardlib.popuwindow.PaintPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.SelectAllPopup;
import com.cynorel.whiteboardlib.popuwindow.ThemeBgPopup;
import com.cynorel.whiteboardlib.popuwindow.TouchHeightPopup;
import com.cynorel.whiteboardlib.popuwindow.UserMenuPopup;
import com.cynorel.whiteboardlib.view.EraserMode;
import com.cynorel.whiteboardlib.view.InterceptLinearLayout;
import com.cynorel.whiteboardlib.view.InterceptRelativeLayout;
import com.cynorel.whiteboardlib.view.OnTouchChain.OntouchChainClient;
import com.cynorel.whiteboardlib.view.RightLayoutViewHolder;
import com.cynorel.whiteboardlib.view.SketchView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.PrefsUtils;

import whiteboard.adapter.SketchAdapter;

import app.upload.FileUploader;

import window.FloatingWindowManager;

import device.ApkUpdater;
import device.DeviceSettings;

import app.callback.ActionListener;

/**
 * 白板Fragment
 */
public class WhiteboardFragment extends Fragment implements View.OnClickListener, ActionListener {

    public static SketchView sketchView; // 画板View

    public SketchAdapter adapter;

    public ApkUpdater apkUpdater;

    public Activity activity; // 宿主Activity

    public ValueCallback uploadCallback;

    public InterceptLinearLayout bottomBar; // 底部工具栏

    public InterceptRelativeLayout rootLayout; // 根布局

    public ImageView eraserButton; // 橡皮擦 按钮
    public ImageView backgroundIcon;

    public SelectAllPopup infoPopup;
    public OptionPopupWindow backgroundPopup;
    public PaintPopupWindow paintColors;
    public UserMenuPopup dropdownPopup;
    public ClearHistoryDialog exitDialog;
    public PageSelectPopup colorPopup;
    public TouchHeightPopup touchHeightPopup;

    public ArrayList myToolsItems;

    public WebView webView;

    public ImageView eraserIcon;

    public ThemeBgPopup bgPopup;
    public EraserPopup eraserPopup2;
    public PopupWindow colorPopup3;

    public TextView leftPageText;

    public RightLayoutViewHolder rightLayout2;

    public FrameLayout frameLayout;

    public final String logTag = getClass().getSimpleName();  // 日志标签

    public Handler handler = new Handler();
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public final List cachedList = new ArrayList<>();

    public final List sketchDataList = new ArrayList<>();

    public final FileUploader fileLoader = new FileUploader();

    public volatile boolean busy = false;
    public volatile boolean isPageLocked = false; // 左右页切换锁
    public volatile boolean isRefreshing = false;

    public IOSLoadingDialog loadingDialog = new IOSLoadingDialog().setCanceledOnTouchOutside(false);

    public IOSLoadingDialog progressDialog = new IOSLoadingDialog().setCanceledOnTouchOutside(true);

    public OntouchChainClient.TouchChainMsg touchChainMsg = new OntouchChainClient.TouchChainMsg();

    public final void setEditMode(int mode) {
        sketchView.setEditMode(mode);
    }

    /**
     * 刷新页面bitmap
     *
     * @param isPDF
     */
    public final void refreshPage(boolean isPDF, OfficePageInfoResBean pageInfo) {
        // Only interactive panels and DroidlogicT982 devices run the refresh. On other devices
        // this method does nothing, so it neither clears busy or the page lock nor closes the
        // loading dialog.
        if (DeviceSettings.isInteractivePanel() || DeviceSettings.isDroidlogicT982()) {
            // Waits 80 ms before capturing. observeOn puts onNext and onComplete on the main
            // thread, so they may read views and update sketchView.
            Observable.timer(80L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // The full-screen overlay is captured only when both the web view and
                            // its frame layout exist. Otherwise only the mask and shade steps
                            // below can run.
                            if (getWebView(WhiteboardFragment.this) != null && getFrameLayout(WhiteboardFragment.this) != null) {
                                try {
                                    // 捕获当前视图
                                    Bitmap currentBitmap = ViewSnapshots.captureViewTree(getFrameLayout(WhiteboardFragment.this), WhiteboardFragment.this.getActivity());
                                    // Only a live bitmap is handed to the eraser. A null or
                                    // recycled capture is just logged.
                                    if (currentBitmap != null && !currentBitmap.isRecycled()) {
                                        // 计算目标区域
                                        float screenWidth = ViewSnapshots.getScreenWidth();
                                        float screenHeight = ViewSnapshots.getScreenHeight();
                                        // The overlay spans the whole screen from the origin, e.g.
                                        // 1920x1080 gives (0, 0, 1920, 1080).
                                        RectF dstRect = new RectF(0.0F, 0.0F, screenWidth, screenHeight);

                                        // 为橡皮擦功能设置overlay
                                        EraserMode mode = (EraserMode) sketchView.getInstant().getMode(5);
                                        mode.setOverlayLayer(currentBitmap, 0.0F, 0.0F, dstRect);

                                        EventLogUtils.recordEvent("screenShot", "Contoso模式截图成功，尺寸: "
                                                + currentBitmap.getWidth() + "x" + currentBitmap.getHeight());
                                    } else {
                                        EventLogUtils.recordEvent("screenShot", "Contoso模式截图失败，bitmap为空或已回收");
                                    }
                                } catch (Exception e) {
                                    EventLogUtils.recordEvent("screenShot", "Contoso模式截图异常: " + e.getMessage());
                                }
                            }

                            // The mask layer is drawn at the view's own position. A view at (100,
                            // 50) sized 200x80 gives (100, 50, 300, 130).
                            if (DeviceSettings.rulerFlag && (DeviceSettings.isInteractivePanel() || DeviceSettings.isDroidlogicT982()) && getMiniView(WhiteboardFragment.this) != null) {
                                Bitmap currentBitmap = ViewSnapshots.getViewBitmap(getMiniView(WhiteboardFragment.this));

                                float viewY = getMiniView(WhiteboardFragment.this).getY();
                                float viewX = getMiniView(WhiteboardFragment.this).getX();
                                RectF dstRect = new RectF(
                                        viewX, viewY, viewX + getMiniView(WhiteboardFragment.this).getWidth(), viewY + getMiniView(WhiteboardFragment.this).getHeight()
                                );
                                EraserMode mode = (EraserMode) sketchView.getInstant().getMode(5);
                                mode.setMaskLayer(currentBitmap, getMiniView(WhiteboardFragment.this).getX(), getMiniView(WhiteboardFragment.this).getY(), dstRect);
                            }

                            // The shade layer uses the same position rule as the mask, taken from
                            // the root view.
                            if (DeviceSettings.rulerFlag && (DeviceSettings.isInteractivePanel() || DeviceSettings.isDroidlogicT982()) && getRootView(WhiteboardFragment.this) != null) {
                                Bitmap currentBitmap = ViewSnapshots.getViewBitmap(getRootView(WhiteboardFragment.this));

                                float viewY = getRootView(WhiteboardFragment.this).getY();
                                float viewX = getRootView(WhiteboardFragment.this).getX();
                                RectF dstRect = new RectF(
                                        viewX, viewY, viewX + getRootView(WhiteboardFragment.this).getWidth(), viewY + getRootView(WhiteboardFragment.this).getHeight()
                                );
                                EraserMode mode = (EraserMode) sketchView.getInstant().getMode(5);
                                mode.setShadeLayer(currentBitmap, getRootView(WhiteboardFragment.this).getX(), getRootView(WhiteboardFragment.this).getY(), dstRect);
                            }
                        }

                        // Clears textFlag and busy and closes the loading dialog. The page lock is
                        // released only in onComplete.
                        @Override
                        public void onError(Throwable e) {
                            DeviceSettings.textFlag = false;
                            setBusy(WhiteboardFragment.this, false);
                            EventLogUtils.recordEvent("screenShot", "Contoso模式截图定时器异常: " + e.getMessage());
                            WhiteboardFragment.this.loadingDialog.dismiss();
                        }

                        @Override
                        public void onComplete() {
                            DeviceSettings.textFlag = false;
                            setBusy(WhiteboardFragment.this, false);
                            // For PDFs the page index comes from pageInfo. An empty index ends
                            // here without changing the selection.
                            if (isPDF) {
                                sketchView.postInvalidate();
                                if (TextUtils.isEmpty(pageInfo.getPage().getIdx())) {
                                    return;
                                }
                                // idx is 1-based and positions are 0-based, so "3" selects
                                // position 2.
                                getAdapter(WhiteboardFragment.this).selectedPosition = Integer.parseInt(pageInfo.getPage().getIdx()) - 1;
                                // currentPosition and selectedPosition are kept equal so both
                                // point at the page just loaded.
                                getAdapter(WhiteboardFragment.this).currentPosition = getAdapter(WhiteboardFragment.this).selectedPosition;
                                sketchView.updateSketchData((SketchData) getSketchDataList(WhiteboardFragment.this)
                                        .get(getAdapter(WhiteboardFragment.this).selectedPosition));
                                // The listener is told only after sketchView already shows the
                                // selected page.
                                getAdapter(WhiteboardFragment.this).listener.onPageSelected(
                                        (SketchData) getSketchDataList(WhiteboardFragment.this)
                                                .get(getAdapter(WhiteboardFragment.this).selectedPosition),
                                        getAdapter(WhiteboardFragment.this).selectedPosition);
                            } else {
                                // Other documents reload whatever page is at the current selected
                                // position.
                                sketchView.updateSketchData((SketchData) getSketchDataList(WhiteboardFragment.this)
                                        .get(getAdapter(WhiteboardFragment.this).selectedPosition));
                            }

                            // Page switching is unlocked only after the page data has been
                            // applied.
                            setPageLocked(WhiteboardFragment.this, false);
                            WhiteboardFragment.this.loadingDialog.dismiss();
                        }
                    });
        }
    }

    public final void onDimensionsChanged(int width, int height) {

    }

    /**
     * An empty path is ignored. Local files are decoded off the main thread, scaled to the canvas
     * and capped by the texture size. Anything else is decoded synchronously on the caller's
     * thread.
     */
    public final void loadBackgroundImage(String imagePath, String backgroundUrl, boolean isCenter) {
        if (EmptyUtils.isEmpty(imagePath)) return;
        File file = new File(imagePath);
        // Anything that is not an existing regular file, including a directory, goes through
        // loadBitmap.
        if (!file.exists() || !file.isFile()) {
            // 非本地文件时同步解码
            Bitmap bitmap = PdfImageUtils.loadBitmap(activity, imagePath);
            applyBackground(bitmap, imagePath, backgroundUrl, isCenter);
            return;
        }
        // Canvas sizes are read before switching to the io thread, so view state is never touched
        // off the main thread.
        final int targetW = getCanvasWidth();
        final int targetH = getSketchHeight();
        final int finalMaxDim = PdfImageUtils.computeTextureSize(targetW, targetH);

        io.reactivex.disposables.Disposable d =
                io.reactivex.Single.fromCallable(() -> decodeScaledBitmap(imagePath, targetW, targetH, finalMaxDim))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                bitmap -> setThemeBgBitmap(imagePath, backgroundUrl, isCenter, bitmap),
                                throwable -> logThemeBgDecodeError(imagePath, throwable)
                        );
        // The subscription is kept in cachedList so it can be disposed along with the other
        // pending work.
        cachedList.add(d);
    }

    /**
     * Recaptures the overlay, footer, mask and shade layers 30 ms later on the main thread.
     * onError is empty, so a failure in onNext is dropped without notice.
     */
    public final void redrawSelections() {
        Observable.timer(30L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Bitmaps are refreshed before the layers are captured, so the layers
                        // reflect the refreshed state.
                        refreshBitmaps(WhiteboardFragment.this);
                        if (getOverlayLayout(WhiteboardFragment.this) != null) {

                            // 1. 创建一个可绘制的 Bitmap
                            Bitmap currentBitmap = ViewSnapshots.getViewBitmap(getOverlayLayout(WhiteboardFragment.this));
                            float viewY = getOverlayLayout(WhiteboardFragment.this).getY();
                            float viewX = getOverlayLayout(WhiteboardFragment.this).getX();
                            // 2. 计算 RectF 参数
                            RectF dstRect = new RectF(
                                    viewX,  // left
                                    viewY,  // top
                                    viewX + getOverlayLayout(WhiteboardFragment.this).getWidth(), // right
                                    viewY + getOverlayLayout(WhiteboardFragment.this).getHeight() // bottom
                            );
                            EraserMode mode = (EraserMode) sketchView.getInstant().getMode(5);
                            // The overlay layout becomes the patch layer, placed at the layout's
                            // own position and size.
                            mode.setPatchLayer(currentBitmap, getOverlayLayout(WhiteboardFragment.this).getX(), getOverlayLayout(WhiteboardFragment.this).getY(), dstRect);
                        }

                        if (getFooterLayout(WhiteboardFragment.this) != null) {

                            // 1. 创建一个可绘制的 Bitmap
                            Bitmap currentBitmap = ViewSnapshots.getViewBitmap(getFooterLayout(WhiteboardFragment.this));
                            float viewY = getFooterLayout(WhiteboardFragment.this).getY();
                            float viewX = getFooterLayout(WhiteboardFragment.this).getX();
                            // 2. 计算 RectF 参数
                            RectF dstRect = new RectF(
                                    viewX,  // left
                                    viewY,  // top
                                    viewX + getFooterLayout(WhiteboardFragment.this).getWidth(), // right
                                    viewY + getFooterLayout(WhiteboardFragment.this).getHeight() // bottom
                            );
                            EraserMode mode = (EraserMode) sketchView.getInstant().getMode(5);
                            // The footer layout becomes the cut layer, placed by the same rule.
                            mode.setCutLayer(currentBitmap, getFooterLayout(WhiteboardFragment.this).getX(), getFooterLayout(WhiteboardFragment.this).getY(), dstRect);
                        }

                        if (DeviceSettings.rulerFlag && (DeviceSettings.isInteractivePanel() || DeviceSettings.isDroidlogicT982()) && getMiniView(WhiteboardFragment.this) != null) {
                            Bitmap currentBitmap = ViewSnapshots.getViewBitmap(getMiniView(WhiteboardFragment.this));

                            float viewY = getMiniView(WhiteboardFragment.this).getY();
                            float viewX = getMiniView(WhiteboardFragment.this).getX();
                            RectF dstRect = new RectF(
                                    viewX, viewY, viewX + getMiniView(WhiteboardFragment.this).getWidth(), viewY + getMiniView(WhiteboardFragment.this).getHeight()
                            );
                            EraserMode mode = (EraserMode) sketchView.getInstant().getMode(5);
                            mode.setMaskLayer(currentBitmap, getMiniView(WhiteboardFragment.this).getX(), getMiniView(WhiteboardFragment.this).getY(), dstRect);
                        }

                        if (DeviceSettings.rulerFlag && (DeviceSettings.isInteractivePanel() || DeviceSettings.isDroidlogicT982()) && getRootView(WhiteboardFragment.this) != null) {
                            Bitmap currentBitmap = ViewSnapshots.getViewBitmap(getRootView(WhiteboardFragment.this));

                            float viewY = getRootView(WhiteboardFragment.this).getY();
                            float viewX = getRootView(WhiteboardFragment.this).getX();
                            RectF dstRect = new RectF(
                                    viewX, viewY, viewX + getRootView(WhiteboardFragment.this).getWidth(), viewY + getRootView(WhiteboardFragment.this).getHeight()
                            );
                            EraserMode mode = (EraserMode) sketchView.getInstant().getMode(5);
                            mode.setShadeLayer(currentBitmap, getRootView(WhiteboardFragment.this).getX(), getRootView(WhiteboardFragment.this).getY(), dstRect);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    public final void setSelectMode() {
        setEditMode(4);
    }

    /**
     * 切换到橡皮擦模式，已处于该模式时切换橡皮擦弹窗
     */
    public final void toggleEraser() {
        // Cleared on every call, whether the popup toggles or the mode changes.
        DeviceSettings.eraserMode = false;

        ((EraserMode) sketchView.getInstant().getMode(5)).setEraserWidth(DeviceSettings.strokeSize);
        // 显示橡皮擦弹窗
        if (sketchView.getEditMode() == 5) {
            if (eraserPopup2 == null || !eraserPopup2.isShowing()) {
                showMenuPopup(bottomBar);
            } else {
                eraserPopup2.dismiss();
            }
        } else {
            // Entering eraser mode recaptures the layers the eraser depends on.
            setEditMode(5);
            updateSelectIcon();
            redrawSelections();
        }
    }

    public final void toggleStrokeMenu(final int mode) {
        int currentEditMode = sketchView.getEditMode();
        // Passing mode 1 always switches to edit mode 3 without a popup. The popup toggles only on
        // a repeat call while already in mode 3.
        if (currentEditMode != 3 || mode == 1) {
            setEditMode(3);
            updateSelectIcon();

        } else {
            if (infoPopup == null) {
                initSelectPopup();
            }
            int[] buttonLoc = new int[2];
            backgroundIcon.getLocationInWindow(buttonLoc);

            // 获取指定控件在屏幕中的位置
            int[] location = new int[2];
            bottomBar.getLocationInWindow(location);
            // 计算 PopupWindow 的位置
            int location_y = location[1] - ScreenUtils.dpToPx(activity, 6.0F) - infoPopup.getHeight();
            if (!infoPopup.isShowing()) {
                infoPopup.showAtLocation(sketchView,
                        Gravity.NO_GRAVITY,
                        buttonLoc[0] - infoPopup.getWidth() / 2 + backgroundIcon.getWidth() / 2, // 水平居中
                        location_y // 显示在底部View的正上方
                );
            } else {
                infoPopup.dismiss();
            }
        }
    }

    public final void selectStrokeMode() {
        PrefsUtils.putBoolean("isStroke", false);
        setEditMode(3);
        updateSelectIcon();
    }

    public final void showSketchView() {
        sketchView.setVisibility(View.VISIBLE);
        setWhiteBackground(true);
    }

    public final void bindKeyListener() {
        // Bind keyboard listener to root
        if (rootLayout != null) {
            // The layout must be focusable in touch mode before requestFocus, or it never receives
            // key events.
            rootLayout.setFocusableInTouchMode(true);
            rootLayout.requestFocus();
            rootLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, final KeyEvent event) {
                    // Only key-down events reach handleKeyDown. Key-up and repeat actions return
                    // false and pass on.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return handleKeyDown(WhiteboardFragment.this, keyCode, event);
                    }
                    return false;
                }
            });
        }
    }

    public final void toggleFillMenu(View anchor) {
        // The popup toggles only when fill mode 1 is already active. The first call only switches
        // the mode, and every call resets mode 1 and the icon.
        if (sketchView.getEditMode() == 1) {
            if (paintColors != null && paintColors.isShowing()) {
                paintColors.dismiss();
            } else {
                showOfficePopup(anchor);
            }
        }
        setEditMode(1);
        updateSelectIcon();
    }

    public final void openDocument(String url) {
        // Uses the language of the first preferred locale. "zh" opens the URL directly, and any
        // other language opens it in a floating window.
        String uiLanguage = LocaleList.getDefault().get(0).getLanguage();
        if (uiLanguage.equals("zh")) {
            WhiteboardUtils.openUrl(activity, url);
        } else {
            FloatingWindowManager.getInstance(activity).openWindow("326", true, url);
        }
    }

    public final void addSketchData(SketchData data) {
        // The list order fixes page positions, so adapter.selectedPosition indexes into this list.
        sketchDataList.add(data);
        sketchView.setSketchData(data);
    }

    /**
     * 显示橡皮擦弹窗
     *
     * @param anchorView 锚点视图
     */
    public final void showMenuPopup(View anchorView) {
        if (this.eraserPopup2 == null) {
            initEraserPopup();
        }
        int[] location = new int[2];
        eraserButton.getLocationInWindow(location);

        // 获取指定控件在屏幕中的位置
        int[] location2 = new int[2];
        bottomBar.getLocationInWindow(location2);

        // 计算 PopupWindow 的位置
        int location_y = location2[1] - ScreenUtils.dpToPx(activity, 1.0F) - this.eraserPopup2.getHeight();

        // The local copy shadows the field and is the instance created by initEraserPopup when the
        // field was null.
        PopupWindow eraserPopup2 = this.eraserPopup2;
        eraserPopup2.showAtLocation(sketchView,
                Gravity.NO_GRAVITY,
                location[0] - eraserPopup2.getWidth() / 2 + eraserButton.getWidth() / 2, // 水平居中
                location_y // 显示在底部View的正上方
        );

    }
}
