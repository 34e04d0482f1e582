package app.whiteboard;

import android.app.Activity;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import app.callback.ActionListener;
import app.core.PrefsUtils;
import app.core.ToastUtils;
import audio.ToolManager;
import com.garvolor.secondary.FuChuangInputOutput;
import com.garvolor.secondary.UsbDeviceClient;
import com.garvolor.secondary.UsbDalrerioManager;
import com.bumptech.glide.Glide;
import com.welvatia.dialog.IOSLoadingDialog;
import com.melmerel.sys.device.DeviceManager;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.TheApplication;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.dialog.ClearHistoryDialog;
import com.cynorel.whiteboardlib.dialog.NewBuildSaveDialog;
import com.cynorel.whiteboardlib.pen.SignSettings;
import com.cynorel.whiteboardlib.popuwindow.EraserPopup;
import com.cynorel.whiteboardlib.popuwindow.PageSelectPopup;
import com.cynorel.whiteboardlib.popuwindow.PaintPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.UserMenuPopup;
import com.cynorel.whiteboardlib.popuwindow.SelectAllPopup;
import com.cynorel.whiteboardlib.popuwindow.OptionPopupWindow;
import com.cynorel.whiteboardlib.view.BaseEraserDrawer;
import com.cynorel.whiteboardlib.view.EraserMode;
import com.cynorel.whiteboardlib.view.LeftLayoutViewHolder;
import com.cynorel.whiteboardlib.view.SelectModle;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.view.StorkeMode;
import com.cynorel.whiteboardlib.view.SurfaceEraserDrawer;
import device.DeviceSettings;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import o00oOOOO.OooO0OO_2;
import o00oOOOO.OooO0Oo_2;
import usb.UsbUtils;
import whiteboard.adapter.SketchAdapter;
import window.FloatingWindowManager;

public class WhiteboardFragment extends Fragment implements View.OnClickListener, ActionListener {
    public static final OooO0Oo_2 logger = OooO0OO_2.OooO0o0(WhiteboardFragment.class);
    public final String logTag = getClass().getSimpleName();
    public boolean canvasHidden;
    public View fragmentView;
    public Activity activity;
    public ArrayList dataList;
    /**
     * This handler binds to the looper of the thread that constructs the fragment. mainHandler
     * always uses the main looper.
     */
    public Handler handler = new Handler();
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public View dividerView;
    public LeftLayoutViewHolder leftLayout2;
    public FrameLayout officeContainer;
    public ImageView iconView;
    public GridView gridView;
    public EditText editText;
    public List pageDataList = new ArrayList<>();
    public SketchAdapter adapter; // 适配器
    public ImageView selectIcon;
    public PageSelectPopup colorPopup;
    public OptionPopupWindow floatingToolPopup;
    public UserMenuPopup dropdownPopup;
    public EraserPopup eraserPopup2;
    public int seekBarMax = 40;
    public float eraserSize = 40f;
    public PaintPopupWindow paintColors;
    public SelectAllPopup infoPopup;
    public NewBuildSaveDialog bgPickerDialog;
    public ClearHistoryDialog exitDialog;
    public Runnable hideRunnable;
    public Disposable subscription;
    public static int decorHeight;
    /**
     * Static, so every instance of this fragment shares one view. The popups below reach it
     * directly.
     */
    public static SketchView sketchView;
    public LinearLayout toolLayout;
    public DeviceManager deviceManager = null;
    public ImageView roamMapButton;
    public IOSLoadingDialog loadingDialog = new IOSLoadingDialog().OooO0O0(false);


