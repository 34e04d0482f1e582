/*
 * Hosts a multi-tab web browser inside a floating window. Tab records in browserMessages and
 * WebViews in webViews share indexes, and the tab adapter's selected index picks which WebView
 * sits in webContainer. Each WebView carries a numeric string tag, and the page callbacks locate
 * their tab by that tag; only the selected tab updates the address bar, back/forward buttons and
 * favorite star. Favorites live in a list kept in step with ToolsDao and appear in a positioned
 * dialog. Downloads go through DownloadManager, with a completion receiver registered in
 * onInflated and unregistered in destroy.
 */
package com.cynorel.whiteboardlib.windows;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DialogUtils;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.PdfImageUtils;
import com.cynorel.whiteboardlib.Utils.GlideLoader;
import com.cynorel.whiteboardlib.Utils.ViewLayoutUtils;
import com.cynorel.whiteboardlib.Utils.AppInitUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.TimeUtils;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import com.cynorel.whiteboardlib.Utils.ViewSnapshots;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.dialog.RenameDialog;
import com.cynorel.whiteboardlib.entity.BrowserMessage;
import com.cynorel.whiteboardlib.entity.FavoriteMessage;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.core.LogUtils;
import app.core.ToastUtils;

import whiteboard.adapter.BaseAdapter2;
import whiteboard.adapter.CollectAdapter;
import whiteboard.adapter.BrowserTabAdapter;

import app.callback.IntListener;
import app.callback.PositionListener;
import app.callback.BrowserListener;

import cache.ToolsDao;

import device.DeviceSettings;

import window.FloatingWindowController;

/**
 * The tab at index i is described by browserMessages.get(i) and shown by webViews.get(i). Every
 * method that selects, adds or removes a tab must change both lists and the adapter's selected
 * index together.
 */
public class BrowserWindowsView extends BaseFloatingWindowView implements View.OnClickListener, PositionListener, BrowserListener, IntListener {

    public EditText urlEditText;
    public ImageView goBackButton, forwardButton, collectButton, fullScreenButton, collectListButton;
    /**
     * Incremented before each WebView is created, so tags run "1", "2", "3" and so on. Tags are
     * never reused after a tab closes, so a tag still finds the right tab after removals shift the
     * indexes.
     */
    public int webViewCounter = 0;
    public FrameLayout webContainer;
    public BrowserTabAdapter tabAdapter;
    public View loadingView, leftPlaceholder, rightPlaceholder;
    public RecyclerView tabRecyclerView, collectRecyclerView;
    public ArrayList<BrowserMessage> browserMessages;
    public ArrayList<WebView> webViews;
    public CollectAdapter favoriteAdapter;
    public ArrayList<FavoriteMessage> favoriteMessages;
    public Activity activity;
    /**
     * Used only to make favorite icon file names unique. It grows by one for each favorite that is
     * added.
     */
    public int downloadCounter = 0;
    public Dialog collectListDialog;

    // 存储下载ID和文件路径的映射
    public Map<Long, String> downloadPaths = new HashMap<>();

