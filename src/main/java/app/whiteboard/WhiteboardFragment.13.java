package app.whiteboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.galbetro.upgrade.bean.UpgradeMessage;
import com.welvatia.dialog.IOSLoadingDialog;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import com.cynorel.whiteboardlib.Utils.ViewSnapshots;
import com.cynorel.whiteboardlib.Utils.GlideLoader;
import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.dialog.ClearHistoryDialog;
import com.cynorel.whiteboardlib.dialog.NewBuildSaveDialog;
import com.cynorel.whiteboardlib.popuwindow.MoreToolPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.AboutPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.CropPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.PaintPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.UserMenuPopup;
import com.cynorel.whiteboardlib.popuwindow.OptionPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.UpgradePopupWindow;
import com.cynorel.whiteboardlib.view.LeftLayoutViewHolder;
import com.cynorel.whiteboardlib.view.SketchView;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.PrefsUtils;
import app.core.ToastUtils;

import compat.ResourceHelper;

import whiteboard.adapter.SketchAdapter;

import app.callback.ActionListener;

import device.DeviceSettings;
import device.ImageSelectorBuilder;

import audio.WhiteboardViews;
import audio.ToolManager;

import app.upload.FileUploader;

import window.FloatingWindowManager;

import cache.ToolsDao;

public class WhiteboardFragment extends Fragment implements View.OnClickListener, ActionListener {
    public final String logTag=getClass().getSimpleName();
    /**
     * Static, so one SketchView is shared by every instance of this fragment and stays set after
     * any one instance is gone.
     */
    public static SketchView sketchView;
    public SketchAdapter adapter;
    public ValueCallback filePathCallback;
    public GridView pageGridView;
    public EditText inputEditText;
    public ImageView headerImage;
    public FrameLayout officeContainer;
    public LinearLayout eraserLayout;
    public Activity activity;
    public LeftLayoutViewHolder leftLayout2;
    public OptionPopupWindow backgroundPopup;
    public AboutPopupWindow exitPopup;
    public NewBuildSaveDialog bgPickerDialog ;
    public LinearLayout canvasLayout, bgCanvasLayout;
    public UserMenuPopup dropdownPopup;
    public PaintPopupWindow paintColors;
    public boolean canvasHidden, isActive;
    public OptionPopupWindow floatingToolPopup ;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public RelativeLayout iconLayout;
    public ImageView loginIcon, backgroundIcon;
    /**
     * Bound to the looper of the thread that constructs the fragment. initMessageHandler replaces
     * it with a main-looper handler.
     */
    public Handler handler = new Handler();
    public UpgradePopupWindow progressPopup;

    public View maskView, contentRoot;
    public final FileUploader fileLoader = new FileUploader();
    /**
     * These flags are volatile so that a write from one thread is seen by the next read on
     * another. unlockOnPageTimeout clears them together.
     */
    public volatile boolean busy = false;
    public volatile boolean isPageLocked = false;
    public volatile boolean exporting = false;

    public LinearLayout pageHintLayout;
    public LinearLayout canvasSelectLayout ,toolLayout;
    public int currentPage;
    public int selectedPageIndex;

    public IOSLoadingDialog loadingDialog = new IOSLoadingDialog().OooO0O0(false);

    /**
     * Builds one bitmap with the fragment's view under the sketch strokes, then opens it in the
     * crop popup.
     */
    public final void captureScreenshot() {
        View decorView = getView();
        // 复制画布临时位图作为目标位图
        Bitmap bitmap = Bitmap.createBitmap(sketchView.outTempBitmap);
        Canvas canvas = new Canvas(bitmap);

        // 重建视图绘制缓存
        decorView.destroyDrawingCache();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap activityBitmap = decorView.getDrawingCache(true);

        // 统一密度后叠加绘制
        activityBitmap.setDensity(bitmap.getDensity());
        // Order matters: the view cache is drawn over the copied strokes, and the strokes are
        // drawn again so they stay on top.
        canvas.drawBitmap(activityBitmap, 0, 0, null);
        canvas.drawBitmap(sketchView.outTempBitmap, 0, 0, null);

        CropPopupWindow cropPopupWindow = new CropPopupWindow(getContext());
        cropPopupWindow.setRootView(sketchView);
        cropPopupWindow.setBitmap(bitmap);
        // 显示弹窗
        cropPopupWindow.showAtLocation(sketchView, Gravity.NO_GRAVITY, 0, 0);
        // 清理资源
        decorView.destroyDrawingCache();
    }

