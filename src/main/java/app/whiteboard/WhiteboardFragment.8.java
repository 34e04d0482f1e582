package app.whiteboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import com.welvatia.dialog.IOSLoadingDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.melmerel.sys.device.DeviceManager;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EmptyUtils;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.Utils.PdfImageUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.bean.OfficePageInfoResBean;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.dialog.ClearHistoryDialog;
import com.cynorel.whiteboardlib.dialog.NewBuildSaveDialog;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.ElementPhoto;
import com.cynorel.whiteboardlib.popuwindow.AboutPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.PageSelectPopup;
import com.cynorel.whiteboardlib.popuwindow.SelectAllPopup;
import com.cynorel.whiteboardlib.popuwindow.ThemeBgPopup;
import com.cynorel.whiteboardlib.view.InterceptRelativeLayout;
import com.cynorel.whiteboardlib.view.LeftLayoutViewHolder;
import com.cynorel.whiteboardlib.view.ManyouModle;
import com.cynorel.whiteboardlib.view.SelectModle;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.view.history.AddDrawHistory;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.core.PrefsUtils;
import app.core.ToastUtils;

import app.callback.ActionListener;
import audio.CanvasClipper;
import device.DeviceSettings;
import whiteboard.adapter.SketchAdapter;

/**
 * 白板Fragment
 */
public class WhiteboardFragment extends Fragment implements View.OnClickListener, ActionListener {
    public Activity activity;
    public WebView webView;

    //  PPT缩略图data集合
    public final List<SketchData> sketchDataList = new ArrayList<>();
    public static SketchView sketchView;
    public List pageDataList = new ArrayList<>();
    public boolean isFirst , isActive = false;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    public FrameLayout webContainer;
    public ThemeBgPopup bgPopup;
    public NewBuildSaveDialog bgPickerDialog;

    public SelectAllPopup infoPopup;
    public Runnable hideRunnable;
    public SketchAdapter adapter;
    public LeftLayoutViewHolder leftLayout2;
    public PageSelectPopup colorPopup;
    public ClearHistoryDialog exitDialog;
    public PopupWindow colorPopup3;
    public View dividerView;
    public PopupWindow bgPopup2;
    public AboutPopupWindow exitPopup;
    public CanvasClipper inkRecognizer;
    public DeviceManager deviceManager = null;
    public volatile boolean isPageLocked = false;
    public volatile boolean exporting = false;
    public volatile boolean busy = false;
    public IOSLoadingDialog progressDialog = new IOSLoadingDialog().OooO0O0(true);

    /**
     * 日志TAG
     */
    public final String logTag = getClass().getSimpleName();
    // 管理主题背景缓存任务的订阅
    public final List cachedList = new ArrayList<>();

