package app.whiteboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.callback.ActionListener;
import app.core.LogUtils;
import app.upload.FileUploader;
import audio.CanvasClipper;
import audio.ToolManager;
import com.galbetro.upgrade.bean.UpgradeMessage;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModel;
import com.welvatia.dialog.IOSLoadingDialog;
import com.melmerel.sys.device.DeviceManager;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.WebToolBean;
import com.cynorel.whiteboardlib.dialog.ClearHistoryDialog;
import com.cynorel.whiteboardlib.dialog.NewBuildSaveDialog;
import com.cynorel.whiteboardlib.dialog.RenameDialog;
import com.cynorel.whiteboardlib.entity.BottomToolsUpdateEvent;
import com.cynorel.whiteboardlib.entity.InsertToBoardEvent;
import com.cynorel.whiteboardlib.entity.MyToolsUpdateEvent;
import com.cynorel.whiteboardlib.entity.OfficePreviewEvent;
import com.cynorel.whiteboardlib.entity.PreviewFileEvent;
import com.cynorel.whiteboardlib.entity.ToolsItem;
import com.cynorel.whiteboardlib.entity.ToolsSynchronizedSuccessfulEvent;
import com.cynorel.whiteboardlib.popuwindow.AboutPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.EraserPopup;
import com.cynorel.whiteboardlib.popuwindow.MoreToolPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.PageSelectPopup;
import com.cynorel.whiteboardlib.popuwindow.PaintPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.RoamMapPopup;
import com.cynorel.whiteboardlib.popuwindow.SelectAllPopup;
import com.cynorel.whiteboardlib.popuwindow.SharePdfPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.ThemeBgPopup;
import com.cynorel.whiteboardlib.popuwindow.OptionPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.UpgradePopupWindow;
import com.cynorel.whiteboardlib.popuwindow.TouchHeightPopup;
import com.cynorel.whiteboardlib.popuwindow.UserMenuPopup;
import com.cynorel.whiteboardlib.view.InterceptLinearLayout;
import com.cynorel.whiteboardlib.view.InterceptRelativeLayout;
import com.cynorel.whiteboardlib.view.LeftLayoutViewHolder;
import com.cynorel.whiteboardlib.view.OnTouchChain.OntouchChainClient;
import com.cynorel.whiteboardlib.view.RightLayoutViewHolder;
import com.cynorel.whiteboardlib.view.SketchView;
import io.reactivex.disposables.Disposable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import whiteboard.adapter.SketchAdapter;
import whiteboard.adapter.ToolsAdapter;
import device.ApkUpdater;
import window.FloatingWindowManager;
import logging.Logger;
import logging.LoggerFactory;
import org.greenrobot.eventbus.ThreadMode;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.mlkit.common.model.DownloadConditions;
import com.garvolor.crop.utils.BitmapUtils;
import com.cynorel.whiteboardlib.Utils.EmptyUtils;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.Utils.ThemeBgUtils;
import com.cynorel.whiteboardlib.Utils.WebViewHelper3;
import com.cynorel.whiteboardlib.bean.BgBean;
import com.cynorel.whiteboardlib.bean.OfficePageInfoResBean;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.TextElement;
import com.cynorel.whiteboardlib.view.SelectModle;
import java.io.IOException;
import whiteboard.adapter.BaseAdapter2;
import audio.WhiteboardViews;
import app.core.ToastUtils;
import device.DeviceSettings;
import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.LocaleList;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;
import com.bumptech.glide.Glide;
import com.cynorel.whiteboardlib.Utils.WebViewHelper;
import com.cynorel.whiteboardlib.Utils.BillingChecker;
import com.cynorel.whiteboardlib.Utils.PdfImageUtils;
import com.cynorel.whiteboardlib.Utils.ApkFileUtils;
import com.cynorel.whiteboardlib.dialog.TrialRecordDialog;
import com.cynorel.whiteboardlib.dialog.TrialRemainingDialog;
import com.cynorel.whiteboardlib.element.ElementWebTool;
import com.cynorel.whiteboardlib.view.EraserMode;
import com.cynorel.whiteboardlib.view.SurfaceEraserDrawer;
import com.cynorel.whiteboardlib.view.history.AddDrawHistory;
import app.core.UpdateManager;
import app.core.PrefsUtils;
import app.core.UpgradeCallback;
import audio.XSManager;
import permission.PermissionCallback;
import permission.PermissionHelper;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModelIdentifier;
import com.cynorel.whiteboardlib.TheApplication;
import com.cynorel.whiteboardlib.Utils.LanguageUtils;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.popuwindow.UsagePatternDialog;
import com.cynorel.whiteboardlib.view.FrontView;
import java.util.Locale;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import com.cynorel.whiteboardlib.Utils.ViewSnapshots;
import com.cynorel.whiteboardlib.view.ManyouModle;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import android.hardware.usb.UsbDevice;
import com.garvolor.secondary.FuChuangInputOutput;
import com.garvolor.secondary.UsbDeviceClient;
import com.garvolor.secondary.CustomerView;
import com.cynorel.whiteboardlib.pen.SignSettings;
import com.cynorel.whiteboardlib.view.BaseEraserDrawer;
import com.cynorel.whiteboardlib.view.StorkeMode;
import usb.UsbUtils;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.cynorel.whiteboardlib.bean.AncientPoetryBean;
import com.cynorel.whiteboardlib.bean.MathsDrawingBoardBean;
import com.cynorel.whiteboardlib.bean.SimulationBean;
import com.cynorel.whiteboardlib.bean.StrokeRecord;
import device.GsonHolder;
import common.WhiteboardManager;
import android.graphics.Paint;
import android.graphics.Rect;
import com.luck.picture.lib.entity.LocalMedia;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.ElementPhoto;
import java.io.FileOutputStream;
import com.galbetro.filepicker.FilePickerBuilder;
import com.galbetro.filepicker.FilePickerParams;
import com.cynorel.whiteboardlib.Utils.StorageUtils;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import java.util.HashMap;
import java.util.Map;
import api2.StoragePaths;
import compress.CompressListener;
import compress.ImageCompressor;
import com.cynorel.whiteboardlib.Utils.TimeUtils;
import com.cynorel.whiteboardlib.bean.PenPoint;
import com.cynorel.whiteboardlib.element.ElementDraw;
import com.cynorel.whiteboardlib.view.BaseMode;
import com.cynorel.whiteboardlib.view.WhiteBoard;
import com.cynorel.whiteboardlib.view.history.ReplaceDrawHistory;
import java.util.Arrays;
import android.view.Gravity;
import com.cynorel.whiteboardlib.Utils.WhiteboardUtils;
import android.app.FragmentManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.inputmethod.InputMethodManager;
import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.ViewUtils;
import com.cynorel.whiteboardlib.element.TextRecord;
import android.graphics.Canvas;
import android.os.Message;
import com.cynorel.whiteboardlib.Utils.GlideLoader;
import com.cynorel.whiteboardlib.popuwindow.CropPopupWindow;
import androidx.core.content.ContextCompat;
import device.ImageSelectorBuilder;
import cache.ToolsDao;
import android.content.Intent;
import android.os.SystemClock;
import com.galbetro.service.ConnectFubanService;
import com.garvolor.secondary.SecondaryInterface;
import com.cynorel.whiteboardlib.Utils.ClickDebounce;
import com.cynorel.whiteboardlib.view.OnTouchChain.OntouchHandle;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import com.iflytek.sparkchain.core.SparkChain;
import com.cynorel.whiteboardlib.Utils.ActivityStack;
import com.cynorel.whiteboardlib.dialog.ConfirmDialog;
import com.cynorel.whiteboardlib.view.AccelerateEraserDrawer;
import com.cynorel.whiteboardlib.view.MegMeetAccelerateEraserDrawer;
import com.cynorel.whiteboardlib.view.XuanShiAccelerateEraserDrawer;
import org.greenrobot.eventbus.EventBus;
import flash.render.Flash;
import flash.render.FlashManager;
import com.cynorel.whiteboardlib.Utils.TextBitmapUtils;
import com.cynorel.whiteboardlib.bean.EvenBusMsg;
import com.cynorel.whiteboardlib.dialog.UploadPictureDialog;
import audio.ContrastDialog;
import org.greenrobot.eventbus.Subscribe;
import static com.cynorel.whiteboardlib.Utils.EventIds.*;

/**
 * 白板 Fragment
 * 白板主界面 Fragment
 * Hosts the whiteboard canvas, its bottom toolbar, the web/office preview and the ink-model
 * downloads. All toolbar clicks go through onClick on this fragment.
 * Hosts the whiteboard pages: keeps the page list, wires the page-strip adapter to the shared
 * SketchView and inserts web tool elements onto the board.
 * 白板Fragment
 * Hosts the whiteboard canvas and places its popups and loading dialogs. Popup positions are
 * computed from on-screen or in-window coordinates of the toolbar views, so those views must be
 * laid out before any show method runs.
 * 白板页面 Fragment，含页码显示与副屏（USB）触控接入。
 * 画板Fragment
 * WhiteboardFragment
 * 白板主界面 Fragment。
 * <p>
 * 负责管理 SketchView 白板引擎、多页数据、工具栏交互、WebView 展示与 office 文档联动等功能。
 * </p>
 */
public class WhiteboardFragment extends Fragment implements View.OnClickListener, ActionListener {
    /**
     * These static sizes are shared across instances and hold whatever was last written to them.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int toolbarHeight;
    public static int statusBarHeight;
    public static int navigationBarHeight;
    /**
     * Being static, this field is shared by every instance in the process. A later fragment
     * instance that assigns it replaces the earlier one's view.
     */
    /**
         * This view is static, so all instances of this fragment share one canvas.
         */
    /**
         * Static, so every instance of this fragment shares one view. The popups below reach it
         * directly.
         */
    /**
         * Static, so every instance of this fragment draws into the same SketchView.
         */
    /**
         * This is static, so every instance of this fragment shares one SketchView.
         */
    // 画板View
    /**
         * Static, so every instance of this fragment shares one canvas. The anonymous listeners below
         * reach it through the class, not the instance.
         */
    /**
         * Static, so one SketchView is shared by every instance of this fragment and stays set after
         * any one instance is gone.
         */
    /**
         * Static, so this reference is shared by all instances and outlives any single fragment.
         */
    /**
         * This field is static, so every instance of this fragment and both event handlers share one
         * sketch view.
         */
    /**
     * Being static, this field is shared by every instance in the process. A later fragment
     * instance that assigns it replaces the earlier one's view.
     */
    public static SketchView sketchView;
    public static int currentColor;
    public static final Logger logger = LoggerFactory.getLogger(WhiteboardFragment.class);
    /**
     * getClass() gives the runtime class, so a subclass logs under its own simple name.
     */
    // 标签
    /**
         * 日志TAG
         */
    // 日志标签
    /**
     * getClass() gives the runtime class, so a subclass logs under its own simple name.
     */
    public final String logTag = getClass().getSimpleName();

    // 宿主Activity
    //=== 系统管理 ===
    public Activity activity;

    public DeviceManager deviceManager = null;


    /**
     * Handler() with no Looper binds to the looper of the thread that constructs the fragment. It
     * throws if that thread has no Looper.
     */
    public Handler MainHandler = new Handler();

    /**
     * These flags are volatile, so a write on one thread is seen by reads on others. A separate
     * check and set is still not atomic.
     */
    /**
         * These flags are volatile because the page-turn handlers read them outside the synchronized
         * block before re-checking them inside it.
         */
    /**
       * Volatile for the same reason. It is true from the loading dialog until the screenshot timer
       * finishes or fails.
       */
    // 正在截图时不让切换页面
    // 左右页切换锁
    /**
     * These flags are volatile, so a write on one thread is seen by reads on others. A separate
     * check and set is still not atomic.
     */
    public volatile boolean isPageLocked = false;
    public volatile boolean isLoading = false;
    public int curPageIndex;

    /**
     * lastTime and isCreateClicked are volatile only for visibility. A read followed by a write
     * can still interleave with another thread.
     */
    public volatile long lastTime = 0L;
    public volatile boolean isCreateClicked = false;

    public View rootView;

    /**
     * Unlike MainHandler, this handler is bound explicitly to the main looper, whichever thread
     * constructs the fragment.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public Runnable mRunnable;
    public PopupWindow mToolsFloatPop;
    public IOSLoadingDialog cancelableProgressDialog = new IOSLoadingDialog().setCanceledOnTouchOutside(true);

    public SketchAdapter sketchAdapter;
    public FileUploader fileUploader;
    public ValueCallback filePathCallback;
    public int selectedPosition;
    public InterceptLinearLayout bottomToolbarLayout;
    public GridView toolsGridView;
    public EditText searchEditText;
    public TextView pageTextView;
    public ImageView undoImage;
    public ImageView redoImage;
    public ImageView penImage;
    public ImageView eraserImage;
    public ImageView selectImage;
    public LinearLayout penLayout;
    public LinearLayout eraserLayout;
    public ImageView prevPageImage;
    public ImageView nextPageImage;
    public LinearLayout undoLayout;
    public LinearLayout redoLayout;
    public LinearLayout clearLayout;
    public LinearLayout pageLayout;
    public LinearLayout menuLayout;
    public LinearLayout saveLayout;
    public LinearLayout insertLayout;
    public AboutPopupWindow aboutPopup;
    public LinearLayout toolsLayout;
    public LinearLayout moreLayout;
    public LinearLayout shareLayout;
    public SharePdfPopupWindow sharePdfPopup;
    public PageSelectPopup pageSelectPopup;
    public PaintPopupWindow paintPopup;
    public TouchHeightPopup touchHeightPopup;
    public OptionPopupWindow toolboxPopup;
    public ClearHistoryDialog clearHistoryDialog;
    public RoamMapPopup extraPopup;
    public OptionPopupWindow leftOptionPopup;
    public OptionPopupWindow rightOptionPopup;
    public NewBuildSaveDialog saveDialog;
    public RenameDialog renameDialog;
    public ToolsAdapter myToolsAdapter;
    public ToolsAdapter bottomToolsAdapter;
    //=== 核心数据集合 ===
    public ArrayList myToolsItems;
    public WebView webView;
    public ImageView lockImage;
    public Disposable disposable;
    public FrameLayout floatContainer;
    public View maskView;
    public View dividerView;
    public UpgradePopupWindow upgradePopup;
    public UserMenuPopup userMenuPopup;
    public EraserPopup eraserPopup;
    public ImageView menuImage;
    public View toolsAnchorView;
    public MoreToolPopupWindow moreToolPopupWindow;
    public Runnable hideRunnable;
    public SelectAllPopup selectAllPopup;
    public LinearLayout newPageLayout;
    public RelativeLayout titleBarLayout;
    public ImageView closeImage;
    public PopupWindow tipPopupWindow;
    public ImageView moreImage;
    public LinearLayout prevPageLayout;
    public LinearLayout nextPageLayout;
    public boolean loadingPages;
    public LinearLayout leftToolbarLayout;
    public LinearLayout rightToolbarLayout;
    public CanvasClipper canvasClipper;
    public boolean isExporting;
    public TextView titleTextView;
    public LeftLayoutViewHolder leftLayoutViewHolder;
    public RightLayoutViewHolder rightLayoutViewHolder;
    public FrameLayout webContainer;
    public View loadingView;
    public TextView tipTextView;
    /**
     * This list and cachedList are final, so the reference never changes. The static getters hand
     * out this same list, and changes made through them are seen here.
     */
    public final List sketchPageList = new ArrayList<>();
    // 管理主题背景缓存任务的订阅
    public final List cachedList = new ArrayList<>();
    public final ApkUpdater apkUpdater = new ApkUpdater();
    public boolean isToolsExpanded = false;
    public int toolsPosition = 0;
    public int pageOffset = 0;
    public List historyList = new ArrayList<>();
    /**
     * This starts at -1 and is never a valid list index until assigned.
     */
    public int lastPageIndex = -1;
    public float toolIconSize = 40.0F;
    public float toolItemSize = 62.0F;
    public boolean isDragging = false;
    public int toolbarMargin = 40;
    public OntouchChainClient.TouchChainMsg leftTouchChainMsg = new OntouchChainClient.TouchChainMsg();
    public OntouchChainClient.TouchChainMsg rightTouchChainMsg = new OntouchChainClient.TouchChainMsg();
    /**
     * Both side toolbars start out marked visible until a setter changes them.
     */
    public boolean isLeftToolbarVisible = true;
    public boolean isRightToolbarVisible = true;


    /**
     * This forwards every argument unchanged to ensureInkModel. The downloaded flag is boxed and
     * is passed on as given.
     */
    public static void ensureInkModelCallback(final String TAG, final Context ctx, final RemoteModelManager models, final DigitalInkRecognitionModel digitalInkRecognitionModel, Boolean downloaded) {
        onInkModelChecked(TAG, ctx, models, digitalInkRecognitionModel, downloaded);
    }

    /**
     * This forwards to onInkModelReady with the same arguments.
     */
    public static void onInkModelReadyCallback(final String TAG, final Context ctx, final Void unused) {
        onInkModelDownloadSuccess(TAG, ctx, unused);
    }


    /**
     * ThreadMode.MAIN has this handler delivered on the main thread, so it can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final InsertToBoardEvent event) {
        // A null event or an event without a file is ignored.
        if (event == null || event.getFile() == null) {
            return;
        }

        importPicture(event.getFile());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(BottomToolsUpdateEvent btuEvent) {
        refreshMyTools();
    }

    /**
     * 自定义工具更新
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MyToolsUpdateEvent event) {
        // The bottom tools are refreshed before the null guard, so they refresh even when the
        // event, the list or the adapter is missing and the method returns early.
        refreshMyTools();
        if (event == null || myToolsItems == null || myToolsAdapter == null) {
            return;
        }
        // The list is cleared before the event's items are read, so a null or empty item list
        // leaves the custom tools empty rather than keeping the old ones.
        myToolsItems.clear();
        List<ToolsItem> toolsItems = event.getToolsItems();
        if (toolsItems != null && !toolsItems.isEmpty()) {
            // At most five custom tools are kept, taken from the front of the event's list. For
            // example, eight incoming items keep the first five, and three keep all three.
            if (toolsItems.size() > 5) {
                // addAll copies the elements out of the subList view, so myToolsItems does not
                // stay tied to the event's list.
                myToolsItems.addAll(toolsItems.subList(0, 5));
            } else {
                myToolsItems.addAll(toolsItems);
            }
        }
        myToolsAdapter.notifyDataSetChanged();
    }

    /**
     * 工具同步完成后
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ToolsSynchronizedSuccessfulEvent event) {
        // Unlike the MyToolsUpdateEvent handler, nothing is refreshed here when the list or
        // adapter is missing.
        if (myToolsItems == null || myToolsAdapter == null) {
            return;
        }
        myToolsItems.clear();
        // No five-item cap is applied on this path, so the list holds everything ToolManager
        // returns.
        myToolsItems.addAll(ToolManager.getInstance().getUserToolList(true));
        myToolsAdapter.notifyDataSetChanged();
        LogUtils.logInfo("myToolItems size=" + myToolsItems.size());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final PreviewFileEvent previewFile) {

        // Type 1 previews a remote file by its name and URL. Every other type uses the local
        // extension file, passing its name and absolute path.
        if (previewFile.getType() == 1) {
            FloatingWindowManager.getInstance(activity).showPreviewFileWindow(previewFile.getFsName(), previewFile.getUrl(), getActivity());
        } else {
            File file = previewFile.getCurrentExtensionFile();
            FloatingWindowManager.getInstance(activity).showPreviewFileWindow(file.getName(), file.getAbsolutePath(), getActivity());
        }
    }


    public boolean isPptFile;

    /**
     * office 插件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final OfficePreviewEvent event) {
        // Type 1 opens a preview window, and type 2 goes through the presentation flow. Any other
        // type does nothing.
        if (event.getType() == 1) {
            FloatingWindowManager.getInstance(getContext()).showOfficePreviewWindow(event.getFsName(), event.getUrl(), event.getFilePath(), getActivity());
        } else if (event.getType() == 2) {

            // The extension check ignores case, so "PPT" and "Pptx" count as presentations.
            // isPptFile is set before the save prompt, so it already reflects this event whichever
            // button is chosen.
            if (event.getCurrentExtensionName().equalsIgnoreCase("ppt")
                    || event.getCurrentExtensionName().equalsIgnoreCase("pptx")) {
                isPptFile = true;
            } else {
                isPptFile = false;
            }
            // With unsaved strokes, the user chooses between saving first and opening directly.
            // Without them, the page opens at once, as on the cancel path.
            if (hasStrokes()) {
                // A new dialog is built for each event and is not stored in saveDialog, so that
                // field does not reference it.
                final NewBuildSaveDialog mSaveDialog = new NewBuildSaveDialog(activity);
                mSaveDialog.setLabels(getString(R.string.tip_is_save_teaching_record), getString(R.string.tip_open_directly), getString(R.string.tip_open_after_saving));
                mSaveDialog.setNewBuild(new NewBuildSaveDialog.NewBuildListener() {
                    @Override
                    public void save() {
                        mSaveDialog.dismiss();
                        // The save path hands the preview flag and URL to the upload dialog.
                        // Unlike the other two paths, it does not remove window "227" here.
                        showUploadDialog(event.isPreview(), event.getUrl());
                    }

                    @Override
                    public void onCancel() {
                        mSaveDialog.dismiss();
                        // Window "227" is removed before the page is shown, the same order as in
                        // the no-unsaved-strokes branch.
                        FloatingWindowManager.getInstance(activity).removeWindow("227");
                        showPptPage(event.isPreview(), event.getUrl());
                    }
                });
                mSaveDialog.show();
            } else {
                FloatingWindowManager.getInstance(activity).removeWindow("227");
                showPptPage(event.isPreview(), event.getUrl());
            }
        }
    }

    // Static accessors for use from listener and nested classes.

    public static AboutPopupWindow getAboutPopup(WhiteboardFragment fragment) {
        return fragment.aboutPopup;
    }

    public static ImageView getPenImage(WhiteboardFragment fragment) {
        return fragment.penImage;
    }

    public static ImageView getEraserImage(WhiteboardFragment fragment) {
        return fragment.eraserImage;
    }

    public static DeviceManager getDeviceManager(WhiteboardFragment fragment) {
        return fragment.deviceManager;
    }

    /**
     * This returns the fragment's own list, not a copy.
     */
    public static List getSketchPageList(WhiteboardFragment fragment) {
        return fragment.sketchPageList;
    }

    public static FileUploader getFileUploader(WhiteboardFragment fragment) {
        return fragment.fileUploader;
    }

    public static EraserPopup getEraserPopup(WhiteboardFragment fragment) {
        return fragment.eraserPopup2;
    }

    public static ClearHistoryDialog getClearHistoryDialog(WhiteboardFragment fragment) {
        return fragment.clearHistoryDialog;
    }

    public static FrameLayout getFloatContainer(WhiteboardFragment fragment) {
        return fragment.floatContainer;
    }

    public static Handler getMainHandler(WhiteboardFragment fragment) {
        return fragment.MainHandler;
    }

    public static OptionPopupWindow getLeftOptionPopup(WhiteboardFragment fragment) {
        return fragment.leftOptionPopup;
    }

    public static boolean getLeftToolbarVisible(WhiteboardFragment fragment) {
        return fragment.isLeftToolbarVisible;
    }

    public static boolean getRightToolbarVisible(WhiteboardFragment fragment) {
        return fragment.isRightToolbarVisible;
    }

    public static boolean getPageLocked(WhiteboardFragment fragment) {
        return fragment.isPageLocked;
    }

    public static View getMaskView(WhiteboardFragment fragment) {
        return fragment.maskView;
    }

