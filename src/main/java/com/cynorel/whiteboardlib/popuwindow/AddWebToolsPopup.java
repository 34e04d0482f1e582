/*
 * Lets the user add a web page as a tool: a popup shows a grid of preset web tools plus a name
 * field and an address field. On the add button, the address is normalized and fetched
 * asynchronously with OkHttp. The page's HTML gives a title and an icon URL, and each icon
 * candidate is probed with blocking requests. The tool is then posted to a batch-add API through
 * RxJava, and the returned id, together with the ids of the user's existing tools, is handed to a
 * tools presenter. The presenter's ToolsView callbacks reload the list, notify the listener, post
 * an EventBus event and close the window. show2 must run first, because it builds the views and
 * the popupWindow field that every other method relies on.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.AppInitUtils;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.entity.BaseApiResp;
import com.cynorel.whiteboardlib.entity.PostObject;
import com.cynorel.whiteboardlib.entity.ToolsItem;
import com.cynorel.whiteboardlib.entity.ToolsSynchronizedSuccessfulEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.ToastUtils;
import api2.ApiClient;
import audio.ToolManager;
import androidx.core.content.ContextCompat;
import zenvezo.ToolsPresenterImpl;
import toolsapi.ToolsPresenter;
import toolsapi.ToolsView;
import whiteboard.adapter.BaseAdapter2;
import whiteboard.adapter.WebToolsAdapter;

import logging.Logger;
import logging.LoggerFactory;
import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：添加网页
 */
public class AddWebToolsPopup extends PopupWindow implements ToolsView {

    private static final Logger LOG = LoggerFactory.getLogger(AddWebToolsPopup.class);


    private final Context context;
    private RecyclerView recyclerView;
    /**
     * Preset web tools shown in the grid, appended by setupToolsGrid; the click handler reads it
     * by adapter position, so its order must match the adapter's.
     */
    private ArrayList toolsList = new ArrayList();

    private EditText nameEdit;
    private EditText urlEdit;
    private TextView addressLabel;
    /**
     * Enabled only while the address field holds non-blank text; see updateSaveButton.
     */
    public TextView btnAdd;

    private ClickListener clickListener;
    /**
     * The user's current tools, loaded in show2 before the grid is built; their ids are always
     * sent ahead of a new id, so each sync carries the whole list.
     */
    private ArrayList existingTools;
    /**
     * Tool being added, set by a grid click or by saveToolItem; synchronizationToolsFailure clears
     * its added flag on this object.
     */
    private ToolsItem currentTool;
    /**
     * Created lazily in syncToolIds with this popup as its view, so its results come back through
     * the ToolsView methods below.
     */
    private ToolsPresenter toolsPresenter;
    /**
     * The window that is actually shown, separate from this PopupWindow instance; it stays null
     * until show2 runs.
     */
    PopupWindow popupWindow;

    /**
     * Only stores arguments and builds no views. The context must be an Activity, since show2,
     * hideKeyboard and runOnUiThread2 cast it.
     */
    public AddWebToolsPopup(final Context context, ClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Blocking probe that returns true only for a 2xx answer, sent first as HEAD and then as GET,
     * both with the same browser-like User-Agent. It is only reached from findIconUrl on the
     * OkHttp callback thread, never on the main thread.
     */
    private boolean isUrlReachable(OkHttpClient client, String url) {
        try {
            Request checkRequest = new Request.Builder()
                    .url(url)
                    .header("User-Agent", "Mozilla/5.0 (Linux; Android 10; SM-G975F) " +
                            "AppleWebKit/537.36 (KHTML, like Gecko) " +
                            "Chrome/114.0.0.0 Mobile Safari/537.36")
                    .head()
                    .build();

            // When the first request succeeds, the GET is skipped. Any exception,
            // including a timeout, counts as unreachable.
            try (Response response = client.newCall(checkRequest).execute()) {
                if (response.isSuccessful()) return true;
            }
            // Reached only when the HEAD answer was not 2xx; the same address is then checked
            // again with a plain GET.
            Request getRequest = new Request.Builder()
                    .url(url)
                    .header("User-Agent", "Mozilla/5.0 (Linux; Android 10; SM-G975F) " +
                            "AppleWebKit/537.36 (KHTML, like Gecko) " +
                            "Chrome/114.0.0.0 Mobile Safari/537.36")
                    .get()
                    .build();
            try (Response response = client.newCall(getRequest).execute()) {
                return response.isSuccessful();
            }
        } catch (Exception e) {
            return false;
        }
    }

    private String getOrigin(String url) {
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme() == null ? "https" : uri.getScheme();
            String host = uri.getHost();
            int port = uri.getPort();
            String origin = scheme + "://" + host + (port > 0 ? (":" + port) : "");
            return origin;
        } catch (URISyntaxException e) {
            return url;
        }
    }

