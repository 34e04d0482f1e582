package app.whiteboard;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModel;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModelIdentifier;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.TheApplication;
import com.cynorel.whiteboardlib.Utils.WebViewHelper;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.Utils.LanguageUtils;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.Utils.ThemeBgUtils;
import com.cynorel.whiteboardlib.Utils.EmptyUtils;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.bean.BgBean;
import com.cynorel.whiteboardlib.bean.WebToolBean;
import com.cynorel.whiteboardlib.element.ElementWebTool;
import com.cynorel.whiteboardlib.element.TextElement;
import com.cynorel.whiteboardlib.popuwindow.EraserPopup;
import com.cynorel.whiteboardlib.popuwindow.UsagePatternDialog;
import com.cynorel.whiteboardlib.popuwindow.UpgradePopupWindow;
import com.cynorel.whiteboardlib.view.EraserMode;
import com.cynorel.whiteboardlib.view.FrontView;
import com.cynorel.whiteboardlib.view.InterceptLinearLayout;
import com.cynorel.whiteboardlib.view.InterceptRelativeLayout;
import com.cynorel.whiteboardlib.view.SketchView;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.PrefsUtils;
import window.FloatingWindowManager;
import logging.AppLogs;
import logging.AppLogger;
import device.DeviceSettings;
import device.ApkUpdater;
import app.callback.ActionListener;

/**
 * Hosts the whiteboard canvas, its bottom toolbar, the web/office preview and the ink-model
 * downloads. All toolbar clicks go through onClick on this fragment.
 */
public class WhiteboardFragment extends Fragment implements View.OnClickListener, ActionListener {
    public final String logTag = this.getClass().getSimpleName();
    public static final AppLogger logger = AppLogs.forClass(WhiteboardFragment.class);

    public static SketchView sketchView;

    public int currentTool = 0;
    public FrameLayout officeContainer;

    public LinearLayout eraserLayout;
    public EraserPopup eraserPopup;
    /**
     * Posts work to the UI thread whatever thread calls it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public ImageView anchorIcon, selectIcon, roamButton, eraserButton, toolIcon;
    public LinearLayout undoLayout, roamLayout, canvasSelectLayout, toolLayout;
    public WebView webView;
    public View dividerView;
    public List pageDataList = new ArrayList<>();
    public boolean isActive;
    public FrameLayout webContainer;
    public InterceptLinearLayout bottomBar;
    public UpgradePopupWindow progressPopup;
    public boolean inkModelChecked = false;


    public final ElementWebTool createWebTool(Bitmap bitmap, WebToolBean webToolBean, String toolJson, String sourceId) {
        ElementWebTool elementWebTool = new ElementWebTool(bitmap, webToolBean);

        elementWebTool.setOnOpenClickListener(new ElementWebTool.OnOpenClickListener() {
            @Override
            public void onClick(WebToolBean webToolBean) {
                Log.e(logTag, "onOpenClick: 点击按钮了");
                //点击按钮设置数据
                FloatingWindowManager.getInstance(getContext()).setToolJson(toolJson);
                FloatingWindowManager.getInstance(getContext()).setSourceId(sourceId);

                // sourceId must be non-null because equals is called on it. "228" opens the poetry
                // window; every other id opens the generic window.
                if (sourceId.equals("228")) {
                    FloatingWindowManager.getInstance(getContext()).showInsertPoetryWindow("1");
                } else {
                    FloatingWindowManager.getInstance(getContext()).showWindowWithoutText("99", false);
                }
            }
        });
        return elementWebTool;
    }

    /**
     * Each call creates a new ApkUpdater and replaces the previous one in bitmapLoader.
     */
    public void downloadResource(String downloadUrl, String fileName, int type) {
        bitmapLoader = new ApkUpdater();
        // Progress views are attached only while the popup is showing. Otherwise the download runs
        // with no progress display.
        if (progressPopup != null && progressPopup.isShowing()) {
            bitmapLoader.setProgressTextView(progressPopup.getTvProgress());
            bitmapLoader.setProgressBar(progressPopup.getProgressBar());
        }
        // The flag is set before the download starts, not after it completes.
        DeviceSettings.dialogShown = true;
        bitmapLoader.downloadAndInstall(downloadUrl, fileName, getContext(), type);
    }