    public ArrayList dataList;

    /*
     * 选择背景图
     * */
    public final void openImagePicker(int requestCode){
        ImageSelectorBuilder instance = ImageSelectorBuilder.getInstance(getActivity());
        instance.setShowCamera(true);
        instance.setMaxSelectCount(9);
        instance.setSingleMode();
        instance.setDefaultList(dataList);
        Rect rect = new Rect();
        sketchView.getLocalVisibleRect(rect);
        // Four slots hold x, y, width and height for the picker. getLocationInWindow fills only
        // the first two.
        int[] location = new int[4];
        sketchView.getLocationInWindow(location);
        int topBarHeight = ScreenUtils.getStatusBarHeight(activity); // 获取状态栏高度
        // Example: a sketch at window y 100 with a 24 px status bar is passed as y 76.
        location[1] -= topBarHeight; // 调整y坐标
        // 更新位置和尺寸
        location[2] = sketchView.getWidth();
        location[3] = sketchView.getHeight();
        instance.startPicker(this, location, requestCode);
    }

    /*
     * 获取头像信息，展示到控件上
     * */
    public final void updateLoginState() {

        // An empty token means logged out, so only the login icon is shown.
        String retrievedToken = PrefsUtils.getStringOrEmpty("token");

        if (TextUtils.isEmpty(retrievedToken)) {
            iconLayout.setVisibility(View.GONE);
            loginIcon.setVisibility(View.VISIBLE);
        } else {
            iconLayout.setVisibility(View.VISIBLE);
            loginIcon.setVisibility(View.GONE);
            String retrievedIcon = PrefsUtils.getStringOrEmpty("userIconPath");
            if (!(TextUtils.isEmpty(retrievedIcon))) {
                GlideLoader.loadCircleImage(activity, backgroundIcon, retrievedIcon);
            } else {
                backgroundIcon.setBackgroundResource(R.mipmap.ic_mine);
            }
        }
    }

    /*
     * 设置画布的背景，初始蓝色背景画布设置为白色背景画布。反之亦然
     * */
    public final void setWhiteBackground(boolean isWhite) {
        // This field stores the white-background choice itself: true whenever the white background
        // is set.
        canvasHidden = isWhite;
        if (isWhite) {
            bgCanvasLayout.setBackground(ResourceHelper.getDrawable(activity, R.color.colors_FFFFFF));
        } else {
            bgCanvasLayout.setBackground(ResourceHelper.getDrawable(activity, R.drawable.bg_blue_r12));
        }
    }

    /*
     * 根据指定的模式重置画笔配置并刷新各弹窗
     *
     * @param layoutMode 布局模式
     * */
    public final void applyLayoutMode(int layoutMode) {
        // Both branches write the same colours and selected ids. Only the fine and finger widths
        // differ: 30 here and 20 in the other branch.
        if (layoutMode == 1) {
            Log.d(logTag, "切换到教育模式布局");
            SharedPrefsUtils.put("paint_fine_color", PaintPopupWindow.colorYellow);
            SharedPrefsUtils.put("paint_thick_color", PaintPopupWindow.colorRed);
            SharedPrefsUtils.put("paint_finger_color", PaintPopupWindow.colorWhite);

            SharedPrefsUtils.put("paint_fine_progress", 30);
            SharedPrefsUtils.put("paint_thick_progress", 50);
            SharedPrefsUtils.put("paint_finger_progress", 30);

            // Keys are matched by their exact spelling, so keep them as they are.
            SharedPrefsUtils.put("paint_fine_select_coloe", R.id.yellow_rbn);
            SharedPrefsUtils.put("paint_thick_select_color", R.id.red_rbt);
            SharedPrefsUtils.put("paint_finger_select_color", R.id.while_rbn);
        } else {
            Log.d(logTag, "切换到会议模式布局");
            SharedPrefsUtils.put("paint_fine_color", PaintPopupWindow.colorYellow);
            SharedPrefsUtils.put("paint_thick_color", PaintPopupWindow.colorRed);
            SharedPrefsUtils.put("paint_finger_color", PaintPopupWindow.colorWhite);

            SharedPrefsUtils.put("paint_fine_progress", 20);
            SharedPrefsUtils.put("paint_thick_progress", 50);
            SharedPrefsUtils.put("paint_finger_progress", 20);

            SharedPrefsUtils.put("paint_fine_select_coloe", R.id.yellow_rbn);
            SharedPrefsUtils.put("paint_thick_select_color", R.id.red_rbt);
            SharedPrefsUtils.put("paint_finger_select_color", R.id.while_rbn);
        }

        // These two values are written in both modes.
        SharedPrefsUtils.put("paint_thick_pen_level_type", 39);
        SharedPrefsUtils.put("paint_thick_pen_type", R.id.eraser_rbn);


        Log.d(logTag, "布局切换完成，当前模式: " + (layoutMode == 0 ? "教育模式" : "会议模式"));
        // The popups are re-initialised only after every preference above has been written.
        initEraserPopup();
        initSelectPopup();
        initPaintPopup();
        updateSelectIcon();
    }

