package app.whiteboard;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import com.galbetro.upgrade.bean.UpgradeMessage;
import com.welvatia.dialog.IOSLoadingDialog;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.TheApplication;
import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.ViewUtils;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.bean.WebToolBean;
import com.cynorel.whiteboardlib.element.TextRecord;
import com.cynorel.whiteboardlib.popuwindow.OptionPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.PageSelectPopup;
import com.cynorel.whiteboardlib.popuwindow.PaintPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.ThemeBgPopup;
import com.cynorel.whiteboardlib.popuwindow.TouchHeightPopup;
import com.cynorel.whiteboardlib.popuwindow.UpgradePopupWindow;
import com.cynorel.whiteboardlib.popuwindow.UserMenuPopup;
import com.cynorel.whiteboardlib.view.EraserMode;
import com.cynorel.whiteboardlib.view.InterceptLinearLayout;
import com.cynorel.whiteboardlib.view.InterceptRelativeLayout;
import com.cynorel.whiteboardlib.view.LeftLayoutViewHolder;
import com.cynorel.whiteboardlib.view.ManyouModle;
import com.cynorel.whiteboardlib.view.RightLayoutViewHolder;
import com.cynorel.whiteboardlib.view.SelectModle;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.view.SurfaceEraserDrawer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import whiteboard.adapter.SketchAdapter;
import app.callback.ActionListener;
import app.core.ToastUtils;
import device.ApkUpdater;
import device.DeviceSettings;
import window.FloatingWindowManager;

/**
 * Hosts the whiteboard canvas and places its popups and loading dialogs. Popup positions are
 * computed from on-screen or in-window coordinates of the toolbar views, so those views must be
 * laid out before any show method runs.
 */
