package app.whiteboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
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
import com.cynorel.whiteboardlib.popuwindow.ToolboxPopup;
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

/**
 * 白板 Fragment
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
    public static SketchView sketchView;
    public static int currentColor;
    public static final Logger logger = LoggerFactory.getLogger(WhiteboardFragment.class);
    /**
     * getClass() gives the runtime class, so a subclass logs under its own simple name.
     */
    public final String logTag = getClass().getSimpleName();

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
    public IOSLoadingDialog progressDialog = new IOSLoadingDialog().OooO0O0(false);
    public IOSLoadingDialog cancelableProgressDialog = new IOSLoadingDialog().OooO0O0(true);

    public SketchAdapter sketchAdapter;
    public FileUploader fileUploader;
    public ArrayList sketchDataList;
    public ValueCallback filePathCallback;
    public int seekBarMax;
    public int selectedPosition;
    public InterceptLinearLayout bottomToolbarLayout;
    public GridView toolsGridView;
    public EditText searchEditText;
    public TextView pageTextView;
    public InterceptRelativeLayout contentLayout;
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
    public ToolboxPopup toolboxPopup;
    public ClearHistoryDialog clearHistoryDialog;
    public RoamMapPopup extraPopup;
    public OptionPopupWindow leftOptionPopup;
    public OptionPopupWindow rightOptionPopup;
    public NewBuildSaveDialog saveDialog;
    public RenameDialog renameDialog;
    public ToolsAdapter myToolsAdapter;
    public ToolsAdapter bottomToolsAdapter;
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
        ensureInkModel(TAG, ctx, models, digitalInkRecognitionModel, downloaded);
    }

    /**
     * This forwards to onInkModelReady with the same arguments.
     */
    public static void onInkModelReadyCallback(final String TAG, final Context ctx, final Void unused) {
        onInkModelReady(TAG, ctx, unused);
    }


    /**
     * ThreadMode.MAIN has this handler delivered on the main thread, so it can touch views
     * directly.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final InsertToBoardEvent event) {
        // A null event or an event without a file is ignored.
        if (event == null || event.getFile() == null) {
            return;
        }

        importPicture(event.getFile());
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(BottomToolsUpdateEvent btuEvent) {
        refreshTools();
    }

    /**
     * 自定义工具更新
     *
     * @param event 事件
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MyToolsUpdateEvent event) {
        // The bottom tools are refreshed before the null guard, so they refresh even when the
        // event, the list or the adapter is missing and the method returns early.
        refreshTools();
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
        myToolsAdapter.notifyDataChanged();
    }

    /**
     * 工具同步完成后
     *
     * @param event 事件
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ToolsSynchronizedSuccessfulEvent event) {
        // Unlike the MyToolsUpdateEvent handler, nothing is refreshed here when the list or
        // adapter is missing. Here the tools are refreshed only after the list has been rebuilt.
        if (myToolsItems == null || myToolsAdapter == null) {
            return;
        }
        myToolsItems.clear();
        // No five-item cap is applied on this path, so the list holds everything ToolManager
        // returns.
        myToolsItems.addAll(ToolManager.getInstance().getUserToolList(true));
        myToolsAdapter.notifyDataChanged();
        LogUtils.logInfo("myToolItems size=" + myToolsItems.size());
        refreshTools();
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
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
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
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
            if (hasUnsavedStrokes()) {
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
        return fragment.eraserPopup;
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
        fragment.insertFileToBoard(file, s);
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

    /**
     * This always returns null, so callers never receive a ThemeBgPopup here and must handle null.
     */
    public static ThemeBgPopup getThemeBgPopup(WhiteboardFragment fragment) {
        return null;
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
        fragment.onToolsLoaded(list, z);
    }

    public static void callShowPptPage(WhiteboardFragment fragment, boolean z, String s) {
        fragment.showPptPage(z, s);
    }

    public static void callShowUpgradeMessage(WhiteboardFragment fragment, UpgradeMessage message) {
        fragment.showUpgradeMessage(message);
    }

    public static void callHandleUpgradeMessage(WhiteboardFragment fragment, UpgradeMessage message) {
        fragment.handleUpgradeMessage(message);
    }

    public static void callDismissAllPopups(WhiteboardFragment fragment) {
        fragment.dismissAllPopups();
    }

    public static void callCloseToolPanels(WhiteboardFragment fragment) {
        fragment.closeToolPanels();
    }

    public static void callSetToolbarEnabled(WhiteboardFragment fragment, boolean z) {
        fragment.setToolbarEnabled(z);
    }

    public static void setLeftToolbarVisible(WhiteboardFragment fragment, boolean isLeftToolbarVisible) {
        fragment.isLeftToolbarVisible = isLeftToolbarVisible;
    }

    public static void callOnPageSelected(WhiteboardFragment fragment, Integer integer) {
        fragment.onPageSelected(integer);
    }

    public static void callPreviousPage(WhiteboardFragment fragment) {
        fragment.previousPage();
    }

    public static void callNextPage(WhiteboardFragment fragment) {
        fragment.nextPage();
    }

    public static boolean callHandleKeyEvent(WhiteboardFragment fragment, int i, KeyEvent event) {
        return fragment.handleKeyEvent(i, event);
    }

    public static void setMoreToolPopupWindow(WhiteboardFragment fragment, MoreToolPopupWindow moreToolPopupWindow) {
        fragment.moreToolPopupWindow = moreToolPopupWindow;
    }

    public static void callInsertBitmap(WhiteboardFragment fragment, Bitmap bitmap) {
        fragment.insertBitmap(bitmap);
    }

    public static void callRefreshPageInfo(WhiteboardFragment fragment) {
        fragment.refreshPageInfo();
    }

    public static void callHideSoftInput(WhiteboardFragment fragment) {
        fragment.hideSoftInput();
    }

    public static void setToolbarMargin(WhiteboardFragment fragment, int toolbarMargin) {
        fragment.toolbarMargin = toolbarMargin;
    }

    public static boolean callHasUnsavedStrokes(WhiteboardFragment fragment) {
        return fragment.hasUnsavedStrokes();
    }

    public static void callSaveCurrentPage(WhiteboardFragment fragment) {
        fragment.saveCurrentPage();
    }

    public static void callOpenFile(WhiteboardFragment fragment, File file) {
        fragment.openFile(file);
    }

    public static void callResizeBoard(WhiteboardFragment fragment, int i, int i1) {
        fragment.resizeBoard(i, i1);
    }

    public static void callUpdateUndoRedoState(WhiteboardFragment fragment) {
        fragment.updateUndoRedoState();
    }

    public static void callCreateNewBoard(WhiteboardFragment fragment) {
        fragment.createNewBoard();
    }

    public static void callSwitchTool(WhiteboardFragment fragment, int i) {
        fragment.switchTool(i);
    }

    public static void callShowUploadDialog(WhiteboardFragment fragment, boolean z, String s) {
        fragment.showUploadDialog(z, s);
    }

    public static void callLoadWebTool(WhiteboardFragment fragment, String s, String s1, boolean z) {
        fragment.loadWebTool(s, s1, z);
    }

    public static void callOnToolbarMoved(WhiteboardFragment fragment, int i, int i1) {
        fragment.onToolbarMoved(i, i1);
    }

    public static void callShowWebToolMenu(WhiteboardFragment fragment, View view, WebToolBean bean, String s, String s1) {
        fragment.showWebToolMenu(view, bean, s, s1);
    }

    public static void callShowToast(WhiteboardFragment fragment, String s) {
        fragment.showToast(s);
    }
}