    public BrowserWindowsView(FloatingWindowController windowUpdater, Context context, WindowManager.LayoutParams layoutParams, String tag) {
        super(windowUpdater, context, layoutParams, tag);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.popup_browser;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setMinimumSizes() {
        // Minimums are given in dp and converted to pixels for this device's density.
        minWidth = dpToPx(getContext(), 720);
        minHeight = dpToPx(getContext(), 447);
    }

    @Override
    public void onInflated() {

        imageSaveCount = 0;
        webContainer = findViewById(R.id.frameLayout);
        tabRecyclerView = findViewById(R.id.recyclerView);
        browserMessages = new ArrayList<>();
        tabAdapter = new BrowserTabAdapter(getContext(), browserMessages);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tabRecyclerView.setAdapter(tabAdapter);
        leftPlaceholder = findViewById(R.id.viewPlaceholder);
        rightPlaceholder = findViewById(R.id.viewPlaceholder2);
        tabAdapter.setMItemClickListener(this::onTabSelected);
        findViewById(R.id.ivAddTab).setOnClickListener(this::onClick);
        tabAdapter.setCallback(this);
        setFocusable(true);
        urlEditText = findViewById(R.id.editText);
        webViews = new ArrayList<>();
        // A WebView is created here before any tab record exists. The first openUrlInNewTab
        // therefore shows webViews.get(0), which is this one, because browserMessages then has
        // size 1.
        webViews.add(getWebView());
        webContainer.addView(webViews.get(0));

        urlEditText.setOnEditorActionListener(this::onUrlEditorAction);

        findViewById(R.id.ivClose).setOnClickListener(this);
        goBackButton = findViewById(R.id.ivGoBack);
        forwardButton = findViewById(R.id.ivForward);
        goBackButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        findViewById(R.id.ivRefresh).setOnClickListener(this);
        collectButton = findViewById(R.id.ivCollect);
        collectButton.setOnClickListener(this);
        fullScreenButton = findViewById(R.id.ivFullScreen);
        fullScreenButton.setOnClickListener(this);
        collectListButton = findViewById(R.id.ivCollectList);
        collectListButton.setOnClickListener(this);

        // Loaded once per inflation. After this, each add or remove changes this list and ToolsDao
        // together.
        favoriteMessages = ToolsDao.getInstance().getFavoriteMessage();


        loadingView = findViewById(R.id.linearLoading);

        // 添加键盘监听
        urlEditText.getViewTreeObserver().addOnGlobalLayoutListener(this::checkKeyboardVisible);

        // 注册下载广播接收器
        registerDownloadReceiver();
    }

    @Override
    public void destroy() {
        // Super runs first, then each WebView is stopped and cleared. Each one is detached from
        // its parent before destroy() so no container still holds a destroyed view.
        super.destroy();
        imageSaveCount = 0;
        if (webViews != null) {
            for (WebView webView : webViews) {
                if (webView != null) {
                    webView.stopLoading();
                    webView.clearHistory();
                    webView.clearCache(true);
                    if (webView.getParent() != null) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }
                    webView.destroy();
                }
            }
            // Clearing and nulling the list means later callbacks find no WebViews here.
            webViews.clear();
            webViews = null;
        }

        // The dialog is dismissed only if it is showing, and the field is nulled only in that
        // case.
        if (collectListDialog != null && collectListDialog.isShowing()) {
            collectListDialog.dismiss();
            collectListDialog = null;
        }

        // Balances registerDownloadReceiver from onInflated.
        unregisterDownloadReceiver();
    }

    public void openUrlInNewTab(String url, Activity activity) {
        // Keeps the Activity used later to own the favorites dialog and the rename dialog. An
        // empty or null url falls back to getDefaultUrl().
        this.activity = activity;
        String target;
        if (TextUtils.isEmpty(url)) {
            target =getDefaultUrl();
        } else {
            target = url;
        }
        
        // The new tab is appended and becomes selected before the adapter redraws.
        browserMessages.add(new BrowserMessage(target));
        tabAdapter.setSelectedIndex(browserMessages.size() - 1);

        tabAdapter.notifyDataSetChanged();
        // shape_bg8 on the left placeholder marks that the selected tab is the first one. Here
        // that holds only when this is the first tab, as in onTabSelected.
        if (browserMessages.size() == 1) {
            leftPlaceholder.setBackgroundResource(R.drawable.shape_bg8);
        } else {
            leftPlaceholder.setBackgroundResource(R.color.color_ebeff2);
        }
        // The list was just added to, so it is never empty here and the right placeholder always
        // gets shape_bg10, marking the new last tab as selected.
        if (browserMessages.isEmpty()) {
            rightPlaceholder.setBackgroundResource(R.color.color_ebeff2);
        } else {
            rightPlaceholder.setBackgroundResource(R.drawable.shape_bg10);
        }
        // The new WebView is shown alone in the container. Nav and favorite state are set before
        // loadUrl, and onUrlLoad refreshes them once the page reports its URL.
        webViews.add(getWebView());
        webContainer.removeAllViews();
        webContainer.addView(webViews.get(browserMessages.size() - 1));
        urlEditText.setText(target);
        updateNavButtons(webViews.get((browserMessages.size() - 1)));
        updateFavoriteState(target);
        webViews.get((browserMessages.size() - 1)).loadUrl(target);
    }
    private String getDefaultUrl() {
        // Locale.toString() is compared exactly. "zh_CN" picks the first address, while "zh_TW" or
        // "en_US" pick the other.
        String currentLanguage = Locale.getDefault().toString();
        if (currentLanguage.equals("zh_CN")) {
            return "https://www.baidu.com/";
        } else {
            return "https://www.google.com/";
        }
    }
    public final void updateFavoriteState(String url) {
        boolean isFavorite = false;
        for (int i = 0; i < favoriteMessages.size(); i++) {
            if (favoriteMessages.get(i).getUrl().equals(url)) {
                collectButton.setSelected(true);
                isFavorite = true;
                break;
            }
        }
        if (!isFavorite) {
            collectButton.setSelected(false);
        }
    }