    private String parseTitle(String html, String fallback) {
        if (!TextUtils.isEmpty(html)) {
            String title = findMetaContent(html, "property", "og:title");
            if (!TextUtils.isEmpty(title)) return title.trim();
            title = findMetaContent(html, "name", "twitter:title");
            if (!TextUtils.isEmpty(title)) return title.trim();
            title = findTitleTag(html);
            if (!TextUtils.isEmpty(title)) return title.trim();
        }
        try {
            URI uri = new URI(fallback);
            return uri.getHost();
        } catch (Exception ex) {
            return fallback;
        }
    }

    /**
     * Closes the inner window if it is showing; used by the cancel button and the failure
     * callbacks.
     */
    public void dismissPopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Two patterns cover both attribute orders: the named attribute before content, or content
     * before it. Only double-quoted values match and the first hit wins. Example: <meta
     * property="og:title" content="Home"> gives "Home". Returns "" when neither pattern finds
     * anything.
     */
    private String findMetaContent(String html, String attrName, String attrValue) {
        Pattern p1 = Pattern.compile("<meta[^>]*" + attrName + "\\s*=\\s*\"" + Pattern.quote(attrValue) + "\"[^>]*content\\s*=\\s*\"([^\"]+)\"[^>]*>",
                Pattern.CASE_INSENSITIVE);
        Matcher m1 = p1.matcher(html);
        if (m1.find()) return m1.group(1);
        Pattern p2 = Pattern.compile("<meta[^>]*content\\s*=\\s*\"([^\"]+)\"[^>]*" + attrName + "\\s*=\\s*\"" + Pattern.quote(attrValue) + "\"[^>]*>",
                Pattern.CASE_INSENSITIVE);
        Matcher m2 = p2.matcher(html);
        if (m2.find()) return m2.group(1);

        return "";
    }

    /**
     * Lazy DOTALL match of the first bare title tag (no attributes), so the title may span lines.
     * Whitespace runs collapse to one space: "<title>\n  My   Page\n</title>" gives "My Page".
     */
    private String findTitleTag(String html) {
        if (TextUtils.isEmpty(html)) return "";
        Matcher m = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
        if (m.find()) {
            String raw = m.group(1);
            return raw.replaceAll("\\s+", " ").trim();
        }
        return "";
    }

