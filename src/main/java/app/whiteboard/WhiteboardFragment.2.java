package app.whiteboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.galbetro.upgrade.bean.UpgradeMessage;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModel;
import com.melmerel.sys.device.DeviceManager;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.BitmapUtils;
import com.cynorel.whiteboardlib.Utils.EmptyUtils;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.Utils.ThemeBgUtils;
import com.cynorel.whiteboardlib.Utils.WebViewHelper3;
import com.cynorel.whiteboardlib.bean.BgBean;
import com.cynorel.whiteboardlib.bean.OfficePageInfoResBean;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.dialog.NewBuildSaveDialog;
import com.cynorel.whiteboardlib.dialog.RenameDialog;
import com.cynorel.whiteboardlib.element.TextElement;
import com.cynorel.whiteboardlib.entity.ToolsItem;
import com.cynorel.whiteboardlib.popuwindow.MoreToolPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.OptionPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.PageSelectPopup;
import com.cynorel.whiteboardlib.popuwindow.PaintPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.RoamMapPopup;
import com.cynorel.whiteboardlib.popuwindow.SelectAllPopup;
import com.cynorel.whiteboardlib.popuwindow.TouchHeightPopup;
import com.cynorel.whiteboardlib.popuwindow.UserMenuPopup;
import com.cynorel.whiteboardlib.view.InterceptRelativeLayout;
import com.cynorel.whiteboardlib.view.LeftLayoutViewHolder;
import com.cynorel.whiteboardlib.view.RightLayoutViewHolder;
import com.cynorel.whiteboardlib.view.SelectModle;
import com.cynorel.whiteboardlib.view.SketchView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import whiteboard.adapter.BaseAdapter2;
import whiteboard.adapter.SketchAdapter;
import whiteboard.adapter.ToolsAdapter;
import audio.CanvasClipper;
import audio.ToolManager;
import audio.WhiteboardViews;
import app.callback.ActionListener;
import app.core.ToastUtils;
import device.ApkUpdater;
import device.DeviceSettings;
import logging.Logger;
import logging.LoggerFactory;
import app.upload.FileUploader;

public class WhiteboardFragment extends Fragment implements View.OnClickListener, ActionListener {
    public static final Logger logger = LoggerFactory.getLogger(WhiteboardFragment.class);

    public boolean isActive;
    public static int pageCursor;
    public final String logTag = getClass().getSimpleName();

    public boolean canvasHidden;
    public boolean inkModelChecked = false;
    /**
     * These flags are volatile because the page-turn handlers read them outside the synchronized
     * block before re-checking them inside it.
     */
    public volatile boolean isPageLocked = false;
    public volatile boolean busy = false;
    public volatile boolean exporting = false;
    public boolean isLoading;
    public volatile long lastActionTime = 0L;
    public Runnable hideRunnable;
    public ValueCallback uploadCallback;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * fragment must be created on a thread that has one.
     */
    public Handler handler = new Handler();

    public InterceptRelativeLayout rootLayout;
    public LinearLayout topLayout;
    public LinearLayout footerLayout;
    public LinearLayout bgCanvasLayout;
    public LinearLayout rightLayout;
    public LinearLayout leftLayout;
    public TextView leftPageText;
    public TextView pageCountText;
    public ImageView toolIcon;
    public ImageView addImage;
    public CanvasClipper inkRecognizer;
    public ApkUpdater bitmapLoader;
    public SketchAdapter adapter;
    public final List cachedList = new ArrayList<>();
    public final FileUploader fileLoader = new FileUploader();
    public int currentTool = 0;
    public Activity activity;
    public ArrayList myToolsItems;
    public List pageDataList = new ArrayList<>();
    public DeviceManager deviceManager = null;
    public WebView webView;


    /**
     * This view is static, so all instances of this fragment share one canvas.
     */
    public static SketchView sketchView;
    public FrameLayout officeContainer;
    public LinearLayout contentLayout2;
    public LinearLayout moreLayout;
    public RightLayoutViewHolder rightLayout2;
    public LeftLayoutViewHolder leftLayout2;
    public View dividerView;
    public View overlayView;

    public ToolsAdapter toolsAdapter;
    public int selectedIndex;


    public PageSelectPopup colorPopup;
    public OptionPopupWindow floatingToolPopup;
    public UserMenuPopup dropdownPopup;
    public RoamMapPopup extraPopup;
    public PaintPopupWindow paintColors;
    public SelectAllPopup infoPopup;
    public TouchHeightPopup eraserPopup;
    public RenameDialog colorDialog;
    public NewBuildSaveDialog bgPickerDialog;
    public PopupWindow colorPopup3;