    @Override
    public void onPosition(int position) {
        // Removes the same index from both lists so they stay aligned.
        browserMessages.remove(position);
        webViews.remove(position);
        if (browserMessages.size() != 0) {
            int tempPosition = 0;
            // The previous tab becomes selected, or index 0 when the first tab closed. For
            // example, closing index 2 of four tabs selects index 1, and closing index 0 selects
            // the new index 0.
            if (position - 1 >= 0) {
                tempPosition = position - 1;
            } else {
                tempPosition = 0;
            }
            if (tempPosition == 0) {
                leftPlaceholder.setBackgroundResource(R.drawable.shape_bg8);
            } else {
                leftPlaceholder.setBackgroundResource(R.color.color_ebeff2);
            }
            // The right placeholder marks the selection as last only when it is the final
            // remaining index.
            if (tempPosition == browserMessages.size() - 1) {
                rightPlaceholder.setBackgroundResource(R.drawable.shape_bg10);
            } else {
                rightPlaceholder.setBackgroundResource(R.color.color_ebeff2);
            }

            tabAdapter.setSelectedIndex(tempPosition);

            webContainer.removeAllViews();
            webContainer.addView(webViews.get(tempPosition));
            urlEditText.setText(browserMessages.get(tempPosition).getUrl());

            updateNavButtons(webViews.get(tempPosition));
            updateFavoriteState(browserMessages.get(tempPosition).getUrl());
        } else {
            // When no tab record remains, a fresh default tab is built, so the window never shows
            // zero tabs.
            String target;
            target = getDefaultUrl();
            browserMessages.add(new BrowserMessage(target));
            webViews.add(getWebView());
            webContainer.removeAllViews();
            webContainer.addView(webViews.get(0));
            urlEditText.setText(target);
            updateNavButtons(webViews.get(0));
            updateFavoriteState(target);
            webViews.get(0).loadUrl(target);
        }
        // One adapter refresh covers both branches.
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageStarted(String tag, String url, Bitmap bitmap) {
        // The loading indicator appears for a load in any tab, not only the selected one.
        loadingView.setVisibility(View.VISIBLE);
        for (int i = 0; i < webViews.size(); i++) {
            // The tag string set in getWebView identifies which tab is loading. The URL and icon
            // are stored for it, but the address bar changes only when it is the selected tab, so
            // background tabs never overwrite what the user sees.
            if (tag.equals(webViews.get(i).getTag().toString())) {
                browserMessages.get(i).setUrl(url);
                browserMessages.get(i).setIcon(bitmap);
                if (i == tabAdapter.getSelectedIndex()) {
                    urlEditText.setText(url);
                    updateFavoriteState(url);
                }
                break;
            }
        }
    }

    @Override
    public void onIconReceived(String tag, Bitmap bitmap) {
        for (int i = 0; i < webViews.size(); i++) {
            if (tag.equals(webViews.get(i).getTag().toString())) {
                // The stored icon is what the favorite button later saves as the favorite's PNG
                // icon.
                browserMessages.get(i).setIcon(bitmap);
                tabAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onInt(int pos) {
        // Removes the favorite at pos from the store and the list. The star is cleared first if
        // that favorite is the page in the address bar.
        if (urlEditText.getText().toString().equals(favoriteMessages.get(pos).getUrl())) {
            collectButton.setSelected(false);
        }
        FavoriteMessage favoriteMessage = favoriteMessages.get(pos);
        ToolsDao.getInstance().removeFavorite(favoriteMessage);
        favoriteMessages.remove(favoriteMessage);
        // Relies on collectListDialog having been created by showCollectList. The list view is
        // refreshed only while the dialog is visible.
        if (collectListDialog.isShowing()) {
            favoriteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTitleReceived(String tag, String title) {
        for (int i = 0; i < webViews.size(); i++) {
            if (tag.equals(webViews.get(i).getTag().toString())) {
                browserMessages.get(i).setTitle(title);
                tabAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onUrlLoad(String tag, String url) {
        // Hidden for any tab's load. Nav buttons are refreshed only for the selected tab, because
        // the buttons reflect the visible WebView.
        loadingView.setVisibility(View.GONE);
        for (int i = 0; i < webViews.size(); i++) {
            if (tag.equals(webViews.get(i).getTag().toString())) {
                browserMessages.get(i).setUrl(url);
                if (i == tabAdapter.getSelectedIndex()) {
                    urlEditText.setText(url);
                    updateNavButtons(webViews.get(i));
                    updateFavoriteState(url);
                }
                break;
            }
        }
    }

    @Override
    public void onPageLoaded(String tag) {
        loadingView.setVisibility(View.GONE);
    }

    public WebView getWebView() {
        // The counter is bumped before tagging, so the first WebView gets tag "1".
        webViewCounter++;
        WebView wv = new WebView(getContext());
        wv.setTag("" + webViewCounter);
        // WebViewHelper2 is given this view as the listener, which is how page, title, icon and
        // download callbacks reach the tag-based handlers here.
        WebViewHelper2.configureWebViewWithDownloads(wv, this);
        wv.setOnLongClickListener(v -> onWebViewLongClick(wv, v));
        return wv;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvReconnect) {
            // Shows the loading layout and hides the error layout. No reload is triggered here.
            findViewById(R.id.linearLoading).setVisibility(View.VISIBLE);
            findViewById(R.id.linearError).setVisibility(View.GONE);
        } else if (v.getId() == R.id.ivAddTab) {
            openUrlInNewTab(getDefaultUrl(), activity);
        } else if (v.getId() == R.id.ivClose) {
            // The container is emptied before the controller closes the window identified by tag.
            webContainer.removeAllViews();
            windowUpdater.closeWindow(tag);
        } else if (v.getId() == (R.id.ivGoBack)) {
            // Navigation acts on the selected tab. The buttons are re-evaluated right away, and
            // onUrlLoad refreshes them again when the page reports in.
            webViews.get((tabAdapter.getSelectedIndex())).goBack();
            updateNavButtons(webViews.get((tabAdapter.getSelectedIndex())));
        } else if (v.getId() == (R.id.ivForward)) {
            webViews.get((tabAdapter.getSelectedIndex())).goForward();
            updateNavButtons(webViews.get((tabAdapter.getSelectedIndex())));
        } else if (v.getId() == (R.id.ivRefresh)) {
            LogUtils.logInfo("refresh");
            webViews.get((tabAdapter.getSelectedIndex())).reload();
        } else if (v.getId() == (R.id.ivCollect)) {
            // initializeWithDefaults runs before the favorite work, and initialize runs on every
            // exit, including the early return for an existing favorite.
            AppInitUtils.initializeWithDefaults(getContext());
            String url = urlEditText.getText().toString();
            // A selected star means the page is already a favorite, so the first entry with the
            // same URL is removed from store and list.
            if (collectButton.isSelected()) {
                for (int i = 0; i < favoriteMessages.size(); i++) {
                    if (!TextUtils.isEmpty(url) && url.equals(favoriteMessages.get(i).getUrl())) {
                        ToolsDao.getInstance().removeFavorite(favoriteMessages.get(i));
                        favoriteMessages.remove(favoriteMessages.get(i));
                        break;
                    }
                }
                collectButton.setSelected(false);
            } else {
                EventTrackUtils.reportEvent("iwb_favorite_webpage", "收藏网页", "", null);
                // Adding is skipped if the URL is already a favorite, so a URL is not stored twice
                // from here.
                for (int i = 0; i < favoriteMessages.size(); i++) {
                    if (!TextUtils.isEmpty(url) && url.equals(favoriteMessages.get(i).getUrl())) {
                        AppInitUtils.initialize();
                        return;
                    }
                }
                downloadCounter++;
                // Builds a name such as "favorite" + time + "_3.png". The counter keeps two
                // favorites saved within the same time string apart.
                String png = "favorite" + TimeUtils.getNowTimeString() + "_" + downloadCounter + ".png";
                String path ="";
                File bitmapAsPng = PdfImageUtils.saveBitmapAsPng(DeviceSettings.browserDir,
                        png, 100, browserMessages.get(tabAdapter.getSelectedIndex()).getIcon());
                // If saving the tab icon fails, the favorite is still stored with an empty icon
                // path.
                if (bitmapAsPng != null) {
                    path = DeviceSettings.browserDir+ png;
                }
                FavoriteMessage favoriteMessage = new FavoriteMessage();
                favoriteMessage.setUrl(url);
                favoriteMessage.setTitle(browserMessages.get(tabAdapter.getSelectedIndex()).getTitle());
                favoriteMessage.setIconPath(path);
                favoriteMessages.add(favoriteMessage);
                ToolsDao.getInstance().addFavorite(favoriteMessage);
                collectButton.setSelected(true);
            }
            AppInitUtils.initialize();
        } else if (v.getId() == (R.id.ivFullScreen)) {
            toggleMinimize();
        } else if (v.getId() == (R.id.ivCollectList)) {
            // The button stays selected while the list is open, and onCollectListDismiss clears
            // it. Any dialog already open is dismissed before a new one is built.
            collectListButton.setSelected(true);
            if (collectListDialog != null && collectListDialog.isShowing()) {
                collectListDialog.dismiss();
            }
            showCollectList();
        }

    }

    /**
     * Builds and shows the favorites dialog near the list button. It computes a horizontal offset
     * from the screen's right edge and a vertical value from the screen height.
     */
    public final void showCollectList() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_browser_collect_list, null, false);
        // 计算位置
        int[] location = new int[2];
        collectListButton.getLocationOnScreen(location);
        int ivCollectListX = location[0];
        int ivCollectListY = location[1];

        // 测量弹窗视图以获取其宽度和高度
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int dialogWidth = view.getMeasuredWidth();
        int dialogHeight = view.getMeasuredHeight();

        int screenWidth = ViewSnapshots.getScreenWidth();
        int windowWidth = layoutParams.width;

        int windowLeft = layoutParams.x;
        int g = layoutParams.gravity;
        // With right or end gravity, layoutParams.x counts from the screen's right, so the
        // window's left edge is screenWidth - x - width.
        if ((g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT || (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.END) {
            windowLeft = screenWidth - windowLeft - windowWidth;
        }

        int marginBias = DeviceHelper.dpToPx(getContext(), 8.0F);
        // 这里居中底部对齐弹窗
        int bottomOfWindowX = ivCollectListX - (windowLeft) + collectListButton.getWidth() / 2 - dialogWidth / 2;
        if (bottomOfWindowX < marginBias) bottomOfWindowX = marginBias;
        // 右侧已越界,靠窗口右边界并留出marginBias
        if ((windowLeft + bottomOfWindowX + dialogWidth) > windowLeft + windowWidth - marginBias) {
            bottomOfWindowX = windowWidth - dialogWidth - marginBias;
        }
        // Converts to distance from the screen's right edge. With screen width 1920, the example
        // above gives 1920-(100+670+300) = 850.
        bottomOfWindowX = screenWidth - ((windowLeft + bottomOfWindowX) + dialogWidth);
        int screenHeight = ViewSnapshots.getScreenHeight();
        // Takes the smaller of two values: the distance from the screen bottom to 8dp above the
        // button's top, and screenHeight minus the dialog height minus 16dp.
        int rightOfBottomY = Math.min(screenHeight - (ivCollectListY - DeviceHelper.dpToPx(getContext(), 8.0F)), screenHeight - dialogHeight - DeviceHelper.dpToPx(getContext(), 16.0F));

        // Owned by the Activity stored in openUrlInNewTab.
        collectListDialog = DialogUtils.createPositionedDialog(activity, view, rightOfBottomY, bottomOfWindowX);

        // 初始化RecyclerView
        favoriteAdapter = new CollectAdapter(getContext(), favoriteMessages);
        collectRecyclerView = view.findViewById(R.id.recyclerViewCollectList);
        collectRecyclerView.setAdapter(favoriteAdapter);
        favoriteAdapter.setCallback(this);

        // 设置列表项点击事件
        favoriteAdapter.setMItemClickListener(new BaseAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                collectListDialog.dismiss();

                BrowserMessage browserMessage = new BrowserMessage();
                FavoriteMessage favoriteMessage = favoriteMessages.get(position);
                browserMessage.setTitle(favoriteMessage.getTitle());
                browserMessage.setUrl(favoriteMessage.getUrl());
                browserMessages.add(browserMessage);
                tabAdapter.setSelectedIndex(browserMessages.size() - 1);

                tabAdapter.notifyDataSetChanged();
                if (browserMessages.size() == 1) {
                    leftPlaceholder.setBackgroundResource(R.drawable.shape_bg8);
                } else {
                    leftPlaceholder.setBackgroundResource(R.color.color_ebeff2);
                }
                if (browserMessages.isEmpty()) {
                    rightPlaceholder.setBackgroundResource(R.color.color_ebeff2);
                } else {
                    rightPlaceholder.setBackgroundResource(R.drawable.shape_bg10);
                }
                webViews.add(getWebView());
                webContainer.removeAllViews();
                webContainer.addView(webViews.get(browserMessages.size() - 1));
                urlEditText.setText(browserMessage.getUrl());
                updateNavButtons(webViews.get((browserMessages.size() - 1)));
                updateFavoriteState(browserMessage.getUrl());
                webViews.get((browserMessages.size() - 1)).loadUrl(browserMessage.getUrl());
            }
        });

        // 设置关闭监听器
        collectListDialog.setOnDismissListener(this::onCollectListDismiss);

        // 显示弹窗
        collectListDialog.show();
    }

    // 注册下载广播接收器
    public final void registerDownloadReceiver() {
        // Only ids in downloadPaths are handled, so downloads started elsewhere are ignored. Each
        // id is removed before the status query, so it is handled at most once.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                    // 只处理本窗口发起的下载
                    if (downloadPaths.containsKey(downloadId)) {
                        String filePath = downloadPaths.get(downloadId);
                        downloadPaths.remove(downloadId);

                        // 使用DownloadManager查询下载状态
                        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        Cursor cursor = downloadManager.query(query);

                        // If the query returns no row, no toast is shown. The cursor is closed
                        // either way.
                        if (cursor.moveToFirst()) {
                            int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            int status = cursor.getInt(statusIndex);

                            // Any status other than success, such as failed, gets the failure
                            // message with the path.
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                // 下载成功
                                ToastUtils.showToastMessage(getContext().getString(R.string.file_download_text_2) + filePath);
                            } else {
                                // 下载失败或其他状态
                                ToastUtils.showToastMessage(getContext().getString(R.string.file_download_text_3) + ": " + filePath);
                            }
                        }
                        cursor.close();
                    }
                }
            }
        };

        // 注册接收器
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered on the view's context. It must be unregistered in destroy through
        // unregisterDownloadReceiver.
        getContext().registerReceiver(downloadReceiver, filter);
    }


    /**
     * Appended to saved web image names and passed as the event index. It is reset in onInflated
     * and destroy, and grows only after a successful save, so a failed save reuses the same
     * number.
     */
    public int imageSaveCount = 0;

    public final boolean onWebViewLongClick(WebView wv, View v) {
        final WebView.HitTestResult result = wv.getHitTestResult();
        if (result != null) {
            int type = result.getType();
            // Only plain images and images inside links are handled. The long press is consumed
            // only when an image URL is present, so other long presses keep their default
            // behavior.
            if (type == WebView.HitTestResult.IMAGE_TYPE ||
                    type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                String imgUrl = result.getExtra();
                if (!TextUtils.isEmpty(imgUrl)) {
                    saveWebImage(imgUrl);
                    return true;
                }
            }
        }
        return false;
    }

    public final void saveWebImage(String imgUrl) {
        // The bitmap is saved to tempDir at quality 80 under "web_image_" + time + "_" + count. A
        // null bitmap or a load error shows the generic error toast.
        GlideLoader.loadBitmap(getContext(), imgUrl, 0, 0, new GlideLoader.BitmapLoadCallback() {
            @Override
            public void onSuccess(Bitmap resource) {
                if (resource == null) {
                    ToastUtils.showToastMessage(getContext().getString(R.string.unknown_error));
                    return;
                }
                File bitmapAsPng = PdfImageUtils.saveBitmapAsPng(DeviceSettings.tempDir,
                                                                 "web_image_" + TimeUtils.getNowTimeString() + "_" + imageSaveCount, 80, resource);
                if (bitmapAsPng != null) {
                    // The index is taken before the increment, so the first saved image is posted
                    // with 0.
                    int index = imageSaveCount++;
                    // 发送文件事件
                    EventBusPoster.postFileMessage(bitmapAsPng, index);
                } else {
                    ToastUtils.showToastMessage(getContext().getString(R.string.image_save_failed));
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showToastMessage(getContext().getString(R.string.unknown_error));
            }
        });
    }

    /**
     * 收藏列表关闭
     */
    public final void onCollectListDismiss(DialogInterface dialog) {
        collectListButton.setSelected(false);
    }

    /**
     * tab被点击
     */
    public final void onTabSelected(View view, int position) {
        // Re-selecting the current tab does nothing. Otherwise the selection, placeholders,
        // visible WebView, address bar, nav buttons and star all switch to the chosen index.
        if (position == tabAdapter.getSelectedIndex()) {
            return;
        }

        // 更新选中状态
        tabAdapter.setSelectedIndex(position);

        // 更新占位符背景
        if (position == 0) {
            leftPlaceholder.setBackgroundResource(R.drawable.shape_bg8);
        } else {
            leftPlaceholder.setBackgroundResource(R.color.color_ebeff2);
        }

        if (position == browserMessages.size() - 1) {
            rightPlaceholder.setBackgroundResource(R.drawable.shape_bg10);
        } else {
            rightPlaceholder.setBackgroundResource(R.color.color_ebeff2);
        }

        // 移除所有WebView并添加选中的
        webContainer.removeAllViews();
        webContainer.addView(webViews.get(position));

        // 更新地址栏
        urlEditText.setText(browserMessages.get(position).getUrl());

        // 更新导航按钮状态
        updateNavButtons(webViews.get(position));

        // 更新收藏状态
        updateFavoriteState(browserMessages.get(position).getUrl());
    }

    /**
     * 地址栏输入
     */
    public final boolean onUrlEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action is handled, after the soft keyboard is hidden. An empty entry shows a
        // prompt and is consumed without loading anything.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(urlEditText.getWindowToken(), 0);

            // 处理URL
            String url = urlEditText.getText().toString();
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToastMessage(getContext().getString(R.string.please_enter_the_website_address));
                return true;  // 返回true表示消费了事件
            }

            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                url = url.startsWith("www.") ? "https://" + url : "https://www." + url;
            }

            // 加载URL
            webViews.get(tabAdapter.getSelectedIndex()).loadUrl(url);
            return true;  // 返回true表示消费了事件
        }
        return false;  // 返回false表示没有消费事件
    }

    /**
     * Runs on every global layout pass. The keyboard height is estimated as root view height minus
     * the bottom of the visible frame, so a root of 1080px with a frame bottom of 600px gives
     * 480px.
     */
    public final void checkKeyboardVisible() {
        Rect r = new Rect();
        urlEditText.getWindowVisibleDisplayFrame(r);
        int screenHeight = urlEditText.getRootView().getHeight();
        int keypadHeight = screenHeight - r.bottom;

        // Counts as the keyboard being shown only above 200dp, which ignores small insets such as
        // a navigation bar.
        if (keypadHeight > ScreenUtils.dpToPx(getContext(), 200.0F)) {
            // 键盘弹出
            // 确保URL输入框在可视区域内
            ViewLayoutUtils.observeKeyboard(getRootView(), urlEditText);
        }
    }


    /**
     * Selected and enabled both mirror canGoBack and canGoForward, so a disabled button also shows
     * its unselected look.
     */
    public final void updateNavButtons(WebView webView) {
        if (webView.canGoBack()) {
            goBackButton.setSelected(true);
            goBackButton.setEnabled(true);
        } else {
            goBackButton.setSelected(false);
            goBackButton.setEnabled(false);
        }

        if (webView.canGoForward()) {
            forwardButton.setSelected(true);
            forwardButton.setEnabled(true);
        } else {
            forwardButton.setSelected(false);
            forwardButton.setEnabled(false);
        }
    }

    /**
     * Null until registerDownloadReceiver runs and again after unregistering. The null check lets
     * unregister run more than once.
     */
    public BroadcastReceiver downloadReceiver;

    // 取消注册下载接收器
    public void unregisterDownloadReceiver() {
        if (downloadReceiver != null) {
            getContext().unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        String fileName = "";
        if (contentDisposition != null && contentDisposition.contains("filename=")) {
            // Takes the value after "filename=" up to its closing quote or the next ';' and strips
            // quotes. attachment; filename="a b.pdf" gives a b.pdf.
            fileName = contentDisposition.substring(contentDisposition.indexOf("filename=") + 9);
            if (fileName.startsWith("\"") && fileName.indexOf('"', 1) > 0) {
                fileName = fileName.substring(1, fileName.indexOf('"', 1));
            } else if (fileName.indexOf(';') >= 0) {
                fileName = fileName.substring(0, fileName.indexOf(';'));
            }
            fileName = fileName.replace("\"", "").trim();
        } else {
            String[] urlParts = url.split("/");
            if (urlParts.length > 0) {
                fileName = urlParts[urlParts.length - 1];
                if (fileName.contains("?")) {
                    fileName = fileName.substring(0, fileName.indexOf("?"));
                }
            }
        }
        
        // Both paths can yield an empty name, such as an empty quoted filename, and that falls
        // back to "download_file".
        if (fileName.isEmpty()) {
            fileName = "download_file";
        }
       String fileNameDecode;

        // Decoding turns "%20" and "+" into spaces. UTF-8 is always supported, so the first catch
        // does not run in practice; a malformed escape keeps the raw name.
        try {
            fileNameDecode = URLDecoder.decode(fileName, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            fileNameDecode = fileName;
        }

        // 检查Activity状态，确保它能正常显示对话框
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // 如果Activity不可用，直接使用默认名称下载
            downloadFile(url, fileNameDecode, mimeType);
            return;
        }
        
        try {
            // The dialog is prefilled with the decoded name. Cancel dismisses it without
            // downloading, and Confirm downloads with whatever text the user entered.
            RenameDialog renameDialog = new RenameDialog(activity);
            final String finalFileName = fileNameDecode;
            renameDialog.setText(finalFileName);
            renameDialog.setNewBuild(new RenameDialog.RenameListener() {
                @Override
                public void onCancel() {
                    renameDialog.dismiss();
                }

                @Override
                public void onConfirm(String string) {
                    renameDialog.dismiss();
                    // The entered name is reduced to a base name inside downloadFile, so a path
                    // typed here cannot leave the WhiteBoard folder.
                    downloadFile(url, string, mimeType);
                }
            });
            renameDialog.show();
        } catch (WindowManager.BadTokenException e) {
            // 特殊处理BadTokenException，直接使用默认名字下载
            downloadFile(url, fileNameDecode, mimeType);
        }
    }

    /**
     * Queues the file under the public Downloads directory in "WhiteBoard/<name>". It records id
     * and path for the completion receiver and shows a start toast.
     */
    public final void downloadFile(String url, String fileName, String mimeType) {
        try {
            // 获取DownloadManager服务
            DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);

            // 只保留文件名部分，确保文件保存在WhiteBoard目录下
            fileName = baseFileName(fileName);

            // 创建下载请求
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

            // 设置文件存储位置
            String destinationSubPath = "WhiteBoard/" + fileName;
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, destinationSubPath);

            // 设置下载文件的名称
            request.setTitle(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + destinationSubPath);

            // 设置下载时的描述
            request.setDescription(getContext().getString(R.string.toast_downloading) + ": " + fileName);

            // 设置通知可见性
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // 设置允许的网络类型
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

            // 设置MIME类型（如果有）
            if (mimeType != null && !mimeType.isEmpty()) {
                request.setMimeType(mimeType);
            }

            // 开始下载
            long downloadId = downloadManager.enqueue(request);

            // 保存文件路径，用于下载完成后显示提示
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + destinationSubPath;
            // Stored after enqueue, because the id exists only then. A completion broadcast
            // arriving before this line would find no entry.
            downloadPaths.put(downloadId, filePath);

            ToastUtils.showToastMessage(getContext().getString(R.string.toast_start_downloading) + ": " + fileName);
        } catch (Exception e) {
            LogUtils.logInfo("Download error: " + e.getMessage());
            ToastUtils.showToastMessage(getContext().getString(R.string.file_download_text_3) + e.getMessage());
        }
    }

    private static String baseFileName(String name) {
        // Backslashes are turned into slashes so File.getName keeps only the last segment. For
        // example, "..\\a/b.txt" gives "b.txt".
        String base = name == null ? "" : new File(name.replace('\\', '/')).getName().trim();
        // A null, blank, "." or ".." name becomes "download_file", so the result always names a
        // file within the target folder.
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return "download_file";
        }
        return base;
    }
}