    public final void refreshPageList() {
        adapter.notifyDataSetChanged();
    }

    /*
     * 如果加载网页，那么我们的画布进行隐藏
     * */
    public final void setOfficeViewVisible(boolean show) {

        // true clears and hides the office container and shows the page hint. false shows the
        // container and hides the hint. Removing the views drops whatever the container held.
        if (show) {
            officeContainer.removeAllViews();
            officeContainer.setVisibility(View.GONE);
            pageHintLayout.setVisibility(View.VISIBLE);
        } else {
            officeContainer.setVisibility(View.VISIBLE);
            pageHintLayout.setVisibility(View.GONE);
        }

    }

    /**
     * selectedIndex must be 0, 1 or 2, for the canvas, tool and eraser layouts in that order. Any
     * other value throws ArrayIndexOutOfBoundsException.
     */
    public final void selectTab(int selectedIndex) {
        int[] layouts = {R.drawable.bg_item_nomal, R.drawable.bg_item_nomal, R.drawable.bg_item_nomal};
        View[] layoutViews = {canvasSelectLayout, toolLayout, eraserLayout};
        layouts[selectedIndex] = R.drawable.bg_blue_r12;
        for (int i = 0; i < layoutViews.length; i++) {
            layoutViews[i].setBackground(ResourceHelper.getDrawable(activity, layouts[i]));
        }
    }

    public final void unlockOnPageTimeout() {
        // Acts only while busy is set. If busy is already false, the other flags are left
        // unchanged.
        if (busy) {
            EventLogUtils.recordEvent("FullScreenProjection", "兜底解锁：上一页翻页超时，强制释放所有锁和状态");


            // 释放所有可能导致“卡死”的标志
            busy = false;
            DeviceSettings.textFlag=false;
            isPageLocked = false;
            exporting = false;
        }
    }