    public MoreToolPopupWindow moreToolPopup;

    /**
     * These static pass-throughs let other classes call members of this fragment. Each one
     * dereferences the fragment, so it must not be null.
     */
    public static void invokeToolClick(WhiteboardFragment fragment, View view) {
        fragment.handleToolClick(view);
    }

    public static void invokeProcessText(WhiteboardFragment fragment, String s) {
        fragment.processText(s);
    }

    public static void setSelectedIndex(WhiteboardFragment fragment, int i) {
        fragment.selectedIndex = i;
    }

    public static void invokeUpdateLayout(WhiteboardFragment fragment) {
        fragment.updateLayout();
    }

    public static void invokeMenuClick(WhiteboardFragment fragment, View view) {
        fragment.handleMenuClick(view);
    }

    public static void invokeActionClick(WhiteboardFragment fragment, View view) {
        fragment.handleActionClick(view);
    }

    public static void invokeUpdateState(WhiteboardFragment fragment, boolean z) {
        fragment.updateState(z);
    }

    public static LinearLayout getBgCanvasLayout(WhiteboardFragment fragment) {
        return fragment.bgCanvasLayout;
    }

    public static void invokeShowElementMenu(WhiteboardFragment fragment, View view, TextElement element) {
        fragment.showElementMenu(view, element);
    }

    public static void invokeRefreshPages(WhiteboardFragment fragment) {
        fragment.refreshPages();
    }

    public static void invokeOfficePageInfo(WhiteboardFragment fragment, boolean z, OfficePageInfoResBean bean) {
        fragment.onOfficePageInfo(z, bean);
    }

    public static void invokeShowUpgrade(WhiteboardFragment fragment, UpgradeMessage message) {
        fragment.showUpgrade(message);
    }

    public static void invokeUpdatePageData(WhiteboardFragment fragment, List list, boolean z) {
        fragment.updatePageData(list, z);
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
        inkRecognizer.registerScreenDown((Consumer<Boolean>) b -> setLoading(b));
    }

    public static MoreToolPopupWindow getMoreToolPopup(WhiteboardFragment fragment) {
        return fragment.moreToolPopup;
    }

    public static void onInkModelDownloadSuccess(String s, Context context, Void v) {
        // Shape-model downloads finish silently. Text models show a toast and become the saved
        // language.
        if (!s.equals("zxx-Zsym-x-shapes")) {
            ToastUtils.showToast(context.getString(R.string.ink_model_download_success));
            SharedPrefsUtils.putString("ink_recognition_language", s);
        }
    }

    public static void onInkModelDownloadFailed(String s, Context context, Exception e) {
        logger.error("Ink model download failed", e);
        // Failures are always logged, but the user sees a toast only for text models.
        if (!s.equals("zxx-Zsym-x-shapes")) {
            ToastUtils.showToast(context.getString(R.string.ink_model_download_failed));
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
                SharedPrefsUtils.putString("ink_recognition_language", s);
            }
            return;
        }
        // The download waits for Wi-Fi. The toast appears at once, before the download has
        // started.
        DownloadConditions conditions = new DownloadConditions.Builder().requireWifi().build();
        ToastUtils.showToast(context.getString(R.string.ink_model_downloading));
        manager.download(model, conditions).addOnSuccessListener(result -> handleInkModelDownloaded(s, context, (Void) result))
                .addOnFailureListener(e -> onInkModelDownloadFailed(s, context, e));
    }

    public static Bitmap decodeBitmap(String s) {
        // Returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(s);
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
        return fragment.topLayout;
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
        return fragment.colorPopup;
    }

    public static InterceptRelativeLayout getInterceptLayout(WhiteboardFragment fragment) {
        return fragment.rootLayout;
    }

    public static NewBuildSaveDialog getBgPickerDialog(WhiteboardFragment fragment) {
        return fragment.bgPickerDialog;
    }

    public static void invokeUpdateViews(WhiteboardFragment fragment) {
        fragment.updateViews();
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

    public static TouchHeightPopup getEraserPopup(WhiteboardFragment fragment) {
        return fragment.eraserPopup;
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
                if (!DeviceSettings.textFlag && !checkPageLocked(WhiteboardFragment.this)) {
                    setToolMode(WhiteboardFragment.this);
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

}