    public ApkUpdater bitmapLoader;
    public ArrayList dataList;

    /**
     * Does nothing without a network connection or with a null or empty tag.
     */
    public final void downloadInkModel(String languageTag) {
        if (!DeviceHelper.isNetworkAvailable(activity)) return;
        if (languageTag == null || languageTag.isEmpty()) return;
        // Prefers the application context, which outlives the fragment and its activity, for use
        // in the asynchronous model callbacks. It falls back to the fragment context, then the
        // global application instance.
        android.content.Context appContext =
                (getContext() != null && getContext().getApplicationContext() != null)
                        ? getContext().getApplicationContext()
                        : getContext() != null ? getContext() : TheApplication.getTheApplication();
        if (appContext == null) return;
        EventLogUtils.recordEvent(logTag, "downloadInkModelForCurrentLanguage = " + languageTag);
        DigitalInkRecognitionModelIdentifier identifier;
        try {
            // A malformed tag throws MlKitException. A tag that parses but has no matching model
            // yields null, handled below.
            identifier = DigitalInkRecognitionModelIdentifier.fromLanguageTag(languageTag);
        } catch (MlKitException e) {
            logger.warn("Ink model language tag parse error: {}", e.getMessage());
            return;
        }
        if (identifier == null) return;
        DigitalInkRecognitionModel model = DigitalInkRecognitionModel.builder(identifier).build();
        RemoteModelManager remoteModelManager = RemoteModelManager.getInstance();
        // The check is asynchronous, so the result arrives after this method returns and possibly
        // after the fragment is gone. Errors are only logged.
        remoteModelManager.isModelDownloaded(model)
                .addOnSuccessListener(isDownloaded -> onInkModelChecked(languageTag, appContext, remoteModelManager, model, isDownloaded))
                .addOnFailureListener(e -> logInkCheckError(e));
    }

    public Activity activity;
    public int selectedIndex;

    /**
     * Leaves the web/office preview and returns to the plain sketch canvas. webView must be
     * non-null on entry and is null afterwards, so a second call needs a new WebView first.
     */
    public final void restoreCanvas() {
        DeviceSettings.rulerFlag = false;
        isActive = false;
        boolean isGestures = PrefsUtils.getBooleanWithDefault("isGestures", false);
        boolean isRoam = PrefsUtils.getBooleanWithDefault("isRoam", false);
        if (isGestures) {
            roamLayout.setVisibility(View.GONE);
        } else {
            // Four roam icons are chosen by two flags: whether pageCount is 1, and whether roaming
            // is on. bindViews uses the same mapping.
            if (DeviceSettings.pageCount == 1) {
                if (isRoam) {
                    roamButton.setImageResource(R.mipmap.ic_galbetro_roam);
                } else {
                    roamButton.setImageResource(R.mipmap.ic_galbetro_roam_select);
                }
            } else {
                if (isRoam) {
                    roamButton.setImageResource(R.mipmap.ic_galbetro_roam_meeting);
                } else {
                    roamButton.setImageResource(R.mipmap.ic_galbetro_roam_select_meeting);
                }
            }


            roamLayout.setVisibility(View.VISIBLE);
        }

        // This script has to run before the WebView is cleared and destroyed below.
        WebViewHelper.runJavascript("webview_android_ppt_force_reload_preview()", webView);
        sketchView.setVisibility(View.VISIBLE);
        canvasLayout.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);

        // An empty list is kept as it is. A non-empty one is cleared and then set to null, so
        // later readers must handle both.
        if (EmptyUtils.isNotEmpty(pageDataList)) {
            pageDataList.clear();
            pageDataList = null;
        }
        WebViewHelper.stopAndClear(webView, getContext());
        webContainer.removeAllViews();
        webContainer.setVisibility(View.GONE);
        webView.destroy();
        webView = null;

        setOfficeViewVisible(true);
        setWhiteBackground(true);

        resetSketch();

        // Outside edit mode 1, the stroke preference is restored and the fill menu is toggled to
        // match.
        if (sketchView.getEditMode() != 1) {
            PrefsUtils.putBoolean("isStroke", true);
            toggleFillMenu(toolIcon);
        }