    /*
     * 关于我们 弹窗
     * */
    public final void showMoreMenu2() {
        // The positions follow the addItem order below: 0 is feedback, 1 is about us, 2 is help.
        backgroundPopup = new OptionPopupWindow(getContext(), false, R.layout.item_radio_pop, (position, view) -> {
            switch (position) {
                case 0:
                    // The dialog is built once and reused. Confirming it disposes every
                    // subscription in disposables.
                    if (clearHistoryDialog == null) {
                        clearHistoryDialog = new ClearHistoryDialog(getActivity());
                        clearHistoryDialog.setClickListener(new ClearHistoryDialog.ClickListener() {
                            @Override
                            public void onClick() {
                                for (Disposable disposable : (List<Disposable>) disposables) disposable.dispose();
                            }
                        });
                    }
                    clearHistoryDialog.show();
                    break;
                case 1:
                    // Built once and reused. setupPopup runs on every selection.
                    if (exitPopup == null) {
                        exitPopup = new AboutPopupWindow(activity, deviceManager, new AboutPopupWindow.OnAboutActionListener() {
                            @Override
                            public void onUpdateRequested(UpgradeMessage message) {
                                showUpgradeDialog(message);
                            }

                            @Override
                            public void onUrlClick() {
                                openWebPage("https://www.vendor.example/");
                            }
                        });
                    }
                    exitPopup.setupPopup();
                    break;

                case 2:
                    openWebPage("https://www.vendor.example/zh/trainList?type=");
                    break;
            }
            // Runs after every choice, including a position with no case.
            penPopup.dismiss();
            shapePopup.dismiss();
        });

        //问题反馈
        backgroundPopup.addItem(new OptionPopupWindow.OptionItem(getResources().getString(R.string.text_problem_feedback),
                R.mipmap.ic_galbetro_export, false));
        //关于我们
        backgroundPopup.addItem(new OptionPopupWindow.OptionItem(getResources().getString(R.string.text_about_us),
                R.mipmap.ic_galbetro_export, false));
        //帮助
        backgroundPopup.addItem(new OptionPopupWindow.OptionItem(getResources().getString(R.string.text_help),
                R.mipmap.ic_galbetro_export, false));
        // Runs after all three items are added.
        backgroundPopup.updateSize();
    }

    /**
     * 显示顶部菜单
     */
    public final void showToolPopup(View positionView) {
        // Calling this while the popup is showing only dismisses it, so the anchor works as a
        // toggle.
        if (floatingToolPopup != null && floatingToolPopup.isShowing()) {
            floatingToolPopup.dismiss();
            return ;
        }
        // floatingToolPopup is used right after this call, so showMainMenu must leave it non-null.
        showMainMenu();
        int[] location = new int[2];
        positionView.getLocationOnScreen(location);
        boolean isRTL = activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int offsetWidth = DensityUtils.dp2px(activity, 120f);
        int offsetHeight = DensityUtils.dp2px(activity, 50f);

        // Example: at 2x density, an anchor at x 500 gives x 740 left-to-right or 260
        // right-to-left, 100 px above the anchor's top.
        int xOffset = isRTL ? (location[0] - offsetWidth) : (location[0] + offsetWidth);
        floatingToolPopup.showAtLocation(
                sketchView,
                Gravity.NO_GRAVITY,
                xOffset,
                location[1] - offsetHeight
        );
    }