public class WhiteboardFragment extends Fragment implements
        View.OnClickListener, ActionListener {

    public Activity activity;
    /**
     * Static, so every instance of this fragment shares one canvas. The anonymous listeners below
     * reach it through the class, not the instance.
     */
    public static SketchView sketchView;
    public final String logTag = getClass().getSimpleName();

    /**
     * Built without an explicit looper, so it binds to the looper of the thread that constructs
     * the fragment. The redo popup timers run there.
     */
    public Handler handler = new Handler();
    // 定时隐藏恢复弹窗
    public Runnable pendingTask;
    public Runnable delayedTask;

    public volatile boolean busy = false;
    public volatile boolean exporting = false;

    public OptionPopupWindow optionPopup;
    public PaintPopupWindow paintPopup;

    public volatile long lastActionTime = 0L;

    public ThemeBgPopup themeBgPopup;

    public UpgradePopupWindow upgradePopup;

    public ApkUpdater apkUpdater;

    public SketchAdapter adapter;

    public ArrayList dataList;

    public final List recordList = new ArrayList<>();

    public final List sketchDataList = new ArrayList<>();

    /**
     * The plain loading dialog ignores outside touches, while the office progress dialog can be
     * closed by tapping outside it.
     */
    public IOSLoadingDialog loadingDialog = new IOSLoadingDialog().setOnTouchOutside(false);
    public IOSLoadingDialog progressDialog = new IOSLoadingDialog().setOnTouchOutside(true);

    public FrameLayout officeContainer;

    public View contentRoot;

    public View maskView;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public View iconView;

    public LinearLayout pageHintLayout;

    public PopupWindow redoPopup;

    public EditText editText;


    /**
     * Creates the option popup on first use, then toggles it. It sits 120dp after the anchor in
     * reading direction and 50dp above it. At density 2 with the anchor at (100, 400), that is x =
     * 340 in LTR or x = -140 in RTL, and y = 300.
     */
    public final void toggleOptionPopup(View anchor) {
        if (optionPopup == null) {
            initOptionPopup();
        }

        if (optionPopup.isShowing()) {
            optionPopup.dismiss();
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            // 判断是否是 RTL 布局（从右向左）
            boolean isRTL = activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

            int offsetX = DensityUtils.dp2px(activity, 120.0F);
            int offsetY = DensityUtils.dp2px(activity, 50.0F);

            // RTL 时向左偏移，LTR 向右偏移
            int x = isRTL ? location[0] - offsetX : location[0] + offsetX;
            optionPopup.showAtLocation(sketchView, Gravity.NO_GRAVITY, x, location[1] - offsetY);
        }
    }


    public LeftLayoutViewHolder leftLayout2;
    public RightLayoutViewHolder rightLayout2;

    public LinearLayout toolLayout;
    public LinearLayout canvasSelectLayout;

    /**
     * Any type other than "left" is treated as right. pagePopup must already exist, and it is only
     * created in showBackgroundPopup.
     */
    public final void showLeftOrRightPopup(final String type, int width) {

        boolean isLeft = type.equals("left");


        View anchorView = isLeft ? leftLayout2.getRootView() : rightLayout2.getRootView();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location); // 获取当前view在屏幕上的位置


        int x, y;
        if (isLeft) {
            // 左侧弹窗：贴着左侧view右边显示
            x = location[0] + width + 20;
            // Centres vertically on the screen: a screen height of 1080 with a popup height of 600
            // gives y = 240.
            y = (ViewUtils.getScreenHeight() - pagePopup.getHeight()) / 2; // 垂直居中
        } else {
            // 右侧弹窗：显示在右侧view左边，留出20px空隙
            x = location[0] - pageHintLayout.getWidth() - 20;
            y = 200; // 从上面200px开始
        }

        pagePopup.showAtLocation(officeContainer, Gravity.NO_GRAVITY, x, y);
    }

    public ImageView undoIcon;

    public ImageView paintIcon;

    public ImageView selectIcon;

    public ImageView anchorIcon;

    public PageSelectPopup pagePopup;

    public List pageDataList = new ArrayList<>();

    public PopupWindow textInputPopup;

    /**
     * editText and textInputPopup come from initTextInputPopup, so focus is requested only after
     * that has run.
     */
    public final void showInputPopup(final View p1, final TextRecord textRecord) {

        if (textInputPopup == null) {
            initTextInputPopup();
        }
        editText.requestFocus();
        // showAsDropDown places the popup below the anchor. Subtracting the canvas height lifts it
        // back so that textRecord.y is measured from the anchor's top when the anchor is the
        // canvas.
        textInputPopup.showAsDropDown(
                p1,
                textRecord.x,
                textRecord.y -
                        sketchView.getHeight());
        textInputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        InputMethodManager inputManager = (InputMethodManager) this.activity.getSystemService("input_method");
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
        // open hides it.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // The listener is replaced on every call, so only the latest record is committed. Empty
        // text drops the record; whitespace-only text is still added.
        textInputPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!WhiteboardFragment.getEditText(WhiteboardFragment.this).getText().toString().equals("")) {
                    textRecord.text = WhiteboardFragment.getEditText(WhiteboardFragment.this).getText().toString();
                    textRecord.textPaint.setTextSize(WhiteboardFragment.getEditText(WhiteboardFragment.this).getTextSize());
                    textRecord.maxWidth = WhiteboardFragment.getEditText(WhiteboardFragment.this).getMaxWidth();
                    WhiteboardFragment.sketchView.addStrokeRecord(textRecord);
                }
            }
        });
    }

    /**
     * When the popup is already showing, only the 3 second timer restarts. pendingTask is created
     * once and reused, so removeCallbacks always cancels the earlier post.
     */
    public final void showRedoPopupAbove(View anchorView) {
        try {
            // 避免重复显示
            if (redoPopup != null && redoPopup.isShowing()) {
                // 如果已经显示，只需要重置倒计时
                if (pendingTask == null) {
                    pendingTask = this::dismissRedoPopup;
                }
                handler.removeCallbacks(pendingTask);
                handler.postDelayed(pendingTask, 3 * 1000);
                return;
            }

            // 加载恢复弹窗视图
            View popupView = LayoutInflater.from(getContext())
                    .inflate(R.layout.popup_redo, null);
            ImageView redoButton = popupView.findViewById(R.id.btn_redo_popup);

            // 根据模式设置不同的背景
            if (DeviceSettings.pageCount == 1) {
                redoButton.setBackgroundResource(R.mipmap.ic_recovery_select);
            } else {
                redoButton.setBackgroundResource(R.mipmap.ic_recovery_select_meeting);
            }
            redoButton.setOnClickListener(this::onRedoClick);

            int width = LinearLayout.LayoutParams.WRAP_CONTENT;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            boolean focusable = true;
            redoPopup = new PopupWindow(popupView, width, height, focusable);
            // This overrides the focusable flag passed to the constructor; the later call wins, so
            // the popup never takes focus or the keyboard from the canvas.
            redoPopup.setFocusable(false); // 禁止获取焦点
            redoPopup.setOutsideTouchable(false); // 禁止点击外部区域
            redoPopup.setBackgroundDrawable(new BitmapDrawable()); // 设置背景

            redoPopup.setOnDismissListener(this::onRedoPopupDismissed);

            // 获取撤销按钮在窗口中的位置
            int[] location = new int[2];
            undoIcon.getLocationInWindow(location);

            int[] bottoms = new int[2];
            bottomBar.getLocationInWindow(bottoms);

            int dp48 = (int) TheApplication.getTheApplication().getResources().getDimension(R.dimen.dp_48);
            // The popup's top sits 48dp above the bottom bar's top edge, in window coordinates.
            int offsetY = bottoms[1] - dp48;

            // 显示在撤销按钮上方
            redoPopup.showAtLocation(
                    sketchView,
                    Gravity.NO_GRAVITY,
                    location[0] - redoPopup.getWidth() / 2,
                    offsetY
            );

            if (pendingTask == null) {
                pendingTask = this::autoDismissRedoPopup;
            }
            // 清除之前的延迟任务
            handler.removeCallbacks(pendingTask);

            // 设置3秒后自动隐藏
            handler.postDelayed(pendingTask, 3 * 1000);

        } catch (Exception e) {
            Log.e(logTag, "showRedoPopupAbove error: " + e.getMessage());
        }
    }

    public final void uploadFile(File file) {
        FloatingWindowManager.getInstance(activity).showPreviewFileWindow(file.getName(), file.getAbsolutePath(), getActivity());

    }

    /**
     * 居中显示主题背景弹窗
     */
    public final void showThemeBgPopup() {
        if (themeBgPopup == null) {
            initThemeBgPopup();
        }
        int[] location2 = new int[2];
        undoIcon.getLocationInWindow(location2);

        int[] bottoms = new int[2];
        bottomBar.getLocationInWindow(bottoms);

        int y = (sketchView.getHeight() - themeBgPopup.getHeight()) / 2;
        // Centres on the canvas: a width of 1920 with a popup width of 800 gives x = 560.
        int x = (sketchView.getWidth() - themeBgPopup.getWidth()) / 2;
        themeBgPopup.showAtLocation(sketchView, Gravity.NO_GRAVITY, x, y);
    }


    public TouchHeightPopup touchHeightPopup;

    /**
     * 居中显示触摸高度弹窗
     */
    public final void showTouchHeightPopup() {
        // A new popup is built on every call, and the previous instance is not dismissed here.
        touchHeightPopup = new TouchHeightPopup(getContext());
        int[] location2 = new int[2];
        undoIcon.getLocationInWindow(location2);

        int[] bottoms = new int[2];
        bottomBar.getLocationInWindow(bottoms);

        int y = (sketchView.getHeight() - touchHeightPopup.getHeight()) / 2;
        int x = (sketchView.getWidth() - touchHeightPopup.getWidth()) / 2;
        touchHeightPopup.showAtLocation(sketchView, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * The canvas and the page grid are mutually exclusive: exactly one of them is visible.
     */
    public final void setCanvasVisible(boolean visible) {

        sketchView.setVisibility(visible ? View.VISIBLE : View.GONE);
        gridView.setVisibility(visible ? View.GONE : View.VISIBLE);

    }

    public InterceptLinearLayout bottomBar;

    public InterceptRelativeLayout rootLayout;

    public final void showIosLoading(String msg) {

        if (loadingDialog == null) {
            return;
        }

        // Off the main thread this re-posts and returns at once, so the dialog appears later, not
        // before the caller continues.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> showIosLoadingOnMainThread(msg));
            return;
        }
        // The hint is updated before the activity checks, so a new message reaches an already
        // shown dialog too.
        if (!TextUtils.isEmpty(msg)) {
            loadingDialog.setHintMsg(msg);
        }

        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Activity已销毁，直接返回
        if (activity.isDestroyed()) {
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        try {
            //防禦当前状态下提交事务的边界错误
            fragmentManager.executePendingTransactions();
            if (loadingDialog.isAdded() || loadingDialog.isVisible()) {
                //已展示
                return;
            }
            // 如果fragment没有被添加过
            if (fragmentManager.findFragmentByTag("iosLoadingDialog") == null) {
                loadingDialog.show(fragmentManager, "iosLoadingDialog");
            }
        } catch (IllegalStateException e) {
            Log.w(logTag, "showIosLoadingSafely ignored: " + e.getMessage());
        } catch (Exception e) {
            // 其他未知异常，记录日志
            Log.w(logTag, "showIosLoadingSafely unexpected", e);
        }
    }

    /**
     * 从View的截图创建ElementWebTool
     */
    public final void createWebToolFromView(View view, WebToolBean toolBean, String colorPath, String iconPath) {
        // Measures first so that a view not yet laid out still yields a bitmap with a size.
        measureView(view);
        final Bitmap bitmap = ViewUtils.getBitmapFromView(view);

        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            Log.w(logTag, "Invalid bitmap from ViewUtils.getBitmapFromView, skipping ElementWebTool creation");
            return;
        }

        try {
            // On success the bitmap passes to the new element. It is recycled only when creation
            // throws.
            addImageElement(createWebTool(bitmap, toolBean, colorPath, iconPath), bitmap);
        } catch (Exception e) {
            // Clean up bitmap if creation failed
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            Log.e(logTag, "Error creating ElementWebTool: " + e.getMessage(), e);
        }
    }


    /**
     * Rebuilds both side panels from scratch. maskView holds the right panel and is added last, so
     * it draws above the left panel.
     */
    public final void setupMiddleLayouts() {
        officeContainer.removeAllViews();

        contentRoot = getLayoutInflater().inflate(R.layout.white_management_left_middle, officeContainer, false);
        leftLayout2 = new LeftLayoutViewHolder(contentRoot);
        leftLayout2.setClickListeners(this);

        maskView = getLayoutInflater().inflate(R.layout.white_management_right_middle, officeContainer, false);
        rightLayout2 = new RightLayoutViewHolder(maskView);
        rightLayout2.setClickListeners(this);

        officeContainer.addView(contentRoot);
        officeContainer.addView(maskView);

    }


    public GridView gridView;

    /**
     * Same guard sequence as showIosLoading, under its own tag, so both dialogs can be shown at
     * once.
     */
    public final void showOfficeLoading(String msg) {

        if (progressDialog == null) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> showOfficeLoadingOnMainThread(msg));
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            progressDialog.setHintMsg(msg);
        }

        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Activity已销毁，直接返回
        if (activity.isDestroyed()) {
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        try {
            //防禦当前状态下提交事务的边界错误
            fragmentManager.executePendingTransactions();
            if (progressDialog.isAdded() || progressDialog.isVisible()) {
                //已展示
                return;
            }
            // 如果fragment没有被添加过
            if (fragmentManager.findFragmentByTag("officeLoadingDialog") == null) {
                progressDialog.show(fragmentManager, "officeLoadingDialog");
            }
        } catch (IllegalStateException e) {
            Log.w(logTag, "showOfficeLoadingSafely ignored: " + e.getMessage());
        } catch (Exception e) {
            // 其他未知异常，记录日志
            Log.w(logTag, "showOfficeLoadingSafely unexpected", e);
        }
    }

    /**
     * 在画笔按钮上方显示画笔弹窗
     */
    public final void showPaintPopup(View view) {
        if (paintPopup == null) {
            initPaintPopup();
        }

        int[] iconLocation = new int[2];
        paintIcon.getLocationInWindow(iconLocation);

        int[] location = new int[2];
        bottomBar.getLocationInWindow(location);

        paintPopup.getHeight();
        // The popup's bottom ends 1dp above the bar, and x centres it over the icon. With the icon
        // at 500, icon width 60 and popup width 400, x = 500 - 200 + 30 = 330.
        int y = location[1] - ScreenUtils.dp2px(getActivity(), 1.0F) - paintPopup.getHeight();
        int x = iconLocation[0] - paintPopup.getWidth() / 2 + paintIcon.getWidth() / 2;

        paintPopup.showAtLocation(sketchView, Gravity.NO_GRAVITY, x, y);
        paintPopup.onShown();
    }

    /**
     * Skips showing when the activity is gone, because adding a window to a finishing activity can
     * throw.
     */
    public final void showPopupCentered(PopupWindow popupWindow) {

        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    public void showUpgradeDialog(final UpgradeMessage message) {

        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A fresh popup is built for each message.
        upgradePopup = new UpgradePopupWindow(getActivity(), message);

        // 用户操作回调
        upgradePopup.setUpgradeListener(new UpgradePopupWindow.UpgradeListener() {
            @Override
            public void onDismissRequested() {
                // Dismissing clears the pending flag and tells the updater to skip this version;
                // confirming starts the download instead.
                DeviceSettings.upgradePending = false;
                WhiteboardFragment.getApkUpdater(WhiteboardFragment.this).skipUpgrade();
            }

            @Override
            public void onConfirm() {
                // 开始下载
                WhiteboardFragment.requestDownload(WhiteboardFragment.this, message);
            }
        });

        showPopupCentered(upgradePopup);

    }

    /**
     * Saves to Downloads/Slateworks/apkDownload/<fileName>.apk. If the folder cannot be created
     * the download is abandoned, and any exception is logged, not thrown.
     */
    public final void downloadUpdate(UpgradeMessage message) {
        try {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File vendorDir = new File(downloadDir, "Slateworks");
            File apkDownloadDir = new File(vendorDir, "apkDownload");
            if (!apkDownloadDir.exists()) {
                boolean success = apkDownloadDir.mkdirs();
                if (!success) {
                    Log.e("Download Error", "创建目录失败：" + apkDownloadDir.getAbsolutePath());
                    return;
                }
            }
            File targetFile = new File(apkDownloadDir, message.getFileName() + ".apk");
            String filePath = targetFile.getAbsolutePath();
            Log.e(logTag, "updateVersion: 保存路径=" + filePath);
            downloadResource(message.getDownloadUrl(), filePath, message.getIsConstraint());
        } catch (Exception e) {
            Log.e("SetupDownload", "下载初始化失败", e);
        }
    }

    /**
     * Installs an image background and clears the colour string, so the image replaces any colour
     * background. With needUpdateThumbnail true, the redraw and the thumbnail rebuild are both
     * skipped.
     */
    public final void applyBackground(Bitmap bitmap, String imagePath, String path, boolean needUpdateThumbnail) {
        sketchView.getInstant().sketchData.backgroundBM = bitmap;
        sketchView.getInstant().sketchData.bgPath = imagePath;
        sketchView.getInstant().sketchData.bgName = path;
        sketchView.getInstant().sketchData.bgColorString = "";
        if (!needUpdateThumbnail) {
            sketchView.getInstant().getMode(sketchView.getEditMode()).redraw();
        }
        // The eraser surface (mode 5) is refreshed only when no stroke is in progress.
        if (sketchView.activeRecord == null && sketchView.pendingRecord == null && sketchView.getEditMode() == 5) {
            ((SurfaceEraserDrawer) ((EraserMode) sketchView.getInstant().getMode(5)).eraserDrawer).refreshBackground();
        }
        if (sketchView.getEditMode() == 4) {
            ManyouModle manyouModle = (ManyouModle) sketchView.getInstant().getMode(4);
            manyouModle.updateBackground();
            manyouModle.getFrontViewInterface().invalidateView();
        }
        if (!needUpdateThumbnail) {
            sketchView.curSketchData.thumbnailBM = sketchView.createThumbnail(null, sketchView.curSketchData);
        }
        sketchView.refreshCanvas();
        // Posted so that the page list refreshes after the canvas has been redrawn on the UI
        // thread.
        sketchView.post(new Runnable() {
            @Override
            public void run() {
                WhiteboardFragment.getAdapter(WhiteboardFragment.this).notifyDataSetChanged();
            }
        });
    }

    /**
     * Creates the page popup lazily. Setting a background is refused while an office document is
     * open.
     */
    public final void showBackgroundPopup(String side, int width) {

        if (pagePopup == null) {
            pagePopup = new PageSelectPopup(getContext(), adapter);
            pagePopup.setBgsetClickLisenner(new PageSelectPopup.BgSetListener() {
                @Override
                public void onBgSetClick() {
                    if (DeviceSettings.officeOpen) {
                        ToastUtils.show(WhiteboardFragment.this.getString(R.string.toast_office_exit_tip));
                        return;
                    }
                    WhiteboardFragment.callRestoreState(WhiteboardFragment.this);
                    WhiteboardFragment.getThemeBgPopup(WhiteboardFragment.this).loadBackgrounds();
                }
            });
        }
        if (pagePopup.isShowing()) {
            pagePopup.dismiss();
        } else {
            // Text editing (mode 1) is finished and any selection (mode 3) is cleared before
            // saving, so the saved page holds the finished state.
            if (sketchView.curSketchData.editMode == 1) {
                sketchView.getInstant().getMode(1).finishEditing();
            }
            if (sketchView.curSketchData.editMode == 3) {
                ((SelectModle) sketchView.getInstant().getMode(3)).getFrontViewInterface().clearSelection();
                ((SelectModle) sketchView.getInstant().getMode(3)).exitSelection();
            }
            sketchView.saveCurrentPage();
            pagePopup.setAnchorWidth(pageHintLayout.getWidth());
            // An empty side shows the popup above the page hint; any other value goes to
            // showLeftOrRightPopup.
            boolean showBottom = "".equals(side);
            if (showBottom) {
                pagePopup.showAboveAnchor(pageHintLayout);
            } else {
                showLeftOrRightPopup(side, width);
            }
            sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode).finishEditing();
            sketchView.postInvalidate();
            pagePopup.setSelection(adapter.selectedPosition);
            refreshPageList();
        }
        // This runs on both show and dismiss, so the selected page is redisplayed either way.
        // selectedPosition must be a valid index into sketchDataList.
        sketchView.showSketchData((SketchData) sketchDataList.get(adapter.selectedPosition));
        adapter.notifyDataSetChanged();
    }

    public UserMenuPopup dropdownPopup;

    public final void toggleDropdownPopup(View anchor) {
        initUserMenuPopup();
        if (dropdownPopup.isShowing()) {
            dropdownPopup.dismiss();
        } else {
            // 显示在 anchor 下方，向上偏移 dp_12
            dropdownPopup.showAsDropDown(anchor, 0, -(int) getResources().getDimension(R.dimen.dp_12));
        }
    }

    public ValueCallback uploadCallback;

}