    /**
     * 初始化 Fragment 中的各个视图组件和界面。
     */
    public final void initView(LayoutInflater inflater) {
        // 1. 加载布局文件
        if (DeviceSettings.pageCount == 1){
            // pageCount 1 uses the single layout. Any other value falls to the meeting layout.
            fragmentView = inflater.inflate(R.layout.fragment_white_board, this.officeContainer, false);
        }else {
            fragmentView = inflater.inflate(R.layout.fragment_white_board_meeting, this.officeContainer, false);
        }

        // On first launch only the touch heights are configured, and the USB scan below is
        // skipped. The USB-driven flags keep their previous values until the next launch.
        if (SignSettings.isFirstLaunch(activity)){
            DeviceHelper.configureTouchHeights(activity);
            SignSettings.setFirstLaunch(activity,false);
        }else {
            // Flags in this loop are only ever set to true, never cleared. One matching device is
            // enough, and unplugging it does not undo a flag.
            for (UsbDevice device : (List<UsbDevice>) UsbUtils.listDevices(activity)) {
                int vendorId = device.getVendorId();
                int productId = device.getProductId();
                String productName;

                Log.e("TAGGGGGG", "checkDeviceAttched: "+vendorId +"------："+productId);
                // Two flags are set here. initialFlag is set whenever the ids match. cachedFlag is
                // set only when the product name is exactly this string. A null product name
                // leaves cachedFlag unchanged.
                if(productId == FuChuangInputOutput.usbVendorId && vendorId == FuChuangInputOutput.usbProductId){

                    UsbDeviceClient.initialFlag = true;
                    productName = device.getProductName();
                    Log.e("TAGGGGGG", "checkDeviceAttched: "+device.getProductName());
                    if(productName!=null){
                        if(productName.equals("Z181ND11+038")){
                            UsbDeviceClient.cachedFlag = true;
                        }

                    }
                } else if (productId == 26432 && vendorId==9589){
                    DeviceSettings.lockFlag = true;
                    PrefsUtils.putInt("touchLevel",0);
                    PrefsUtils.putBoolean("isGestures",false);
                }else if (productId == 26425 && vendorId==9589){
                    DeviceSettings.lockFlag = true;
                    PrefsUtils.putInt("touchLevel",0);
                    PrefsUtils.putBoolean("isGestures",false);
                }else if (vendorId == UsbDalrerioManager.pidLeft || vendorId == UsbDalrerioManager.pidRight || vendorId == UsbDalrerioManager.pidCenter){
                    DeviceSettings.gridFlag = true;
                }


            }
        }

        // 3. 设置触摸监听以关闭弹窗
        this.setupTouchDismiss(fragmentView);

        // 4. 绑定 UI 组件
        this.bindViews(fragmentView);

        // 5. 设置按钮的点击事件监听器
        this.setupButtons(fragmentView);

        // 6. 初始化白板绘制背景、页面列表和页面布局，并更新当前页面
        this.initSketchBackground();
        this.initPageAdapter();
        this.onDimensionsChanged(0, 1);

        // 7.更新选择框
        updateSelectIcon();

        // All three tasks wait 3000 ms, so they run after initView has returned. The ink setup on
        // the next two lines runs immediately instead.
        handler.postDelayed(this::initSecondaryDisplay,3000);
        handler.postDelayed(TheApplication::initSparkChain,3000);
        handler.postDelayed(() -> runStartupTask(),3000);
        this.initInkRecognizer();
        this.prepareInkModels();
    }