    /**
     * 插入图片元素
     */
    public void insertPhotoElement(String path) {
        // Only photos on the current page count toward the limit of 5. At 5 or more the method
        // returns before decoding, so no bitmap is allocated.
        int count = 0;
        for (BaseElement be : this.sketchView.getInstant().getCurSketchData().mAllstrokeRecordList) {
            if (be instanceof ElementPhoto) {
                count++;
            }
        }
        if (count >= 5) {
            ToastUtils.showToastMessage(activity.getResources().getString(R.string.img_Over5));
            return;
        }
        // 本地图片路径
        Bitmap bitmap = PdfImageUtils.decodeBitmap(activity, path);
        // 初始化一个图片元素
        ElementPhoto okPhoto = new ElementPhoto();
        // 元素宽高
        int eleHeight = bitmap.getHeight();
        int eleWidth = bitmap.getWidth();
        SketchView sketchView = this.sketchView.getInstant().getSketchView();
        okPhoto.bitmap = bitmap;
        okPhoto.paint = new Paint(sketchView.strokePaint);
        ScreenUtils.getScreenWidth(getContext());
        okPhoto.bounds = new RectF(0, 0, eleWidth, eleHeight);

        Matrix translateMatrix = new Matrix();
        // Centres the photo in the view with integer division, e.g. a 1920-px-wide view and an
        // 800-px-wide bitmap give tx = 960 - 400 = 560. A bitmap larger than the view gives a
        // negative offset.
        int tx = (int) (this.sketchView.getWidth() / 2 - bitmap.getWidth() / 2);
        int ty = (int) (this.sketchView.getHeight() / 2 - bitmap.getHeight() / 2);
        translateMatrix.setTranslate(tx, ty);
        okPhoto.translation(translateMatrix);

        // The select frame corners are filled in clockwise from top-left using the untransformed
        // bounds. They are then mapped through the element matrix below, so the frame lands on the
        // translated photo.
        okPhoto.selectFrame.firstPoint.x = okPhoto.bounds.left;
        okPhoto.selectFrame.firstPoint.y = okPhoto.bounds.top;
        okPhoto.selectFrame.secondPoint.x = okPhoto.bounds.right;
        okPhoto.selectFrame.secondPoint.y = okPhoto.bounds.top;
        okPhoto.selectFrame.thirdPoint.x = okPhoto.bounds.right;
        okPhoto.selectFrame.thirdPoint.y = okPhoto.bounds.bottom;
        okPhoto.selectFrame.fourthPoint.x = okPhoto.bounds.left;
        okPhoto.selectFrame.fourthPoint.y = okPhoto.bounds.bottom;

        float[] temp = okPhoto.selectFrame.toArray();
        okPhoto.matrix.mapPoints(temp);
        okPhoto.selectFrame.fromArray(temp);

        // 把元素加入到当前编辑的SketchData里，方便管理
        this.sketchView.getInstant().getCurSketchData().mAllstrokeRecordList.add(okPhoto);
        //历史记录
        ManyouModle modle = (ManyouModle) this.sketchView.getInstant().getModle(4);
        // The history entry is built before the mode-specific cleanup but recorded only after it.
        // The mode-4 modle records it whatever the current edit mode is.
        AddDrawHistory tempHistory = new AddDrawHistory(this.sketchView.sketchData);

        if (this.sketchView.getInstant().getCurSketchData().editMode == 4) {
            modle.addElement();
        }
        // Clearing the selection in mode 3 also closes its three popups, so none stays open for an
        // element that is no longer selected.
        if (this.sketchView.getInstant().getCurSketchData().editMode == 3) {
            SelectModle selectModle = (SelectModle) this.sketchView.getInstant().getModle(3);
            selectModle.getFrontViewInterface().clearSelection();
            // 取消选中元素时同时关闭popup
            if (selectModle.popupWindow != null && selectModle.popupWindow.isShowing()) {
                selectModle.popupWindow.dismiss();
            }
            if (selectModle.fillingPopup != null && selectModle.fillingPopup.isShowing()) {
                selectModle.fillingPopup.dismiss();
            }
            if (selectModle.framePopup != null && selectModle.framePopup.isShowing()) {
                selectModle.framePopup.dismiss();
            }
        }

        modle.recordHistory(tempHistory);
        this.sketchView.updateDrawToShow();

        // 在Canvas上绘制新插入的图片元素
        this.sketchView.drawElementToCanvas(okPhoto);

        // Mode 5 is refreshed last, after the photo has been added to the list and drawn.
        if (this.sketchView.getInstant().getCurSketchData().editMode == 5) {
            this.sketchView.getInstant().getModle(5).refresh();
        }
    }