    public final void initMessageHandler() {
        // Uses the main looper, so handleMessage runs on the UI thread whatever thread sends the
        // message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // obj must be a String. "1" or "2" shows the remote-login toast and any other
                    // value shows the quit toast. Either way the login data, user tools and state
                    // are cleared.
                    case 4:
                        String strMsg= (String) msg.obj;
                        if (strMsg.equals("1") || strMsg.equals("2")) {
                            Toast.makeText(activity, R.string.tv_remote_login, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(activity, R.string.tv_quit_login, Toast.LENGTH_SHORT).show();
                        }
                        clearLoginState();
                        PrefsUtils.putString("token", "");
                        PrefsUtils.putString("userInfo", "");
                        PrefsUtils.putString("pastToken", "");
                        PrefsUtils.putString("userIconPath", "");
                        ToolsDao.getInstance().clearToolsList();
                        ToolManager.getInstance().clearUserTools();
                        callResetState();
                        break;
                    case 1:
                        if (msg.obj.toString().equals("tool")) {
                            setToolMode();
                            // This return also skips callResetState at the end of the case.
                            if (moreToolPopup!=null &&moreToolPopup.isShowing()){
                                moreToolPopup.dismiss();
                                return;
                            }
                            //选择工具
                            moreToolPopup = new MoreToolPopupWindow(activity, interceptLayout);
                            // 计算要显示的位置
                            int[] containerLoc = new int[2];
                            int[] imageLoc = new int[2];
                            topLayout.getLocationInWindow(containerLoc);
                            topLayout.getLocationInWindow(imageLoc);

                            // Measured with UNSPECIFIED so the height is known before the popup is
                            // first shown.
                            moreToolPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            moreToolPopup.setHeight(moreToolPopup.getContentView().getMeasuredHeight());

                            View popupView = moreToolPopup.getContentView();
                            int[] location = new int[2];
                            //获取更多按钮布局的位置
                            WhiteboardViews.getInstance().getMoreLinearLayout().getLocationInWindow(location);
                            int x = location[0];  // X轴坐标
                            int y = location[1];  // Y轴坐标
                            // Gravity.CENTER makes the offsets relative to the screen centre.
                            // Example: layout x 1000, width 80, screen 1920 gives 1000 - 960 + 40
                            // = 80.
                            int xoff = x - ViewSnapshots.getScreenWidth() / 2 + WhiteboardViews.getInstance().getMoreLinearLayout().getWidth() / 2;
                            // Example: y 900, screen 1080, popup 200 gives 900 - 540 - 100 - 15 =
                            // 245, which centres the popup vertically on the anchor and lowers it
                            // 15 px.
                            int yoff = y - ViewSnapshots.getScreenHeight() / 2 - popupView.getMeasuredHeight() / 2 - 15;
                            moreToolPopup.setOffset(xoff, yoff);
                            moreToolPopup.showAtLocation(WhiteboardViews.getInstance().getRootLayout(), Gravity.CENTER, xoff, yoff);
                            WhiteboardViews.getInstance().setMainParentView(interceptLayout);
                            WhiteboardViews.getInstance().setOfficeView(webView);
                            WhiteboardViews.getInstance().setSketchView(sketchView);
                            // The next tool message takes its anchor from topLayout, set here.
                            WhiteboardViews.getInstance().setMoreLinearLayout(topLayout);
                            WhiteboardViews.getInstance().setRootLayout(interceptLayout);
                        }
                        else if (msg.obj.toString().equals("class")) {
                            FloatingWindowManager.getInstance(getContext()).showWindowWithoutText("325",true);
                        }else if (msg.obj.toString().equals("maths")) {
                            FloatingWindowManager.getInstance(getContext()).openWindow("223",false,"file:///android_asset/webtool/index.html#/question-bank");
                        }else if (msg.obj.toString().equals("mine")) {
                            FloatingWindowManager.getInstance(getContext()).showWindowWithIndex("226",false,0,"");
                        }else if (msg.obj.toString().equals("ancientPoetry")) {
                            FloatingWindowManager.getInstance(getContext()).showWindowWithIndex("203",true,0,"");
                        }else if (msg.obj.toString().equals("Active")) {
                            FloatingWindowManager.getInstance(getContext()).openWindow("95",true,"" + DeviceSettings.lineWidth);
                        }else if (msg.obj.toString().equals("GoPurchase")) {
                            FloatingWindowManager.getInstance(getContext()).openWindow("96",true,"" + DeviceSettings.lineWidth);
                        }
                        // Reached for every obj string in this case, including ones that match no
                        // branch.
                        callResetState();
                        break;
                }
            }
        };
    }
    public final void uploadFile(File tempFile ,String extension) {
        String retrievedToken = PrefsUtils.getStringOrEmpty("token");
        // Any non-empty token counts as VIP.
        boolean isVip = TextUtils.isEmpty(retrievedToken) ? false : true;
        // Example: "pdf" becomes ".pdf".
        String fixedPartName = "."  + extension;
        fileLoader.uploadWithProgressAndRecord(getContext(), tempFile, fixedPartName, isVip, new FileUploader.UploadProgressCallback() {

            @Override
            public void onProgress(long current, long total) {

            }

            @Override
            public void onSuccess4(String url) {
                // 主线程更新UI
                loadingDialog.dismiss();
                Log.i("uploadFile", "文件上传成功: " + WebViewHelper2.encodeUrl(url) + ","+ extension);
                // The preview is opened through runOnUiThread, so it runs on the UI thread
                // whichever thread calls onSuccess4.
                getActivity().runOnUiThread(() -> showUploadedFile(tempFile, url));
            }

            @Override
            public void onError3() {
                loadingDialog.dismiss();
                ToastUtils.showToastMessage(getString(R.string.text_network_error));
            }

            public final void showUploadedFile(File tempFile,String url) {
                FloatingWindowManager.getInstance(getContext()).showOfficePreviewWindow(tempFile.getName(),url,tempFile.getAbsolutePath(),getActivity());
            }
        });
    }
}