    public static LinearLayout getClearLayout(WhiteboardFragment fragment) {
        return fragment.clearLayout;
    }

    public static void callInsertFileToBoard(WhiteboardFragment fragment, File file, String s) {
        fragment.uploadFile(file, s);
    }

    /**
     * This writes the volatile isLoading flag, so other threads see the new value.
     */
    public static void setLoading(WhiteboardFragment fragment, boolean isLoading) {
        fragment.isLoading = isLoading;
    }

    public static int getSeekBarMax(WhiteboardFragment fragment) {
        return fragment.seekBarMax;
    }

    /**
     * This returns the fragment's own cached list, not a copy.
     */
    public static List getCachedList(WhiteboardFragment fragment) {
        return fragment.cachedList;
    }

    public static SketchAdapter getSketchAdapter(WhiteboardFragment fragment) {
        return fragment.sketchAdapter;
    }

    public static EditText getSearchEditText(WhiteboardFragment fragment) {
        return fragment.searchEditText;
    }

    public static UpgradePopupWindow getUpgradePopup(WhiteboardFragment fragment) {
        return fragment.upgradePopup;
    }

    public static LinearLayout getSaveLayout(WhiteboardFragment fragment) {
        return fragment.saveLayout;
    }

    public static ThemeBgPopup getThemeBgPopup(WhiteboardFragment fragment) {
        return fragment.themeBgPopup;
    }

    public static void setAboutPopup(WhiteboardFragment fragment, AboutPopupWindow aboutPopup) {
        fragment.aboutPopup = aboutPopup;
    }

    public static void setClearHistoryDialog(WhiteboardFragment fragment, ClearHistoryDialog dialog) {
        fragment.clearHistoryDialog = dialog;
    }

    /**
     * This writes the volatile page-lock flag, so other threads see the new value.
     */
    public static void setPageLocked(WhiteboardFragment fragment, boolean isPageLocked) {
        fragment.isPageLocked = isPageLocked;
    }

    public static void setRightToolbarVisible(WhiteboardFragment fragment, boolean isRightToolbarVisible) {
        fragment.isRightToolbarVisible = isRightToolbarVisible;
    }

    public static void setSelectedPosition(WhiteboardFragment fragment, int i) {
        fragment.selectedPosition = i;
    }

    public static void setSaveDialog(WhiteboardFragment fragment, NewBuildSaveDialog dialog) {
        fragment.saveDialog = dialog;
    }

    public static void setFilePathCallback(WhiteboardFragment fragment, ValueCallback callback) {
        fragment.filePathCallback = callback;
    }

    public static void setDisposable(WhiteboardFragment fragment, Disposable disposable) {
        fragment.disposable = disposable;
    }

    public static void callOnToolsLoaded(WhiteboardFragment fragment, List list, boolean z) {
        fragment.refreshMyTools();
    }

    public static void callShowPptPage(WhiteboardFragment fragment, boolean z, String s) {
        fragment.showPptPage(z, s);
    }

    public static void callShowUpgradeMessage(WhiteboardFragment fragment, UpgradeMessage message) {
        fragment.showUpgradeDialog(message);
    }

    public static void callHandleUpgradeMessage(WhiteboardFragment fragment, UpgradeMessage message) {
        fragment.postUpgradeMessage(message);
    }

    public static void callDismissAllPopups(WhiteboardFragment fragment) {
        fragment.dismissAllPopups();
    }

    public static void callCloseToolPanels(WhiteboardFragment fragment) {
        fragment.dismissAllPopups();
    }

    public static void callSetToolbarEnabled(WhiteboardFragment fragment, boolean z) {
        fragment.bottomBar.intercept = !z;
    }

    public static void setLeftToolbarVisible(WhiteboardFragment fragment, boolean isLeftToolbarVisible) {
        fragment.isLeftToolbarVisible = isLeftToolbarVisible;
    }

    public static void callOnPageSelected(WhiteboardFragment fragment, Integer integer) {
        fragment.selectPage(integer);
    }

    public static void callPreviousPage(WhiteboardFragment fragment) {
        fragment.goToPrevPage();
    }

    public static void callNextPage(WhiteboardFragment fragment) {
        fragment.goToNextPage();
    }

    public static boolean callHandleKeyEvent(WhiteboardFragment fragment, int i, KeyEvent event) {
        return fragment.handleKeyShortcut(i, event);
    }

    public static void setMoreToolPopupWindow(WhiteboardFragment fragment, MoreToolPopupWindow moreToolPopupWindow) {
        fragment.moreToolPopupWindow = moreToolPopupWindow;
    }

    public static void callInsertBitmap(WhiteboardFragment fragment, Bitmap bitmap) {
        fragment.applyBitmapAtDefault(bitmap);
    }

    public static void callRefreshPageInfo(WhiteboardFragment fragment) {
        fragment.updatePageNumber(fragment.adapter.selectedPosition, fragment.sketchDataList.size());
    }

    public static void callHideSoftInput(WhiteboardFragment fragment) {
        fragment.hideSoftInput();
    }

    public static void setToolbarMargin(WhiteboardFragment fragment, int toolbarMargin) {
        fragment.toolbarMargin = toolbarMargin;
    }

    public static boolean callHasUnsavedStrokes(WhiteboardFragment fragment) {
        return fragment.hasStrokes();
    }

    public static void callSaveCurrentPage(WhiteboardFragment fragment) {
        sketchView.saveCurrentPage();
    }

    public static void callOpenFile(WhiteboardFragment fragment, File file) {
        fragment.importPicture(file);
    }

    public static void callResizeBoard(WhiteboardFragment fragment, int i, int i1) {
        fragment.onDimensionsChanged(i, i1);
    }

    public static void callUpdateUndoRedoState(WhiteboardFragment fragment) {
        fragment.updateSelectIcon();
    }

    public static void callCreateNewBoard(WhiteboardFragment fragment) {
        fragment.resetSketch();
    }

    public static void callSwitchTool(WhiteboardFragment fragment, int i) {
        fragment.setEditMode(i);
    }

    public static void callShowUploadDialog(WhiteboardFragment fragment, boolean z, String s) {
        fragment.showUploadDialog(z, s);
    }

    public static void callLoadWebTool(WhiteboardFragment fragment, String s, String s1, boolean z) {
        fragment.addWebTool(s, s1);
    }

    public static void callOnToolbarMoved(WhiteboardFragment fragment, int i, int i1) {
        fragment.redrawSelections();
    }

    public static void callShowWebToolMenu(WhiteboardFragment fragment, View view, WebToolBean bean, String s, String s1) {
        fragment.createWebToolFromView(view, bean, s, s1);
    }

    public static void callShowToast(WhiteboardFragment fragment, String s) {
        fragment.showToast(s);
    }

    public boolean isActive;
    public static int pageCursor;

    public boolean canvasHidden;
    public boolean inkModelChecked = false;
    /**
         * busy, isPageLocked and exporting are volatile because the page-turn methods read them
         * outside the lock for the fast pre-check.
         */
    /**
         * These flags are volatile so that a write from one thread is seen by the next read on
         * another. unlockOnPageTimeout clears them together.
         */
    // 防重复点击：执行中时忽略点击
    public volatile boolean busy = false;
    public volatile boolean exporting = false;
    /**
         * This is the time of the last accepted page turn and is used for the 800 ms debounce.
         */
    public volatile long lastActionTime = 0L;
    public ValueCallback uploadCallback;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * fragment must be created on a thread that has one.
     */
    /**
         * This handler binds to the looper of the thread that constructs the fragment. mainHandler
         * always uses the main looper.
         */
    /**
         * This Handler is bound to the looper of the thread that constructs the fragment. The
         * page-turn timeouts and hideRunnable are posted here.
         */
    /**
         * Built without an explicit looper, so it binds to the looper of the thread that constructs
         * the fragment. The redo popup timers run there.
         */
    /**
         * Bound to the looper of the thread that constructs the fragment. initMessageHandler replaces
         * it with a main-looper handler.
         */
    /**
         * Bound to the looper of the thread that creates the fragment.
         */
    /**
         * Created with no Looper argument, so it is bound to the looper of the thread that constructs
         * the fragment, unlike mHandler, which is always bound to the main looper.
         */
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * fragment must be created on a thread that has one.
     */
    public Handler handler = new Handler();

    // 根布局
    //=== UI 展示组 ===
        // 根布局
    public InterceptRelativeLayout rootLayout;
    public LinearLayout topLayout;
    public LinearLayout footerLayout;
    //========= 工具栏 =========
    public LinearLayout bgCanvasLayout;
    public LinearLayout rightLayout;
    public LinearLayout leftLayout;
    public TextView leftPageText;
    public TextView pageCountText;
    public ImageView toolIcon;
    public ImageView addImage;
    public CanvasClipper inkRecognizer;
    public ApkUpdater bitmapLoader;
    // 适配器
    public SketchAdapter adapter;
    public final FileUploader fileLoader = new FileUploader();
    public int currentTool = 0;
    public List pageDataList = new ArrayList<>();
    public FrameLayout officeContainer;
    public LinearLayout contentLayout2;
    public RightLayoutViewHolder rightLayout2;
    public LeftLayoutViewHolder leftLayout2;
    public View overlayView;

    public ToolsAdapter toolsAdapter;
    public int selectedIndex;


    public PageSelectPopup colorPopup;
    public OptionPopupWindow floatingToolPopup;
    public UserMenuPopup dropdownPopup;
    public PaintPopupWindow paintColors;
    public SelectAllPopup infoPopup;
    public RenameDialog colorDialog;
    public NewBuildSaveDialog bgPickerDialog;
    public PopupWindow colorPopup3;


    //更多弹窗
    public MoreToolPopupWindow moreToolPopup;

    /**
     * These static pass-throughs let other classes call members of this fragment. Each one
     * dereferences the fragment, so it must not be null.
     */
    public static void invokeToolClick(WhiteboardFragment fragment, View view) {
        fragment.onClick(view);
    }

    public static void invokeProcessText(WhiteboardFragment fragment, String s) {
        fragment.applyBitmapAtDefault(TextBitmapUtils.textToBitmapSimple(s, 1000, fragment.getContext()));
    }

    public static void setSelectedIndex(WhiteboardFragment fragment, int i) {
        fragment.selectedIndex = i;
    }

    public static void invokeUpdateLayout(WhiteboardFragment fragment) {
        fragment.switchLayout(DeviceSettings.pageCount);
    }

    public static void invokeMenuClick(WhiteboardFragment fragment, View view) {
        fragment.toggleDropdownPopup(view);
    }

    public static void invokeActionClick(WhiteboardFragment fragment, View view) {
        fragment.onClick(view);
    }

    public static void invokeUpdateState(WhiteboardFragment fragment, boolean z) {
        setLoading(fragment, z);
    }

    public static LinearLayout getBgCanvasLayout(WhiteboardFragment fragment) {
        return fragment.bgCanvasLayout;
    }

    public static void invokeShowElementMenu(WhiteboardFragment fragment, View view, TextElement element) {
        callBindElementView(fragment, view, element);
    }

    public static void invokeRefreshPages(WhiteboardFragment fragment) {
        fragment.refreshPageList();
    }

    public static void invokeOfficePageInfo(WhiteboardFragment fragment, boolean z, OfficePageInfoResBean bean) {
        fragment.refreshPage(z, bean);
    }

    public static void invokeShowUpgrade(WhiteboardFragment fragment, UpgradeMessage message) {
        fragment.showUpgradeDialog(message);
    }

    public static void invokeUpdatePageData(WhiteboardFragment fragment, List list, boolean z) {
        fragment.importPages(list, z);
    }

    public static void invokeSelectPage(WhiteboardFragment fragment, int i) {
        fragment.selectPage(i);
    }

    public static ImageView getToolIcon(WhiteboardFragment fragment) {
        return fragment.toolIcon;
    }

    private void initSketchBackground() {
        int bgType = ThemeBgUtils.getSelectedBgType();
        SketchData sketchData = new SketchData(sketchView);
        // A bgType other than 0, 1 or 2 adds no page at all.
        switch (bgType) {
            case 0:
                // 深蓝色纯色背景
                sketchData.bgColor = getResources().getColor(R.color.colors_253743);
                sketchData.bgName = "深蓝色";
                // This colour string must stay in step with the colour resource read above, since
                // both describe the same background.
                sketchData.bgColorString = "#253743";
                addSketchData(sketchData);
                break;

            case 1:
                // 用户选择的纯色背景
                BgBean colorBg = ThemeBgUtils.getSelectedSolidColorBgBeans();
                // Color.parseColor throws IllegalArgumentException if the stored colour string is
                // not in a form it accepts.
                sketchData.bgColor = Color.parseColor(colorBg.color);
                sketchData.bgName = colorBg.name;
                sketchData.bgColorString = colorBg.color;
                addSketchData(sketchData);
                break;

            case 2:
                // 用户选择的图片背景
                BgBean imageBg = ThemeBgUtils.getSelectedScienceBgBeans();
                // The page is added first with no colour set, and the image is loaded onto it
                // afterward.
                addSketchData(sketchData);
                loadBackgroundImage(imageBg.getPath(), imageBg.getName(), true);
                break;
        }
    }

    private void initInkRecognizer() {
        inkRecognizer = new CanvasClipper(sketchView.accelCurCanvas);
        inkRecognizer.setOffsetY(720);
        // The recognizer's callback drives the loading state through setLoading.
        inkRecognizer.registerScreenDown((java.util.function.Consumer<Boolean>) b -> setLoading(b));
    }

    public static MoreToolPopupWindow getMoreToolPopup(WhiteboardFragment fragment) {
        return fragment.moreToolPopup;
    }

    public static void onInkModelDownloadSuccess(String s, Context context, Void v) {
        // Shape-model downloads finish silently. Text models show a toast and become the saved
        // language.
        if (!s.equals("zxx-Zsym-x-shapes")) {
            ToastUtils.showToastMessage(context.getString(R.string.ink_model_download_success));
            SharedPrefsUtils.put("ink_recognition_language", s);
        }
    }

    public static void onInkModelDownloadFailed(String s, Context context, Exception e) {
        logger.error("Ink model download failed", e);
        // Failures are always logged, but the user sees a toast only for text models.
        if (!s.equals("zxx-Zsym-x-shapes")) {
            ToastUtils.showToastMessage(context.getString(R.string.ink_model_download_failed));
        }
    }

    // Called with whether the ink model is already downloaded; downloads it over Wi-Fi otherwise.
    public static void onInkModelChecked(String s, Context context, RemoteModelManager manager, DigitalInkRecognitionModel model,
            Boolean b) {
        // A null result counts as not downloaded, so a download is attempted.
        if (Boolean.TRUE.equals(b)) {
            // The "zxx-Zsym-x-shapes" model is never stored as the recognition language. Only text
            // models are saved.
            if (!s.equals("zxx-Zsym-x-shapes")) {
                SharedPrefsUtils.put("ink_recognition_language", s);
            }
            return;
        }
        // The download waits for Wi-Fi. The toast appears at once, before the download has
        // started.
        DownloadConditions conditions = new DownloadConditions.Builder().requireWifi().build();
        ToastUtils.showToastMessage(context.getString(R.string.ink_model_downloading));
        manager.download(model, conditions).addOnSuccessListener(result -> onInkModelDownloadSuccess(s, context, (Void) result))
                .addOnFailureListener(e -> onInkModelDownloadFailed(s, context, e));
    }

    public static Bitmap decodeBitmap(String s) {
        // Returns null when the file is missing or cannot be decoded.
        return s.toLowerCase().endsWith(".svg") ? PdfImageUtils.renderSvg(StorageUtils.readTextFile(s), 1f) : BitmapFactory.decodeFile(s);
    }

    public static void trackStartup() {
        EventTrackUtils.trackEvent("iwb_software_startup", "软件启动", "", null);
    }

    public static Bitmap loadScaledBitmap(String s, int i, int i1, int i2) throws IOException {
        return BitmapUtils.decodeScaledBitmap(s, i, i1, i2);
    }

    public static WhiteboardFragment newInstance() {
        return new WhiteboardFragment();
    }

    public static LinearLayout getTopLayout(WhiteboardFragment fragment) {
        return fragment.moreLayout;
    }

    public static ArrayList getMyToolsItems(WhiteboardFragment fragment) {
        return fragment.myToolsItems;
    }

    public static RenameDialog getColorDialog(WhiteboardFragment fragment) {
        return fragment.colorDialog;
    }

    public static UserMenuPopup getDropdownPopup(WhiteboardFragment fragment) {
        return fragment.dropdownPopup;
    }

    public static OptionPopupWindow getFloatingToolPopup(WhiteboardFragment fragment) {
        return fragment.floatingToolPopup;
    }

    public static List getPageDataList(WhiteboardFragment fragment) {
        return fragment.pageDataList;
    }

    public static RoamMapPopup getExtraPopup(WhiteboardFragment fragment) {
        return fragment.extraPopup;
    }

    public static PageSelectPopup getColorPopup(WhiteboardFragment fragment) {
        return fragment.pagePopup;
    }

    public static InterceptRelativeLayout getInterceptLayout(WhiteboardFragment fragment) {
        return fragment.rootLayout;
    }

    public static NewBuildSaveDialog getBgPickerDialog(WhiteboardFragment fragment) {
        return fragment.bgPickerDialog;
    }

    public static void invokeUpdateViews(WhiteboardFragment fragment) {
        fragment.refreshPageList();
    }

    public static LinearLayout getFooterLayout(WhiteboardFragment fragment) {
        return fragment.footerLayout;
    }

    public static PaintPopupWindow getPaintColors(WhiteboardFragment fragment) {
        return fragment.paintColors;
    }

    public static View getDividerView(WhiteboardFragment fragment) {
        return fragment.dividerView;
    }

    public static WebView getWebView(WhiteboardFragment fragment) {
        return fragment.webView;
    }

    public static SelectAllPopup getInfoPopup(WhiteboardFragment fragment) {
        return fragment.infoPopup;
    }

    public static void onInkModelCheckFailed(Exception e) {
        logger.error("Check ink model downloaded failed", e);
    }

    public static ValueCallback getUploadCallback(WhiteboardFragment fragment) {
        return fragment.uploadCallback;
    }

    @Override
    public void onCancel() {
        restoreCanvas();
    }

    @Override
    public void onItemSelected(String s, int i) {
        // Background choices are ignored while text input is active, and also when no pages exist
        // yet.
        if (DeviceSettings.textFlag) {
            return;
        }
        if (EmptyUtils.isNotEmpty((List) this.pageDataList)) {
            showBackgroundPopup(s, i);
        }
    }

    @Override
    public void onConfirm() {
        long now = System.currentTimeMillis();
        // Clicks within 800 ms of the last accepted one are dropped. For example, a click at 1000
        // ms followed by one at 1700 ms logs a 700 ms gap and does nothing.
        if (now - lastActionTime < 800) {
            EventLogUtils.recordEvent("FullScreenProjection", "翻页防抖触发，忽略下一页点击 - 距离上次点击:" + (now - lastActionTime) + "ms");
            return;
        }
        // This unlocked check rejects the usual busy case cheaply. The same test is repeated
        // inside the synchronized block, so two clicks that both pass here cannot both set the
        // locks.
        if (DeviceSettings.textFlag || busy || isPageLocked || exporting) {
            EventLogUtils.recordEvent("FullScreenProjection", "翻页锁定中，忽略下一页点击 - isPptTurning:" + busy + ", isScreenshotInProgress:" + isPageLocked + ", isJavaScriptExecuting:" + exporting);
            return;
        }
        // The debounce time is recorded before the locked re-check. A click that loses the race
        // inside the block still starts a new 800 ms window.
        lastActionTime = now;
        // Cancels the previous turn's pending release so that only the release for this turn stays
        // queued on the handler.
        if (hideRunnable != null) handler.removeCallbacks(hideRunnable);
        synchronized (WhiteboardFragment.this) {
            if (DeviceSettings.textFlag || busy || isPageLocked || exporting) {
                EventLogUtils.recordEvent("FullScreenProjection", "同步块内检测到锁冲突，取消下一页翻页");
                return;
            }
            // All three flags are set together under the fragment's monitor. Every page-turn path
            // tests all of them, so any one left set blocks both next and previous.
            busy = true;
            DeviceSettings.textFlag = true;
            exporting = true;
            EventLogUtils.recordEvent("FullScreenProjection", "原子操作设置所有锁成功，开始下一页翻页");
        }
        // While isLoading is set, the animation step is sent to the page instead of a whole-page
        // jump.
        if (this.isLoading) {
            WebViewHelper3.runJavascript("webview_android_ppt_next_anim()", webView);
        } else {
            WebViewHelper3.runJavascript("webview_android_ppt_next_page()", webView);
        }
        // If nothing clears the flags sooner, this runnable runs 1500 ms later and releases them,
        // so a script that never reports back cannot leave paging locked.
        hideRunnable = () -> this.releaseLockOnNextTimeoutRetry();
        handler.postDelayed(hideRunnable, 1500);
    }

    @Override
    public void onDismiss2() {
        long now = System.currentTimeMillis();
        // Same 800 ms debounce and double-checked lock as onConfirm, but for the previous page.
        // Both share lastActionTime, so a next click also blocks a quick previous click.
        if (now - lastActionTime < 800) {
            EventLogUtils.recordEvent("FullScreenProjection", "翻页防抖触发，忽略上一页点击 - 距离上次点击:" + (now - lastActionTime) + "ms");
            return;
        }
        if (DeviceSettings.textFlag || busy || isPageLocked || exporting) {
            EventLogUtils.recordEvent("FullScreenProjection", "翻页锁定中，忽略上一页点击 - isPptTurning:" + busy + ", isScreenshotInProgress:" + isPageLocked + ", isJavaScriptExecuting:" + exporting);
            return;
        }
        lastActionTime = now;
        if (hideRunnable != null) handler.removeCallbacks(hideRunnable);
        synchronized (WhiteboardFragment.this) {
            if (DeviceSettings.textFlag || busy || isPageLocked || exporting) {
                EventLogUtils.recordEvent("FullScreenProjection", "同步块内检测到锁冲突，取消上一页翻页");
                return;
            }
            busy = true;
            DeviceSettings.textFlag = true;
            exporting = true;
            EventLogUtils.recordEvent("FullScreenProjection", "原子操作设置所有锁成功，开始上一页翻页");
        }
        if (this.isLoading) {
            WebViewHelper3.runJavascript("webview_android_ppt_prev_anim()", webView);
        } else {
            WebViewHelper3.runJavascript("webview_android_ppt_prev_page()", webView);
        }
        // Previous-page turns use their own release runnable, but it sits in the same hideRunnable
        // slot, so a new turn in either direction cancels it.
        hideRunnable = () -> this.releaseLockOnPrevTimeout();
        handler.postDelayed(hideRunnable, 1500);
    }