    /**
     * 管理触摸事件监听器和弹窗
     */
    public final void setupTouchDismiss(View myView) {
        if (myView instanceof InterceptRelativeLayout) {
            ((InterceptRelativeLayout) myView).setIsNeeddispatch(new InterceptRelativeLayout.isNeeddispatch() {
                @Override
                public boolean shouldDispatch() {
                    // 检查背景弹窗
                    if (getThemeBgPopup(WhiteboardFragment.this) != null && getThemeBgPopup(WhiteboardFragment.this).isShowing()) {
                        return false;
                    }

                    // 检查 AboutPopupWindow 弹窗
                    if (getExitPopup(WhiteboardFragment.this) != null && getExitPopup(WhiteboardFragment.this).isPopupShowing()) {
                        return false;
                    }

                    getOptionPopup(WhiteboardFragment.this);

                    return getEraserPopup(WhiteboardFragment.this) == null || !getEraserPopup(WhiteboardFragment.this).isShowing();
                }
            });

            ((InterceptRelativeLayout) myView).addDispatchListener(new InterceptRelativeLayout.DispatchTouchEventListener() {
                @Override
                public void dispatchTouchEvent(MotionEvent event) {
                    // 处理各种弹窗的隐藏逻辑
                    if (getPenPopup(WhiteboardFragment.this) != null && getPenPopup(WhiteboardFragment.this).isShowing()) {
                        Rect frame = new Rect();
                        getPenButton(WhiteboardFragment.this).getGlobalVisibleRect(frame);
                        if (!frame.contains((int) event.getX(), (int) event.getY())) {
                            getPenPopup(WhiteboardFragment.this).dismiss();

                        }
                    }
                    if (getMiniMapPopup(WhiteboardFragment.this) != null && getMiniMapPopup(WhiteboardFragment.this).isShowing()) {
                        Rect frame = new Rect();
                        getMiniMapButton(WhiteboardFragment.this).getGlobalVisibleRect(frame);
                        if (!frame.contains((int) event.getX(), (int) event.getY())) {
                            getMiniMapPopup(WhiteboardFragment.this).dismiss();
                        }
                    }
                    if (getPageToolPopup(WhiteboardFragment.this) != null && getPageToolPopup(WhiteboardFragment.this).isShowing()) {
                        Rect frame = new Rect();
                        getPageToolButton(WhiteboardFragment.this).getGlobalVisibleRect(frame);
                        if (!frame.contains((int) event.getX(), (int) event.getY())) {
                            getPageToolPopup(WhiteboardFragment.this).dismiss();
                        }
                    }
                    if (getShapePopup(WhiteboardFragment.this) != null && getShapePopup(WhiteboardFragment.this).isShowing()) {
                        Rect frame = new Rect();
                        getShapeLayout(WhiteboardFragment.this).getGlobalVisibleRect(frame);
                        if (!frame.contains((int) event.getX(), (int) event.getY())) {
                            getShapePopup(WhiteboardFragment.this).dismiss();
                        }
                    }
                    if (getColorPopup(WhiteboardFragment.this) != null && getColorPopup(WhiteboardFragment.this).isShowing()) {
                        Rect frame = new Rect();
                        getColorLayout(WhiteboardFragment.this).getGlobalVisibleRect(frame);
                        if (!frame.contains((int) event.getX(), (int) event.getY())) {
                            getColorPopup(WhiteboardFragment.this).dismiss();
                        }
                    }
                    // The menu and text popups have no anchor check and close on any touch.
                    if (getMenuPopup(WhiteboardFragment.this) != null && getMenuPopup(WhiteboardFragment.this).isShowing()) {
                        getMenuPopup(WhiteboardFragment.this).dismiss();
                    }
                    if (getTextPopup(WhiteboardFragment.this) != null && getTextPopup(WhiteboardFragment.this).isShowing()) {
                        getTextPopup(WhiteboardFragment.this).dismiss();
                    }
                }
            });
        }
    }