    /**
     * Builds a 3-column grid. Each preset tool from ToolManager is flagged as added when its
     * non-null id equals the id of any existing tool. Clicking an unflagged item flags it, sets it
     * as currentTool with type 5 and syncs existing ids plus its id.
     */
    private void setupToolsGrid() {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        ArrayList<ToolsItem> newToolList = ToolManager.getInstance().getWebTools();
        if (newToolList != null) {
            for (ToolsItem newToolItem : newToolList) {
                boolean isAdd = false;
                if (existingTools != null) {
                    for (ToolsItem currentToolItem : (ArrayList<ToolsItem>) existingTools) {
                        if (newToolItem.getId() != null && newToolItem.getId().equals(currentToolItem.getId())) {
                            isAdd = true;
                            break;
                        }
                    }
                }
                // The flag is written on every item, including false, so the adapter shows the
                // current state and not one left over from an earlier use.
                newToolItem.setAddUser(isAdd);
                toolsList.add(newToolItem);
            }
        }
        BaseAdapter2 webToolsAdapter = new WebToolsAdapter(context, toolsList, false);
        recyclerView.setAdapter(webToolsAdapter);
        webToolsAdapter.setMItemClickListener(new BaseAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ToolsItem toolsItem = (ToolsItem) toolsList.get(position);
                // Already-added items are ignored, so a second click does not send a duplicate id.
                if (toolsItem.isAddUser()) return;
                toolsItem.setAddUser(true);
                // Existing ids come first and the clicked tool's id last, the same order
                // saveToolItem uses.
                List ids = new ArrayList();
                for (int i = 0; i < existingTools.size(); i++) {
                    ToolsItem toolItem = (ToolsItem) existingTools.get(i);
                    ids.add(toolItem.getId());
                }
                ids.add(toolsItem.getId());
                currentTool = toolsItem;
                currentTool.setToolType(5);
                syncToolIds(ids);
            }
        });
    }

    /**
     * Tries three window tokens in turn: the Activity's focused view, the popup's own content view
     * and the Activity's decor view. The popup lives in its own window, separate from the
     * Activity's. Any exception is only logged.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                View currentFocus = ((Activity) context).getCurrentFocus();
                if (currentFocus != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (popupWindow != null && popupWindow.getContentView() != null) {
                    imm.hideSoftInputFromWindow(popupWindow.getContentView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView()
                        .getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log.e("AddWebToolsPop", "Hide keyboard failed: " + e.getMessage());
        }
    }

    /**
     * Long-click handler for the address field. It first focuses the view and tries its context
     * menu; if no menu is shown, it inserts the first clip item as text over the current
     * selection. It returns true on every path, including a swallowed exception, so the long click
     * is always consumed.
     */
    private boolean pasteFromClipboard(View v) {
        try {
            v.requestFocus();
            if (v.showContextMenu()) {
                return true;
            }
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null && cm.hasPrimaryClip()) {
                ClipData clip = cm.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0) {
                    CharSequence toPaste = clip.getItemAt(0).coerceToText(context);
                    final EditText edit = urlEdit;

                    // Selection bounds can be -1 or reversed, so they are clamped at 0 and
                    // ordered. Example: a selection of (5, 2) replaces characters 2 to 5; (-1, -1)
                    // inserts at 0.
                    int start = Math.max(edit.getSelectionStart(), 0);
                    int end = Math.max(edit.getSelectionEnd(), 0);
                    int selStart = Math.min(start, end);
                    int selEnd = Math.max(start, end);
                    edit.getText().replace(selStart, selEnd, toPaste);
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Reads the trimmed name and address, normalizes the address and parses it. It then sends an
     * async GET with browser-like headers. Page parsing and icon probing run on the OkHttp
     * callback thread, and only the final UI work is posted to the main thread.
     */
    private void addWebTool() {
        final String typedName = nameEdit.getText() == null ? "" : nameEdit.getText().toString().trim();
        final String inputUrlRaw = urlEdit.getText() == null ? "" : urlEdit.getText().toString().trim();
        final String inputUrl = normalizeUrl(inputUrlRaw);
        // A null result from parse stops here with a toast and no request is sent.
        final HttpUrl httpUrl = HttpUrl.parse(inputUrl);
        if (httpUrl == null) {
            AppInitUtils.initialize();
            Toast.makeText(context, "网址格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new client is built for each add; its 8 s connect and 12 s read timeouts also bound
        // every blocking icon probe made through it.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(12, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .build();
        Request request = new Request.Builder()
                .url(httpUrl)
                .header("User-Agent", "Mozilla/5.0 (Linux; Android 10; SM-G975F) " +
                        "AppleWebKit/537.36 (KHTML, like Gecko) " +
                        "Chrome/114.0.0.0 Mobile Safari/537.36")
                .header("Accept", "text/html,application/xhtml+xml,application/xml;" +
                        "q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8")
                .header("Accept-Language", "zh-CN,zh;q=0.9,en;q=0.8")
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No response at all: the tool is saved with default info on the UI thread.
                // typedName was captured before the request, so later edits to the field do not
                // change it.
                runOnUiThread2(() -> saveFallback(httpUrl, typedName));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String html = "";
                // If the request does not succeed and the scheme is https, one more GET is sent over
                // http. It runs blocking on this same callback thread. If that also gives no body,
                // the default info is used.
                if (!response.isSuccessful()) {
                    // The failed response is closed before any retry so its connection is
                    // released.
                    response.close();
                    if (httpUrl.scheme().equals("https")) {
                        HttpUrl httpUrl2 = httpUrl.newBuilder().scheme("http").build();
                        Request request2 = new Request.Builder()
                                .url(httpUrl2)
                                .header("User-Agent", "Mozilla/5.0 (Linux; Android 10; SM-G975F) " +
                                        "AppleWebKit/537.36 (KHTML, like Gecko) " +
                                        "Chrome/114.0.0.0 Mobile Safari/537.36")
                                .get()
                                .build();
                        try (Response response2 = client.newCall(request2).execute()) {
                            if (response2.isSuccessful() && response2.body() != null) {
                                html = response2.body().string();
                            }
                        } catch (IOException e) {
                            Log.e("AddWebToolsPop", "Retry over http failed: " + e.getMessage());
                        }
                    }
                    if (TextUtils.isEmpty(html)) {
                        runOnUiThread2(() -> saveFallbackOnError(httpUrl, typedName));
                        return;
                    }
                } else {
                    if (response.body() != null) {
                        // string() reads the whole body into memory and closes it.
                        html = response.body().string();
                    }
                }
                // The origin serves both as the title fallback and as the base for resolving icon
                // links; findIconUrl may make several blocking requests here before the UI thread
                // is reached.
                String fallback = getOrigin(httpUrl.toString());
                String title = parseTitle(html, fallback);
                String logoUrl = findIconUrl(client, html, fallback);
                // parseTitle can return a null host, so this guarantees a non-empty title.
                String realTitle = TextUtils.isEmpty(title) ? fallback : title;
                runOnUiThread2(() -> onPageParsed(typedName, realTitle, httpUrl, logoUrl));
            }

            // A typed name wins over the page title. The chosen name is written back into the
            // field, so the user sees it, and is re-read and trimmed before checks, the tracking
            // event and the save.
            private void onPageParsed(String typedName, String title, HttpUrl httpUrl, String logoUrl) {
                String name = TextUtils.isEmpty(typedName) ? title : typedName;
                nameEdit.setText(name);
                String finalName = nameEdit.getText().toString().trim();
                String url = httpUrl.toString();
                // Empty only when both the typed name and the page-derived title are empty.
                if (TextUtils.isEmpty(finalName)) {
                    Toast.makeText(context, "请输入网页名称", Toast.LENGTH_SHORT).show();
                    AppInitUtils.initialize();
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(context, "请输入网页地址", Toast.LENGTH_SHORT).show();
                    AppInitUtils.initialize();
                    return;
                }
                Map properties = new HashMap<>();
                properties.put("toolName", finalName);
                properties.put("toolUrl", url);
                EventTrackUtils.reportEvent("iwb_add_web_tool", "添加web工具", "", properties);
                saveToolItem(logoUrl, finalName, url);
            }

            // Both fallback paths end in saveDefaultTool and run on the UI thread through
            // runOnUiThread2.
            private void saveFallbackOnError(HttpUrl httpUrl, String typedName) {
                saveFallback(httpUrl, typedName);
            }

            private void saveFallback(HttpUrl httpUrl, String typedName) {
                saveDefaultTool(httpUrl, typedName);
            }
        });
    }

    private String normalizeUrl(String input) {
        if (TextUtils.isEmpty(input)) return input;
        String u = input.trim();

        if (!u.startsWith("http://") && !u.startsWith("https://"))
            u = "https://" + u;

        int schemeEnd = u.indexOf("://");
        if (schemeEnd > 0) {
            // The host ends at the first slash after "://"; with no slash, all the rest is host.
            int slashIdx = u.indexOf('/', schemeEnd + 3);
            if (slashIdx < 0) slashIdx = u.length();
            String host = u.substring(schemeEnd + 3, slashIdx)
                    .replace("\u3000", "")   // 全角空格
                    .replace("\u00A0", "") // 不间断空格
                    .replaceAll("\\s+", "");
            String rest = slashIdx < u.length() ? u.substring(slashIdx) : "";
            rest = rest.replace(" ", "%20");

            u = u.substring(0, schemeEnd + 3) + host + rest;
        }
        return u;
    }

    /**
     * Gathers link tags whose rel comes before href, first double-quoted and then single-quoted.
     * Rels containing apple-touch-icon go in one list, other rels containing icon (such as
     * "shortcut icon") in another, with hrefs resolved against the origin. The first reachable
     * candidate wins, else "".
     */
    private String findIconUrl(OkHttpClient client, String html, String baseUrl) {
        if (!TextUtils.isEmpty(html)) {
            Matcher m = Pattern.compile(
                    "<link[^>]*rel\\s*=\\s*\"([^\"]+)\"[^>]*href\\s*=\\s*\"([^\"]+)\"[^>]*>",
                    Pattern.CASE_INSENSITIVE
            ).matcher(html);

            ArrayList<String> apples = new ArrayList<>();
            ArrayList<String> icons = new ArrayList<>();

            while (m.find()) {
                String rel = m.group(1).toLowerCase();
                String href = m.group(2);
                if (rel.contains("apple-touch-icon")) {
                    apples.add(resolveUrl(baseUrl, href));
                } else if (rel.contains("icon")) {
                    icons.add(resolveUrl(baseUrl, href));
                }
            }
            Matcher ml = Pattern.compile(
                    "<link[^>]*rel\\s*=\\s*'([^']+)'[^>]*href\\s*=\\s*'([^']+)'[^>]*>",
                    Pattern.CASE_INSENSITIVE
            ).matcher(html);
            while (ml.find()) {
                String rel = ml.group(1).toLowerCase();
                String href = ml.group(2);
                if (rel.contains("apple-touch-icon")) {
                    apples.add(resolveUrl(baseUrl, href));
                } else if (rel.contains("icon")) {
                    icons.add(resolveUrl(baseUrl, href));
                }
            }

            // 候选验证顺序：apple-touch-icon > icon
            for (String u : apples) {
                if (isUrlReachable(client, u)) {
                    return u;
                }
            }
            for (String u : icons) {
                // SVG hrefs in the plain icon list are never probed or returned; apple-touch-icon
                // candidates are not filtered this way.
                if (u.endsWith(".svg")) {
                    continue;
                }
                if (isUrlReachable(client, u)) {
                    return u;
                }
            }
        }

        String[] defaults = {
                "/favicon.ico",
                "/favicon.png",
                "/apple-touch-icon.png",
                "/apple-touch-icon-precomposed.png"
        };
        for (String path : defaults) {
            String url = resolveUrl(baseUrl, path);
            if (isUrlReachable(client, url)) {
                return url;
            }
        }
        return "";
    }

    private String resolveUrl(String baseUrl, String link) {
        if (TextUtils.isEmpty(link)) return "";
        if (link.startsWith("//")) {
            try {
                URI bu = new URI(baseUrl);
                return bu.getScheme() + ":" + link;
            } catch (URISyntaxException e) {
                return "https:" + link;
            }
        }
        try {
            URI base = new URI(baseUrl);
            return base.resolve(link).toString();
        } catch (URISyntaxException e) {
            if (link.startsWith("/")) {
                return baseUrl + link;
            }
            return link; // 原样
        }
    }

    /**
     * Inflates the layout, binds the views and wires the paste handler, grid, text watcher and
     * buttons. It then creates the focusable inner window and shows it centered on the Activity's
     * rootlayout view. The second background call wins, so the window background is transparent.
     */
    public void show2() {
        setOutsideTouchable(false);
        View contentView = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.popup_add_web_tools, null);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerViewGeneralTools);
        btnAdd = (TextView) contentView.findViewById(R.id.btn_add);
        nameEdit = (EditText) contentView.findViewById(R.id.et_custom);
        urlEdit = (EditText) contentView.findViewById(R.id.et_custom2);
        addressLabel = (TextView) contentView.findViewById(R.id.tv_access_address_label);
        String text = context.getResources().getString(R.string.tv_access_address);
        SpannableString spannableText = new SpannableString(text);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red));
        // The span covers only the last character: for a string of length n it colors [n-1, n), so
        // the resource string must not be empty.
        spannableText.setSpan(redSpan, text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  // 红色
        addressLabel.setText(spannableText);

        urlEdit.setLongClickable(true);
        urlEdit.setFocusable(true);
        urlEdit.setFocusableInTouchMode(true);
        urlEdit.setTextIsSelectable(true);
        urlEdit.setOnLongClickListener(this::pasteFromClipboard);
        // Must run before setupToolsGrid, which uses this list to flag tools that are already
        // added.
        existingTools = ToolManager.getInstance().getUserToolList(false);
        setupToolsGrid();
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };
        // Only the address field is watched; the name is optional because the page title can fill
        // it.
        urlEdit.addTextChangedListener(watcher);
        // Sets the initial state for the still-empty field, which leaves the button disabled.
        updateSaveButton();
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                AppInitUtils.initializeWithDefaults(context);
                addWebTool();
            }
        });
        popupWindow = new PopupWindow(contentView);
        // Needed so the EditTexts inside the inner window can take keyboard input; the soft input
        // mode asks for the keyboard to show and the window to resize.
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        urlEdit.requestFocus();
        View btnCancel = contentView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        popupWindow.setWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_460));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.backgroud_bg));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup rootLayout = (ViewGroup) ((Activity) context).findViewById(R.id.rootlayout);
        // Without a window token the popup cannot be shown, so showing waits until rootLayout is
        // attached; the listener removes itself after the first successful show.
        if (rootLayout.getWindowToken() != null) {
            popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        } else {
            rootLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (v.getWindowToken() != null) {
                        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                        v.removeOnAttachStateChangeListener(this);
                    }
                }
                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
    /**
     * Posts to the Activity's main thread; any exception, including a failed cast, is swallowed
     * and the runnable is simply not run.
     */
    private void runOnUiThread2(Runnable r) {
        try {
            ((Activity) context).runOnUiThread(r);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends a new tool as a one-element list to the batch-add API on the io scheduler and handles
     * the result on the main thread. On success the first returned id becomes the tool's id, the
     * tool is flagged as added with type 5, and existing ids plus the new id are synced. On error
     * a toast is shown.
     */
    private void saveToolItem(String logoUrl, String finalName, String url) {
        currentTool = new ToolsItem(logoUrl, finalName, url);
        ArrayList<ToolsItem> list = new ArrayList<>();
        list.add(currentTool);
        ApiClient.getInstance().getApi().batchAddNetworkToolBar(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<BaseApiResp<List<String>>>() {
                    @Override
                    public void onNext(BaseApiResp<List<String>> baseApiResp) {
                        List<String> idList = baseApiResp.data;
                        // Expects data to hold at least one id; the first belongs to the single
                        // tool sent.
                        currentTool.setId(idList.get(0));
                        currentTool.setAddUser(true);
                        currentTool.setToolType(5);
                        List<String> uploadList = new ArrayList<>();
                        if (existingTools != null) {
                            for (int i = 0; i < existingTools.size(); i++) {
                                ToolsItem toolItem = (ToolsItem) existingTools.get(i);
                                uploadList.add(toolItem.getId());
                            }
                        }
                        uploadList.add(currentTool.getId());
                        syncToolIds(uploadList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        AppInitUtils.initialize();
                        Toast.makeText(context, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void saveDefaultTool(HttpUrl httpUrl, String typedName) {
        String html = "";
        String fallback = getOrigin(httpUrl.toString());
        String title = parseTitle(html, fallback);
        String logoUrl = "";
        String name = TextUtils.isEmpty(typedName) ? title : typedName;
        saveToolItem(logoUrl, name, httpUrl.toString());
        Toast.makeText(context, "网页信息获取失败，已使用默认信息保存", Toast.LENGTH_SHORT).show();
    }

    /**
     * Wraps the id list in a PostObject with fixed first arguments and passes it to the presenter.
     * The outcome arrives later through synchronizationToolsSuccess or
     * synchronizationToolsFailure.
     */
    private void syncToolIds(List toolIdsList) {
        if (toolsPresenter == null) {
            toolsPresenter = new ToolsPresenterImpl(AddWebToolsPopup.this);
        }
        PostObject postObject = new PostObject("3", "1", toolIdsList);
        toolsPresenter.syncTools(postObject);
    }

    /**
     * Toggles the add button's background, enabled state and clickability together, based only on
     * whether the trimmed address is non-empty.
     */
    private void updateSaveButton() {
        String urlValue = urlEdit.getText() == null ? "" : urlEdit.getText().toString().trim();
        boolean hasUrl = !TextUtils.isEmpty(urlValue);
        if (hasUrl) {
            btnAdd.setBackgroundResource(R.drawable.bg_r8_387df7);
            btnAdd.setEnabled(true);
            btnAdd.setClickable(true);
        } else {
            btnAdd.setBackgroundResource(R.drawable.bg_r8_4d387df7);
            btnAdd.setEnabled(false);
            btnAdd.setClickable(false);
        }
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    /**
     * A successful sync triggers a reload; its outcome arrives in getToolsListSuccess or
     * getToolsListFailure. toolsPresenter is set here because only syncToolIds starts a sync.
     */
    @Override
    public void synchronizationToolsSuccess() {
        toolsPresenter.loadTools();
    }

    /**
     * Clears the added flag so the same grid item passes the click guard again; the window stays
     * open for a retry.
     */
    @Override
    public void synchronizationToolsFailure(String msg) {
        AppInitUtils.initialize();
        if (currentTool != null) {
            currentTool.setAddUser(false);
        }
        ToastUtils.showToastMessage(msg);
    }

    /**
     * Last step of a successful add: notifies the listener, posts the synchronized event, shows a
     * toast and closes the inner window.
     */
    @Override
    public void getToolsListSuccess() {
        AppInitUtils.initialize();
        if (clickListener != null) {
            clickListener.onSuccess();
        }
        EventBus.getDefault().post(new ToolsSynchronizedSuccessfulEvent());
        ToastUtils.showToastMessage(context.getString(R.string.save_successful));
        popupWindow.dismiss();
    }

    /**
     * Reached when the sync worked but the reload failed: the message is shown and the window
     * closes.
     */
    @Override
    public void getToolsListFailure(String msg) {
        AppInitUtils.initialize();
        ToastUtils.showToastMessage(msg);
        dismissPopup();
    }

    /**
     * A message containing "424" closes the window with no toast; any other message is shown and
     * the window stays open. msg must not be null.
     */
    @Override
    public void onError(int type, String msg, int code) {
        AppInitUtils.initialize();
        if (msg.contains("424")) {
            dismissPopup();
        } else {
            ToastUtils.showToastMessage(msg);
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Single callback, invoked from getToolsListSuccess after the tool list has been reloaded.
     */
    public interface ClickListener {
        void onSuccess();
    }
}
