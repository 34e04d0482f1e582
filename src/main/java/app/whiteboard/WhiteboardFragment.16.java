package app.whiteboard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.iflytek.sparkchain.core.SparkChain;
import com.melmerel.sys.device.DeviceManager;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ActivityStack;
import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.bean.OfficePageInfoResBean;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.dialog.ConfirmDialog;
import com.cynorel.whiteboardlib.entity.ToolsItem;
import com.cynorel.whiteboardlib.popuwindow.ShrinkPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.ToolPopupWindow;
import com.cynorel.whiteboardlib.view.AccelerateEraserDrawer;
import com.cynorel.whiteboardlib.view.BaseEraserDrawer;
import com.cynorel.whiteboardlib.view.EraserMode;
import com.cynorel.whiteboardlib.view.InterceptRelativeLayout;
import com.cynorel.whiteboardlib.view.MegMeetAccelerateEraserDrawer;
import com.cynorel.whiteboardlib.view.SelectModle;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.view.StorkeMode;
import com.cynorel.whiteboardlib.view.XuanShiAccelerateEraserDrawer;
import java.util.ArrayList;
import java.util.List;

import whiteboard.adapter.BaseAdapter2;
import whiteboard.adapter.SketchAdapter;
import whiteboard.adapter.ToolsAdapter;
import audio.CanvasClipper;
import audio.ToolManager;
import audio.WhiteboardViews;
import app.callback.ActionListener;
import app.core.PrefsUtils;
import device.ApkUpdater;
import device.DeviceSettings;
import events.EventDispatcher;
import flash.render.Flash;
import flash.render.FlashManager;
import res.ResourceHelper;
import app.upload.FileUploader;
import window.FloatingWindowManager;

/**
 * WhiteboardFragment
 * 白板主界面 Fragment。
 * <p>
 * 负责管理 SketchView 白板引擎、多页数据、工具栏交互、WebView 展示与 office 文档联动等功能。
 * </p>
 */
public class WhiteboardFragment extends Fragment implements View.OnClickListener, ActionListener {

    public final String logTag = this.getClass().getSimpleName();

    //=== UI 展示组 ===
    // 根布局
    public InterceptRelativeLayout rootLayout;
    public WebView webView;
    /**
     * Static, so this reference is shared by all instances and outlives any single fragment.
     */
    public static SketchView sketchView;

    public ImageView iconView;
    public GridView gridView;

    public View fragmentView;
    public SketchAdapter adapter;
    public ToolsAdapter myToolsAdapter;
    public ToolsAdapter toolsAdapter;

    //========= 工具栏 =========
    public LinearLayout bgCanvasLayout;
    public LinearLayout canvasLayout;
    public LinearLayout moreLayout;
    public ToolPopupWindow floatingToolPopup;
    public ShrinkPopupWindow shrinkPopup;
    public PopupWindow bgPopup2;
    public View toolbarView;
    //=== 核心数据集合 ===

    public ArrayList myToolsItems;
    public ArrayList dataList;

    public int currentPage;

    // 白板各页数据
    public final List sketchDataList = new ArrayList<>();

    public FrameLayout officeContainer;


    /**
     * Bound to the looper of the thread that creates the fragment.
     */
    public Handler handler = new Handler();

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Runnable pendingTask;

    public final FileUploader fileLoader = new FileUploader();

    public CanvasClipper inkRecognizer;


    public boolean canvasHidden;
    public boolean isActive = false;
    public boolean overlayShown;


    public ValueCallback uploadCallback;


    //=== 系统管理 ===

    public Activity activity;

    public DeviceManager deviceManager = null;