    /**
     * 检查内存使用率是否超过85%
     */
    public final boolean isMemoryHigh() {
        try {
            Runtime runtime = Runtime.getRuntime();
            long maxMemory = runtime.maxMemory();
            // Usage is used heap over max heap, e.g. 450 MB used of 512 MB gives 0.88, which is
            // above 0.85 and returns true.
            long total = runtime.totalMemory() - runtime.freeMemory();
            double memoryUsage = (double) total / maxMemory;
            // 记录详细的内存使用情况
            EventLogUtils.recordEvent("FullScreenProjection", String.format(
                    "内存状态 - 最大内存: %dMB, 已用内存: %dMB, 使用率: %.2f%%",
                    maxMemory / (1024 * 1024),
                    total / (1024 * 1024),
                    memoryUsage * 100
            ));
            return memoryUsage > 0.85;
        } catch (Exception e) {
            EventLogUtils.recordEvent("FullScreenProjection", "检查内存状态异常" + e);
            // A failure while reading memory is logged and reported as not high.
            return false;
        }
    }


    /**
     * 处理翻页结果
     */
    public final void onPageTurnResult(OfficePageInfoResBean response) {
        // The busy flag and progress dialog are cleared before branching, so both are reset
        // whichever device path runs.
        busy = false;
        EventLogUtils.recordEvent("FullScreenProjection", "JavaScript翻页命令执行完成，清除执行状态");
        progressDialog.dismiss();
        if (DeviceSettings.isDROIDLOGIC_PANEL() || DeviceSettings.isDROIDLOGIC_T982()) {
            onPageChanged(false, response);
            DeviceSettings.textFlag = true;
        } else {
            // On other devices a failed or finished turn releases the page lock and redraws the
            // page that was selected before.
            isPageLocked = false;
            DeviceSettings.textFlag = false;
            //切换页还原上一页
            sketchView.updateSketchData(sketchDataList.get(adapter.selectedPosition));
        }
    }

    /**
     * 处理翻页到指定位置
     */
    public final void handlePageInfo(OfficePageInfoResBean response) {
        busy = false;
        EventLogUtils.recordEvent("FullScreenProjection", "JavaScript翻页命令执行完成，清除执行状态");
        progressDialog.dismiss();
        if (EmptyUtils.isNotEmpty(response)) {
            // The page list is built once; isActive stays true afterwards, so later responses only
            // move the selection. Pages come from preview image URLs when present, otherwise from
            // the total count.
            if (!isActive) {
                if (EmptyUtils.isNotEmpty(response.getPreviewInfo().getList())) {
                    sketchDataList.clear();//新旧数据处理
                    //重绘页数
                    pageDataList = response.getPreviewInfo().getList();
                    for (int i = 0; i < response.getPreviewInfo().getList().size(); i++) {
                        SketchData sketchData = new SketchData(sketchView);
                        sketchData.bgColor = getResources().getColor(R.color.transparent);
                        sketchData.bgName = "半透明黑色";
                        sketchData.bgColorString = "#33000000";
                        //重绘图片
                        sketchData.picUrl = response.getPreviewInfo().getList().get(i);
                        sketchData.editMode = 3;
                        sketchDataList.add(sketchData);
                    }
                } else {
                    sketchDataList.clear();//新旧数据处理
                    //重绘页数
                    pageDataList = null;
                    // The total is parsed as an int, so a non-numeric value throws
                    // NumberFormatException here.
                    for (int i = 0; i < Integer.parseInt(response.getPage().getTotal()); i++) {
                        SketchData sketchData = new SketchData(sketchView);
                        sketchData.bgColor = getResources().getColor(R.color.transparent);
                        sketchData.bgName = "半透明黑色";
                        sketchData.bgColorString = "#33000000";
                        sketchData.editMode = 3;
                        sketchDataList.add(sketchData);
                    }

                }
                isActive = true;
            }
            if (DeviceSettings.isDROIDLOGIC_PANEL() || DeviceSettings.isDROIDLOGIC_T982()) {
                onPageChanged(true, response);
            } else {
                //切换页刷新
                sketchView.postInvalidate();
                // The backend index starts at 1, e.g. idx "3" selects position 2. currentPosition
                // is set to match so the listener receives the same page.
                adapter.selectedPosition = Integer.parseInt(response.getPage().getIdx()) - 1; // 后端从1开始
                adapter.currentPosition = adapter.selectedPosition;
                // 通知适配器更新选中状态
                adapter.listener.onItemSelected(sketchDataList.get(adapter.currentPosition), adapter.selectedPosition);
            }
        } else {
            if (DeviceSettings.isDROIDLOGIC_PANEL() || DeviceSettings.isDROIDLOGIC_T982()) {
                onPageChanged(false, response);
            } else {//切换页还原上一页
                sketchView.updateSketchData(sketchDataList.get(adapter.selectedPosition));
            }
        }
    }