    /**
     * 显示更多菜单（更多按钮）。
     */
    public final void showMoreMenu() {
        UserMenuPopup shapePopup = new UserMenuPopup(getContext(), true, R.layout.item_radio_pop, new UserMenuPopup.UserMenuListener() {

            @Override
            public void onItemClick(int position, View anchorView) {
                // Open pen and text popups are closed before any menu action runs.
                if (WhiteboardFragment.getPenPopup(WhiteboardFragment.this)!=null && WhiteboardFragment.getPenPopup(WhiteboardFragment.this).isShowing()){
                    WhiteboardFragment.getPenPopup(WhiteboardFragment.this).dismiss();
                }

                if (WhiteboardFragment.getTextPopup(WhiteboardFragment.this)!=null && WhiteboardFragment.getTextPopup(WhiteboardFragment.this).isShowing()){
                    WhiteboardFragment.getTextPopup(WhiteboardFragment.this).dismiss();
                }

                switch (position) {
                    case 1: // 退出
                        if (DeviceSettings.rulerFlag){
                            ToastUtils.showToastMessage(getString(R.string.toast_office_exit_tip));
                        }else {
                            WhiteboardFragment.exitWhiteboard(WhiteboardFragment.this);
                        }
                        break;
                    case 0:
                        WhiteboardFragment.callSetCurrentPage(WhiteboardFragment.this,0);
                        break;

                    case 3:
                        WhiteboardFragment.callBindToolView(WhiteboardFragment.this,anchorView);
                        break;
                    case 2:
                        WhiteboardFragment.callBindBottomView(WhiteboardFragment.this,anchorView);
                        break;
                }

                // The menu closes itself only for positions 1 and 4. Position 1 closes it even
                // when the ruler toast was shown instead of exiting. Positions 0, 2 and 3 leave it
                // open.
                if (position == 1 || position == 4) {
                    WhiteboardFragment.getShapePopup(WhiteboardFragment.this).dismiss();
                }
            }


            @Override
            public void onExitClick() {
                // With nothing unsaved, the exit is marked pending right away. Otherwise the save
                // dialog decides.
                if (!WhiteboardFragment.hasUnsavedChanges(WhiteboardFragment.this)) {
                    WhiteboardFragment.getShapePopup(WhiteboardFragment.this).dismiss();
                    WhiteboardFragment.setExitPending(WhiteboardFragment.this, true);

                } else {

                    WhiteboardFragment.setBgPickerDialog(WhiteboardFragment.this, new NewBuildSaveDialog(activity));
                    WhiteboardFragment.getBgPickerDialog(WhiteboardFragment.this).setLabels(getResources().getString(R.string.is_save_quit),
                            getResources().getString(R.string.no_save), getResources().getString(R.string.save));
                    WhiteboardFragment.getBgPickerDialog(WhiteboardFragment.this).setNewBuild(new NewBuildSaveDialog.NewBuildListener() {
                        @Override
                        public void onCancel() {
                            WhiteboardFragment.getBgPickerDialog(WhiteboardFragment.this).dismiss();
                            // Cancelling clears the pending exit so the board stays open.
                            WhiteboardFragment.setExitPending(WhiteboardFragment.this, false);
                        }

                        @Override
                        public void save() {
                            WhiteboardFragment.getBgPickerDialog(WhiteboardFragment.this).dismiss();
                            // Page 1 is selected before the rename dialog opens, so the save acts
                            // on the selected page.
                            WhiteboardFragment.callSetCurrentPage(WhiteboardFragment.this,1);
                            WhiteboardFragment.getRenameDialog(WhiteboardFragment.this).show();
                        }
                    });
                    WhiteboardFragment.getBgPickerDialog(WhiteboardFragment.this).show();
                }
            }

            @Override
            public void onLoginClick() {
                FloatingWindowManager.getInstance(activity).openWindow("225", false,"");
            }
        });
        // The field is assigned before items are added, so the listener's getters already see this
        // popup. If pageCount is neither 1 nor 2, no items are added.
        this.dropdownPopup = shapePopup;
        if (DeviceSettings.pageCount == 1){
            // Item order sets the positions the listener handles: save, share, set up, help. Only
            // the last two pass true.
            shapePopup.addItem(new UserMenuPopup.MenuItem2(getResources().getString(R.string.tv_galbetro_save), R.mipmap.ic_galbetro_save,false));
            this.dropdownPopup.addItem(new UserMenuPopup.MenuItem2(getResources().getString(R.string.tv_galbetro_share), R.mipmap.ic_galbetro_share,false));
            this.dropdownPopup.addItem(new UserMenuPopup.MenuItem2(getResources().getString(R.string.tv_galbetro_set_up), R.mipmap.ic_galbetro_set_up,true));
            this.dropdownPopup.addItem(new UserMenuPopup.MenuItem2(getResources().getString(R.string.tv_galbetro_help), R.mipmap.ic_galbetro_help,true));
        }else if (DeviceSettings.pageCount == 2){
            shapePopup.addItem(new UserMenuPopup.MenuItem2(getResources().getString(R.string.tv_galbetro_save), R.mipmap.ic_galbetro_save_meeting,false));
            this.dropdownPopup.addItem(new UserMenuPopup.MenuItem2(getResources().getString(R.string.tv_galbetro_share), R.mipmap.ic_galbetro_share_meeting,false));
            this.dropdownPopup.addItem(new UserMenuPopup.MenuItem2(getResources().getString(R.string.tv_galbetro_set_up), R.mipmap.ic_galbetro_set_up_meeting,true));
            this.dropdownPopup.addItem(new UserMenuPopup.MenuItem2(getResources().getString(R.string.tv_galbetro_help), R.mipmap.ic_galbetro_help_meeting,true));
        }
        // Refreshed after all items exist, so the user info applies to the full list.
        this.dropdownPopup.refreshUserInfo();
    }