    public ApkUpdater bitmapLoader;
    // ==================== Fragment生命周期 ====================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous. Its result arrives in onRequestPermissionsResult.
        requestPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                102
        );

        this.activity = this.getActivity();
        // 平板适配
        if (DeviceSettings.isInteractivePanel() ||DeviceSettings.isDroidlogicT982()) {
            // 先检测安装入口是否可用
            Intent intent = new Intent("com.galbetro.dms.filemanager.ACTION_INSTALL_APK");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // On panel devices the update check runs only if an activity resolves for the install
            // action. Other devices always check.
            if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                checkAndInstallUpdate();
            }
        }else {
            // 一般移动设备直接检查更新
            checkAndInstallUpdate();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy.
        EventDispatcher.getDefault().register(this);
        initMessageHandler();

        showPatternChooser(inflater);

        // T982 设备切换触摸模式
        if (DeviceSettings.isDroidlogicT982()){
            // Any failure while switching touch mode is rethrown, which aborts view creation.
            try {
                deviceManager = DeviceManager.getInstance(activity);
                if (deviceManager != null){
                    deviceManager.switchUartUsbTouchMode(0);
                }

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return fragmentView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        // 释放资源
        if (sketchView != null) {
            try {
                StorkeMode storkeMode = (StorkeMode) sketchView.getInstant().getMode(1);
                if (storkeMode != null) {
                    storkeMode.cancelDisposable();
                }
            }catch(Exception e) {

            }
            try {
                EraserMode eraserMode = (EraserMode) sketchView.getInstant().getMode(5);

                if (eraserMode != null && eraserMode.eraserDrawer instanceof AccelerateEraserDrawer) {
                    MegMeetAccelerateEraserDrawer eraserDrawer = (MegMeetAccelerateEraserDrawer) eraserMode.eraserDrawer;
                    eraserDrawer.cancelDisposable();
                }else if (eraserMode != null && eraserMode.eraserDrawer instanceof XuanShiAccelerateEraserDrawer) {
                    XuanShiAccelerateEraserDrawer eraserDrawer = (XuanShiAccelerateEraserDrawer) eraserMode.eraserDrawer;
                    eraserDrawer.cancelEraseTimer();
                }
            }catch(Exception e) {

            }
        }

        // Here the flash is cleared and then released. onPause only clears it, so it can be used
        // again after resume.
        Flash flash = FlashManager.getInstant().getFlash();
        if (flash != null) {
            flash.clear();
            flash.release();
        }

        if (inkRecognizer != null) inkRecognizer.release();
        EventDispatcher.getDefault().unregister(this);
        // Passing null removes every pending callback and message on mainHandler. On handler, only
        // pendingTask is removed.
        mainHandler.removeCallbacksAndMessages(null);
        if (pendingTask != null) handler.removeCallbacks(pendingTask);
        if (bgPopup2 != null && bgPopup2.isShowing()) {
            bgPopup2.dismiss();
        }
        SparkChain.getInst().unInit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isActive is false from onPause until the next onResume.
        isActive = false;
        Flash flash = FlashManager.getInstant().getFlash();
        if (flash != null) {
            flash.clear();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dispatch is by request code only: 2 reopens the image picker and 5 takes a screenshot.
        if (requestCode == 2) {
            openImagePicker(2);
        } else if (requestCode == 5) {
            captureScreenshot();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // The eraser flag is reset on every resume.
        DeviceSettings.eraserFlag = false;
        if (rootLayout != null) rootLayout.requestFocus();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //工具列表初始化
    public final void setupToolsView(View view) {
        // An empty token means logged out, so the cast tools are shown. Otherwise the user's own
        // tool list is shown.
        String token = PrefsUtils.getStringOrEmpty("token");

        myToolsItems = new ArrayList();
        myToolsAdapter = new ToolsAdapter(getContext(), myToolsItems);
        RecyclerView rvMyTools = view.findViewById(R.id.recyclerviewMyTools);
        rvMyTools.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvMyTools.setAdapter(myToolsAdapter);
        if (!TextUtils.isEmpty(token)){
            // 登录后切换显示的 myToolsItems
            List<ToolsItem> items = ToolManager.getInstance().getUserToolList(true);
            myToolsItems.addAll(items);
            myToolsAdapter.refreshData();
        }else {
            // 未登录前默认显示 castTools
            List<ToolsItem> items2 = ToolManager.getInstance().getCastTools();
            myToolsItems.addAll(items2);
            myToolsAdapter.refreshData();
        }

        myToolsAdapter.setMItemClickListener(new BaseAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks are ignored while a snapshot or text entry is in progress or the fragment
                // reports busy.
                if (DeviceSettings.snapFlag){
                    return;
                }
                if (DeviceSettings.textFlag||isBusy(WhiteboardFragment.this)) return;

                // 先切换到 SketchView主视图
                prepareSketch(WhiteboardFragment.this);
                // editMode 3 is selection mode. The selection is cleared before another tool takes
                // over.
                if (sketchView.getInstant().getCurSketchData().editMode==3){
                    //如果处在选择模式，先清除选择
                    ((SelectModle) sketchView.getInstant().getMode(3)).clearSelection();
                }

                // The current views are published before the tool runs, so the tool works on this
                // fragment's views.
                WhiteboardViews.getInstance().setMainParentView(getInterceptLayout(WhiteboardFragment.this));
                WhiteboardViews.getInstance().setOfficeView(getWebView(WhiteboardFragment.this));
                WhiteboardViews.getInstance().setSketchView(sketchView);
                WhiteboardViews.getInstance().setMoreLinearLayout(getTopLayout(WhiteboardFragment.this));
                WhiteboardViews.getInstance().setRootLayout(getInterceptLayout(WhiteboardFragment.this));

                // Tools of type 5 open in the floating window. All others go through ToolManager
                // by id.
                if (((ToolsItem) getPageList(WhiteboardFragment.this).get(position)).getToolType()==5){
                    FloatingWindowManager.getInstance(activity).setToolsItem((ToolsItem) getPageList(WhiteboardFragment.this).get(position));
                    FloatingWindowManager.getInstance(activity).showWindowWithoutText("97", false);
                }else {
                    ToolManager.getInstance().onToolSelected(getContext(), ((ToolsItem) getPageList(WhiteboardFragment.this).get(position)).getId());
                }

            }
        });

    }

    // 视图切换相关

    /**
     * 布局切换：在白板(fragment_white_board)和会议白板(fragment_white_board_meeting)之间切换。
     */
    public final void switchLayout(int layoutId) {
        // 保存关键状态
        boolean bgChoseCache = canvasHidden;
        // The page positions are read before the views are rebound, because initPageAdapter below
        // replaces the adapter. If there was no adapter yet, both positions fall back to page 0.
        int sel;
        int cur;
        if (adapter != null) {
            sel = adapter.selectedPosition;
            cur = adapter.currentPosition;
        } else {
            cur = 0;
            sel = 0;
        }

        // 移除旧视图
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        // If the fragment view is not attached to a parent, the method returns before anything
        // changes, so the current layout stays as it is.
        if (parent == null) return;
        parent.removeView(fragmentView);

        // 加载新布局
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Only layoutId 1 selects fragment_white_board; any other value selects the meeting
        // layout.
        if (layoutId == 1) {
            fragmentView = inflater.inflate(R.layout.fragment_white_board,parent, false);
        }else
            fragmentView = inflater.inflate(R.layout.fragment_white_board_meeting,parent, false);

        parent.addView(fragmentView);
        setupTouchDismiss(fragmentView);

        // 绑定控件和初始化
        bindViews(fragmentView);

        if (sketchDataList!=null&&!sketchDataList.isEmpty()){
            // 重新关联 SketchView
            for (SketchData sketchData : (List<SketchData>) sketchDataList) {
                if (sketchData!=null)
                    sketchData.mSketchView = sketchView;
            }
            initPageAdapter();

            // Saved positions can exceed the new page count, so they are clamped to 0..size-1.
            // With sel 7 and 3 pages the selected page becomes 2; with an empty-safe lower bound,
            // a negative value becomes 0.
            int selectedPos = Math.max(0, Math.min(sel, sketchDataList.size() - 1));
            int currentPos = Math.max(0, Math.min(cur, sketchDataList.size() - 1));
            adapter.selectedPosition = selectedPos;
            adapter.currentPosition = currentPos;

            SketchData sketchData = (SketchData) sketchDataList.get(selectedPos);
            sketchView.setSketchData(sketchData);
            sketchView.refreshSurface();
            updatePageNumber(selectedPos, sketchDataList.size());
            onDimensionsChanged(selectedPos, sketchDataList.size());
        } else {
            // 重新初始化数据
            initSketchBackground();
            initPageAdapter();
            updatePageNumber(0, sketchDataList.size());
            onDimensionsChanged(0, sketchDataList.size());
        }
        setupButtons(fragmentView);

        initSelectPopup();
        updateSelectIcon();

        // 恢复重要 view
        WhiteboardViews.getInstance().setMainParentView(rootLayout);
        WhiteboardViews.getInstance().setOfficeView(webView);
        WhiteboardViews.getInstance().setSketchView(sketchView);
        WhiteboardViews.getInstance().setMoreLinearLayout(moreLayout);
        WhiteboardViews.getInstance().setRootLayout(rootLayout);

        // The background state is restored from the value cached before the old view was removed.
        setWhiteBackground(bgChoseCache);
        initInkRecognizer();

        // 根据 layoutId 恢复对应布局状态
        applyLayoutMode(layoutId);
    }

    /**
     * 测量视图尺寸。
     */
    public final void measureView(View view) {
        int wSpec, hSpec;
        // The view is measured and laid out at a fixed 266 x 162 dp, so it has a real size even
        // when it is not attached to a window.
        wSpec = View.MeasureSpec.makeMeasureSpec(
                DensityUtils.dpToPx(getContext(), 266.0F),
                View.MeasureSpec.EXACTLY);
        hSpec = View.MeasureSpec.makeMeasureSpec(
                DensityUtils.dpToPx(getContext(), 162.0F),
                View.MeasureSpec.EXACTLY);
        view.measure(wSpec, hSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }



    /**
     * office 页码信息
     * @param bean 页面信息
     */
    public final void showPageInfo(OfficePageInfoResBean bean) {
        // 在主线程处理页面信息
        getActivity().runOnUiThread(() -> {
            handlePageInfo(bean);
        });
    }



    /**
     * When logged in, a confirmation dialog is shown first. When logged out, state is cleared and
     * the app closes at once.
     */
    public final void showExitDialog(boolean isLoggedIn) {
        if (isLoggedIn) {
                ConfirmDialog dialog2 = new ConfirmDialog(getContext(), this.getResources().getString(R.string.tv_exit_whiteboard), this.getResources().getString(R.string.tv_exit_whiteboard_confirm),
                        this.getResources().getString(R.string.tv_galbetro_quit), this.getResources().getString(R.string.tv_galbetro_no), ResourceHelper.getColor(this.getContext(), R.color.colors_666666),
                        ResourceHelper.getColor(this.getContext(), R.color.colors_error_red), new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // If the update dialog is showing, its pending download is cancelled
                        // before exit.
                        if (DeviceSettings.dialogShown) {
                            DeviceSettings.dialogShown = false;
                            if (WhiteboardFragment.getApkUpdater(WhiteboardFragment.this) != null)
                                WhiteboardFragment.getApkUpdater(WhiteboardFragment.this).cancel();
                        }

                        // Empty strings mark the session as logged out; setupToolsView reads an
                        // empty token the same way.
                        PrefsUtils.putString("token", "");
                        PrefsUtils.putString("userIconPath", "");
                        PrefsUtils.putString("pastToken", "");
                        PrefsUtils.putString("userInfo", "");


                        WhiteboardFragment.callResetState(WhiteboardFragment.this);

                        // finishAll is posted 100 ms later instead of called directly, so it runs
                        // after this callback and the reset have returned.
                        WhiteboardFragment.getHandler(WhiteboardFragment.this).postDelayed(ActivityStack::finishAll, 100L);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                dialog2.showDialog();
        } else {
            if (DeviceSettings.dialogShown) {
                DeviceSettings.dialogShown = false;
                ApkUpdater updater = bitmapLoader;
                if (updater != null)
                    updater.cancel();
            }

            PrefsUtils.putString("token", "");
            PrefsUtils.putString("userIconPath", "");
            PrefsUtils.putString("pastToken", "");
            PrefsUtils.putString("userInfo", "");
            resetState();
            handler.postDelayed(ActivityStack::finishAll, 100L);
        }
    }


}