        try {
            Thread.sleep(1000);
            sketchView.setTransparentBackground(false, this.getResources().getColor(R.color.bg_whitebard));
            int selectedBgType = ThemeBgUtils.getSelectedBgType();
            // 0 uses a fixed dark color, 1 the chosen solid color and 2 the chosen background
            // image. Any other value leaves bgInfo unchanged.
            switch (selectedBgType) {
                case 0:
                    sketchView.getInstant().bgInfo.bgColor = getResources().getColor(R.color.colors_253743);
                    sketchView.getInstant().bgInfo.bgName = "深蓝色";
                    sketchView.getInstant().bgInfo.bgColorString = "#253743";
                    break;
                case 1:
                    BgBean currentColorBgBean = ThemeBgUtils.getSelectedSolidColorBgBeans();
                    sketchView.getInstant().bgInfo.bgColor = Color.parseColor(currentColorBgBean.color);
                    sketchView.getInstant().bgInfo.bgName = currentColorBgBean.name;
                    sketchView.getInstant().bgInfo.bgColorString = currentColorBgBean.color;
                    break;
                case 2:
                    BgBean currentBgBean = ThemeBgUtils.getSelectedScienceBgBeans();
                    loadBackgroundImage(currentBgBean.getPath(), currentBgBean.getName(), true);
                    break;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // The mode at index 5 must be an EraserMode, otherwise this cast throws
        // ClassCastException.
        EraserMode stateByForm =
                (EraserMode)
                        sketchView
                                .getInstant()
                                .getMode(5);
        stateByForm.setOverlayLayer(null, 0.0F, 0.0F, null);
    }



    /**
     * The locale's text model is requested first, then the shape model, each through its own
     * asynchronous check.
     */
    public final void prepareInkModels() {
        String languageTag = Locale.getDefault().toLanguageTag();
        if (LanguageUtils.isSupported(languageTag)) {
            downloadInkModel(languageTag);
        }
        // The shape-recognition model is always requested. Only the locale's text model depends on
        // LanguageUtils.isSupported.
        downloadInkModel("zxx-Zsym-x-shapes");
    }


    public ImageView nextPageButton, iconView, addImage, roamMapButton;
    public LinearLayout moreLayout, showAllLayout, rightLayout, leftLayout;
    public LinearLayout footerLayout;
    public LinearLayout aiLayout, centerBar;
    public TextView pageCountText, pageNumberText, leftPageText;
    public LinearLayout canvasLayout;
    public LinearLayout bgCanvasLayout;
    public LinearLayout contentLayout, pageHintLayout;

    public EditText editText;
    public GridView gridView;
    public View toolbarView;
    public LinearLayout toolbarLayout;

    public RelativeLayout iconLayout;
    public InterceptRelativeLayout rootLayout;
    public ImageView loginIcon;
    public ImageView backgroundIcon;

    public final void bindViews(View rootView) {
        rootView.findViewById(R.id.OffCreenDrawView).setVisibility(View.VISIBLE);
        rootLayout = rootView.findViewById(R.id.rootlayout);
        webContainer = rootView.findViewById(R.id.frameLayoutWeb);
        officeContainer = rootView.findViewById(R.id.container);
        leftPageText = rootView.findViewById(R.id.tv_left_page);
        pageCountText = rootView.findViewById(R.id.tv_right_page);
        addImage = rootView.findViewById(R.id.iv_add);
        iconView = rootView.findViewById(R.id.last_page_iv);
        nextPageButton = rootView.findViewById(R.id.next_page_iv);
        pageHintLayout = rootView.findViewById(R.id.right_llt);
        showAllLayout = rootView.findViewById(R.id.showall_llt);
        footerLayout = rootView.findViewById(R.id.linearParent);
        rightLayout = rootView.findViewById(R.id.last_page_ll);
        leftLayout = rootView.findViewById(R.id.next_page_ll);
        pageNumberText = rootView.findViewById(R.id.page_number_tv);
        canvasLayout = rootView.findViewById(R.id.ll_canvas);
        bgCanvasLayout = rootView.findViewById(R.id.ll_bg_canvas);
        roamButton = rootView.findViewById(R.id.roam_iv);
        FrontView frontView = rootView.findViewById(R.id.fronview);
        centerBar = rootView.findViewById(R.id.center_bar);
        contentLayout = rootView.findViewById(R.id.left_llt);
        bottomBar = rootView.findViewById(R.id.centent_llt);
        dividerView = rootView.findViewById(R.id.webview_view);
        moreLayout = rootView.findViewById(R.id.more_llt);
        aiLayout = rootView.findViewById(R.id.ll_ai);
        toolbarLayout = rootView.findViewById(R.id.ll_web);
        LinearLayout mainLayout = rootView.findViewById(R.id.ll_main);
        LinearLayout menuLayout = rootView.findViewById(R.id.ll_menu);
        LinearLayout mineLayout = rootView.findViewById(R.id.ll_mine);
        loginIcon = rootView.findViewById(R.id.iv_mine);
        backgroundIcon = rootView.findViewById(R.id.iv_icon);
        iconLayout = rootView.findViewById(R.id.rl_icon);
        gridView = rootView.findViewById(R.id.sketch_data_gv);

        // sketchView is static, so each bindViews call replaces it for every instance of this
        // fragment.
        sketchView = rootView.findViewById(R.id.sketch_view);
        sketchView.postInvalidate();

        sketchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int actionMasked = event.getActionMasked();

                switch (actionMasked) {
                    case MotionEvent.ACTION_UP:
                    // Action 6 is MotionEvent.ACTION_POINTER_UP, so the mini map refreshes
                    // whenever any finger lifts, not only the last one, and also when the gesture
                    // is cancelled.
                    case 6:
                    case MotionEvent.ACTION_CANCEL:
                        if (getMiniMap(WhiteboardFragment.this) != null && getMiniMap(WhiteboardFragment.this).isShowing()) {
                            try {
                                getMiniMap(WhiteboardFragment.this).getMiniMapView().refresh();
                            } catch (Exception e) {
                                Log.e(logTag, "刷新漫游小地图失败: " + e.getMessage());
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so SketchView's own touch handling
                // still draws the stroke.
                return false;
            }
        });

        toolIcon = rootView.findViewById(R.id.btn_stroke);
        eraserButton = rootView.findViewById(R.id.btn_eraser);
        anchorIcon = rootView.findViewById(R.id.btn_undo);
        selectIcon = rootView.findViewById(R.id.canvas_select_iv);
        roamLayout = rootView.findViewById(R.id.roam_llt);
        canvasSelectLayout = rootView.findViewById(R.id.canvas_selectllt);
        toolLayout = rootView.findViewById(R.id.stroke_llt);
        eraserLayout = rootView.findViewById(R.id.eraser_llt);
        undoLayout = rootView.findViewById(R.id.undo_llt);
        roamMapButton = rootView.findViewById(R.id.iv_roam_map);


        contentLayout.setOnClickListener(this);
        centerBar.setOnClickListener(this);
        pageHintLayout.setOnClickListener(this);
        addImage.setOnClickListener(this);
        showAllLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        roamLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        roamMapButton.setOnClickListener(this);
        aiLayout.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
        canvasSelectLayout.setOnClickListener(this);
        toolLayout.setOnClickListener(this);
        eraserLayout.setOnClickListener(this);
        undoLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
        mainLayout.setOnClickListener(this);


        canvasLayout.setOnClickListener(this);
        toolLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The mini map popup is dismissed before the stroke long-press handling runs.
                if(getMiniMapPopup(WhiteboardFragment.this) != null && getMiniMapPopup(WhiteboardFragment.this).isShowing()){
                    getMiniMapPopup(WhiteboardFragment.this).dismiss();
                }
                handleStrokeLongClick(WhiteboardFragment.this);
                callRefreshTools(WhiteboardFragment.this);
                // Returning false leaves the long press unconsumed, so the normal click on
                // toolLayout can still fire when the finger lifts.
                return false;
            }
        });

        boolean isGestures = PrefsUtils.getBooleanWithDefault("isGestures", false);
        // This must run before isRoam is read below, so custom devices always start with roaming
        // off.
        if (DeviceSettings.isCustomDevice) {
            PrefsUtils.putBoolean("isRoam", false);
        }
        boolean isRoam = PrefsUtils.getBooleanWithDefault("isRoam", false);
        int seekBarProgress = PrefsUtils.getInt("touchLevel", 5);


        // The stroke flag is forced on every time views are bound, whatever was saved before.
        PrefsUtils.putBoolean("isStroke", true);

        if (DeviceSettings.pageCount == 1) {
            if (isRoam) {
                roamButton.setImageResource(R.mipmap.ic_galbetro_roam);
            } else {
                roamButton.setImageResource(R.mipmap.ic_galbetro_roam_select);
            }
        } else {
            if (isRoam) {
                roamButton.setImageResource(R.mipmap.ic_galbetro_roam_meeting);
            } else {
                roamButton.setImageResource(R.mipmap.ic_galbetro_roam_select_meeting);
            }
        }

        // Here the roam button is hidden only when gestures are on and touchLevel is still at its
        // default of 5. restoreCanvas hides it whenever gestures are on.
        if (isGestures && seekBarProgress == 5) {
            roamLayout.setVisibility(View.GONE);
        } else {
            roamLayout.setVisibility(View.VISIBLE);
        }


        sketchView.setFrontViewInterface(frontView);
        sketchView.setTextWindowCallback(new SketchView.TextWindowCallback() {
            @Override
            public void onTextInput(View view, TextElement textElement) {
                WhiteboardFragment.setToolMode(WhiteboardFragment.this, textElement.toolMode);
                WhiteboardFragment.setCanvasOffset(WhiteboardFragment.this, textElement.canvasOffset);
                WhiteboardFragment.callBindElementView(WhiteboardFragment.this, view, textElement);
            }
        });
        sketchView.setOnDrawXYCallback(new SketchView.onDrawXYCallback() {
            @Override
            public void onDrawStart(float x, float y) {

            }

            @Override
            public void onDrawMove(float x, float y) {

            }
        });
        sketchView.setOnSurfaceReadyListener(new SketchView.OnSurfaceReadyListener() {
            @Override
            public void onSurfaceReady() {
                if (getMiniMapPopup(WhiteboardFragment.this) != null) {
                    getMiniMapPopup(WhiteboardFragment.this).updateMiniMap();
                }
            }
        });
        // The text popup view is inflated with no parent, and getActivity must be non-null here.
        this.toolbarView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_sketch_text, null);
        this.editText = toolbarView.findViewById(R.id.text_pupwindow_et);
        measureSketchSize();
        updateLoginState();
        bindKeyListener();
    }

    public final void showPatternChooser(LayoutInflater inflater) {
        UsagePatternDialog patternDialog;
        // DeviceSettings.pageCount holds the saved "patternType", defaulting to 0. 0 asks the user
        // through a dialog, 1 starts billing setup, and other values do nothing beyond setupViews.
        DeviceSettings.pageCount = SharedPrefsUtils.getInt("patternType", 0);
        // Views are set up before the switch, so the dialog or billing setup runs against an
        // inflated layout.
        setupViews(inflater);
        switch (DeviceSettings.pageCount) {
            case 0:
                patternDialog = new UsagePatternDialog(getContext(), pageCount -> setPatternType(pageCount));
                patternDialog.show();
                break;
            case 1:
                initBillingIfChinese();
                break;
        }
    }

    /**
     * When the resolver returns no cursor, the URI's own path is returned. Otherwise only the
     * first row's DATA column is read.
     */
    public String getFilePathFromUri(Uri uri) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);

        if (cursor == null) {
            return uri.getPath();
        }
        // This throws IllegalArgumentException if the provider has no DATA column.
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;
    }

    /**
     * Falls back to the screen width when the sketch view is missing or not yet laid out, which is
     * when its width is 0.
     */
    public final int getCanvasWidth() {
        try {
            if (sketchView != null && sketchView.getWidth() > 0) {
                return sketchView.getWidth();
            }
        } catch (Throwable ignored) {
        }
        return getResources().getDisplayMetrics().widthPixels;
    }
}