    public final void setupToolsRecycler(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerviewTools);
        recyclerView.setLayoutManager(new LinearLayoutManager((Context) this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        ArrayList toolsItems = ToolManager.getInstance().getMainTools();
        ToolsAdapter toolsAdapter = new ToolsAdapter((Context) this.getContext(), toolsItems);
        this.toolsAdapter = toolsAdapter;
        recyclerView.setAdapter(toolsAdapter);

        this.toolsAdapter.setMItemClickListener(new BaseAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // While snapFlag is set, every tool click is ignored before any other state is
                // checked.
                if (DeviceSettings.snapFlag) {
                    return;
                }
                // Tools change only when no text input is active and the page is not locked.
                // Otherwise the click does nothing.
                if (!DeviceSettings.textFlag && !getPageLocked(WhiteboardFragment.this)) {
                    showSketchView();
                    // Any selection made in edit mode 3 is cleared before switching tools, so it
                    // does not stay active under the new tool.
                    if (sketchView.getInstant().getCurSketchData().editMode == 3) {
                        ((SelectModle) sketchView.getInstant().getMode(3)).clearSelection();
                    }
                    // The shared WhiteboardViews instance is refreshed with this fragment's views
                    // on every click, before the tool is notified. The tool then works on the
                    // current layout and canvas.
                    WhiteboardViews whiteboardViews = WhiteboardViews.getInstance();
                    whiteboardViews.setMainParentView(getInterceptLayout(WhiteboardFragment.this));
                    whiteboardViews.setOfficeView(getWebView(WhiteboardFragment.this));
                    whiteboardViews.setSketchView(sketchView);
                    whiteboardViews.setMoreLinearLayout(getTopLayout(WhiteboardFragment.this));
                    whiteboardViews.setRootLayout(getInterceptLayout(WhiteboardFragment.this));
                    whiteboardViews.setRecyclerviewTools(recyclerView);

                    // position indexes the same list the adapter was built from. Both must stay in
                    // step for the id to match the clicked item.
                    ToolManager.getInstance().onToolSelected(WhiteboardFragment.this.getContext(), ((ToolsItem) toolsItems.get(position)).getId());
                }
            }
        });
    }
    // 页面数据列表
    public final List elementList=new ArrayList();
    public NewBuildSaveDialog penPopup;
    public LinearLayout sideLayout;
    public PopupWindow menuPopup;
    public LinearLayout bottomLayout;
    // 缩略图列表适配器
    public SketchAdapter pageAdapter;
    public FrameLayout boardContainer;

    public int currentMode;
    public ApkUpdater importState;
    public static int drawingMode;
    public  View toastView;
    public Handler uiHandler=new Handler(Looper.getMainLooper());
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
            sketchDataList.add(data);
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
        webContainer.setVisibility(View.VISIBLE);

        // PPT 播放
        webView = new WebView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        webView.setLayoutParams(layoutParams);
        // Old children are removed first, so the container holds only the new WebView.
        webContainer.removeAllViews();
        webContainer.addView(webView);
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
        moreLayout.setVisibility(View.VISIBLE);
        if (!IsFlag){
            /**
             * 底部占位视图与底部布局保持相同高度
             */
            dividerView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams2 = dividerView.getLayoutParams();
            // This copies the bottom layout's current height. It is 0 if that layout has not been
            // laid out yet.
            layoutParams2.height=bottomBar.getHeight();
            dividerView.setLayoutParams(layoutParams2);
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
        sketchView.sketchData.currentElementList.add(element);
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
                showUpgradeDialog(msg);
            }
        });
    }

    /**
     * 未获得存储权限时先申请权限，授权后再升级
     */
    public final void requestStorageAndUpgrade(UpgradeMessage msg) {
        // Permission is requested only when it is missing. Otherwise the upgrade starts at once.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)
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
                                downloadUpdate(msg);
                            }
                        }
                    });
        } else {
            downloadUpdate(msg);
        }
    }

    /**
     * 有存储权限时加载文件并转换为图片页面，否则申请权限
     */
    public final void loadFilesWithPermission(String defaultFilePath) {

        // Files load only when permission is already held. Granting it below only shows a toast,
        // and loading happens on a later call.
        if(PermissionHelper.isGranted(getContext(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)){
            dataHolder.context = activity;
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
                                importPages(bitmaps, true);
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
                    downloadUpdate(msg);
                    return;
                }
                // With automatic update turned off, the user decides through the dialog instead.
                showUpgradeDialog(msg);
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
        sketchDataList.clear();
        // 增加初始化数据
        SketchData data = new SketchData(sketchView);
        data.bgColor = getResources().getColor(R.color.colors_253743);
        data.bgName = "深蓝色";
        data.bgColorString = "#253743";
        data.editMode = sketchView.getEditMode();
        sketchDataList.add(data);
        sketchView.setSketchData(data);
        SketchAdapter adapter = this.adapter;
        // Both positions return to 0 so the adapter selects the single new page. The page
        // indicator then reads page 0 of 1.
        adapter.selectedPosition = 0;
        adapter.currentPosition = 0;
        adapter.notifyDataSetChanged();
        updatePageNumber(0, sketchDataList.size());
        onDimensionsChanged(0, sketchDataList.size());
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
                        Glide.with(activity).load(R.mipmap.ic_frame_select).into(selectIcon);
                    } else if (pickType == 1) {
                        Glide.with(activity).load(R.mipmap.ic_circle_select).into(selectIcon);
                    }
                    break;
                case 2:
                    if (pickType == 0) {
                        Glide.with(activity).load(R.mipmap.ic_frame_select_meeting).into(selectIcon);
                    } else if (pickType == 1) {
                        Glide.with(activity).load(R.mipmap.ic_circle_select_meeting).into(selectIcon);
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
            if (surfaceHelper.eraserDrawer instanceof SurfaceEraserDrawer) {
                SurfaceEraserDrawer eraseDrawer = (SurfaceEraserDrawer) surfaceHelper.eraserDrawer;
                eraseDrawer.redrawSketch();
                eraseDrawer.redrawBackground();
            }
        } else if (sketchView.getEditMode() == 4) {
            sketchView.getInstant().getMode(4).onExit();
        } else if (sketchView.getEditMode() == 3) {
            sketchView.getInstant().getMode(3).clearCache();
        }
    }
    /**
     * Posts work to the UI thread whatever thread calls it.
     */
    /**
         * This Handler is always bound to the main looper, whatever thread creates the fragment.
         */
    /** Handler for main thread operations. */
    // 主线程Handler（处理UI更新）
    /**
     * Posts work to the UI thread whatever thread calls it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // 橡皮擦 按钮
    public ImageView anchorIcon, selectIcon, roamButton, eraserButton;
    public LinearLayout roamLayout, canvasSelectLayout, toolLayout;
    // 底部工具栏
    public InterceptLinearLayout bottomBar;
    public UpgradePopupWindow progressPopup;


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
        if (upgradePopup != null && upgradePopup.isShowing()) {
            bitmapLoader.setProgressTextView(upgradePopup.getTvProgress());
            bitmapLoader.setProgressBar(upgradePopup.getProgressBar());
        }
        // The flag is set before the download starts, not after it completes.
        DeviceSettings.dialogShown = true;
        bitmapLoader.downloadAndInstall(downloadUrl, fileName, getContext(), type);
    }
    /**
         * 存放打开的文件路径列表
         */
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
                .addOnFailureListener(e -> onInkModelCheckFailed(e));
    }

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

        mainHandler.postDelayed(() -> {
            sketchView.setTransparentBackground(false, this.getResources().getColor(R.color.bg_whitebard));
            int selectedBgType = ThemeBgUtils.getSelectedBgType();
            // 0 uses a fixed dark color, 1 the chosen solid color and 2 the chosen background
            // image. Any other value leaves bgInfo unchanged.
            switch (selectedBgType) {
                case 0:
                    sketchView.getInstant().sketchData.bgColor = getResources().getColor(R.color.colors_253743);
                    sketchView.getInstant().sketchData.bgName = "深蓝色";
                    sketchView.getInstant().sketchData.bgColorString = "#253743";
                    break;
                case 1:
                    BgBean currentColorBgBean = ThemeBgUtils.getSelectedSolidColorBgBeans();
                    sketchView.getInstant().sketchData.bgColor = Color.parseColor(currentColorBgBean.color);
                    sketchView.getInstant().sketchData.bgName = currentColorBgBean.name;
                    sketchView.getInstant().sketchData.bgColorString = currentColorBgBean.color;
                    break;
                case 2:
                    BgBean currentBgBean = ThemeBgUtils.getSelectedScienceBgBeans();
                    loadBackgroundImage(currentBgBean.getPath(), currentBgBean.getName(), true);
                    break;
            }
        }, 1000);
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


    public ImageView nextPageButton, iconView, roamMapButton;
    public LinearLayout showAllLayout;
    public LinearLayout aiLayout, centerBar;
    // 页码文本
    public TextView pageNumberText;
    public LinearLayout canvasLayout;
    public LinearLayout contentLayout, pageHintLayout;

    public EditText editText;
    public GridView gridView;
    public View toolbarView;
    public LinearLayout toolbarLayout;

    public RelativeLayout iconLayout;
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
                        if (getExtraPopup(WhiteboardFragment.this) != null && getExtraPopup(WhiteboardFragment.this).isShowing()) {
                            try {
                                getExtraPopup(WhiteboardFragment.this).getMiniMapView().refresh();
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
                if(getExtraPopup(WhiteboardFragment.this) != null && getExtraPopup(WhiteboardFragment.this).isShowing()){
                    getExtraPopup(WhiteboardFragment.this).dismiss();
                }
                showPaintPopup(toolLayout);
                refreshMyTools();
                // Returning false leaves the long press unconsumed, so the normal click on
                // toolLayout can still fire when the finger lifts.
                return false;
            }
        });

        boolean isGestures = PrefsUtils.getBooleanWithDefault("isGestures", false);
        // This must run before isRoam is read below, so custom devices always start with roaming
        // off.
        if (DeviceSettings.isCustomDevice()) {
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
                if (getExtraPopup(WhiteboardFragment.this) != null) {
                    getExtraPopup(WhiteboardFragment.this).onRoamChanged();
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
        DeviceSettings.pageCount = SharedPrefsUtils.getInt2("patternType", 0);
        // Views are set up before the switch, so the dialog or billing setup runs against an
        // inflated layout.
        initView(inflater);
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
        try {
            // This throws IllegalArgumentException if the provider has no DATA column.
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String filePath = cursor.getString(columnIndex);
            return filePath;
        } finally {
            cursor.close();
        }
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
    /**
     * Static, so shared by every instance of this fragment and kept across recreation; filled by
     * measureSketchSize.
     */
    public static int decorHeight = 0;
    public static int decorWidth = 0;
    public static int sketchWidth = 0;
    public static int sketchBottom = 0;
    public static int sketchHeight = 0;
    public static int sketchRight = 0;
    public InterceptLinearLayout llRepaintTool;
    public ImageView mIvSelectTool;
    public ImageView mIvTool;
    public LinearLayout mLlTool;
    public LinearLayout mLlPage;
    public LinearLayout mLlSelectCanvas;
    public PageSelectPopup mPageSelectPopup;
    public ThemeBgPopup mThemeBgPopup;
    public RoamMapPopup roamMapPopup;
    public final List itemList = new ArrayList<>();
    public List pendingList = new ArrayList<>();
    /**
       * Volatile so a write is visible to any thread that reads it.
       */
    public volatile boolean isBusy = false;
    public volatile boolean isPending = false;
    public boolean showHints = true;

    /**
     * Same mode and isStroke value that importPicture sets before placing a picture.
     */
    public final void resetToStrokeMode() {
        setEditMode(3);
        updateSelectIcon();
        PrefsUtils.putBoolean("isStroke", false);
    }

    public final void renderPreviewToEraser() {
        // Skipped when rulerFlag is set or the tool layout is missing.
        if (!DeviceSettings.rulerFlag && this.mLlTool != null) {
            Bitmap bitmap = ViewSnapshots.getViewBitmap(this.mLlTool);
            float startY = this.mLlTool.getY();
            float start = this.mLlTool.getX();
            // The rect covers the layout's place on screen: x=20, y=100, w=300, h=60 gives (20,
            // 100, 320, 160).
            RectF rectF = new RectF(start, startY, ((float) this.mLlTool.getWidth()) + start, ((float) this.mLlTool.getHeight()) + startY);
            LinearLayout width_height = this.mLlTool;
            ((EraserMode) sketchView.getInstant().getMode(5)).setLayerBitmap(bitmap, width_height.getX(), width_height.getY(), rectF);
        }
    }

    public final void refreshAfterDelay() {
        // The 500 ms delay lets the imported page settle; results are observed on the main thread,
        // so refreshDisplay touches views there.
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Long>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(Long aLong) {
                sketchView.refreshSurface();
            }

            public void onError(Throwable e) {
            }

            public void onComplete() {
            }
        });
    }

    public final void measureSketchSize() {
        sketchView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // Each listener measures once and then removes itself. Returning true always lets
                // the frame draw.
                WhiteboardFragment.sketchView.getViewTreeObserver().removeOnPreDrawListener(this);
                int pageHeight = WhiteboardFragment.sketchView.getMeasuredHeight();
                int pageWidth = WhiteboardFragment.sketchView.getMeasuredWidth();
                WhiteboardFragment.sketchHeight = pageHeight;
                WhiteboardFragment.sketchWidth = pageWidth;
                WhiteboardFragment.sketchRight = WhiteboardFragment.sketchView.getRight();
                WhiteboardFragment.sketchBottom = WhiteboardFragment.sketchView.getBottom();
                Log.i("onPreDraw", WhiteboardFragment.sketchHeight + "  " + WhiteboardFragment.sketchWidth);
                WhiteboardFragment.decorHeight = WhiteboardFragment.this.getActivity().getWindow().getDecorView().getMeasuredHeight();
                WhiteboardFragment.decorWidth = WhiteboardFragment.this.getActivity().getWindow().getDecorView().getMeasuredWidth();
                Log.i("onPreDraw", "decor height:" + WhiteboardFragment.decorHeight + "   width:" + WhiteboardFragment.decorWidth);
                return true;
            }
        });
        // This runs before the listener fires, so on the first call it logs the earlier values (0
        // 0 at start), not the new measurement.
        Log.i("getSketchSize", sketchHeight + "  " + sketchWidth);
    }

    public final int getSketchHeight() {
        try {
            // Height 0 means the view is not laid out yet; the full display height is used then,
            // and also when the view is null or the call throws.
            if (sketchView != null && sketchView.getHeight() > 0) {
                int sketchViewHeight = sketchView.getHeight();
                return sketchViewHeight;
            }
        } catch (Throwable th) {
        }
        return getResources().getDisplayMetrics().heightPixels;
    }

    public final void onImportFinished(Integer selectedIndex) {
        // The index must lie within sketchDataList. Both selectedPosition and currentPosition are
        // set to it.
        this.adapter.selectedPosition = selectedIndex.intValue();
        // With a single page the page selector is closed.
        if (sketchDataList.size() == 1) {
            if (this.mPageSelectPopup != null) {
                this.mPageSelectPopup.dismiss();
            }
            if (this.mPageSelectPopup != null && this.mPageSelectPopup.isShowing()) {
                this.mPageSelectPopup.dismiss();
            }
        }
        this.adapter.currentPosition = selectedIndex.intValue();
        sketchView.updateSketchData((SketchData) sketchDataList.get(this.adapter.selectedPosition));
        setCanvasVisible(true);
        updatePageNumber(selectedIndex.intValue(), sketchDataList.size());
        onDimensionsChanged(selectedIndex.intValue(), sketchDataList.size());
        refreshAfterDelay();
        ToastUtils.showToastMessage(this.activity.getResources().getString(R.string.import_successful));
        sketchView.updateDrawToShow();
        // Roaming mode (4) is exited after an import.
        if (sketchView.getInstant().getCurSketchData().editMode == 4) {
            sketchView.getInstant().getMode(4).onExit();
        }
        try {
            // Dismiss errors are ignored so a closed dialog cannot undo a finished import.
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    // Ctrl+Z / Ctrl+Y, then page-down or down/right arrow, then page-up or up/left arrow
    public final boolean handleKeyShortcut(int keyCode, KeyEvent event) {
        boolean isCtrlDown = event.isCtrlPressed();
        if (isCtrlDown && keyCode == 54) {
            refreshEditMode();
            return true;
        } else if (isCtrlDown && keyCode == 53) {
            releaseEditMode();
            return true;
        } else if (keyCode != 93 && keyCode != 20 && keyCode != 22) {
            if (keyCode == 92 || keyCode == 19 || keyCode == 21) {
                goToPrevPage();
                return true;
            }
            return false;
        } else {
            refreshDisplayMode();
            return true;
        }
    }

    public void importPicture(File file) {
        // A null file or empty path returns at once and leaves any loading dialog as it is.
        String str = file != null ? file.getPath() : null;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Single single = Single.fromCallable(() -> {
            return decodeBitmap(str);
        });

        // Decoding runs on the io scheduler; the result and all view work come back on the main
        // thread.
        single.subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver() {
            public void onSubscribe(Disposable d) {
            }

            public void onSuccess(Object s) {
                onBitmapReady((Bitmap) s);
            }

            public void onError(Throwable e) {
                Log.e(WhiteboardFragment.this.logTag, "importPicture 异常：" + e.getMessage());
                try {
                    WhiteboardFragment.this.loadingDialog.dismiss();
                } catch (Exception ex) {
                }
            }

            public void onBitmapReady(Bitmap b) {
                // A null bitmap only closes the dialog; page and edit mode stay unchanged.
                if (b == null) {
                    try {
                        WhiteboardFragment.this.loadingDialog.dismiss();
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        // The mode 3 cache is cleared before switching to mode 3 so stale content
                        // is not kept.
                        if (sketchView != null && sketchView.getEditMode() == 3) {
                            sketchView.getInstant().getMode(3).clearCache();
                        }
                        setEditMode(3);
                        dismissAllPopups();
                        PrefsUtils.putBoolean("isStroke", false);
                        applyBitmapAtDefault(b);
                        onImportFinished(adapter.selectedPosition);
                    } catch (Exception e2) {
                        Log.e(WhiteboardFragment.this.logTag, "importPicture 主线程异常：" + e2.getMessage());
                        try {
                            WhiteboardFragment.this.loadingDialog.dismiss();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        });
    }

    public final void applyBitmapAt(Bitmap bitmap, RectF rectBottom) {
        String str = this.logTag;
        Log.i(str, "公式图片坐标：" + rectBottom.centerX() + ",  Y=" + rectBottom.centerY());
        SketchData data = sketchView.sketchData;
        replaceWithBitmap(bitmap, data, rectBottom);
        // Writes the edited page back at selectedPosition so the list and the view hold the same
        // data.
        sketchDataList.set(this.adapter.selectedPosition, data);
    }

    public final void applyBitmapAtDefault(Bitmap b) {
        SketchData data = sketchView.sketchData;
        // Offsets are 15 and the tool bar height plus 15; an 80 px bar gives 95.
        insertBitmapCentered(b, data, 15, this.bottomBar.getHeight() + 15);
        sketchDataList.set(this.adapter.selectedPosition, data);
    }

    public final void setupBgListener() {
        // One-element array so the anonymous listeners can replace the shared timer handle; each
        // new choice disposes the previous 1 s timer.
        final Disposable[] mDisposable = new Disposable[1];
        this.mThemeBgPopup = new ThemeBgPopup(getContext(), this);
        this.mThemeBgPopup.setBgSetLisener(new ThemeBgPopup.BgSetListener() {
            public void setColorBg(int color, String bgColor, String bgName) {
                if (mDisposable[0] != null) {
                    mDisposable[0].dispose();
                }
                // A color background drops any image so the color shows.
                sketchView.getInstant().sketchData.backgroundBM = null;
                sketchView.getInstant().sketchData.bgColor = color;
                sketchView.getInstant().sketchData.bgColorString = bgColor;
                sketchView.getInstant().sketchData.bgName = bgName;
                // The eraser surface is redrawn only in mode 5 when neither accelerated canvas
                // exists.
                if (sketchView.accelCanvas == null && sketchView.accelCurCanvas == null && sketchView.getEditMode() == 5) {
                    ((SurfaceEraserDrawer) ((EraserMode) sketchView.getInstant().getMode(5)).eraserDrawer).redrawBackground();
                }
                // In roaming mode (4) the roam view gets the new background too.
                if (sketchView.getEditMode() == 4) {
                    ManyouModle modle = (ManyouModle) sketchView.getInstant().getMode(4);
                    modle.updateBackground();
                    modle.getFrontViewInterface().onRoamChanged();
                }
                Single
                        timer = Single.timer(1000L, TimeUnit.MILLISECONDS);
                timer
                        .subscribeOn(Schedulers.single()).observeOn(Schedulers.single()).subscribe(new SingleObserver() {
                    public void onSubscribe(Disposable d) {
                        mDisposable[0] = d;
                    }

                    public void onSuccess(Object l) {
                        onTimerDone((Long) l);
                    }

                    public void onError(Throwable e) {
                    }

                    public void onTimerDone(Long l) {
                    }
                });
                sketchView.getInstant().getMode(sketchView.getEditMode()).clearCache();
                // The thumbnail is re-rendered so the page list shows the new background.
                sketchView.sketchData.thumbnailBM = sketchView.renderResultBitmapWithPaint(null, sketchView.sketchData);
                sketchView.refreshSurface();
                // Posted to the view's queue so the list refresh runs after the current frame
                // work.
                WhiteboardFragment.sketchView.post(new Runnable() {
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            public void setImageBg(String path, String name) {
                if (mDisposable[0] != null) {
                    mDisposable[0].dispose();
                }
                // bgColor -1 marks an image background; the apply-to-pages code uses it to pick
                // between copying a color and copying a bitmap.
                sketchView.getInstant().sketchData.bgColor = -1;
                loadBackgroundImage(path, name, false);
            }

            public void onDefaultImageSelected() {
                dismissBgPopup();
            }

            // Copies the current page's background to every page after the selected one
            public void onApplyLater() {
                loadingDialog.setMessage(activity.getResources().getString(R.string.set_all_pages));
                showIosLoading(activity.getResources().getString(R.string.set_all_pages));
                Single
                        single = Single.create(new SingleOnSubscribe() {
                    public void subscribe(SingleEmitter emitter) {
                        Thread.currentThread().getName();
                        // Runs on Schedulers.single, the same thread as the background timer, so
                        // these jobs run one at a time.
                        for (int i = 0; i < getDataList(WhiteboardFragment.this).size(); i++) {
                            // Only pages after the selected one change; the selected page and
                            // earlier ones keep their backgrounds.
                            if (i > adapter.selectedPosition) {
                                // A set color wins; otherwise the image is copied with
                                // Bitmap.createBitmap so each page holds its own bitmap. If there
                                // is neither, only the thumbnail is re-rendered.
                                if (sketchView.sketchData.bgColor != -1) {
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).bgColor = sketchView.sketchData.bgColor;
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).bgColorString = sketchView.sketchData.bgColorString;
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).bgName = sketchView.sketchData.bgName;
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).backgroundBM = null;
                                } else if (sketchView.sketchData.backgroundBM != null) {
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).backgroundBM = Bitmap.createBitmap(sketchView.sketchData.backgroundBM);
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).bgPath = sketchView.sketchData.bgPath;
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).bgName = sketchView.sketchData.bgName;
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).bgColorString = "";
                                    ((SketchData) getDataList(WhiteboardFragment.this).get(i)).bgColor = -1;
                                }
                                ((SketchData) getDataList(WhiteboardFragment.this).get(i)).thumbnailBM = sketchView.renderResultBitmapWithPaint(null, (SketchData) getDataList(WhiteboardFragment.this).get(i));
                                sketchView.refreshSurface();
                            }
                        }
                        // The emitted empty string is only a completion signal; the consumer
                        // ignores it.
                        emitter.onSuccess("");
                    }
                });
                single.subscribeOn(Schedulers.single())

                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribe(new Consumer() {
                    // Back on the main thread: refresh the list, confirm, and close the dialog
                    // opened at the start.
                    public void accept(Object o) {
                        adapter.notifyDataSetChanged();
                        ToastUtils.showToastMessage(activity.getResources().getString(R.string.set_successfully));
                        loadingDialog.dismiss();
                    }
                });
            }

            // Like onApplyLater but every page, the current one included, is updated.
            public void onApplyAll() {
                loadingDialog.setMessage(activity.getResources().getString(R.string.set_all_pages));
                showIosLoading(activity.getResources().getString(R.string.set_all_pages));
                Single.create(new SingleOnSubscribe() {
                    public void subscribe(SingleEmitter emitter) {
                        Thread.currentThread().getName();
                        Iterator it = getDataList(WhiteboardFragment.this).iterator();
                        while (it.hasNext()) {
                            SketchData sketchData = (SketchData) it.next();
                            if (sketchView.sketchData.bgColor != -1) {
                                sketchData.bgColor = sketchView.sketchData.bgColor;
                                sketchData.bgColorString = sketchView.sketchData.bgColorString;
                                sketchData.bgName = sketchView.sketchData.bgName;
                                sketchData.backgroundBM = null;
                            } else if (sketchView.sketchData.backgroundBM != null) {
                                // Each page gets its own copy of the current background bitmap.
                                sketchData.backgroundBM = Bitmap.createBitmap(sketchView.sketchData.backgroundBM);
                                sketchData.bgPath = sketchView.sketchData.bgPath;
                                sketchData.bgName = sketchView.sketchData.bgName;
                                sketchData.bgColorString = "";
                                sketchData.bgColor = -1;
                            }
                            // Every page's thumbnail is re-rendered, even when no background was
                            // copied.
                            sketchData.thumbnailBM = sketchView.renderResultBitmapWithPaint(null, sketchData);
                            sketchView.refreshSurface();
                        }
                        emitter.onSuccess("");
                    }
                }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    public void accept(Object o) {
                        adapter.notifyDataSetChanged();
                        ToastUtils.showToastMessage(activity.getResources().getString(R.string.set_successfully));
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }
    public View fragmentView;
    public EraserPopup eraserPopup2;
    public int seekBarMax = 40;
    public float eraserSize = 40f;
    public ClearHistoryDialog exitDialog;
    public Disposable subscription;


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
                }else if (vendorId == CustomerView.pidLeft || vendorId == CustomerView.pidRight || vendorId == CustomerView.pidCenter){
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
        handler.postDelayed(() -> trackStartup(),3000);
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
                            showExitDialog(true);
                        }
                        break;
                    case 0:
                        showExitDialog(0);
                        break;

                    case 3:
                        toggleOptionPopup(anchorView);
                        break;
                    case 2:
                        showToolPopup(anchorView);
                        break;
                }

                // The menu closes itself only for positions 1 and 4. Position 1 closes it even
                // when the ruler toast was shown instead of exiting. Positions 0, 2 and 3 leave it
                // open.
                if (position == 1 || position == 4) {
                    WhiteboardFragment.getDropdownPopup(WhiteboardFragment.this).dismiss();
                }
            }


            @Override
            public void onExitClick() {
                // With nothing unsaved, the exit is marked pending right away. Otherwise the save
                // dialog decides.
                if (!hasStrokes()) {
                    WhiteboardFragment.getDropdownPopup(WhiteboardFragment.this).dismiss();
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
                            showExitDialog(1);
                            WhiteboardFragment.getColorDialog(WhiteboardFragment.this).show();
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
                updateSelectIcon();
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
        this.setupToolsRecycler(view);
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
                getInfoPopup(WhiteboardFragment.this).dismiss();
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
                getInfoPopup(WhiteboardFragment.this).dismiss();
            }

            @Override
            public void onSelectCircle() {
                PrefsUtils.putInt("selectType",1);
                if (DeviceSettings.pageCount == 1){
                    Glide.with(activity).load(R.mipmap.ic_circle_select).into(getSelectIcon(WhiteboardFragment.this));
                }else {
                    Glide.with(activity).load(R.mipmap.ic_circle_select_meeting).into(getSelectIcon(WhiteboardFragment.this));
                }
                getInfoPopup(WhiteboardFragment.this).dismiss();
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
                                if (WhiteboardFragment.getDropdownPopup(WhiteboardFragment.this)!=null && WhiteboardFragment.getDropdownPopup(WhiteboardFragment.this).isShowing()){
                                    WhiteboardFragment.getDropdownPopup(WhiteboardFragment.this).dismiss();
                                }
                               showThemeBgPopup();
                                WhiteboardFragment.getThemeBgPopup(WhiteboardFragment.this).refreshData();
                                break;
                            case 2:
                                FloatingWindowManager.getInstance(getContext()).showWindowWithoutText("98", true);
                                break;
                        }

                    }else {
                        switch (position) {
                            case 0:
                                if (WhiteboardFragment.getDropdownPopup(WhiteboardFragment.this)!=null && WhiteboardFragment.getDropdownPopup(WhiteboardFragment.this).isShowing()){
                                    WhiteboardFragment.getDropdownPopup(WhiteboardFragment.this).dismiss();
                                }
                                showThemeBgPopup();
                                WhiteboardFragment.getThemeBgPopup(WhiteboardFragment.this).refreshData();
                                break;
                            case 1:
                                FloatingWindowManager.getInstance(getContext()).showWindowWithoutText("98", true);
                        }
                    }
                }
                // After any handled click, both popups are closed, whichever branch ran.
                WhiteboardFragment.getFloatingToolPopup(WhiteboardFragment.this).dismiss();
                WhiteboardFragment.getDropdownPopup(WhiteboardFragment.this).dismiss();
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
    //  PPT缩略图data集合
    // 白板各页数据
    public final List<SketchData> sketchDataList = new ArrayList<>();
    public WhiteboardManager whiteboardManager;
    public ValueCallback valueCallback;
    public int currentState;
    public SharePdfPopupWindow colorPopup2;
    public TextView textView;
    public boolean initialized = false;
    public int selectedPageIndex = -1;

    /**
         * 副屏左、右两路触点消息
         */
    public OntouchChainClient.TouchChainMsg leftTouchMsg = new OntouchChainClient.TouchChainMsg();

    /**
     * Needs activity and gridView set before it runs, since the adapter is built from the first
     * and attached to the second.
     */
    public final void initPageAdapter() {
        adapter = new SketchAdapter(activity, sketchDataList, new SketchAdapter.SketchActionListener() {
            @Override
            public void onSketchClick(SketchData sketchData, int position) {
                // The current mode is read before the switch to mode 3 so it can be restored after
                // releaseVideos.
                int mode = sketchView.getEditMode();
                if (sketchView.getEditMode() != 3) {
                    setEditMode(3);
                }
                sketchView.releaseVideos();
                //恢复到之前的模式
                setEditMode(mode);
                // The adapter's current position must point at the clicked page before the
                // indicator and page buttons are refreshed from it.
                adapter.currentPosition = position;

                sketchView.updateSketchData(sketchData);
                sketchView.getInstant().switchEditMode(sketchView.getViewEditModle());
                // A page saved in mode 1 ends its pending edit instead of redrawing the hardware
                // cache.
                if (sketchView.getInstant().getCurSketchData().editMode == 1) {
                    sketchView.getInstant().getMode(1).onExit();
                } else {
                    sketchView.drawHardwareCanvas();//绘制硬件缓存
                }
                sketchView.refreshVideoList();//更新视频列表
                updatePageNumber(position, getSketchDataList(WhiteboardFragment.this).size());
                onDimensionsChanged(position, getSketchDataList(WhiteboardFragment.this).size());
                refreshPageList();
                if (DeviceSettings.rulerFlag) {
                    WebViewHelper.jumpToPage(position, getWebView(WhiteboardFragment.this));
                }
                if (getColorPopup(WhiteboardFragment.this) != null) {
                    getColorPopup(WhiteboardFragment.this).selectItem(adapter.selectedPosition);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCopy(int position, int stroke) {
                if (getSketchDataList(WhiteboardFragment.this).size() > 0) {
                    Log.e(logTag, "onCopyCallback: ");
                    // Any mode 3 selection is cleared before the undo snapshot, so the snapshot
                    // holds no live selection.
                    if (sketchView.getEditMode() == 3) {
                        ((SelectModle) sketchView.getInstant().getMode(3)).clearSelection();
                    }
                    // The snapshot is taken before the list changes, so undo returns to the page
                    // list as it was before the copy.
                    sketchView.saveCurrentPage();
                    SketchData sketchData;
                    try {
                        sketchData = ((SketchData) getSketchDataList(WhiteboardFragment.this).get(stroke)).copy();
                    } catch (CloneNotSupportedException e) {
                        Log.e(logTag, "onCopyCallback: " + e);
                        return;
                    }
                    getSketchDataList(WhiteboardFragment.this).add(position + 1, sketchData);
                    sketchView.updateSketchData(sketchData);
                    setCanvasVisible(true);
                    updatePageNumber(position + 1, getSketchDataList(WhiteboardFragment.this).size());
                    onDimensionsChanged(position + 1, getSketchDataList(WhiteboardFragment.this).size());
                    adapter.selectedPosition = (position + 1);
                    if (getSketchDataList(WhiteboardFragment.this).size() == 1) {
                        getColorPopup(WhiteboardFragment.this).dismiss();
                    }
                    adapter.currentPosition = position + 1;

                    sketchView.drawToSurface();//立即让硬件缓存画到最新
                    sketchView.refreshSurface(); //把缓存的内容显示到画面上
                    adapter.notifyDataSetChanged();
                    refreshPageList();
                }
            }

            @Override
            public void onSelectionReset(int pageIndex) {
                int mode = sketchView.getEditMode();
                if (sketchView.getEditMode() != 3) {
                    setEditMode(3);
                }
                // The 100-page limit is checked after the switch to mode 3, so on this early
                // return the board stays in mode 3.
                if (getSketchDataList(WhiteboardFragment.this).size() >= 100) {
                    Toast.makeText(getContext(), R.string.add30_max, Toast.LENGTH_LONG).show();
                    return;
                }
                //恢复到之前的模式
                setEditMode(mode);


                if (sketchView.getEditMode() == 3) {
                    Log.e(logTag, "onAddCallback: 1");
                    ((SelectModle) sketchView.getInstant().getMode(3)).clearSelection();
                }

                // The new page takes the edit mode saved before the temporary switch, not mode 3.
                SketchData sketchData = new SketchData(sketchView);
                sketchData.editMode = mode;

                //应用主题背景
                Log.i(logTag, "isAllBg =" + PrefsUtils.getBoolean3("isAllBg") + "  TYPE=" + ThemeBgUtils.getSelectedBgType());
                int type = ThemeBgUtils.getSelectedBgType();
                BgBean bgBean = null;

                // With or without isAllBg, a new page takes the selected theme: type 1 is a solid
                // color, type 2 a science image, anything else the default dark blue.
                if (PrefsUtils.getBoolean3("isAllBg")) {
                    switch (type) {
                        case 1:
                            sketchData.bgColor = Color.parseColor(ThemeBgUtils.getSelectedSolidColorBgBeans().getColor());
                            sketchData.bgColorString = ThemeBgUtils.getSelectedSolidColorBgBeans().getColor();
                            sketchData.bgName = ThemeBgUtils.getSelectedSolidColorBgBeans().getName();
                            sketchData.backgroundBM = null;
                            break;
                        case 2:
                            bgBean = ThemeBgUtils.getSelectedScienceBgBeans();
                            sketchData.backgroundBM = null;
                            sketchData.bgPath = bgBean.getPath();
                            sketchData.bgName = bgBean.getName();
                            sketchData.bgColorString = "";
                            // An image background has no color, so the color fields are set to -1
                            // and an empty string.
                            sketchData.bgColor = -1;
                            break;
                        default:
                            //默认是深蓝色模板
                            sketchData.bgColor = getResources().getColor(R.color.colors_253743);
                            sketchData.bgName = "深蓝色";
                            sketchData.bgColorString = "#253743";
                            break;
                    }

                } else {
                    switch (type) {
                        case 1:
                            sketchData.bgColor = Color.parseColor(ThemeBgUtils.getSelectedSolidColorBgBeans().getColor());
                            sketchData.bgColorString = ThemeBgUtils.getSelectedSolidColorBgBeans().getColor();
                            sketchData.bgName = ThemeBgUtils.getSelectedSolidColorBgBeans().getName();
                            sketchData.backgroundBM = null;
                            break;
                        case 2:
                            bgBean = ThemeBgUtils.getSelectedScienceBgBeans();
                            sketchData.backgroundBM = null;
                            sketchData.bgPath = bgBean.getPath();
                            sketchData.bgName = bgBean.getName();
                            sketchData.bgColorString = "";
                            sketchData.bgColor = -1;
                            break;
                        default:
                            //默认是深蓝色模板
                            sketchData.bgColor = getResources().getColor(R.color.colors_253743);
                            sketchData.bgName = "深蓝色";
                            sketchData.bgColorString = "#253743";
                            break;
                    }
                }

                // 新页使用当前背景 Bitmap 的一份副本
                if (type == 2 && bgBean != null) {
                    try {
                        if (sketchView != null && sketchView.sketchData != null
                                && sketchView.sketchData.backgroundBM != null
                                && !sketchView.sketchData.backgroundBM.isRecycled()) {
                            sketchData.backgroundBM = android.graphics.Bitmap.createBitmap(sketchView.sketchData.backgroundBM);
                        }
                    } catch (Throwable t) {
                        Log.w(logTag, "copy background bitmap for new page failed", t);
                    }
                }

                // pageIndex 1 inserts after the current page and any other value inserts at it,
                // which pushes the current page right. With currentPosition 2, pageIndex 1 puts
                // the new page at 3, otherwise at 2 with the old page moving to 3.
                int add_position = 0;
                if (pageIndex == 1) {
                    add_position = adapter.currentPosition + 1;
                    getSketchDataList(WhiteboardFragment.this).add(adapter.currentPosition + 1, sketchData);
                } else {
                    add_position = adapter.currentPosition;
                    getSketchDataList(WhiteboardFragment.this).add(adapter.currentPosition, sketchData);
                }

                // The new page must be shown in the SketchView before applyBackground runs, since
                // the background goes onto the page being displayed.
                sketchView.updateSketchData(sketchData);
                setCanvasVisible(true);
                if (type == 2 && bgBean != null) loadBackgroundImage(bgBean.getPath(), bgBean.getName(), false);
                updatePageNumber(add_position, getSketchDataList(WhiteboardFragment.this).size());
                onDimensionsChanged(add_position, getSketchDataList(WhiteboardFragment.this).size());
                adapter.selectedPosition = (add_position);
                if (getSketchDataList(WhiteboardFragment.this).size() == 1) {
                    getColorPopup(WhiteboardFragment.this).dismiss();
                }
                // currentPosition and selectedPosition both follow the new page, so the next add
                // or copy counts from it.
                adapter.currentPosition = add_position;

                sketchView.drawToSurface();//立即让硬件缓存画到最新
                sketchView.refreshSurface(); //把缓存的内容显示到画面上
                adapter.notifyDataSetChanged();
                refreshPageList();
            }

            @Override
            public void onMove(int pasitions, int position) {
                getSketchDataList(WhiteboardFragment.this).remove(position);
                adapter.notifyDataSetChanged();//删除页面

                updatePageNumber(pasitions, getSketchDataList(WhiteboardFragment.this).size());
                onDimensionsChanged(pasitions, getSketchDataList(WhiteboardFragment.this).size());
                refreshPageList();

            }
        });
        gridView.setAdapter(adapter);

    }


    public final void showPageList() {
        // Needs adapter.selectedPosition to be a valid index into sketchDataList, or get throws.
        sketchView.updateSketchData(sketchDataList.get(adapter.selectedPosition));
        colorPopup2 = new SharePdfPopupWindow(getContext(), sketchDataList);
        int[] locations = new int[2];
        anchorIcon.getLocationInWindow(locations);
        int[] locations1 = new int[2];
        bottomBar.getLocationInWindow(locations1);
        // Centers the popup over the SketchView. A 1920 by 1080 view and an 800 by 600 popup give
        // x = 560 and y = 240.
        int y = (sketchView.getHeight() - colorPopup2.getHeight()) / 2;
        int x = (sketchView.getWidth() - colorPopup2.getWidth()) / 2;
        colorPopup2.showAtLocation(sketchView, 0, x, y);
    }
    public final void initTextPopup() {
        colorPopup3 = new PopupWindow(activity);
        colorPopup3.setContentView(toolbarView);
        colorPopup3.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        colorPopup3.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable and INPUT_METHOD_NEEDED let the popup take text input with the soft keyboard,
        // and ADJUST_RESIZE resizes the window around the keyboard.
        colorPopup3.setFocusable(true);
        colorPopup3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        colorPopup3.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        colorPopup3.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // An empty note is not stored, and only non-empty text is put into a StrokeRecord
                // for the active index.
                if (!getEditText(WhiteboardFragment.this).getText().toString().equals("")) {
                    new StrokeRecord(getActiveIndex(WhiteboardFragment.this)).text = getEditText(WhiteboardFragment.this).getText().toString();
                }
            }
        });

    }


    /**
     * code picks how data is parsed: 223 and 202 give a thumbnail URL and 228 gives a bitmap. Any
     * other code leaves webToolBean empty, so the element loads with no title and no image source.
     */
    public final void addWebTool(String data, String code) {

        Gson gson = new Gson();
        WebToolBean webToolBean = new WebToolBean();
        switch (code) {
            case "223":
                MathsDrawingBoardBean mathsDrawingBoardBean = gson.fromJson(data, MathsDrawingBoardBean.class);
                webToolBean.setTitle(mathsDrawingBoardBean.getTitle());
                webToolBean.setFileThumbnail(mathsDrawingBoardBean.getImageUrl());
                break;
            case "228":
                AncientPoetryBean ancientPoetryBean = GsonHolder.gson.fromJson(data, AncientPoetryBean.class);
                webToolBean.setTitle(ancientPoetryBean.getTitle());
                webToolBean.setBitmap(ancientPoetryBean.getBitmap());
                break;
            case "202":
                SimulationBean simulationBean = gson.fromJson(data, SimulationBean.class);
                webToolBean.setTitle(simulationBean.getTitle());
                // The simulation JSON holds only the thumbnail file name, so the base address is
                // put in front of it.
                webToolBean.setFileThumbnail("https://images.example/simulations-thumbnail/" + simulationBean.getFileThumbnail());
                break;
        }
        try {
            View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.web_tool_element, null);
            ImageView imageView = layoutView.findViewById(R.id.iv_img);
            TextView tvTitle = layoutView.findViewById(R.id.tv_title);
            // A missing title leaves the layout's default text in place.
            if (webToolBean.getTitle() != null) {
                tvTitle.setText(webToolBean.getTitle());
            }
            // 228 carries its image as a bitmap, so Glide loads that instead of a thumbnail URL.
            if (code.equals("228")) {
                Glide.with(this.activity)
                        .load(webToolBean.getBitmap())
                        .into(new CustomTarget() {
                            public void showImage(@NonNull Drawable resource, @Nullable Transition transition) {
                                imageView.setImageDrawable(resource);
                                // The element is bound only after Glide answers, so it reaches the
                                // board with its image already set.
                                createWebToolFromView(layoutView, webToolBean, data, code);
                            }

                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                showImage((Drawable) resource, transition);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                Log.e(logTag, "图片加载失败");
                                // On a failed load the default image is used and the element is
                                // still bound, so a bad image never drops the tool.
                                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_tool_default_image));
                                createWebToolFromView(layoutView, webToolBean, data, code);
                            }

                        });
            } else {
                // Every code except 228 loads the URL from setFileThumbnail.
                Glide.with(this.activity)
                        .load(webToolBean.getFileThumbnail())
                        .into(new CustomTarget() {
                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                showImage((Drawable) resource, transition);
                            }

                            public void showImage(@NonNull Drawable resource, @Nullable Transition transition) {
                                imageView.setImageDrawable(resource);
                                createWebToolFromView(layoutView, webToolBean, data, code);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                Log.e(logTag, "图片加载失败");
                                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_tool_default_image));
                                createWebToolFromView(layoutView, webToolBean, data, code);
                            }

                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastMessage("插入工具元素失败");
        }
    }
    public boolean isFirst;
    public ThemeBgPopup bgPopup;
    public PopupWindow bgPopup2;
    public AboutPopupWindow exitPopup;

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
        ManyouModle modle = (ManyouModle) this.sketchView.getInstant().getMode(4);
        // The history entry is built before the mode-specific cleanup but recorded only after it.
        // The mode-4 modle records it whatever the current edit mode is.
        AddDrawHistory tempHistory = new AddDrawHistory(this.sketchView.sketchData);

        if (this.sketchView.getInstant().getCurSketchData().editMode == 4) {
            modle.addElement();
        }
        // Clearing the selection in mode 3 also closes its three popups, so none stays open for an
        // element that is no longer selected.
        if (this.sketchView.getInstant().getCurSketchData().editMode == 3) {
            SelectModle selectModle = (SelectModle) this.sketchView.getInstant().getMode(3);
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
            this.sketchView.getInstant().getMode(5).clearCache();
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
                        getToolLayout(WhiteboardFragment.this).getGlobalVisibleRect(frame);
                        if (!frame.contains((int) event.getX(), (int) event.getY())) {
                            getPenPopup(WhiteboardFragment.this).dismiss();

                        }
                    }
                    if (getExtraPopup(WhiteboardFragment.this) != null && getExtraPopup(WhiteboardFragment.this).isShowing()) {
                        Rect frame = new Rect();
                        getMiniMapButton(WhiteboardFragment.this).getGlobalVisibleRect(frame);
                        if (!frame.contains((int) event.getX(), (int) event.getY())) {
                            getExtraPopup(WhiteboardFragment.this).dismiss();
                        }
                    }
                    if (getInfoPopup(WhiteboardFragment.this) != null && getInfoPopup(WhiteboardFragment.this).isShowing()) {
                        Rect frame = new Rect();
                        getPageToolButton(WhiteboardFragment.this).getGlobalVisibleRect(frame);
                        if (!frame.contains((int) event.getX(), (int) event.getY())) {
                            getInfoPopup(WhiteboardFragment.this).dismiss();
                        }
                    }
                    if (getDropdownPopup(WhiteboardFragment.this) != null && getDropdownPopup(WhiteboardFragment.this).isShowing()) {
                        Rect frame = new Rect();
                        getShapeLayout(WhiteboardFragment.this).getGlobalVisibleRect(frame);
                        if (!frame.contains((int) event.getX(), (int) event.getY())) {
                            getDropdownPopup(WhiteboardFragment.this).dismiss();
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
                adapter.listener.onSketchClick(sketchDataList.get(adapter.currentPosition), adapter.selectedPosition);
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
        DeviceSettings.pageCount = type;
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
            inkRecognizer.save();
        } else {
            inkRecognizer.restore();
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
        // Nothing is reset unless a page-turn lock or state is still held.
        if (isPageLocked || busy || exporting) {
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
        if (isPageLocked || busy || exporting) {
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
        if (isPageLocked || busy || exporting) {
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
        bgPopup.addImageAsync(cacheFile.getAbsolutePath(), cacheFile.getName());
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

    // 定时隐藏恢复弹窗
    public Runnable pendingTask;


    /**
       * ios加载等待框
       */
    /**
         * The plain loading dialog ignores outside touches, while the office progress dialog can be
         * closed by tapping outside it.
         */
    public IOSLoadingDialog loadingDialog = new IOSLoadingDialog().setCanceledOnTouchOutside(false);



    public final void cancelPendingTask() {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
    }

    public final void goToPrevPage() {
        if (extraPopup != null && extraPopup.isShowing())
        {
            extraPopup.dismiss();
            extraPopup = null;
        }
        if (DeviceSettings.rulerFlag) {

            // debounce repeated clicks
            long currentTime = System.currentTimeMillis();
            // Clicks less than 800 ms after the last accepted page turn are dropped. For example,
            // a click at 1000 ms followed by one at 1500 ms ignores the second.
            if (currentTime - lastActionTime < 800) {
                EventLogUtils.recordEvent("FullScreenProjection", "翻页防抖触发，忽略上一页点击 - 距离上次点击:" + (currentTime - lastActionTime) + "ms");
                return;
            }

            // This unlocked pre-check rejects a busy turn early and logs why. The synchronized
            // block below repeats the check before anything is changed.
            if (DeviceSettings.textFlag || busy || isPageLocked || exporting) {
                EventLogUtils.recordEvent("FullScreenProjection", "翻页锁定中，忽略上一页点击 - isPptTurning:" + busy + ", isScreenshotInProgress:" + isPageLocked + ", isJavaScriptExecuting:" + exporting);
                return;
            }

            // The time is recorded before the locked re-check, so a click that then loses the race
            // still counts toward the debounce window.
            lastActionTime = currentTime;

            // Only one release timeout may be pending, so a newer turn replaces the older timer
            // instead of stacking another.
            if (hideRunnable != null) {
                handler.removeCallbacks(hideRunnable);
            }

            // check and take all locks in one step
            synchronized (WhiteboardFragment.this) {
                // The check and the setting of all three flags happen together under the instance
                // lock, so two turns on this fragment cannot both pass.
                if (DeviceSettings.textFlag || busy || isPageLocked || exporting) {
                    EventLogUtils.recordEvent("FullScreenProjection", "同步块内检测到锁冲突，取消上一页翻页");
                    return;
                }
                busy = true;
                DeviceSettings.textFlag = true;
                exporting = true;
                EventLogUtils.recordEvent("FullScreenProjection", "原子操作设置所有锁成功，开始上一页翻页");
            }

            // isLoading decides whether the projected page steps through animations or turns a
            // whole page.
            if (isLoading) {
                WebViewHelper3.runJavascript("webview_android_ppt_prev_anim()",webView);
            } else {
                WebViewHelper3.runJavascript("webview_android_ppt_prev_page()",webView);
            }

            // releases the locks if the page turn never reports back
            hideRunnable = () -> unlockOnPageTimeout();
            // If the page turn never reports back, this fires after 1500 ms, so the flags cannot
            // stay set forever.
            handler.postDelayed(hideRunnable, 1500);

        } else{
            // Local whiteboard pages: there is nothing before index 0, so the selection stays
            // unchanged.
            if (adapter.selectedPosition <= 0)  return;
            // The mode 3 cache belongs to the page being left and is cleared before the selection
            // moves.
            if(sketchView.getEditMode()==3){
                sketchView.getInstant().getMode(3).clearCache();
            }
            adapter.selectedPosition-=1;
            adapter.listener.onSketchClick(((SketchData)sketchDataList.get(adapter.selectedPosition)),adapter.selectedPosition);
        }
    }

    public void refreshMyTools() {
        if (myToolsItems != null && myToolsAdapter != null) {
            myToolsItems.clear();
            myToolsItems.addAll(ToolManager.getInstance().getCastTools());
            myToolsAdapter.notifyDataSetChanged();
        }
    }



    public final void dismissDropdown() {
        // This opens the file picker before closing the dropdown, so dismissing the dropdown also
        // starts a file import.
        pickFile();
        if (dropdownPopup != null && dropdownPopup.isShowing()) {
            dropdownPopup.dismiss();
        }
    }


    public final void goToNextPage() {
        if (extraPopup != null && extraPopup.isShowing())
        {
            extraPopup.dismiss();
            extraPopup = null;
        }
        if (DeviceSettings.rulerFlag) {

            // debounce repeated clicks
            long currentTime = System.currentTimeMillis();
            // The same 800 ms debounce and two-step locking as goToPrevPage apply here for the
            // next page.
            if (currentTime - lastActionTime < 800) {
                EventLogUtils.recordEvent("FullScreenProjection", "翻页防抖触发，忽略下一页点击 - 距离上次点击:" + (currentTime - lastActionTime) + "ms");
                return;
            }

            if (DeviceSettings.textFlag || busy || isPageLocked || exporting) {
                EventLogUtils.recordEvent("FullScreenProjection", "翻页锁定中，忽略下一页点击 - isPptTurning:" + busy +", isScreenshotInProgress:" + isPageLocked + ", isJavaScriptExecuting:" + exporting);
                return;
            }

            lastActionTime = currentTime;

            if (hideRunnable != null) {
                handler.removeCallbacks(hideRunnable);
            }

            // check and take all locks in one step
            synchronized (WhiteboardFragment.this) {
                if (DeviceSettings.textFlag || busy || isPageLocked || exporting) {
                    EventLogUtils.recordEvent("FullScreenProjection", "同步块内检测到锁冲突，取消下一页翻页");
                    return;
                }
                busy = true;
                DeviceSettings.textFlag = true;
                exporting = true;
                EventLogUtils.recordEvent("FullScreenProjection", "原子操作设置所有锁成功，开始下一页翻页");
            }

            if (isLoading) {
                WebViewHelper3.runJavascript("webview_android_ppt_next_anim()",webView);
            } else {
                WebViewHelper3.runJavascript("webview_android_ppt_next_page()",webView);
            }

            // releases the locks if the page turn never reports back
            hideRunnable = () -> releaseLockOnNextTimeout();
            handler.postDelayed(hideRunnable, 1500);

        } else {
            // On the last page the listener is told with 1 that the end was reached, and the
            // selection does not move past getCount()-1.
            if (adapter.selectedPosition >= adapter.getCount()-1) {
                adapter.listener.onSelectionReset(1);
                return;
            }
            if(sketchView.getEditMode()==3){
                sketchView.getInstant().getMode(3).clearCache();
            }
            adapter.selectedPosition += 1;
            adapter.listener.onSketchClick(((SketchData)sketchDataList.get(adapter.selectedPosition)),adapter.selectedPosition);
        }
    }

    public final void pickFile() {
        // eraserFlag is true while the picker is open and is cleared once a file has been chosen.
        DeviceSettings.eraserFlag = true;
        FilePickerBuilder.of(activity, 1)
                .withCurrentFile(new File(StoragePaths.PHOTO_DIR))
                .withPickType(FilePickerParams.PickType.FILE)
                .withCallback(new FilePickerBuilder.Callback2() {
                    @Override
                    public void onFilePicked(File file) {
                        DeviceSettings.eraserFlag = false;
                        loadingDialog.setMessage(activity.getResources().getString(R.string.opening));
                        showIosLoading(activity.getResources().getString(R.string.opening));
                        // The extension is lowercased, so "PDF" and "pdf" take the same branch.
                        String fileType = StorageUtils.getFileExtension(file.getName()).toLowerCase();
                        String fileTypeLower = fileType.toLowerCase();
                        boolean isCommonFile = false;
                        Map<String,String> map = new HashMap<>();
                        map.put("Extensions",fileTypeLower);
                        EventTrackUtils.reportEvent("iwb_open_file","打开文件","",map);
                        switch (fileTypeLower){
                            case "txt":
                            case "doc":
                            case "docx":
                            case "ppt":
                            case "pptx":
                            case "xls":
                            case "xlsx":
                            case "pdf":
                                isCommonFile = true;
                                // For documents the loading dialog is left showing here.
                                uploadFile(file, fileType);
                                break;
                            case "rm":
                            case "rmvb":
                            case "mp4":
                            case "mpeg":
                            case "mov":
                            case "m4a":
                            case "wav":
                            case "webm":
                            case "f4v":
                            case "flac":
                            case "avi":
                            case "amr":
                            case "mp3":
                            case "mp2":
                            case "mid":
                            case "aac":
                            case "wma":
                            case "wmv":
                            case "ogg":
                                isCommonFile = true;
                                uploadFile(file);
                                // Media files close the dialog right after uploadFile returns.
                                loadingDialog.dismiss();
                                break;
                            case "jpg":
                            case "jpeg":
                            case "png":
                            case "svg":
                            case "gif":
                                // Images are re-encoded at quality 100 before they are opened. The
                                // dialog is closed in onSuccess and onError.
                                ImageCompressor.with(getContext())
                                        .load(file)
                                        .setQuality(100)
                                        .setListener(new CompressListener() {
                                            @Override
                                            public void onStart() {
                                            }
                                            @Override
                                            public void onSuccess(File image) {
                                                uploadFile(image);
                                                loadingDialog.dismiss();
                                            }
                                            @Override
                                            public void onError(Throwable e) {
                                                loadingDialog.dismiss();
                                            }
                                        })
                                        .launch();
                                isCommonFile = true;
                                break;
                        }
                        // Any extension not listed above closes the dialog and shows the "not
                        // importable" toast.
                        if(!isCommonFile) {
                            loadingDialog.dismiss();
                            ToastUtils.showToastMessage(activity.getResources().getString(R.string.not_import));
                        }
                    }
                }).start();
    }

    /**
     * The work runs on Schedulers.single() and the result is delivered on the main thread. A null
     * or empty list fails with import_file_fail.
     */
    public final void importPages(final List pages, boolean keepSelect){
        Single.create(new SingleOnSubscribe() {
            @Override
            public void subscribe(SingleEmitter emitter) {
                if(null==pages || pages.size() == 0){
                    emitter.onError(new Exception(activity.getResources().getString(R.string.import_file_fail)));
                    return;
                }
                // at most 100 pages in total
                if((getPageList(WhiteboardFragment.this).size() + pages.size()) > 100){
                    emitter.onError(new Exception(activity.getResources().getString(R.string.Over_100pages)));
                    return;
                }
                if(sketchView.getEditMode()==3){
                    sketchView.getInstant().getMode(3).clearCache();
                }
                if (sketchView.getEditMode() != 1) {
                    // subscribe runs off the UI thread, so the back icon is updated through
                    // runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateSelectIcon();
                        }
                    });
                }
                emitter.onSuccess(pages.size());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.single())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure closes the loading dialog. The message is only logged.
                        Log.e(logTag, "parseLocalFile 异常：" + e.getMessage());
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Object value) {

                        // The value passed is the current page count minus the number imported.
                        // For example, if the list has grown from 10 to 15 pages, this passes 10.
                        addBitmapPages(pages, keepSelect);
                        onImportFinished(getPageList(WhiteboardFragment.this).size() - (Integer)value);
                    }
                });
    }


    public final void loadSketchList() {
        io.reactivex.functions.Consumer consumer = (io.reactivex.functions.Consumer<ArrayList>) list -> {
            loadThemeBackground(list);
        };
        WebViewHelper2.loadListAsync(getActivity(), consumer);
    }


    public final void onPageTurnKey() {
        // In rulerFlag mode the page-turn key calls onDismiss2 instead of turning back a page.
        if (DeviceSettings.rulerFlag) {
            onDismiss2();
        } else {
            goToPrevPage();
        }
    }

    public final void refreshEditMode() {
        // The mode on entry is saved and restored at the end, so callers see the same edit mode
        // afterwards.
        int pre = sketchView.getEditMode();
        if (sketchView.getEditMode() != 3)
            setEditMode(3);
        showSketchView();
        // Undo runs only after the sketch view is shown in mode 3.
        sketchView.undo();
        showRedoPopupAbove(undoLayout);
        if (sketchView.getEditMode() == 5) {

            EraserMode eraseMode = ((EraserMode) sketchView.getInstant().getMode(5));
            if(eraseMode.eraserDrawer instanceof SurfaceEraserDrawer)
            {
                ((SurfaceEraserDrawer) eraseMode.eraserDrawer).redrawSketch();
                ((SurfaceEraserDrawer) eraseMode.eraserDrawer).redrawBackground();
            }
        } else if (sketchView.getEditMode() == 4) {

            sketchView.getInstant().getMode(4).onExit();
        } else if (sketchView.getEditMode() == 3) {

            sketchView.getInstant().getMode(3).clearCache();
        }
        setEditMode(pre);
    }

    public final void onReleaseEditMode() {
        releaseEditMode();
    }
  public Activity act;
  public boolean isActivityRunning = false;
  public final String TAG = getClass().getSimpleName(); // 当前类名

  public int seekbarmax = 40;
  public ThemeBgPopup themeBgPopup;

  /**
   * Callback when the office page changes. On the screenshot devices: clear the bitmap cache,
   * abort if memory is too low, show the loading dialog, then take the screenshot after 1500ms.
   * Otherwise the sketch data of the new page is shown directly.
   */
  public final void onPageChanged(boolean isTurning, OfficePageInfoResBean bean) {
        // Stays 0 when idx is not a valid integer.
        int index = 0;
        try {
            index = Integer.parseInt(bean.getPage().getIdx());
        } catch (Exception ignored) {
        }
        EventLogUtils.recordEvent("FullScreenProjection", "页码变化，准备延迟截图: " + index);

        activeIndex = index;

    // Cancels a screenshot still waiting from an earlier page change, so only the latest page
    // change can trigger one.
    if (subscription != null && !subscription.isDisposed()) {
      subscription.dispose();
    }

    if (!DeviceSettings.isDroidlogicPanel() && !DeviceSettings.isRk3588Board()) {
      isBusy = false;
      DeviceSettings.textFlag = false;

      if (isTurning) {
        sketchView.postInvalidate();

        // Page idx is 1-based and adapter positions are 0-based. For example, idx "3" selects
        // position 2.
        adapter.selectedPosition = Integer.parseInt(bean.getPage().getIdx()) - 1;
        adapter.currentPosition = adapter.selectedPosition;

              adapter.listener.onSketchClick((SketchData) sketchDataList.get(adapter.currentPosition), adapter.selectedPosition);
        return;
      }
        sketchView.updateSketchData((SketchData) sketchDataList.get(adapter.selectedPosition));
    } else {
      try {
        // 1. 清理缓存并检查内存
        clearBitmapCache();
        // Every flag is reset before returning, so a skipped screenshot leaves paging unlocked.
        if (isMemoryHigh()) {
          EventLogUtils.recordEvent("FullScreenProjection", "内存不足，跳过此次截图");
          isBusy = false;
          DeviceSettings.textFlag = false;
          isPageLocked = false;
          return;
        }

        // 2. 显示加载动画
              showIosLoading(getString(R.string.toast_chulu));
              // Set only after the memory check passes. Every exit path below clears it again:
              // onComplete, onError and both OutOfMemoryError handlers.
              isPageLocked = true;

        // 3. 延迟1500ms后执行截图
        Observable.timer(1500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer() {
              @Override
              public void onSubscribe(Disposable d) {
                  // Kept so the next page change can dispose this timer before it fires.
                  setSubscription(WhiteboardFragment.this, d);
              }

              @Override
              public void onNext(Object o) {
                try {
                  // 截图逻辑
                      EventLogUtils.recordEvent("FullScreenProjection", "开始截图");
                      refreshPage(isTurning, bean);
                } catch (OutOfMemoryError e) {
                      EventLogUtils.recordEvent("FullScreenProjection", "截图过程中内存不足" + e);
                  clearBitmapCache();
                  System.gc();
                      setBusy(WhiteboardFragment.this, false);
                  DeviceSettings.textFlag = false;
                  setPageLocked(WhiteboardFragment.this, false);
                  loadingDialog.dismiss();
                }
              }

              @Override
              public void onError(Throwable e) {
                  EventLogUtils.recordEvent("FullScreenProjection", "延迟截图异常: " + e.getMessage() + "，释放翻页锁和截图状态");

                  setBusy(WhiteboardFragment.this, false);
                  DeviceSettings.textFlag = false;
                  setPageLocked(WhiteboardFragment.this, false);
                loadingDialog.dismiss();
              }

              @Override
              public void onComplete() {
                  // Observable.timer emits once and then completes, so this runs straight after
                  // onNext and releases the page lock and busy state.
                  EventLogUtils.recordEvent("FullScreenProjection", "延迟截图完成，释放翻页锁和截图状态");

                  setBusy(WhiteboardFragment.this, false);
                  DeviceSettings.textFlag = false;
                  setPageLocked(WhiteboardFragment.this, false);
              }
            });

      } catch (OutOfMemoryError e) {
          EventLogUtils.recordEvent("FullScreenProjection", "Contoso/3588截图内存不足" + e);
        // 在整个处理过程中发生内存不足时清理资源
        clearAllBitmapCaches();
        System.gc(); // 建议系统进行垃圾回收

        isBusy = false;
        DeviceSettings.textFlag = false;
        isPageLocked = false;
      }
    }
  }

  public float zoomThreshold = 62;

  /**
   * Stays -1 until the first page change sets it.
   */
  public int activeIndex = -1;

  /**
   * Centers the bitmap in the canvas area reduced by offsetBottom and shifted down by offsetTop.
   * For example, a 1000x800 view with offsetTop 50 and offsetBottom 100 has centerY 700/2+50 =
   * 400. A 200x100 bitmap then lands with its top-left at (400, 350).
   */
  public final void insertBitmapCentered(Bitmap bitmap, SketchData data, int offsetTop, int offsetBottom) {
    // 画布可用区域的尺寸和中心
    float viewWidth = sketchView.getWidth();
    float viewHeight = sketchView.getHeight();
    float availableHeight = viewHeight - offsetBottom;
    float centerX = viewWidth / 2f;
    float centerY = availableHeight / 2f + offsetTop;

    float bmpWidth = bitmap.getWidth();
    float bmpHeight = bitmap.getHeight();
    // 计算左上角位置
        insertBitmapAt(bitmap, data, offsetTop, offsetBottom, centerX  - bmpWidth / 2f, centerY  - bmpHeight / 2f);

  }

  /**
   * Bounds stay in the bitmap's own coordinates (0,0,w,h). The matrix places it at (targetX,
   * targetY).
   */
  public final void insertBitmapAt(
      Bitmap bitmap, SketchData data, int offsetTop, int offsetBottom, float targetX, float targetY) {
    ElementPhoto newElement = new ElementPhoto();
    newElement.bitmap = bitmap;

    newElement.paint =
        new Paint(
            sketchView.getInstant().getSketchView().strokePaint);

    float bmpWidth = bitmap.getWidth();
    float bmpHeight = bitmap.getHeight();
    EventLogUtils.recordEvent("Size=", bmpWidth + "--" + bmpHeight);
    newElement.bounds = new RectF(0, 0, bmpWidth, bmpHeight);
    Matrix matrix = new Matrix();
    matrix.setTranslate(targetX, targetY); // 变换以左上角为中心
    // ===> 平移矩阵
    newElement.translation(matrix);
    // Frame corners start from local bounds. Mapping them through the element matrix afterwards
    // puts the frame in canvas coordinates, so translation must happen first.
    SelectModle.FivePoint fivePoint = newElement.selectFrame;
    fivePoint.firstPoint.x = newElement.bounds.left;
    fivePoint.firstPoint.y = newElement.bounds.top;
    fivePoint.secondPoint.x = newElement.bounds.right;
    fivePoint.secondPoint.y = newElement.bounds.top;
    fivePoint.thirdPoint.x = newElement.bounds.right;
    fivePoint.thirdPoint.y = newElement.bounds.bottom;
    fivePoint.fourthPoint.x = newElement.bounds.left;
    fivePoint.fourthPoint.y = newElement.bounds.bottom;
    // 用矩阵变换选框的各个点
    float[] points = fivePoint.toArray();
    newElement.matrix.mapPoints(points);
    newElement.selectFrame.fromArray(points);
    // Added to the page before the history entry is recorded, so undo has an element to remove.
    data.mAllstrokeRecordList.add(newElement);
            SelectModle selectModle = (SelectModle) sketchView.getInstant().getMode(3);

    AddDrawHistory addDrawHistory = new AddDrawHistory(data);
    addDrawHistory.addElement(newElement);
          selectModle.recordHistory(addDrawHistory);

        mainHandler.postDelayed(() -> removePhotoFromModle(data, newElement, selectModle), 300);
    // 更新缩略图
    data.thumbnailBM = sketchView.renderResultBitmapWithPaint(null, data);
  }

  /**
   * Places the new bitmap centered on the selected elements, or on elementRect when nothing is
   * selected. It records the swap as one history entry.
   */
  public final void replaceWithBitmap(Bitmap bitmap, SketchData data,RectF elementRect) {
    // 创建新的ElementPhoto并初始化
    ElementPhoto newElement = new ElementPhoto();
    newElement.bitmap = bitmap;
    newElement.paint = new Paint(sketchView.getInstant().getSketchView().strokePaint);
    float bmpWidth = bitmap.getWidth();
    float bmpHeight = bitmap.getHeight();
    EventLogUtils.recordEvent("Size=", bmpWidth + "--" + bmpHeight);
    newElement.bounds = new RectF(0, 0, bmpWidth, bmpHeight);
    Matrix matrix = new Matrix();
        SelectModle selectModle = (SelectModle) sketchView.getInstant().getMode(3);
    // 原始元素位置计算
    float targetX;
    float targetY;

    // 优先使用selectModle中记录的原始被选元素位置
    if (selectModle != null &&
        selectModle.selectedElements != null &&
        selectModle.selectedElements.size() > 0) {
      // 获取要操作的原始元素的实际中心点，而不是边界中心点
      float minX = Float.MAX_VALUE;
      float minY = Float.MAX_VALUE;
      float maxX = -Float.MAX_VALUE;
      float maxY = -Float.MAX_VALUE;
      
      for (BaseElement element : (List<BaseElement>) selectModle.selectedElements) {
        if (element instanceof ElementPhoto) {
          ElementPhoto photo = (ElementPhoto) element;
          minX = Math.min(minX, photo.bounds.left);
          minY = Math.min(minY, photo.bounds.top);
          maxX = Math.max(maxX, photo.bounds.right);
          maxY = Math.max(maxY, photo.bounds.bottom);
        } else if (element instanceof ElementDraw) {
          // 对于ElementDraw元素，直接计算其点的实际边界
          ElementDraw drawElement = (ElementDraw) element;
          if (drawElement.points != null && drawElement.points.size() > 0) {
            for (PenPoint point : drawElement.points) {
              minX = Math.min(minX, point.point.x);
              minY = Math.min(minY, point.point.y);
              maxX = Math.max(maxX, point.point.x);
              maxY = Math.max(maxY, point.point.y);
            }
          }
        } else {
          // 对于其他类型元素，使用SketchView的方法获取精确边界
          RectF elementBounds = sketchView.getElementsBoundingRect(Arrays.asList(element));
          if (elementBounds != null) {
            minX = Math.min(minX, elementBounds.left);
            minY = Math.min(minY, elementBounds.top);
            maxX = Math.max(maxX, elementBounds.right);
            maxY = Math.max(maxY, elementBounds.bottom);
          }
        }
      }
      
      // The center of the combined extent of all selected elements. For example, elements spanning
      // x 100..300 give targetX 200.
      targetX = (minX + maxX) / 2;
      targetY = (minY + maxY) / 2;
      EventLogUtils.recordEvent("Original Center", "X=" + targetX + ", Y=" + targetY);
    } else {
      // 如果无法从selectModle获取，则使用ElementRect的中心点
      targetX = elementRect.centerX();
      targetY = elementRect.centerY();
      EventLogUtils.recordEvent("ElementRect Center", "X=" + targetX + ", Y=" + targetY);
    }

    // 记录替换操作的历史记录
    ReplaceDrawHistory replaceDrawHistory = new ReplaceDrawHistory(data);
    // 添加原始元素到历史记录
    if (selectModle.selectedElements != null && !selectModle.selectedElements.isEmpty()) {
      // The selection is copied before clearAll runs. Later changes to the selection list then
      // cannot alter the recorded originals.
      replaceDrawHistory.recordReplacement(new ArrayList<>(selectModle.selectedElements), data.mAllstrokeRecordList);
    }

    // 清除原始元素
      selectModle.clearAll();

    // 设置新元素位置
    matrix.setTranslate(targetX - bitmap.getWidth() / 2, targetY - bitmap.getHeight() / 2);
    // A scale of 1 leaves the translation unchanged.
    matrix.postScale(1, 1, targetX, targetY);
            
    // 应用平移和缩放矩阵
    newElement.translation(matrix);
    SelectModle.FivePoint fivePoint = newElement.selectFrame;
    fivePoint.firstPoint.x = newElement.bounds.left;
    fivePoint.firstPoint.y = newElement.bounds.top;
    fivePoint.secondPoint.x = newElement.bounds.right;
    fivePoint.secondPoint.y = newElement.bounds.top;
    fivePoint.thirdPoint.x = newElement.bounds.right;
    fivePoint.thirdPoint.y = newElement.bounds.bottom;
    fivePoint.fourthPoint.x = newElement.bounds.left;
    fivePoint.fourthPoint.y = newElement.bounds.bottom;
    
    // 用矩阵变换选框的各个点
    float[] points = fivePoint.toArray();
    newElement.matrix.mapPoints(points);
    newElement.selectFrame.fromArray(points);
    
    // 添加到数据元素列表
    data.mAllstrokeRecordList.add(newElement);
    
    // 记录替换后的元素添加历史
    replaceDrawHistory.addElement(newElement);
          selectModle.recordHistory(replaceDrawHistory);
    
    // 延迟后选中替换后的元素
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // 确保元素已经被添加到列表中再进行选中
        if (data.mAllstrokeRecordList.contains(newElement)) {
          selectModle.selectElement(newElement);
          if (selectModle.getFrontViewInterface() != null) {
            selectModle.getFrontViewInterface().onElementSelected();
          }
        } else {
          Log.e(TAG, "元素未成功添加到列表，选中失败");
        }
      }
    }, 300);

    // 更新缩略图
    data.thumbnailBM = sketchView.renderResultBitmapWithPaint(null, data);
  }

  /**
   * Sets the eraser width on sketchView when it is in EraserMode. The width is interpolated
   * linearly between the small and the large size.
   *
   * @param progress the slider progress value
   */
  public void setSeekBarProgress(int progress) {
    // Progress is clamped to at least 1, then mapped linearly. For example, 50 gives the midpoint
    // between SIZE_SMALL and SIZE_LARGE.
    progress = Math.max(progress, 1);

    float scale = (float) progress / 100;
    // 根据进度在最小与最大尺寸之间线性插值
    float goodNotesPenSize = (StoragePaths.Sizes.SIZE_LARGE - StoragePaths.Sizes.SIZE_SMALL) * scale + StoragePaths.Sizes.SIZE_SMALL;
    Math.min(Math.max(goodNotesPenSize, StoragePaths.Sizes.SIZE_SMALL), StoragePaths.Sizes.SIZE_LARGE);
    if (sketchView != null) {
      // 获取当前的橡皮擦模式
      WhiteBoard instant = sketchView.getInstant();
      if (instant != null) {
        // The width is applied only when mode 5 is an EraserMode.
        BaseMode mode = instant.getMode(5);
        if (mode instanceof EraserMode) {
          EraserMode eraserMode = (EraserMode) mode;
          // Caps values from progress above 100 to SIZE_LARGE.
          goodNotesPenSize = Math.min(goodNotesPenSize, StoragePaths.Sizes.SIZE_LARGE);
          // A zero size falls back to SIZE_MEDIUM, and strokeSize is left unchanged.
          if (goodNotesPenSize != 0) {
            eraserMode.setEraserWidth(goodNotesPenSize);
           DeviceSettings.strokeSize = goodNotesPenSize;
            Log.d(TAG, "setSeekBarProgress: " + goodNotesPenSize + "scale:" + scale + "calcProgress:" + progress);
          } else {
            eraserMode.setEraserWidth(StoragePaths.Sizes.SIZE_MEDIUM);
          }
        } else {
          Log.e(TAG, "EraserMode is null or not an instance of EraserMode");
        }
      } else {
        Log.e(TAG, "mSketchView.getInstant() is null");
      }
    } else {
      Log.e(TAG, "mSketchView is null");
    }
  }

  public final void showUploadDialog(boolean toPad, String path) {
    // 存在的情况下 就去重
    if (colorDialog != null && colorDialog.isShowing()) return;
    colorDialog = new RenameDialog(activity);
    String name = TimeUtils.getNowTimeString();
    colorDialog.setText(name);
    colorDialog.setNewBuild(new PdfShareListener(this, toPad, path));
    colorDialog.show();
  }

  public final void showExitDialog(int userChoice) {

    // While rulerFlag is set, exiting is refused with a toast and no dialog opens.
    if (DeviceSettings.rulerFlag) {
      ToastUtils.showToastMessage(getString(R.string.toast_office_exit_tip));
      return;
    }

    // 存在的情况下 就去重
    if (colorDialog != null && colorDialog.isShowing()) return;
    colorDialog = new RenameDialog(activity);
    String name = TimeUtils.getNowTimeString();
    colorDialog.setText(name);
    colorDialog.setNewBuild(new PdfExportListener(this, userChoice));
    colorDialog.show();
  }
    public OptionPopupWindow backgroundPopup;

    public FrameLayout frameLayout;
    public volatile boolean isRefreshing = false;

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
                            if (DeviceSettings.rulerFlag && (DeviceSettings.isInteractivePanel() || DeviceSettings.isDroidlogicT982()) && getMaskView(WhiteboardFragment.this) != null) {
                                Bitmap currentBitmap = ViewSnapshots.getViewBitmap(getMaskView(WhiteboardFragment.this));

                                float viewY = getMaskView(WhiteboardFragment.this).getY();
                                float viewX = getMaskView(WhiteboardFragment.this).getX();
                                RectF dstRect = new RectF(
                                        viewX, viewY, viewX + getMaskView(WhiteboardFragment.this).getWidth(), viewY + getMaskView(WhiteboardFragment.this).getHeight()
                                );
                                EraserMode mode = (EraserMode) sketchView.getInstant().getMode(5);
                                mode.setMaskLayer(currentBitmap, getMaskView(WhiteboardFragment.this).getX(), getMaskView(WhiteboardFragment.this).getY(), dstRect);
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
                                adapter.selectedPosition = Integer.parseInt(pageInfo.getPage().getIdx()) - 1;
                                // currentPosition and selectedPosition are kept equal so both
                                // point at the page just loaded.
                                adapter.currentPosition = adapter.selectedPosition;
                                sketchView.updateSketchData((SketchData) getSketchDataList(WhiteboardFragment.this)
                                        .get(adapter.selectedPosition));
                                // The listener is told only after sketchView already shows the
                                // selected page.
                                adapter.listener.onSketchClick(
                                        (SketchData) getSketchDataList(WhiteboardFragment.this)
                                                .get(adapter.selectedPosition),
                                        adapter.selectedPosition);
                            } else {
                                // Other documents reload whatever page is at the current selected
                                // position.
                                sketchView.updateSketchData((SketchData) getSketchDataList(WhiteboardFragment.this)
                                        .get(adapter.selectedPosition));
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
                io.reactivex.Single.fromCallable(() -> loadScaledBitmap(imagePath, targetW, targetH, finalMaxDim))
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
                        clearAllBitmapCaches();
                        if (bottomBar != null) {

                            // 1. 创建一个可绘制的 Bitmap
                            Bitmap currentBitmap = ViewSnapshots.getViewBitmap(bottomBar);
                            float viewY = bottomBar.getY();
                            float viewX = bottomBar.getX();
                            // 2. 计算 RectF 参数
                            RectF dstRect = new RectF(
                                    viewX,  // left
                                    viewY,  // top
                                    viewX + bottomBar.getWidth(), // right
                                    viewY + bottomBar.getHeight() // bottom
                            );
                            EraserMode mode = (EraserMode) sketchView.getInstant().getMode(5);
                            // The overlay layout becomes the patch layer, placed at the layout's
                            // own position and size.
                            mode.setPatchLayer(currentBitmap, bottomBar.getX(), bottomBar.getY(), dstRect);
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

                        if (DeviceSettings.rulerFlag && (DeviceSettings.isInteractivePanel() || DeviceSettings.isDroidlogicT982()) && getMaskView(WhiteboardFragment.this) != null) {
                            Bitmap currentBitmap = ViewSnapshots.getViewBitmap(getMaskView(WhiteboardFragment.this));

                            float viewY = getMaskView(WhiteboardFragment.this).getY();
                            float viewX = getMaskView(WhiteboardFragment.this).getX();
                            RectF dstRect = new RectF(
                                    viewX, viewY, viewX + getMaskView(WhiteboardFragment.this).getWidth(), viewY + getMaskView(WhiteboardFragment.this).getHeight()
                            );
                            EraserMode mode = (EraserMode) sketchView.getInstant().getMode(5);
                            mode.setMaskLayer(currentBitmap, getMaskView(WhiteboardFragment.this).getX(), getMaskView(WhiteboardFragment.this).getY(), dstRect);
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
                        return handleKeyShortcut(keyCode, event);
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
                showPaintPopup(anchor);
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
    public Runnable delayedTask;

    public OptionPopupWindow optionPopup;

    public final List recordList = new ArrayList<>();

    public View contentRoot;

    public PopupWindow redoPopup;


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

    public PageSelectPopup pagePopup;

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
            redoButton.setOnClickListener(this::refreshPageIndicator);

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
            anchorIcon.getLocationInWindow(location);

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
                pendingTask = this::dismissRedoPopup;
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
        anchorIcon.getLocationInWindow(location2);

        int[] bottoms = new int[2];
        bottomBar.getLocationInWindow(bottoms);

        int y = (sketchView.getHeight() - themeBgPopup.getHeight()) / 2;
        // Centres on the canvas: a width of 1920 with a popup width of 800 gives x = 560.
        int x = (sketchView.getWidth() - themeBgPopup.getWidth()) / 2;
        themeBgPopup.showAtLocation(sketchView, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 居中显示触摸高度弹窗
     */
    public final void showTouchHeightPopup() {
        // A new popup is built on every call, and the previous instance is not dismissed here.
        touchHeightPopup = new TouchHeightPopup(getContext());
        int[] location2 = new int[2];
        anchorIcon.getLocationInWindow(location2);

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

    public final void showIosLoading(String msg) {

        if (loadingDialog == null) {
            return;
        }

        // Off the main thread this re-posts and returns at once, so the dialog appears later, not
        // before the caller continues.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> showIosLoading(msg));
            return;
        }
        // The hint is updated before the activity checks, so a new message reaches an already
        // shown dialog too.
        if (!TextUtils.isEmpty(msg)) {
            loadingDialog.setMessage(msg);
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

    /**
     * Same guard sequence as showIosLoading, under its own tag, so both dialogs can be shown at
     * once.
     */
    public final void showOfficeLoading(String msg) {

        if (progressDialog == null) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> showOfficeLoading(msg));
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            progressDialog.setMessage(msg);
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
        if (paintColors == null) {
            initPaintPopup();
        }

        int[] iconLocation = new int[2];
        toolIcon.getLocationInWindow(iconLocation);

        int[] location = new int[2];
        bottomBar.getLocationInWindow(location);

        paintColors.getHeight();
        // The popup's bottom ends 1dp above the bar, and x centres it over the icon. With the icon
        // at 500, icon width 60 and popup width 400, x = 500 - 200 + 30 = 330.
        int y = location[1] - ScreenUtils.dpToPx(getActivity(), 1.0F) - paintColors.getHeight();
        int x = iconLocation[0] - paintColors.getWidth() / 2 + toolIcon.getWidth() / 2;

        paintColors.showAtLocation(sketchView, Gravity.NO_GRAVITY, x, y);
        paintColors.restoreSeekBarProgress();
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
                // 开始下载
                requestStorageAndUpgrade(message);
            }

            @Override
            public void onConfirm() {
                // Confirming close clears the pending flag and cancels the running download;
                // tapping Update (the switch to the progress UI) starts it.
                DeviceSettings.upgradePending = false;
                WhiteboardFragment.getApkUpdater(WhiteboardFragment.this).cancel();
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
            sketchView.getInstant().getMode(sketchView.getEditMode()).drawAll();
        }
        // The eraser surface (mode 5) is refreshed only when no stroke is in progress.
        if (sketchView.accelCanvas == null && sketchView.accelCurCanvas == null && sketchView.getEditMode() == 5) {
            ((SurfaceEraserDrawer) ((EraserMode) sketchView.getInstant().getMode(5)).eraserDrawer).redrawBackground();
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
                adapter.notifyDataSetChanged();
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
                    if (DeviceSettings.isOfficeOpen) {
                        ToastUtils.showToastMessage(WhiteboardFragment.this.getString(R.string.toast_office_exit_tip));
                        return;
                    }
                    showThemeBgPopup();
                    WhiteboardFragment.getThemeBgPopup(WhiteboardFragment.this).refreshData();
                }
            });
        }
        if (pagePopup.isShowing()) {
            pagePopup.dismiss();
        } else {
            // Text editing (mode 1) is finished and any selection (mode 3) is cleared before
            // saving, so the saved page holds the finished state.
            if (sketchView.curSketchData.editMode == 1) {
                sketchView.getInstant().getMode(1).onExit();
            }
            if (sketchView.curSketchData.editMode == 3) {
                ((SelectModle) sketchView.getInstant().getMode(3)).getFrontViewInterface().clearSelection();
                ((SelectModle) sketchView.getInstant().getMode(3)).exitSelection();
            }
            sketchView.saveCurrentPage();
            pagePopup.setWidthPx(pageHintLayout.getWidth());
            // An empty side shows the popup above the page hint; any other value goes to
            // showLeftOrRightPopup.
            boolean showBottom = "".equals(side);
            if (showBottom) {
                pagePopup.showBelow(pageHintLayout);
            } else {
                showLeftOrRightPopup(side, width);
            }
            sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode).onExit();
            sketchView.postInvalidate();
            pagePopup.selectItem(adapter.selectedPosition);
            refreshPageList();
        }
        // This runs on both show and dismiss, so the selected page is redisplayed either way.
        // selectedPosition must be a valid index into sketchDataList.
        sketchView.showSketchData((SketchData) sketchDataList.get(adapter.selectedPosition));
        adapter.notifyDataSetChanged();
    }

    public final void toggleDropdownPopup(View anchor) {
        showMoreMenu();
        if (dropdownPopup.isShowing()) {
            dropdownPopup.dismiss();
        } else {
            // 显示在 anchor 下方，向上偏移 dp_12
            dropdownPopup.showAsDropDown(anchor, 0, -(int) getResources().getDimension(R.dimen.dp_12));
        }
    }
    public GridView pageGridView;
    public EditText inputEditText;
    public ImageView headerImage;
    public int currentPage;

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
            bgCanvasLayout.setBackground(ContextCompat.getDrawable(activity, R.color.colors_FFFFFF));
        } else {
            bgCanvasLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_blue_r12));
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
            layoutViews[i].setBackground(ContextCompat.getDrawable(activity, layouts[i]));
        }
    }

    public final void unlockOnPageTimeout() {
        // Acts only while busy or exporting is set.
        if (busy || exporting) {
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
                                for (Disposable disposable : (List<Disposable>) cachedList) disposable.dispose();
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
                                openDocument("https://www.vendor.example/");
                            }
                        });
                    }
                    exitPopup.setupPopup();
                    break;

                case 2:
                    openDocument("https://www.vendor.example/zh/trainList?type=");
                    break;
            }
            // Runs after every choice, including a position with no case.
            backgroundPopup.dismiss();
            dropdownPopup.dismiss();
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
                        dismissAllPopups();
                        PrefsUtils.putString("token", "");
                        PrefsUtils.putString("userInfo", "");
                        PrefsUtils.putString("pastToken", "");
                        PrefsUtils.putString("userIconPath", "");
                        ToolsDao.getInstance().clearToolsList();
                        ToolManager.getInstance().clearUserTools();
                        updateLoginState();
                        break;
                    case 1:
                        if (msg.obj.toString().equals("tool")) {
                            showSketchView();
                            // This return also skips callResetState at the end of the case.
                            if (moreToolPopup!=null &&moreToolPopup.isShowing()){
                                moreToolPopup.dismiss();
                                return;
                            }
                            //选择工具
                            moreToolPopup = new MoreToolPopupWindow(activity, rootLayout);
                            // 计算要显示的位置
                            int[] containerLoc = new int[2];
                            int[] imageLoc = new int[2];
                            moreLayout.getLocationInWindow(containerLoc);
                            moreLayout.getLocationInWindow(imageLoc);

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
                            WhiteboardViews.getInstance().setMainParentView(rootLayout);
                            WhiteboardViews.getInstance().setOfficeView(webView);
                            WhiteboardViews.getInstance().setSketchView(sketchView);
                            // The next tool message takes its anchor from moreLayout, set here.
                            WhiteboardViews.getInstance().setMoreLinearLayout(moreLayout);
                            WhiteboardViews.getInstance().setRootLayout(rootLayout);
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
                        updateLoginState();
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
            public void onSuccess(String url) {
                // 主线程更新UI
                loadingDialog.dismiss();
                Log.i("uploadFile", "文件上传成功: " + WebViewHelper2.encodeUrl(url) + ","+ extension);
                // The preview is opened through runOnUiThread, so it runs on the UI thread
                // whichever thread calls onSuccess4.
                getActivity().runOnUiThread(() -> showUploadedFile(tempFile, url));
            }

            @Override
            public void onError() {
                loadingDialog.dismiss();
                ToastUtils.showToastMessage(getString(R.string.text_network_error));
            }

            public final void showUploadedFile(File tempFile,String url) {
                FloatingWindowManager.getInstance(getContext()).showOfficePreviewWindow(tempFile.getName(),url,tempFile.getAbsolutePath(),getActivity());
            }
        });
    }
    public boolean active = false;
    public OntouchChainClient.TouchChainMsg rightTouchMsg = new OntouchChainClient.TouchChainMsg();
    public OptionPopupWindow optionPopupWindow;
    public SharePdfPopupWindow sharePdfPopupWindow;
    public UpgradePopupWindow upgradePopupWindow;
    public LinearLayout containerLayout;

    /**
     * 根据直尺状态选择确认或退出提示。
     */
    public final void refreshDisplayMode() {
        // With the ruler flag set this turns the projected page; otherwise the next board page.
        if (DeviceSettings.rulerFlag) {
            onConfirm();
        } else {
            goToNextPage();
        }
    }

    /**
     * 更新 UI 上的当前页和总页数。
     *
     * @param current 当前页码（从 0 开始）。
     * @param total   总页数。
     */
    public final void updatePageNumber(int current, int total) {
        // current is zero-based and shown one-based. For example, current 2 with total 5 shows "3
        // / 5".
        pageNumberText.setText((current + 1) + " / " + total);
        // The side layouts are updated only when both exist.
        if (leftLayout2 != null && rightLayout2 != null) {
            leftLayout2.setPageNumber((current + 1) + " / " + total);
            rightLayout2.setPageNumber((current + 1) + " / " + total);
        }
    }


    private SecondaryInterface.SecondaryListener secondaryListener;

    /**
     * 启动副屏服务并注册 USB 副屏监听。
     */
    public void initSecondaryDisplay() {
        Log.e(logTag, "initSecondary: ");
        try {
            // If the foreground start throws, a plain start is tried. If that also fails it is
            // only logged, and listener registration still goes ahead.
            getContext().startForegroundService(new Intent(activity, ConnectFubanService.class));
        } catch (Exception e) {
            // 如果startForegroundService失败，则尝试普通方式
            Log.e(logTag, "Failed to start foreground service: " + e.getMessage());
            try {
                getContext().startService(new Intent(activity, ConnectFubanService.class));
            } catch (Exception ex) {
                Log.e(logTag, "Failed to start service: " + ex.getMessage());
            }
        }

        // One listener serves every attach: UsbDeviceClient hands it on to each device it starts.
        if (secondaryListener == null) UsbDeviceClient.getInstance().addListener(secondaryListener = new SecondaryInterface.SecondaryListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onAttached() {
                // The listener lives on a shared client, so every callback checks isActive and does
                // nothing while the fragment is inactive.
                if (!isActive) return;
                // UI work is posted to the main looper because this callback is not assumed to run
                // on it.
                WhiteboardFragment.getMainHandler(WhiteboardFragment.this).post(new Runnable() {
                    @Override
                    public void run() {
                        // With the ruler active, attach and detach only show the exit tip, and
                        // neither the window nor the exit runs.
                        if (!DeviceSettings.rulerFlag){
                            FloatingWindowManager.getInstance(getContext()).showWindowWithIndex("226", false, 0, "");
                        }else {
                            ToastUtils.showToastMessage(getString(R.string.toast_office_exit_tip));
                            return;
                        }
                    }
                });
            }

            @Override
            public void onDetached() {
                if (!isActive) return;
                // Repeated detaches inside the debounce window for key -998 are ignored, so exit
                // runs once per burst.
                if (ClickDebounce.isRepeatClick(-998)) {
                    return;
                }
                WhiteboardFragment.getMainHandler(WhiteboardFragment.this).post(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceSettings.rulerFlag){
                            ToastUtils.showToastMessage(getString(R.string.toast_office_exit_tip));
                            return;
                        }else {
                            showExitDialog(true);
                        }
                    }
                });
            }

            @Override
            public void onDataReceived() {
                // Each colour event updates both the live stroke and the saved palette keys, so
                // the picker matches after restart. Received sets red, closed sets white, and
                // flush sets green.
                if (!isActive) return;
                //红色
                sketchView.setStrokeColor(PaintPopupWindow.colorRed);
                SharedPrefsUtils.put("paint_fine_color", PaintPopupWindow.colorRed);
                SharedPrefsUtils.put("paint_fine_select_coloe", R.id.red_rbt);
            }

            @Override
            public void onOpened() {
                // The tool flag is cleared before the active check, so this happens even while the
                // fragment is inactive. The same holds for reset and error.
                DeviceSettings.toolFlag = false;
                if (!isActive) return;
                // Jumps back to page 0 only when the window state is 1 and no loading dialog is
                // showing.
                if (ConnectFubanService.windowState == 1) {
                    if (loadingDialog.getDialog() == null || !loadingDialog.getDialog().isShowing()) {
                        WhiteboardFragment.getMainHandler(WhiteboardFragment.this).post(new Runnable() {
                            @Override
                            public void run() {
                                showExitDialog(0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onClosed() {
                if (!isActive) return;
                //白色
                sketchView.setStrokeColor(PaintPopupWindow.colorWhite);
                SharedPrefsUtils.put("paint_fine_color", PaintPopupWindow.colorWhite);
                SharedPrefsUtils.put("paint_fine_select_coloe", R.id.while_rbn);
            }

            @Override
            public void onReset() {
                DeviceSettings.toolFlag = false;
                if (!isActive) return;
                sketchView.post(new Runnable() {
                    @Override
                    public void run() {
                        resetAndHideStroke();
                    }
                });
            }

            @Override
            public void onError() {
                DeviceSettings.toolFlag = false;
                if (!isActive) return;
                sketchView.post(new Runnable() {
                    @Override
                    public void run() {
                        sketchView.refreshSurface();
                    }
                });
            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onStateChanged(UsbDeviceClient.DeviceData data) {
                if (!isActive) return;
                // While the page dialog or loading dialog is up, samples are ignored and the touch
                // flag keeps its previous value.
                if (WhiteboardFragment.getColorDialog(WhiteboardFragment.this) != null
                        && WhiteboardFragment.getColorDialog(WhiteboardFragment.this).isShowing())
                    return;
                if (loadingDialog != null && loadingDialog.isVisible())
                    return;
                // 标记副屏触控接入中
                DeviceSettings.toolFlag = true;

                int action = MotionEvent.ACTION_DOWN;
                // Mode to action: idle gives DOWN, waiting gives MOVE, connected gives UP. Any
                // other mode keeps the DOWN default.
                if (data.mode == UsbDeviceClient.DeviceData.STATE_IDLE) {
                    action = MotionEvent.ACTION_DOWN;
                    EventLogUtils.recordEvent("usbservice.Usb", "测试测试MotionEvent.ACTION_DOWN");
                } else if (data.mode == UsbDeviceClient.DeviceData.STATE_WAITING) {
                    action = MotionEvent.ACTION_MOVE;

                    // In grid mode with drawing enabled, a waiting sample hides the page and
                    // starts a new stroke with DOWN instead of continuing with MOVE.
                    if (DeviceSettings.gridFlag) {
                        if (WhiteboardFragment.getRightToolbarVisible(WhiteboardFragment.this)) {
                            WhiteboardFragment.setRightToolbarVisible(WhiteboardFragment.this, false);
                            action = MotionEvent.ACTION_DOWN;
                            EventLogUtils.recordEvent("usbservice.Usb", "测试测试MotionEvent.ACTION_DOWN_MOVE");
                        } else {
                            EventLogUtils.recordEvent("usbservice.Usb", "测试测试MotionEvent.ACTION_MOVE");
                            action = MotionEvent.ACTION_MOVE;
                        }
                    }

                } else if (data.mode == UsbDeviceClient.DeviceData.STATE_CONNECTED) {
                    // Pen lift shows the page again, undoing the hide done in grid mode.
                    WhiteboardFragment.setRightToolbarVisible(WhiteboardFragment.this, true);
                    action = MotionEvent.ACTION_UP;
                    EventLogUtils.recordEvent("usbservice.Usb", "测试测试MotionEvent.ACTION_UP");
                }

                int widthSize = sketchView.getWidth();
                int width = sketchView.getWidth();
                int fwidth = sketchView.getHeight();
                float x = data.voltage;
                float y = data.current;

                EventLogUtils.recordEvent("com.garvolor.usbservice.Usb", "右x=" + x + "y=" + y + "width:" + data.power + "height:" + data.temperature);

                // Right stream: samples with voltage above 3695 are dropped before any event is
                // built, and the touch flag is cleared as on a pen lift.
                if (data.voltage > 3695) {
                    DeviceSettings.toolFlag = false;
                    return;
                }

                long now = SystemClock.uptimeMillis();

                // 创建 MotionProperties 数组（仅一个指针）
                MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[1];
                properties[0] = new MotionEvent.PointerProperties();
                // The right stream uses pointer id 99 and the left uses 1, so the two streams
                // never share a pointer id.
                properties[0].id = 99;       // 多点触控必须给唯一 ID
                properties[0].toolType = MotionEvent.TOOL_TYPE_FINGER;

                // 创建 MotionEventCoords 数组
                MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[1];
                coords[0] = new MotionEvent.PointerCoords();
                coords[0].x = x;
                coords[0].y = y;
                coords[0].pressure = 1.0f;
                coords[0].size = 1.0f;


                MotionEvent event = MotionEvent.obtain(
                        now,
                        now,
                        action,
                        1,
                        properties,
                        coords,
                        0,
                        0,
                        1.0f,
                        1.0f,
                        0,
                        0,
                        InputDevice.SOURCE_TOUCHSCREEN,
                        0
                );

                //右手
                rightTouchMsg.motionEvent = event;
                rightTouchMsg.touchX = data.power;
                rightTouchMsg.touchY = data.temperature;

                // The message goes only to the first handle in the chain. With no handles nothing
                // is dispatched, but a pen lift still clears the flag below.
                if (sketchView.getInstant().touchChain.handles != null && sketchView.getInstant().touchChain.handles.size() > 0) {
                    ((OntouchHandle) sketchView.getInstant().touchChain.handles.get(0)).handleEvent(rightTouchMsg);
                    // Channel 2 is the right stream, channel 1 the left.
                    sketchView.onSecondaryTouchEvent(2, event);
                }
                if (data.mode == UsbDeviceClient.DeviceData.STATE_CONNECTED)
                    DeviceSettings.toolFlag = false; // 抬笔后取消标记
            }

            @Override
            public void onPacket(UsbDeviceClient.DeviceData data) {
                if (!isActive) return;
                if (WhiteboardFragment.getColorDialog(WhiteboardFragment.this) != null
                        && WhiteboardFragment.getColorDialog(WhiteboardFragment.this).isShowing())
                    return;
                if (loadingDialog != null && loadingDialog.isVisible())
                    return;
                // 标记副屏触控接入中
                DeviceSettings.toolFlag = true;

                int action = MotionEvent.ACTION_DOWN;
                if (data.mode == UsbDeviceClient.DeviceData.STATE_IDLE) {
                    action = MotionEvent.ACTION_DOWN;
                    EventLogUtils.recordEvent("usbservice.Usb", "MotionEvent.ACTION_DOWN");
                } else if (data.mode == UsbDeviceClient.DeviceData.STATE_WAITING) {
                    action = MotionEvent.ACTION_MOVE;

                    if (DeviceSettings.gridFlag) {
                        if (WhiteboardFragment.getLeftToolbarVisible(WhiteboardFragment.this)) {
                            WhiteboardFragment.setLeftToolbarVisible(WhiteboardFragment.this, false);
                            action = MotionEvent.ACTION_DOWN;
                            EventLogUtils.recordEvent("usbservice.Usb", "MotionEvent.ACTION_DOWN_MOVE");
                        } else {
                            EventLogUtils.recordEvent("usbservice.Usb", "MotionEvent.ACTION_MOVE");
                            action = MotionEvent.ACTION_MOVE;
                        }
                    } else {
                        EventLogUtils.recordEvent("usbservice.Usb", "MotionEvent.ACTION_MOVE");
                    }

                } else if (data.mode == UsbDeviceClient.DeviceData.STATE_CONNECTED) {
                    WhiteboardFragment.setLeftToolbarVisible(WhiteboardFragment.this, true);
                    action = MotionEvent.ACTION_UP;
                    EventLogUtils.recordEvent("usbservice.Usb", "MotionEvent.ACTION_UP");
                }

                // Left stream: the 0..32767 input is scaled into a square whose side is half the
                // view width, centred vertically. With a 1920x1080 view, width = 960 (integer
                // division before the float), top = (1080 - 960) / 2 = 60, and voltage 16384 maps
                // to x ≈ 480.
                float width = sketchView.getWidth() / 2;
                float top = (sketchView.getHeight() - width) / 2.0f;

                float x = data.voltage / 32767f * width;
                float y = data.current / 32767f * width + top;

                EventLogUtils.recordEvent("com.garvolor.usbservice.Usb", "左x=" + x + "y=" + y + "width:" + data.power + "height:" + data.temperature);


                // Samples mapping within 8 px of the square's left edge are dropped, and the touch
                // flag is cleared so the board is not left marked as busy.
                if (x < 8.0) {
                    DeviceSettings.toolFlag = false;
                    return;
                }


                long now = SystemClock.uptimeMillis();

                // 创建 MotionProperties 数组（仅一个指针）
                MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[1];
                properties[0] = new MotionEvent.PointerProperties();
                // Must differ from the right stream's id 99.
                properties[0].id = 1;       // 多点触控必须给唯一 ID
                properties[0].toolType = MotionEvent.TOOL_TYPE_FINGER;

                // 创建 MotionEventCoords 数组（使用原始坐标）
                MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[1];
                coords[0] = new MotionEvent.PointerCoords();
                // The mapped x and y feed only the log line and the edge check; the event itself
                // carries the raw voltage and current values.
                coords[0].x = data.voltage;
                coords[0].y = data.current;
                coords[0].pressure = 1.0f;
                coords[0].size = 1.0f;


                MotionEvent event = MotionEvent.obtain(
                        now,
                        now,
                        action,
                        1,
                        properties,
                        coords,
                        0,
                        0,
                        1.0f,
                        1.0f,
                        0,
                        0,
                        InputDevice.SOURCE_TOUCHSCREEN,
                        0
                );

                //左手
                leftTouchMsg.motionEvent = event;
                leftTouchMsg.touchX = data.power;
                leftTouchMsg.touchY = data.temperature;

                if (sketchView.getInstant().touchChain.handles != null && sketchView.getInstant().touchChain.handles.size() > 0) {
                    ((OntouchHandle) sketchView.getInstant().touchChain.handles.get(0)).handleEvent(leftTouchMsg);
                    sketchView.onSecondaryTouchEvent(1, event);
                }
                if (data.mode == UsbDeviceClient.DeviceData.STATE_CONNECTED)
                    DeviceSettings.toolFlag = false; // 抬笔后取消标记
            }

            @Override
            public void onFlush() {
                if(!isActive) return;
                //绿色
                sketchView.setStrokeColor(PaintPopupWindow.colorGreen);
                SharedPrefsUtils.put("paint_fine_color", PaintPopupWindow.colorGreen);
                SharedPrefsUtils.put("paint_fine_select_coloe", R.id.green_rbn);
            }

        });
        // Starts the client only after the listener is added, so early callbacks reach it.
        UsbDeviceClient.getInstance().start();
    }
    public ImageView addBtn;


    /**
     * 处理选择结果
     * @param requestCode 请求标识
     * @param resultCode 结果码
     * @param data 返回文件信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result goes to the file picker first, before resultCode or requestCode are
        // checked, so picker-owned requests are handled whatever the outcome.
        FilePickerBuilder.dispatchFragmentResult(this, requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
               //导入图片
                int pictureNum = 0;
                //统计已有图片数量，达到5张时不再导入
                for (BaseElement baseElement : sketchView.getInstant().getCurSketchData().mAllstrokeRecordList) {
                    if (baseElement instanceof ElementPhoto) {
                        pictureNum ++;
                    }
                }
                // At most five photo elements per page: once five exist, the import is refused
                // with a toast and nothing is added.
                if (pictureNum >= 5) {
                    ToastUtils.showToastMessage(activity.getResources().getString(R.string.img_Over5));
                    return;
                }
                dataList = data.getStringArrayListExtra("select_result");
                String path ="";
                if (dataList != null && dataList.size()==1){
                      path = (String) dataList.get(0);

                }
                else if  (dataList == null||dataList.size()==0) {
                    Toast.makeText(getActivity(), R.string.img_Over_retry, Toast.LENGTH_LONG).show();
                    return;
                }
                Bitmap bitmap = PdfImageUtils.decodeBitmap(activity, path);
                if (bitmap == null) {
                    return;
                }
                ElementPhoto elementPhoto=new ElementPhoto();
                elementPhoto.bitmap = bitmap;
                elementPhoto.paint = new Paint(sketchView.getInstant().getSketchView().paint);
                float width = bitmap.getWidth();
                float height = bitmap.getHeight();
                ScreenUtils.getDensity(getContext());
                elementPhoto.bounds = new RectF(0f, 0f, width, height);
                // Centres the image on the canvas. With int division, a 1920-wide view and an
                // 801-wide bitmap give 960 - 400 = 560, so odd sizes round before the float
                // conversion.
                float tranX =sketchView.getWidth()/2-bitmap.getWidth()/2;
                float tranY =sketchView.getHeight()/2-bitmap.getHeight()/2;
                Matrix matrix = new Matrix();
                matrix.setTranslate(tranX, tranY);
                elementPhoto.translation(matrix);
                // 选择框四个角对应图片边界
                elementPhoto.selectFrame.firstPoint.x = elementPhoto.bounds.left;
                elementPhoto.selectFrame.firstPoint.y = elementPhoto.bounds.top;
                elementPhoto.selectFrame.secondPoint.x = elementPhoto.bounds.right;
                elementPhoto.selectFrame.secondPoint.y = elementPhoto.bounds.top;
                elementPhoto.selectFrame.thirdPoint.x = elementPhoto.bounds.right;
                elementPhoto.selectFrame.thirdPoint.y = elementPhoto.bounds.bottom;
                elementPhoto.selectFrame.fourthPoint.x = elementPhoto.bounds.left;
                elementPhoto.selectFrame.fourthPoint.y = elementPhoto.bounds.bottom;
                float[] pts = elementPhoto.selectFrame.toArray();
                elementPhoto.matrix.mapPoints(pts);
                elementPhoto.selectFrame.fromArray(pts);
                sketchView.getInstant().getCurSketchData().mAllstrokeRecordList.add(elementPhoto);
                ManyouModle manyouModle = ((ManyouModle)sketchView.getInstant().getMode(4));
                //添加历史
                AddDrawHistory addStrokeRecord = new AddDrawHistory(sketchView.sketchData);
                // In roam mode (4) the new element is also handed to that mode. In select mode (3)
                // the front view is cleared and every select popup is closed, so no stale
                // selection UI stays over the new photo.
                if(sketchView.getInstant().getCurSketchData().editMode == 4) {
                    manyouModle.addElement();
                }
                if(sketchView.getInstant().getCurSketchData().editMode == 3){
                    SelectModle selectModle = ((SelectModle) sketchView.getInstant().getMode(3));
                    selectModle.getFrontViewInterface().clearFrontView();
                    if (selectModle.menuPopup != null && selectModle.menuPopup.isShowing()) {
                        selectModle.menuPopup.dismiss();
                    }
                    if (selectModle.colorPopup != null && selectModle.colorPopup.isShowing()) {
                        selectModle.colorPopup.dismiss();
                    }
                    if (selectModle.strokePopup != null && selectModle.strokePopup.isShowing()) {
                        selectModle.strokePopup.dismiss();
                    }
                }
                // History is always recorded through the mode-4 object, whichever mode is active.
                manyouModle.recordHistory(addStrokeRecord);
                sketchView.updateDrawToShow();
                sketchView.drawElementToCanvas(elementPhoto);

                // If the eraser mode (5) is active, it is exited after the photo is drawn.
                if (sketchView.getInstant().getCurSketchData().editMode == 5) {
                    sketchView.getInstant().getMode(5).onExit();
                }

            } else if (requestCode == 3) {
                //调用相册背景
                dataList = data.getStringArrayListExtra("select_result");
                String path ="";
                if (dataList.size()==1){
                    path = (String) dataList.get(0);
                }
                else if  (dataList == null||dataList.size()==0) {
                    Toast.makeText(getActivity(), R.string.img_Over_retry, Toast.LENGTH_LONG).show();
                }
                // The background is only applied on Android 11 (API 30) and later. On older
                // versions the path is only logged.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
                    sketchView.setBackgroundByPath(path);
                }
                Log.i("imgPath", path);
            } else if (requestCode == 4) {

                dataList = data.getStringArrayListExtra("select_result");
                String path =null;
                if (dataList.size()==1){
                    path = (String) dataList.get(0);
                }
                else if  (dataList == null||dataList.size()==0) {
                    Toast.makeText(getActivity(), R.string.img_Over_retry, Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 5) {
                captureScreenshot();
            }else if (requestCode==99) {
                // Request 99 answers a WebView file chooser. The callback is cleared after one
                // delivery, so a later result cannot answer the same chooser twice.
                if (uploadCallback == null) {
                    return;
                }
                Uri results[] = {data.getData()};
                uploadCallback.onReceiveValue(results);
                uploadCallback = null;
            }

        }
       else if (resultCode == Activity.RESULT_CANCELED) {
            // Request 8 captures the screenshot on cancel, just as request 5 does on success.
            if (requestCode == 8) {
                captureScreenshot();
            }
            else if(requestCode==99){
                if (uploadCallback == null) {
                    return;
                }
                // Cancel answers the chooser with an empty array rather than leaving it
                // unanswered.
                uploadCallback.onReceiveValue(new Uri[0]);
                uploadCallback = null;
            }

        }
       else if (resultCode == 10001) {
            // 选择文件
            Log.e(logTag, "onActivityResult: 选择文件");
            //处理获取的文件路径
            File file;
            Uri uri = data.getData();
            // The loading dialog stays up while the file is opened. Only the unsupported-type
            // branch below dismisses it here.
            loadingDialog.setMessage(activity.getResources().getString(R.string.opening));
            showIosLoading(activity.getResources().getString(R.string.opening));
            String url = getFilePathFromUri(uri);
            file = new File(url);
            String fileType = StorageUtils.getFileExtension(file.getName());

            // The extension is compared in lower case, so "JPG" and "jpg" take the same path.
            switch (fileType.toLowerCase()) {
                case "jpg":
                case "png":
                case "jpeg":
                case "gif":
                case "svg":
                    // Images are compressed first; if compression fails the picked file itself is
                    // imported. Start events are ignored.
                    ImageCompressor.with(getContext()).load(file).ignoreBy(100).setCompressListener(new CompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            importPicture(file);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            importPicture(file);
                        }

                        @Override
                        public void onStart() {

                        }
                    }).launch();
                    break;
                case "pdf"://PDF当做图片来解析
                    // PDF and PPT imports are refused while the office view flag is set.
                    if (DeviceSettings.isOfficeOpen) {
                        ToastUtils.showToastMessage(getString(R.string.toast_office_exit_tip));
                    } else {
                        // PDF pages are rendered at the current canvas size.
                        importPages(PdfImageUtils.renderPdfPages(file, sketchView.getWidth(), sketchView.getHeight()), false);

                    }
                    break;
                case "ppt":
                case "pptx":
                    if (DeviceSettings.isOfficeOpen) {
                        ToastUtils.showToastMessage(getString(R.string.toast_office_exit_tip));
                    } else {
                        loadFilesWithPermission(file.getPath());
                    }
                    break;
                default:
                    //关闭加载框
                    loadingDialog.dismiss();
                    ToastUtils.showToastMessage(activity.getResources().getString(R.string.not_import));
                    break;
            }
            }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // In select mode (3), any click first clears the current selection.
        if(sketchView.getInstant().getCurSketchData().editMode == 3){
            SelectModle selectModle = ((SelectModle) (sketchView.getInstant().getMode(3)));
            selectModle.clearSelection();
        }
        if (viewId==R.id.iv_add){

            if (extraPopup != null && extraPopup.isShowing()) {

                extraPopup.dismiss();
                extraPopup = null;

            }
            adapter.listener.onSelectionReset(1);


        }else if (viewId==R.id.ll_canvas){
            // The canvas toggle is ignored while text input is active or while busy is set.
            if (DeviceSettings.textFlag)
                return;
            if(busy) return;
            //白板点击背景显示 切换数据

            setWhiteBackground(!canvasHidden);

            // If the canvas is hidden at this point, it is made visible and the handler ends.
            // Otherwise pen mode is selected before the sketch view is hidden.
            if (canvasHidden&&sketchView!=null){
                sketchView.setVisibility(View.VISIBLE);
                return;
            }
            selectStrokeMode();
            mainHandler.postDelayed(() -> {
                if (!canvasHidden) sketchView.setVisibility(View.GONE);
            }, 1000);
        }else if (viewId == R.id.ll_main) {
            // ACTION_MAIN with CATEGORY_HOME brings up the home screen.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }else if (viewId==R.id.ll_mine){
            if (DeviceSettings.isOfficeOpen){
                ToastUtils.showToastMessage(getString(R.string.toast_office_exit_tip));
                return;
            }
            FloatingWindowManager.getInstance(getContext()).showWindowWithIndex("226", false, 0, "");
        }else if (viewId == R.id.stroke_llt) {
            //画笔
          if (DeviceSettings.selectorFlag) {
              // Any active selector flag is turned off before switching to the pen.
              DeviceSettings.selectorFlag = Boolean.FALSE;
          }
          WhiteboardUtils.dismissShapePopup();
            showSketchView();

            //点击画笔记录状态
            PrefsUtils.putBoolean("isStroke", true);

            //显示画笔
            toggleFillMenu(v);
        } else if (viewId == R.id.eraser_llt) {
            showSketchView();

            //点击橡皮记录状态
            PrefsUtils.putBoolean("isStroke", false);

            //显示橡皮
            toggleEraser();


        } else if (viewId == R.id.undo_llt) {
            //撤销操作
            int editMode = sketchView.getEditMode();
            if (sketchView.getEditMode() != 3) {
                setEditMode(3);
            }
            showSketchView();
            sketchView.undo();
            showRedoPopupAbove(undoLayout);
            // After undo, the active mode's cached drawing is refreshed: surface eraser redraws
            // sketch and background, roam mode exits, select mode clears its cache.
            if (sketchView.getEditMode() == 5) {
                EraserMode eraserMode = (EraserMode) sketchView.getInstant().getMode(5);
                BaseEraserDrawer eraserDrawer = eraserMode.eraserDrawer;
                if (eraserDrawer instanceof SurfaceEraserDrawer) {
                    ((SurfaceEraserDrawer) eraserMode.eraserDrawer).redrawSketch();
                    ((SurfaceEraserDrawer) eraserMode.eraserDrawer).redrawBackground();
                }
            } else if (sketchView.getEditMode() == 4) {
                sketchView.getInstant().getMode(4).onExit();
            } else if (sketchView.getEditMode() == 3) {
                sketchView.getInstant().getMode(3).clearCache();
            }
            setEditMode(editMode);

        } else if (viewId == R.id.canvas_selectllt) {
            //选择
            showSketchView();

            //点击选择记录状态
            PrefsUtils.putBoolean("isStroke", false);
            if(sketchView.getEditMode() == 3) {
                toggleStrokeMenu(0);
                updateSelectIcon();

                // 获取图标的位置信息
                int[] iconLocation = new int[2];
                selectIcon.getLocationInWindow(iconLocation);

                int[] iconLocaton2 = new int[2];
                bottomBar.getLocationInWindow(iconLocaton2);

            }else  setEditMode(3);
            updateSelectIcon();
        } else if (viewId == R.id.roam_llt) {
            //多人书写
            showSketchView();
            // The stored flag is flipped on every click. A stored true reports the open event,
            // shows the selected icon and stores false; a stored false does the reverse.
            boolean isRoam = PrefsUtils.getBooleanWithDefault("isRoam", false);
            //添加图标的切换
            if (DeviceSettings.pageCount == 1) {
                if (isRoam ) {
                    //打点  打开多人书写
                    EventTrackUtils.reportEvent("iwb_open_multi_writing","打开多人书写","",null);
                    roamButton.setImageResource(R.mipmap.ic_galbetro_roam_select);
                    PrefsUtils.putBoolean("isRoam", false);
                } else {
                    //打点  关闭多人书写
                    EventTrackUtils.reportEvent("iwb_close_multi_writing","关闭多人书写","",null);
                    roamButton.setImageResource(R.mipmap.ic_galbetro_roam);
                    PrefsUtils.putBoolean("isRoam", true);
                }
            } else {
                if (isRoam) {
                    //打点  打开多人书写
                    EventTrackUtils.reportEvent("iwb_open_multi_writing","打开多人书写","",null);
                    roamButton.setImageResource(R.mipmap.ic_galbetro_roam_select_meeting);
                    PrefsUtils.putBoolean("isRoam", false);
                } else {
                    //打点  关闭多人书写
                    EventTrackUtils.reportEvent("iwb_close_multi_writing","关闭多人书写","",null);
                    roamButton.setImageResource(R.mipmap.ic_galbetro_roam_meeting);
                    PrefsUtils.putBoolean("isRoam", true);
                }
            }

            // Unless already in mode 1, the click also switches to the pen and records that state.
            if(sketchView.getEditMode() != 1) {
                PrefsUtils.putBoolean("isStroke", true);
                toggleFillMenu(v);
            }

        } else if (viewId == R.id.ll_menu) {

            if(sketchView.getInstant().getCurSketchData().editMode == 3){
                SelectModle selectModle = ((SelectModle) (sketchView.getInstant().getMode(3)));
                selectModle.clearSelection();

            }
            toggleDropdownPopup(contentLayout);

        } else if (viewId == R.id.last_page_ll) {
            //上一页
            goToPrevPage();
        } else if (viewId == R.id.next_page_ll) {
            //下一页
            goToNextPage();
        } else if (viewId == R.id.showall_llt) {
            showBackgroundPopup("", 0);
        } else if (viewId == R.id.more_llt) {
            // The more popup is not opened while text input is active, while busy is set, or while
            // isicNail is set.
            if (DeviceSettings.textFlag) {
                return;
            }
            //更多工具
           if(busy) return;
            if (MoreToolPopupWindow.isicNail) {
                return;
            }

            showSketchView();
            // The views are registered in the WhiteboardViews singleton first, because the popup
            // offset below reads the more layout and root layout back from it.
            WhiteboardViews.getInstance().setMainParentView(rootLayout);
            WhiteboardViews.getInstance().setOfficeView(webView);
            WhiteboardViews.getInstance().setSketchView(sketchView);
            WhiteboardViews.getInstance().setMoreLinearLayout(moreLayout);
            WhiteboardViews.getInstance().setRootLayout(rootLayout);
        //如果正在显示弹窗，关闭窗口并返回
            if (moreToolPopup !=null&&moreToolPopup.isShowing()) {

                moreToolPopup.dismiss();
                return;
            }
            moreToolPopup=new MoreToolPopupWindow(activity,rootLayout);

            int[] moreLinearLayout = new int[2];
            int[] moreIcon = new int[2];
            moreLayout.getLocationInWindow(moreLinearLayout);
            moreLayout.getLocationInWindow(moreIcon);

            // 测量高度
            moreToolPopup.getContentView().measure(0, 0);
            moreToolPopup.setHeight(moreToolPopup.getContentView().getMeasuredHeight());

            // 获取 PopupWindow 和按钮的宽度
            int popupWidth = moreToolPopup.getWidth();
            int moreBtnWidth = moreLayout.getWidth();

            View popupView = moreToolPopup.getContentView();
            //  获取更多按钮在窗口中的位置
            int[] mainViewLocation = new int[2];
            WhiteboardViews.getInstance().getMoreLinearLayout().getLocationInWindow(mainViewLocation);
            int mainViewX = mainViewLocation[0];
            int mainViewY = mainViewLocation[1];
        // 计算XY偏移量
            int offsetX = mainViewX - ViewSnapshots.getScreenWidth() / 2 + WhiteboardViews.getInstance().getMoreLinearLayout().getWidth() / 2;
            // With the button at y 1000 on a 1080 screen and a 400-high popup: 1000 - 540 - 200 -
            // 15 = 245. The popup centre lands at 785, so its bottom edge sits 15 px above the
            // button.
            int offsetY = mainViewY - ViewSnapshots.getScreenHeight() / 2 - popupView.getMeasuredHeight() / 2 - 15;

    // 设置PopupWindow位置
            moreToolPopup.setOffset(offsetX, offsetY);

            // 显示PopupWindow
            moreToolPopup.showAtLocation(WhiteboardViews.getInstance().getRootLayout(), Gravity.CENTER, offsetX , offsetY);


        } else if (viewId==R.id.ll_ai){
            FloatingWindowManager.getInstance(activity).showWindowWithoutText("411", true);
        } else if (viewId == R.id.iv_roam_map) {
            // 打开漫游小地图
            try {
                ManyouModle manyouModle =((ManyouModle)sketchView.getInstant().getMode(4));
                // The roam mini-map toggles: a showing popup is dismissed and dropped, otherwise a
                // new one is built. Any failure is only logged.
                if (extraPopup != null && extraPopup.isShowing()) {

                        extraPopup.dismiss();
                        extraPopup = null;

                }
                else {
                    extraPopup =new RoamMapPopup(getContext(), sketchView, manyouModle);
                    extraPopup.showAboveView(roamMapButton, 8);
                }
            } catch (Exception e) {
                Log.e(logTag, "打开漫游小地图失败: " + e.getMessage());
            }
        }
    }


    /**
     * 系统横竖屏切换或切屏触发监听
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The canvas size is measured again after rotation or a screen change.
        measureSketchSize();
    }
    public PopupWindow shrinkPopup;
    public boolean overlayShown;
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
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending callback and message on mainHandler. On handler, only
        // pendingTask is removed.
        mainHandler.removeCallbacksAndMessages(null);
        if (pendingTask != null) handler.removeCallbacks(pendingTask);
        if (bgPopup2 != null && bgPopup2.isShowing()) {
            bgPopup2.dismiss();
        }
        if (paintColors != null && paintColors.isShowing()) {
            paintColors.dismiss();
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
            myToolsAdapter.notifyDataSetChanged();
        }else {
            // 未登录前默认显示 castTools
            List<ToolsItem> items2 = ToolManager.getInstance().getCastTools();
            myToolsItems.addAll(items2);
            myToolsAdapter.notifyDataSetChanged();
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
                showSketchView();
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
                if (((ToolsItem) getMyToolsItems(WhiteboardFragment.this).get(position)).getToolType()==5){
                    FloatingWindowManager.getInstance(activity).setToolsItem((ToolsItem) getMyToolsItems(WhiteboardFragment.this).get(position));
                    FloatingWindowManager.getInstance(activity).showWindowWithoutText("97", false);
                }else {
                    ToolManager.getInstance().onToolSelected(getContext(), ((ToolsItem) getMyToolsItems(WhiteboardFragment.this).get(position)).getId());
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
                        this.getResources().getString(R.string.tv_galbetro_quit), this.getResources().getString(R.string.tv_galbetro_no), ContextCompat.getColor(this.getContext(), R.color.colors_666666),
                        ContextCompat.getColor(this.getContext(), R.color.colors_error_red), new ConfirmDialog.ConfirmCallback() {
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


                        updateLoginState();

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
            updateLoginState();
            handler.postDelayed(ActivityStack::finishAll, 100L);
        }
    }
    public ImageView undoImg, redoImg;
    public ImageView backImg;
    public View headerView;
    public InterceptLinearLayout mLinearLayout;
    public ImageView eraseImg;
    public LinearLayout layoutColor, layoutMenu;
    public GridView mGridView;
    public ImageView clearImg;
    public ImageView zoomImg;
    public ImageView uploadImg;
    public ImageView menuImg;
    public Activity mActivity;
    public ValueCallback mUploadMessage;
    public int canvasWidth;
    public int canvasHeight;
    public EditText etTextInput;
    public TextView textNum;
    public TextView textTitle;

    public ArrayList mlist;
    public final List clipperList = new ArrayList();
    public int mode = 0;




    public boolean isDrawing = false;

    public int number = 0;

    // Dispatches the whiteboard events posted on the event bus.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setModle(EvenBusMsg msg) {
        // Both subscribers receive every EvenBusMsg, so each branch is selected by msg.id alone;
        // the first matching id wins and unknown ids are ignored.
        if (msg.id == MSG_SELECT_MODE) {
            Log.e(TAG, "setModle: EVENBUS_SELECTMODLE" );
            setEditMode(3);
            updateSelectIcon();
        } else if (msg.id == MSG_TAB_ONE) {
            selectTab(1);
        } else if (msg.id == MSG_EMPTY_A) {
            selectTab(0);
        } else if (msg.id == MSG_TOOL_A) {
            updateSelectIcon();
        } else if (msg.id == MSG_TOOL_B) {
            Flash flash = FlashManager.getInstant().getFlash();
            if (flash != null) {
                flash.clear();
            }
            PrefsUtils.putBoolean("isStroke", true);
            setEditMode(1);
            sketchView.intercept = false;
            updateSelectIcon();
        } else if (msg.id == MSG_TOOL_C) {
            toggleEraser();
            sketchView.intercept = false;
        } else if (msg.id == MSG_TOOL_D) {
            PrefsUtils.putBoolean("isStroke", false);
            toggleStrokeMenu(1);
            sketchView.intercept = false;
            // In edit mode 3, that mode's cache is cleared before switching, matching the other
            // branches that place new content.
            if (sketchView.getEditMode() == 3) {
                sketchView.getInstant().getMode(3).clearCache();
            }
            PrefsUtils.putBoolean("isStroke", false);

        } else if (msg.id == MSG_LOGOUT) {
            // Logout blanks the token, icon path, past token and user info before the login
            // display is refreshed.
            PrefsUtils.putString("token", "");
            PrefsUtils.putString("userIconPath", "");
            PrefsUtils.putString("pastToken", "");
            PrefsUtils.putString("userInfo", "");
            updateLoginState();
        } else if (msg.id == MSG_TOOL_E) {
            resetSketch();
        } else if (msg.id == MSG_CLEAR_PAGE) {
            sketchView.clearAll();
        } else if (msg.id == MSG_ZOOM) {
            // Precondition: data must be an Integer. A value of 0 hides the roam layout and any
            // other value shows it; a null value throws when it is unboxed.
            switch ((int) msg.data) {
                case 0:
                    roamLayout.setVisibility(View.GONE);
                    break;
                default:
                    roamLayout.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (msg.id == MSG_TEXT_A) {
            // Text events are passed to handler as what 1 with the data converted to a String;
            // MSG_TEXT_C uses what 4 and passes data unchanged.
            Message message = Message.obtain();
            message.what = 1;
            message.obj = msg.data.toString();
            handler.sendMessage(message);
        } else if (msg.id == MSG_TEXT_C) {
            Message message = Message.obtain();
            message.what = 4;
            message.obj = msg.data;
            handler.sendMessage(message);
        } else if (msg.id == MSG_OPEN_DOCUMENT) {
            openDocument((String) msg.data);
        } else if (msg.id == MSG_SCREENSHOT) {
            // The dialog is shown before the screenshot of the main parent, sketch and office
            // views is taken.
            ContrastDialog.getInstance().show(getContext(), false);
            WhiteboardUtils.takeScreenshot(getContext(), WhiteboardViews.getInstance().getMainParentView(),
                    WhiteboardViews.getInstance().getSketchView(), WhiteboardViews.getInstance().getOfficeView());
        } else if (msg.id == MSG_FILE) {
            setEditMode(3);
            updateSelectIcon();
            // The compressed image is inserted; if compression fails the original file is
            // inserted instead. The start callback does nothing.
            ImageCompressor.with(getContext())
                    .load(msg.file)
                    .setIgnoreSize(100)
                    .setCompressListener(new CompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            importPicture(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            importPicture(msg.file);
                        }
                    }).launch();
        } else if (msg.id == MSG_TEXT_B) {
            if (sketchView.getEditMode() == 3) {
                sketchView.getInstant().getMode(3).clearCache();
            }
            // This subscriber already runs on the main thread, so runOnUiThread runs strokeXsw
            // immediately, before the bitmap is built and placed.
            getActivity().runOnUiThread(() -> resetToStrokeMode());
            Bitmap bitmap = TextBitmapUtils.textToBitmapSimple(msg.data.toString(), 1000, getContext());
            applyBitmapAtDefault(bitmap);

        } else if (msg.id == MSG_EMPTY_B) {
            if (sketchView.getInstant().getCurSketchData().editMode == 3) {
                // This local variable hides the int field named mode within this block.
                SelectModle mode = (SelectModle) sketchView.getInstant().getMode(3);
                mode.clearSelection();
            }

        } else if (msg.id == MSG_EMPTY_C) {
            // The draw call happens only while the ruler flag is set.
            if (DeviceSettings.rulerFlag) {
                showSketchView();
            }
        } else if (msg.id == MSG_GESTURES) {
            boolean isGestures = PrefsUtils.getBooleanWithDefault("isGestures", false);
            boolean isLevelFive = PrefsUtils.getBooleanWithDefault("isRoam", false);
            Log.e(TAG, "setModle: " + isGestures + "isLevelFive:" + isLevelFive);
            // With gestures on, the roam layout is hidden. Otherwise the icon depends on whether
            // pageCount is 1 and on the "isRoam" preference, and the layout is shown.
            if (isGestures) {
                roamLayout.setVisibility(View.GONE);
            } else {
                if (DeviceSettings.pageCount == 1) {
                    if (isLevelFive) {
                        roamButton.setImageResource(R.mipmap.ic_galbetro_roam);
                    } else {
                        roamButton.setImageResource(R.mipmap.ic_galbetro_roam_select);
                    }
                } else {
                    if (isLevelFive) {
                        roamButton.setImageResource(R.mipmap.ic_galbetro_roam_meeting);
                    } else {
                        roamButton.setImageResource(R.mipmap.ic_galbetro_roam_select_meeting);
                    }
                }
                roamLayout.setVisibility(View.VISIBLE);
            }
        } else if (msg.id == MSG_TEXT_D) {
            new UploadPictureDialog(getContext(), msg.data.toString()).show();
        } else if (msg.id == MSG_INSERT_TXT) {

            if (sketchView.getEditMode() == 3) {
                sketchView.getInstant().getMode(3).clearCache();
            }
            getActivity().runOnUiThread(() -> resetToStrokeMode());
            // The text is drawn in the current stroke paint colour, so inserted text matches the
            // pen.
            Bitmap bitmap = TextBitmapUtils.multilineToBitmap(msg.data.toString(), 18, sketchView.strokePaint.getColor(), 0, 18, 18, getContext());
            applyBitmapAtDefault(bitmap);

        } else if (msg.id == MSG_OPEN_DOCUMENT_2) {

            openDocument(msg.data.toString());

        } else if (msg.id == MSG_INSERT_LATEX) {

            if (sketchView.getEditMode() == 3) {
                sketchView.getInstant().getMode(3).clearCache();
            }
            getActivity().runOnUiThread(() -> resetToStrokeMode());

            applyBitmapAtDefault(msg.bitmap);


        } else if (msg.id == MSG_EMPTY_E) {
            editText.setText("");
        } else if (msg.id == MSG_TEXT_F) {
            FloatingWindowManager.getInstance(getContext()).showWindowWithIndex("226", false, 1, msg.data.toString());
        } else if (msg.id == MSG_TEXT_E) {
            FloatingWindowManager.getInstance(getContext()).showWindowWithIndex("226", false, 2, msg.data.toString());
        } else if (msg.id == MSG_TEXT_G) {
            openDocument(msg.data.toString());
        } else if (msg.id == MSG_CALLBACK) {
            mUploadMessage = msg.filePathCallback;
            // Both outcomes answer the stored callback once and then clear it: a cancel answers
            // with null, and a pick answers with a one-element Uri array.
            FilePickerBuilder
                    .of(activity, 2)
                    .withPickType(FilePickerParams.PickType.FILE).withCallback(new FilePickerBuilder.Callback2() {

                @Override
                public void onCancelled() {
                    WhiteboardFragment.getFilePathCallback(WhiteboardFragment.this).onReceiveValue(null);
                    WhiteboardFragment.setFilePathCallback(WhiteboardFragment.this, null);
                }

                @Override
                public void onFilePicked(File f) {
                    Uri[] file = new Uri[]{StorageUtils.getFileUri(getContext(), f)};
                    WhiteboardFragment.getFilePathCallback(WhiteboardFragment.this).onReceiveValue(file);
                    WhiteboardFragment.setFilePathCallback(WhiteboardFragment.this, null);
                }

            }).start();
        } else if (msg.id == MSG_INT_STRING) {
            // The value of data selects the action: 0 compresses the file and inserts it as an
            // image, 1 adds music, 2 adds video, and 99 shows the not-import toast. Any other
            // value is ignored.
            int index = (int) msg.data;
            String result = msg.fileUrl;
            if (index == 0) {
                File file = new File(result);
                ImageCompressor.with(getContext())
                        .load(file)
                        .setIgnoreSize(100)
                        .setCompressListener(new CompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {

                                importPicture(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                importPicture(file);
                            }
                        }).launch();
            } else if (index == 1) {
                sketchView.addMusic(result);
            } else if (index == 2) {
                sketchView.addVideo(result);
            } else if (index == 99) {
                ToastUtils.showToastMessage(activity.getResources().getString(R.string.not_import));
            }
        } else if (msg.id == MSG_TWO_STRINGS) {
            addWebTool(msg.json, msg.toolId);
        } else if (msg.id == MSG_BITMAP_RECT) {
            if (sketchView.getEditMode() == 3) {
                sketchView.getInstant().getMode(3).clearCache();
            }
            // The bitmap is placed at the rectangle carried by the message, whereas the other
            // insert branches use the default position.
            applyBitmapAt(msg.bitmap, msg.elementRect);
        } else if (msg.id == MSG_INT_A) {
            int pdfShow = (int) msg.data;
            switchLayout(pdfShow);
            // Only the value 1 also triggers the billing setup, after the PDF display state has
            // been changed.
            if (pdfShow == 1) {
                initBillingIfChinese();
            }
        } else if (msg.id == MSG_OPEN_LOCAL_FILE) {
            dismissDropdown();
        }
    }

    // Turns touch interception of the toolbar layout on or off.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shield(EvenBusMsg<Integer> msg) {
        if (msg.id == MSG_SHIELD) {
            if (bottomBar != null) {
                // Interception is on only when data equals 1. Data is unboxed for the comparison,
                // so null data throws.
                bottomBar.intercept = msg.data == 1 ? true : false;
            }
        }
    }

    // Members the parts call but that no part defines, written from their callers.

    public static ApkUpdater getApkUpdater(WhiteboardFragment fragment) {
        return fragment.bitmapLoader != null ? fragment.bitmapLoader : fragment.apkUpdater;
    }

    public static ValueCallback getFilePathCallback(WhiteboardFragment fragment) {
        return fragment.filePathCallback;
    }

    public static Handler getHandler(WhiteboardFragment fragment) {
        return fragment.handler;
    }

    public static EditText getEditText(WhiteboardFragment fragment) {
        return fragment.editText;
    }

    public static PopupWindow getTextPopup(WhiteboardFragment fragment) {
        return fragment.textInputPopup;
    }

    public static NewBuildSaveDialog getPenPopup(WhiteboardFragment fragment) {
        return fragment.penPopup;
    }

    public static AboutPopupWindow getExitPopup(WhiteboardFragment fragment) {
        return fragment.exitPopup;
    }

    public static PopupWindow getMenuPopup(WhiteboardFragment fragment) {
        return fragment.menuPopup;
    }

    public static OptionPopupWindow getOptionPopup(WhiteboardFragment fragment) {
        return fragment.optionPopup;
    }

    public static ImageView getMiniMapButton(WhiteboardFragment fragment) {
        return fragment.roamMapButton;
    }

    public static LinearLayout getPageToolButton(WhiteboardFragment fragment) {
        return fragment.canvasSelectLayout;
    }

    public static LinearLayout getColorLayout(WhiteboardFragment fragment) {
        return fragment.showAllLayout;
    }

    public static LinearLayout getShapeLayout(WhiteboardFragment fragment) {
        return fragment.contentLayout;
    }

    public static int getActiveIndex(WhiteboardFragment fragment) {
        return fragment.activeIndex;
    }

    public static FrameLayout getFrameLayout(WhiteboardFragment fragment) {
        return fragment.frameLayout;
    }

    public static View getRootView(WhiteboardFragment fragment) {
        return fragment.rootView;
    }

    public final void initTextInputPopup() {
        initTextPopup();
        textInputPopup = colorPopup3;
    }

    public final void initThemeBgPopup() {
        setupBgListener();
        themeBgPopup = mThemeBgPopup;
        bgPopup = mThemeBgPopup;
    }

    public RenameDialog getPageDialog() {
        return colorDialog;
    }

    public static void setBgPickerDialog(WhiteboardFragment fragment, NewBuildSaveDialog dialog) {
        fragment.bgPickerDialog = dialog;
    }

    public static void setExitPending(WhiteboardFragment fragment, boolean isPending) {
        fragment.isPending = isPending;
    }

    public static boolean isBusy(WhiteboardFragment fragment) {
        return fragment.busy;
    }

    public static void setBusy(WhiteboardFragment fragment, boolean busy) {
        fragment.busy = busy;
    }

    public static void setSubscription(WhiteboardFragment fragment, Disposable subscription) {
        fragment.subscription = subscription;
    }

    public static void setSeekBarMax(WhiteboardFragment fragment, int seekBarMax) {
        fragment.seekBarMax = seekBarMax;
    }

    public static List<SketchData> getSketchDataList(WhiteboardFragment fragment) {
        return fragment.sketchDataList;
    }

    public static List<SketchData> getDataList(WhiteboardFragment fragment) {
        return fragment.sketchDataList;
    }

    public static List<SketchData> getPageList(WhiteboardFragment fragment) {
        return fragment.sketchDataList;
    }

    public static LinearLayout getToolLayout(WhiteboardFragment fragment) {
        return fragment.toolLayout;
    }

    public static ImageView getSelectIcon(WhiteboardFragment fragment) {
        return fragment.selectIcon;
    }

    /**
     * The pages written to a PDF by PdfExportListener and PdfShareListener.
     */
    public List<SketchData> getExportPages() {
        return sketchDataList;
    }

    /**
     * The preview image URLs of the open office document, drawn behind the pages when exporting.
     */
    public List getToolList() {
        return pageDataList;
    }

    public void callSetPageText(String text) {
        showIosLoading(text);
    }

    /**
     * Called after the pages were saved from the exit dialog (showExitDialog(1)); goes on with the
     * exit.
     */
    public void onPdfExported(boolean isLoggedIn) {
        loadingDialog.dismiss();
        showExitDialog(isLoggedIn);
    }

    /**
     * Called after the pages were saved before opening a presentation (showUploadDialog); opens it.
     */
    public void sharePdf(boolean isPreview, String url) {
        showPptPage(isPreview, url);
    }

    public void showToast(String msg) {
        ToastUtils.showToastMessage(msg);
    }

    public final void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getView() != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    public final void dismissRedoPopup() {
        if (redoPopup != null && redoPopup.isShowing()) {
            redoPopup.dismiss();
        }
    }

    public final void onRedoPopupDismissed() {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
    }

    public final void dismissAllPopups() {
        PopupWindow[] popups = {paintPopup, paintColors, eraserPopup, eraserPopup2, touchHeightPopup, extraPopup,
                roamMapPopup, pageSelectPopup, mPageSelectPopup, pagePopup, colorPopup, sharePdfPopup, colorPopup2,
                moreToolPopup, moreToolPopupWindow, selectAllPopup, infoPopup, dropdownPopup, userMenuPopup,
                floatingToolPopup, optionPopup, leftOptionPopup, rightOptionPopup, backgroundPopup, themeBgPopup,
                mThemeBgPopup, bgPopup, bgPopup2, colorPopup3, textInputPopup, redoPopup, menuPopup, tipPopupWindow,
                mToolsFloatPop};
        for (PopupWindow popup : popups) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    /**
     * Selects page position in the page list as if its thumbnail had been tapped.
     */
    public final void selectPage(int position) {
        adapter.selectedPosition = position;
        adapter.listener.onSketchClick(sketchDataList.get(position), position);
    }

    /**
     * Builds the options popup (feedback, about us, help) that toggleOptionPopup shows.
     */
    public final void initOptionPopup() {
        showMoreMenu2();
        optionPopup = backgroundPopup;
    }

    /**
     * A text stroke has started at the element's origin: the text input opens there, and the
     * typed text becomes a text record in the element's paint colour.
     */
    public static void callBindElementView(WhiteboardFragment fragment, View view, TextElement textElement) {
        TextRecord record = new TextRecord();
        record.x = textElement.originX;
        record.y = textElement.originY;
        record.textPaint.setColor(textElement.textPaint.getColor());
        fragment.showInputPopup(view, record);
    }
}