    /**
     * 布局切换
     */
    public final void setPatternType(int type) {
        // The pattern type is persisted and set globally before the layout switches. Only type 1
        // also calls initBillingIfChinese.
        SharedPrefsUtils.put("patternType", type);
        DeviceSettings.patternType = type;
        switchLayout(type);
        if (type == 1) {
            initBillingIfChinese();
        }
    }

    /**
     * 根据参数显示或隐藏
     */
    public final void setLoading(Boolean isLoading) {
        if (isLoading) {
            inkRecognizer.show();
        } else {
            inkRecognizer.hide();
        }
    }

    /**
     * 在IO线程解码并缩放图片后写入缓存目录。
     *
     * @param originalPath 原图的本地磁盘路径
     * @return 缓存后的目标文件
     * @throws IOException 压缩写入失败
     */
    public final File cacheThemeBackground(String originalPath, int targetWidth, int targetHeight, int size) throws IOException {
        // 直接从文件解码并采样缩放
        Bitmap bitmap = PdfImageUtils.decodeFileSampled(originalPath, targetWidth, targetHeight, size);
        File bgCacheDir = new File(getContext().getCacheDir(), "theme_bg");
        if (!bgCacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            bgCacheDir.mkdirs();
        }
        // The timestamp name gives each call a new file instead of overwriting the previous one.
        // If mkdirs failed, the stream constructor throws an IOException to the caller.
        File targetFile = new File(bgCacheDir, "theme_bg_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(targetFile)) {
            // JPEG keeps no alpha channel, so transparent areas of the source are not preserved.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
        } finally {
            // 无论压缩是否成功，都回收 bitmap 释放 native 内存
            bitmap.recycle();
        }
        return targetFile;
    }

    /**
     * 兜底解锁：下一页翻页超时时强制释放所有锁和状态
     */
    public final void releaseLockOnNextTimeout() {
        // Nothing is reset unless the page is still locked. busy and exporting are then left as
        // they are.
        if (isPageLocked) {
            EventLogUtils.recordEvent("FullScreenProjection", "兜底解锁：下一页翻页超时，强制释放所有锁和状态");
            isPageLocked = false;
            DeviceSettings.textFlag = false;
            exporting = false;
            busy = false;
        }
    }

    /**
     * 兜底解锁：上一页翻页超时时强制释放所有锁和状态
     */
    public final void releaseLockOnPrevTimeout() {
        if (isPageLocked) {
            EventLogUtils.recordEvent("FullScreenProjection", "兜底解锁：上一页翻页超时，强制释放所有锁和状态");
            isPageLocked = false;
            DeviceSettings.textFlag = false;
            exporting = false;
            busy = false;
        }
    }

    /**
     * 兜底解锁：下一页翻页超时时强制释放所有锁和状态
     */
    public final void releaseLockOnNextTimeoutRetry() {
        if (isPageLocked) {
            EventLogUtils.recordEvent("FullScreenProjection", "兜底解锁：下一页翻页超时，强制释放所有锁和状态");
            isPageLocked = false;
            DeviceSettings.textFlag = false;
            exporting = false;
            busy = false;
        }
    }

    /**
     * 将缓存文件路径交给主题背景弹窗
     */
    public final void onThemeBgCached(File cacheFile) {
        bgPopup.setThemeImage(cacheFile.getAbsolutePath(), cacheFile.getName());
    }