    public final void initPaintPopup(){
        this.paintColors = new PaintPopupWindow(getActivity(),sketchView); // 初始化 PaintPopupWindow
        this.paintColors.penShape = 2;
        this.paintColors.setPaintColorChangeLisener(new PaintPopupWindow.PaintColorListener() {
            @Override
            public void onPaintColor(int currColor) {
                sketchView.setStrokeColor(currColor);
            }
        });
        this.paintColors.setPaintTypeChangeLisener(new PaintPopupWindow.PaintTypeListener() {
            @Override
            public void onPaintType(int type) {
                // Type 39 only sets the eraser mode width to 10. It leaves the pen mode and stroke
                // type as they were.
                if (type == 39) {
                    ((EraserMode) sketchView.getInstant().getMode(5)).setEraserWidth(10.0F);

                } else {
                    // 获取 StorkeMode 对象并设置 penMode
                   ((StorkeMode) sketchView.getInstant().getMode(1)).setPenMode(type);
                    // The stroke paint is shared, so its alpha must be set on every change. Type 3
                    // draws as stroke type 2 at alpha 100 of 255 (about 39%). Every other type
                    // uses its own value at full alpha, 255; without that reset it would keep 100.
                    if (type == 3) {
                        sketchView.setStrokeType(2);
                        sketchView.strokePaint.setAlpha(100);//透明度
                    } else {
                        sketchView.setStrokeType(type);
                        sketchView.strokePaint.setAlpha(255);
                    }
                }
            }
        });
    }

    /**
     * 初始化 EraserPopup 弹窗。
     * 该弹窗用于擦除白板内容，提供橡皮擦宽度调节和清空画布功能。
     */
    public final void initEraserPopup() {
        // 初始化 eraserPopup2
        eraserPopup2 = new EraserPopup(getContext(), seekBarMax, new EraserPopup.EraserCallback() {
            @Override
            public void onSizeChanged(int size) {
                // The chosen size is passed as both the seek bar maximum and its progress.
                WhiteboardFragment.setSeekBarMax(WhiteboardFragment.this, size);
                WhiteboardFragment.this.setSeekBarProgress(size);
            }

            @Override
            public void clear() {
                // The sketch is cleared before the eraser surface is redrawn, so the surface
                // copies the empty canvas. Reversing the order would redraw the old strokes.
                sketchView.clearAll();
                BaseEraserDrawer eraserDrawer = ((EraserMode) sketchView.getInstant().getMode(5)).eraserDrawer;
                if (eraserDrawer instanceof SurfaceEraserDrawer) {
                    ((SurfaceEraserDrawer) eraserDrawer).redrawSketch();
                }
                getEraserPopup(WhiteboardFragment.this).dismiss();
                // isStroke is set to true after a clear, then the back icon is rebound to reflect
                // it.
                PrefsUtils.putBoolean("isStroke", true);
                WhiteboardFragment.callBindBackIcon(WhiteboardFragment.this, getToolLayout(WhiteboardFragment.this));
            }
        });
    }

    /**
     * 设置按钮的事件监听器。
     *
     * @param view 当前 Fragment 的根视图
     */
    public final void setupButtons(View view) {
        // The display tools are merged before the bottom bar and tool views are built, so both see
        // the merged list.
        ToolManager.getInstance().mergeDisplayTools();
        this.setupBottomBar(view);
        this.setupToolsView(view);
    }

    /**
     * 初始化 SelectAllPopup 弹窗。
     * 该弹窗用于显示笔画选择选项，包括全选、框选和圈选操作，并根据用户的选择更新 `SketchView` 的模式。
     */
    public final void initSelectPopup(){

        // 初始化 infoPopup
        this.infoPopup = new SelectAllPopup(getContext(), new SelectAllPopup.SelectAllListener() {
            @Override
            public void onSelectAll() {
              ((SelectModle)sketchView.getInstant().getMode(3)).collectSelection();
                getPageToolPopup(WhiteboardFragment.this).dismiss();
            }

            @Override
            public void onSelectFrame() {
                // selectType 0 means frame select and 1 means circle select. Any pageCount other
                // than 1 uses the meeting icons.
                PrefsUtils.putInt("selectType",0);
                if (DeviceSettings.pageCount == 1){
                    Glide.with(activity).load(R.mipmap.ic_frame_select).into(getSelectIcon(WhiteboardFragment.this));
                }else {
                    Glide.with(activity).load(R.mipmap.ic_frame_select_meeting).into(getSelectIcon(WhiteboardFragment.this));
                }
                getPageToolPopup(WhiteboardFragment.this).dismiss();
            }

            @Override
            public void onSelectCircle() {
                PrefsUtils.putInt("selectType",1);
                if (DeviceSettings.pageCount == 1){
                    Glide.with(activity).load(R.mipmap.ic_circle_select).into(getSelectIcon(WhiteboardFragment.this));
                }else {
                    Glide.with(activity).load(R.mipmap.ic_circle_select_meeting).into(getSelectIcon(WhiteboardFragment.this));
                }
                getPageToolPopup(WhiteboardFragment.this).dismiss();
            }
        });
    }