    /**
     * 记录主题图片缓存失败
     */
    public final void logThemeCacheError(String originalPath, Throwable throwable) {
        Log.e(logTag, "openPhotoAlbumThemeSelect cache bg error, path=" + originalPath, throwable);
    }

    /**
     * 在主题弹窗可用时把相册选中的第一张图片缓存为主题背景
     */
    public final void loadThemeBackground(ArrayList<LocalMedia> gallerySelectedList) {
        if (gallerySelectedList.isEmpty()) {
            return;
        }
        // The list cannot be empty here because of the check above. Only the first selected item
        // is used.
        String originalPath = gallerySelectedList.stream().findFirst().get().getRealPath();
        if (EmptyUtils.isEmpty(originalPath) || getContext() == null || bgPopup == null) {
            return;
        }
        // The sizes are read on the calling thread and captured by the lambda, so the IO thread
        // does not touch the views.
        int targetWidth = getCanvasWidth();
        int targetHeight = getSketchHeight();
        int size = PdfImageUtils.computeTextureSize(targetWidth, targetHeight);
        // The subscription is kept in cachedList. The result reaches the popup on the main thread,
        // and a failure is only logged.
        cachedList.add(Single.fromCallable(() -> cacheThemeBackground(originalPath, targetWidth, targetHeight, size))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onThemeBgCached, throwable -> logThemeCacheError(originalPath, throwable)));
    }

    /**
     * 切换到编辑模式3并关闭描边
     */
    public final void resetAndHideStroke() {
        setEditMode(3);
        updateSelectIcon();
        PrefsUtils.putBoolean("isStroke", false);
    }

    /**
     * 仅从当前仍生效的选择模块中移除照片；Fragment 或 Activity 已失效时静默返回。
     */
    public final void removePhotoFromModle(SketchData sketchData, ElementPhoto element, SelectModle selectModle) {
        try {
            Activity activity = getActivity();
            // This returns without changes once the fragment is detached or the activity is
            // finishing or destroyed.
            if (activity == null || !isAdded() || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (sketchView == null) {
                return;
            }
            // The element is removed only if it is still on the given page. Any exception is
            // swallowed, so a failed removal is silent.
            if (sketchData.mAllstrokeRecordList.contains(element)) {
                if (selectModle != null) {
                    selectModle.removeElement(element);
                    if (selectModle.getFrontViewInterface() != null) {
                        selectModle.getFrontViewInterface().refreshFront();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 切换到编辑模式3并关闭描边
     */
    public final void resetAndHideStrokeRetry() {
        setEditMode(3);
        updateSelectIcon();
        PrefsUtils.putBoolean("isStroke", false);
    }

    /**
     * 判断第一页是否存在笔迹
     */
    public final boolean hasStrokes() {
        Iterator<SketchData> iterator = sketchDataList.iterator();
        // Only the first page is checked; an empty page list gives false.
        return iterator.hasNext() && iterator.next().mAllstrokeRecordList.size() != 0;
    }

    public final void setThemeBgPath(String originalPath) {
        showIosLoading(originalPath);
    }

    /**
     * 把背景 Bitmap 应用到主题背景
     */
    public final void setThemeBgBitmap(String originalPath, String originalName, boolean isBgRemove, Bitmap bitmap) {
        applyBackground(bitmap, originalPath, originalName, isBgRemove);
    }

    /**
     * 记录背景图解码失败信息，保留原始文件路径便于定位。
     */
    public final void logThemeBgDecodeError(String originalPath, Throwable throwable) {
        Log.e(logTag, "setThemeBgBitmap decode error, path=" + originalPath, throwable);
    }

    /**
     * 收起背景菜单
     */
    public final void dismissBgPopup() {
        if (bgPopup2 != null && bgPopup2.isShowing()) {
            bgPopup2.dismiss();
        }
    }

    public final void setThemeBgName(String originalName) {
        showOfficeLoading(originalName);
    }

    /**
     * 释放当前编辑模式
     */
    public final void refreshPageIndicator(View view) {
        releaseEditMode();
    }
}