    /**
     * 显示浮动工具栏，动态加载主菜单视图。
     */
    public final void showMainMenu() {
        // getLanguage gives only the language code, so "zh" matches every Chinese region. Only the
        // first default locale is checked.
        String language = LocaleList.getDefault().get(0).getLanguage();

        this.floatingToolPopup = new OptionPopupWindow(getContext(),false, R.layout.item_radio_pop, new OptionPopupWindow.OptionClickListener() {

            @Override
            public void onItemClick(int position, View anchorView) {

                // Returning here skips the two dismiss calls at the end, so both popups stay open
                // while rulerFlag is set.
                if (DeviceSettings.rulerFlag){
                    ToastUtils.showToastMessage(getString(R.string.toast_office_exit_tip));
                    return;
                }else {
                    // This condition must match the one used when the items are added below, or
                    // positions map to the wrong items. With the extra item, 0 is background, 1 is
                    // authorization and 2 is more settings. Without it, 0 is background and 1 is
                    // more settings.
                    if (DeviceSettings.pageCount == 1 && language.equals("zh") && DeviceSettings.zoomFlag){
                        switch (position) {
                            case 1:
                                FloatingWindowManager.getInstance(WhiteboardFragment.this.getContext()).showWindowWithoutText("95", true);
                                break;
                            case 0:
                                if (WhiteboardFragment.getShapePopup(WhiteboardFragment.this)!=null && WhiteboardFragment.getShapePopup(WhiteboardFragment.this).isShowing()){
                                    WhiteboardFragment.getShapePopup(WhiteboardFragment.this).dismiss();
                                }
                               WhiteboardFragment.callRestoreState(WhiteboardFragment.this);
                                WhiteboardFragment.getSessionController(WhiteboardFragment.this).reset();
                                break;
                            case 2:
                                FloatingWindowManager.getInstance(getContext()).showWindowWithoutText("98", true);
                                break;
                        }

                    }else {
                        switch (position) {
                            case 0:
                                if (WhiteboardFragment.getShapePopup(WhiteboardFragment.this)!=null && WhiteboardFragment.getShapePopup(WhiteboardFragment.this).isShowing()){
                                    WhiteboardFragment.getShapePopup(WhiteboardFragment.this).dismiss();
                                }
                                WhiteboardFragment.callRestoreState(WhiteboardFragment.this);
                                WhiteboardFragment.getSessionController(WhiteboardFragment.this).reset();
                                break;
                            case 1:
                                FloatingWindowManager.getInstance(getContext()).showWindowWithoutText("98", true);
                        }
                    }
                }
                // After any handled click, both popups are closed, whichever branch ran.
                WhiteboardFragment.getTextPopup(WhiteboardFragment.this).dismiss();
                WhiteboardFragment.getShapePopup(WhiteboardFragment.this).dismiss();
            }


        });
        this.floatingToolPopup.addItem(new OptionPopupWindow.OptionItem(getResources().getString(R.string.text_theme_background), R.mipmap.ic_galbetro_export, false));
        // The extra item goes at index 1, so every later item shifts down by one. The click
        // handler above relies on this order.
        if (DeviceSettings.pageCount == 1 && language.equals("zh") && DeviceSettings.zoomFlag){
            this.floatingToolPopup.addItem(new OptionPopupWindow.OptionItem(getResources().getString(R.string.tv_manage_authorization), R.mipmap.ic_galbetro_export, false));
        }

        this.floatingToolPopup.addItem(new OptionPopupWindow.OptionItem(getResources().getString(R.string.more_setting), R.mipmap.ic_galbetro_export, false));

        // The size is measured after the last item is added, so the size covers every item.
        this.floatingToolPopup.updateSize();
    }



}
