/*
 * Keeps one process-wide registry of floating window views keyed by tool string, and creates,
 * sizes, positions, adds and removes them through the system WindowManager. Callers get the
 * manager with getInstance and then call an open or show method. That method either reuses a
 * registered view (re-adding it if detached) or writes its inputs into shared fields, builds
 * LayoutParams via createLayoutParams and getWindowSize, builds the view in createWindowView,
 * registers it and adds it with addWindowView. After creating a view it calls initOnce only when
 * the add attached it; a failed add unregisters and destroys the entry. The shared fields are a
 * hand-off channel, so they must be set before createWindowView reads them.
 */
package window;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.TheApplication;
import com.cynorel.whiteboardlib.entity.ToolsItem;
import com.cynorel.whiteboardlib.windows.AIChatWindowView;
import com.cynorel.whiteboardlib.windows.AITranslateWindowView;
import com.cynorel.whiteboardlib.windows.ActiveWindowView;
import com.cynorel.whiteboardlib.windows.AiDemoWindowView;
import com.cynorel.whiteboardlib.windows.AiMeetingSummaryWindowView;
import com.cynorel.whiteboardlib.windows.AiMeetingWindowView;
import com.cynorel.whiteboardlib.windows.AiWindowView;
import com.cynorel.whiteboardlib.windows.AncientPoetryWindowView;
import com.cynorel.whiteboardlib.windows.BrowserWindowsView;
import com.cynorel.whiteboardlib.windows.CalculatorWindowView;
import com.cynorel.whiteboardlib.windows.CharacterRecognitionWindowView;
import com.cynorel.whiteboardlib.windows.ChartDetailsWindowsView;
import com.cynorel.whiteboardlib.windows.FormulaWindowView;
import com.cynorel.whiteboardlib.windows.GoPurchaseWindowView;
import com.cynorel.whiteboardlib.windows.InsertWebToolWindowView;
import com.cynorel.whiteboardlib.windows.InsertionAncientPoetryWindowView;
import com.cynorel.whiteboardlib.windows.InteractionWindowView;
import com.cynorel.whiteboardlib.windows.LoginWindowsView;
import com.cynorel.whiteboardlib.windows.MathsDrawingBoardWindowView;
import com.cynorel.whiteboardlib.windows.MineWindowsView;
import com.cynorel.whiteboardlib.windows.MoreSettingWindowView;
import com.cynorel.whiteboardlib.windows.OfficePreViewWindowsView;
import com.cynorel.whiteboardlib.windows.OpenWebToolWindowView;
import com.cynorel.whiteboardlib.windows.PreviewFileWindowView;
import com.cynorel.whiteboardlib.windows.ScoreboardWindowsView;
import com.cynorel.whiteboardlib.windows.SimulationWindowView;
import com.cynorel.whiteboardlib.windows.WhiteboardsWindowView;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import util.LayoutUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FloatingWindowManager implements FloatingWindowController {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    public static volatile FloatingWindowManager instance;
    /**
     * Application context, so the long-lived singleton holds no Activity itself; the first context
     * passed to getInstance decides it for the process lifetime.
     */
    public final Context appContext;
    public final WindowManager windowManager;
    /**
     * Registry of open windows by tool key. An entry stays here while its view is detached and
     * leaves only through removeWindow, removeAllWindows or a failed add. ConcurrentHashMap lets
     * removeAllWindows remove entries while iterating the keys.
     */
    public final Map<String, BaseFloatingWindowView> windowViews = new ConcurrentHashMap<>();
    /**
     * Set when key "226" is created so refreshMineWindowIfShown can reach it; removing that window
     * does not clear it.
     */
    public MineWindowsView mineWindow;
    /**
     * toolJson, sourceId and toolsItem are plain values kept for other code through the accessors
     * at the end of the class; this class never reads them itself.
     */
    public String toolJson;
    public String sourceId;
    public ToolsItem toolsItem;

    /**
     * Weak so a finished Activity can still be collected; getCurrentActivity reads it and
     * cacheActivity replaces it.
     */
    public WeakReference<Activity> activityRef;
    /**
     * filePath through insertText are inputs that the show and open methods write just before
     * createWindowView, which passes them to specific window constructors. They keep their last
     * values afterwards.
     */
    public String filePath;
    public int pageIndex;
    public String subtitle;
    public String content;
    /**
     * Strong Activity handed to the preview constructors; the preview show methods set it just
     * before creation and reset it to null right after, so it is held only during construction.
     */
    public Activity activity;
    public String previewPath;
    public String previewName;
    public String insertText;
    /**
     * Read only by createLayoutParams for key "93" to choose top or bottom gravity.
     */
    public boolean topAligned = false;

    public FloatingWindowManager(Context context) {
        appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        cacheActivity(context);
    }

    /**
     * Returns the single shared manager and creates it under a class lock on first use. Each call
     * also passes the context to cacheActivity, so the most recent live Activity given here is the
     * one later used for panel windows and view constructors.
     */
    public static FloatingWindowManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager(context);
                }
            }
        }
        instance.cacheActivity(context);
        return instance;
    }

    /**
     * Linear scan that compares by identity, not equals. Returns null when the view is not
     * registered.
     */
    public final String findKeyByView(View view) {
        for (Map.Entry<String, BaseFloatingWindowView> entry : windowViews.entrySet()) {
            if (entry.getValue() == view) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public void removeWindow(String tool) {
        BaseFloatingWindowView windowView = windowViews.get(tool);
        if (windowView == null) return;
        if (windowView.getParent() != null) {
            try {
                windowManager.removeView(windowView);
            } catch (Exception e) {
                Log.e("FloatingWindowManager", "移除窗口失败: " + tool, e);
            }
        }
        windowView.destroy();
        windowViews.remove(tool);
    }

    @Override
    public void updateWindowLayout(View view, WindowManager.LayoutParams params) {
        try {
            windowManager.updateViewLayout(view, params);
        } catch (Exception e) {
            Log.e("FloatingWindowManager", "更新窗口布局失败", e);
        }
    }

    /**
     * Wraps Settings.canDrawOverlays; createLayoutParams only warns with a toast when this is
     * false and still returns params.
     */
    public final boolean canDrawOverlays() {
        return Settings.canDrawOverlays(appContext);
    }

    /**
     * Each key goes through removeWindow to detach and destroy it. Removing while iterating the
     * live ConcurrentHashMap key set does not throw, because its iterators are weakly consistent.
     * The final clear then empties the map.
     */
    public void removeAllWindows() {
        if (windowViews.isEmpty()) {
            return;
        }
        // 获取所有已打开的工具ID，然后逐一关闭
        Set<String> keys = windowViews.keySet();
        for (String key : keys) {
            removeWindow(key);
        }
        
        windowViews.clear();
    }

    /**
     * Maps a tool key to a window view class, passing this manager as controller, the application
     * context, the given params and the key. Some cases also read the shared input fields or the
     * current Activity, so those must be set first. Returns null for an unrecognized key or when a
     * constructor throws, and callers then register nothing.
     */
    public final BaseFloatingWindowView createWindowView(String tool, WindowManager.LayoutParams params) {
        try {
            BaseFloatingWindowView view;
            switch (tool) {
                case "320":
                    view = new CalculatorWindowView(this, appContext, params, tool);
                    break;
                case "230"://预览文件
                    view = new PreviewFileWindowView(this,appContext,params,tool,previewPath,previewName,activity);
                    break;
                case "325"://互动工具管理列表
                    view = new InteractionWindowView(this, appContext, params, tool);
                    break;
                case "226":
                    // pageIndex and subtitle come from showWindowWithIndex.
                    view = new MineWindowsView(this, appContext, params, tool, pageIndex, subtitle, content, getCurrentActivity());
                    mineWindow = (MineWindowsView) view;
                    break;
                case "225":
                    view = new LoginWindowsView(this, appContext, params, tool, getCurrentActivity(), content);
                    break;
                case "210":
                    view = new FormulaWindowView(this, appContext, params, tool);
                    break;
                case "97":
                // Both keys build the same class; the key passed in is what tells the instances
                // apart.
                case "413":
                    view = new OpenWebToolWindowView(this, appContext, params, tool);
                    break;
                case "326":
                    view = new BrowserWindowsView(this, appContext, params, tool);
                    ((BrowserWindowsView) view).openUrlInNewTab(content, getCurrentActivity());
                    break;
                case "323":
                    view = new ScoreboardWindowsView(this, appContext, params, tool);
                    break;
                case "227": // OfficePreViewWindowsView
                    // The title arrives through content, and activity is the strong reference that
                    // showOfficePreviewWindow clears once this returns.
                    view = new OfficePreViewWindowsView(this, appContext, params, tool,
                            filePath, content, subtitle, activity);
                    break;
                case "203"://诗词大会
                    view = new AncientPoetryWindowView(this, appContext, params, tool);
                    break;
                case "411"://AI助手
                    view = new AiWindowView(this, appContext, params, tool);
                    break;
                case "202"://仿真实验
                    view = new SimulationWindowView(this, appContext, params, tool);
                    break;
                case "223": // 数学作图窗口
                    view = new MathsDrawingBoardWindowView(this, appContext, params, tool);
                    break;
                case "89":
                    view =  new CharacterRecognitionWindowView(this, appContext, params, tool);
                    break;
                case "99": // 插入网页
                    view = new InsertWebToolWindowView(this, appContext, params, tool);
                    break;
                case "228": // 插入诗词
                    view = new InsertionAncientPoetryWindowView(this, appContext, params, tool,insertText, getCurrentActivity());
                    break;
                case "321": // 切换页面
                    view = new WhiteboardsWindowView(this, appContext, params, tool, getCurrentActivity());
                    break;
                case "98"://更多设置
                    view = new MoreSettingWindowView(this, appContext, params, tool);
                    break;
                case "94"://AI
                    view = new AiDemoWindowView(this, appContext, params, tool);
                    break;

                case "93"://AI会议
                    view = new AiMeetingWindowView(this, appContext, params, tool,content);
                    break;
                case "92"://AI对话
                    view = new AIChatWindowView(this, appContext, params, tool);
                    break;
                case "90"://AI评语
                    view = new AiMeetingSummaryWindowView(this, appContext, params, tool,content);
                    break;
                case "91"://AI翻译
                    view = new AITranslateWindowView(this, appContext, params, tool);
                    break;
                case "95"://激活
                    view = new ActiveWindowView(this, appContext, params, tool,content);
                    break;
                case "96"://购买
                    view = new GoPurchaseWindowView(this, appContext, params, tool,content);
                    break;
                case "3190"://统计
                    view = new ChartDetailsWindowsView(this, appContext, params, tool,content);
                    break;
                default:
                    // Unknown keys are logged and yield null, so nothing is registered or added.
                    Log.e("FloatingWindowManager", "未知的悬浮窗类型: " + tool);
                    return null;
            }
            return view;
        } catch (Exception e) {
            Log.e("FloatingWindowManager", "创建窗口视图失败: " + tool, e);
            return null;
        }
    }

    /**
     * Builds params for a tool window. With isAttached false it gives TYPE_APPLICATION_OVERLAY
     * with FLAG_NOT_TOUCH_MODAL and a hidden keyboard. With isAttached true and a live Activity it
     * gives TYPE_APPLICATION_PANEL bound to that Activity's window token. With isAttached true and
     * no Activity the window stays an overlay and adds FLAG_ALT_FOCUSABLE_IM. Attached windows ask
     * for a resizing, visible keyboard.
     */
    public final WindowManager.LayoutParams createLayoutParams(String tool, boolean isAttached) {
        Activity act = getCurrentActivity();
        boolean hasAct = (act != null);

        boolean needOverlay = !isAttached;
        int type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        if (needOverlay) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            // A missing overlay permission only shows a toast; the params are still returned, and
            // an add that then fails is caught in addWindowView.
            if (!canDrawOverlays()) {
                Toast.makeText(appContext, "请开启悬浮窗权限", Toast.LENGTH_SHORT).show();
            }
        } else if (isAttached) {
            if (hasAct) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            } else if (!canDrawOverlays()) {
                Toast.makeText(appContext, "请开启悬浮窗权限", Toast.LENGTH_SHORT).show();
            }
        }

        // The size comes in dp from getWindowSize and is converted here; for example, "320" at
        // density 2.0 gives 550 x 960 px.
        int[] sz = getWindowSize(tool);
        int width = dpToPx(sz[0]);
        int height = dpToPx(sz[1]);

        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // Centered offsets for the default TOP|START gravity. A 1920x1080 px screen and a 720x453
        // px window give x = 600 and y = (1080 - 453) / 2 = 313 with integer division. A window
        // larger than the screen gets a negative offset.
        int initialX = (screenWidth - width) / 2;
        int initialY = (screenHeight - height) / 2;

        int flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        if (isAttached) {
            if (!hasAct) {
                flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            }
        } else if (!needOverlay) {
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                width, height, type, flags, PixelFormat.TRANSLUCENT);

        if (isAttached) {
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
            if (hasAct && !needOverlay) {
                // A panel window needs the parent Activity window's token, taken from its decor
                // view.
                View decor = act.getWindow().getDecorView();
                if (decor != null) {
                    params.token = decor.getApplicationWindowToken();
                }
            }
        } else if (needOverlay) {
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        }
        switch (tool){
            case "411":// AI助手
                // Pins the window to the bottom corner on the side chosen by LayoutUtils. With
                // BOTTOM gravity, y is the distance up from the bottom edge, here the dp_78
                // dimension.
                if (LayoutUtils.shouldAlignStart(appContext)) {
                    params.gravity = Gravity.START | Gravity.BOTTOM;

                } else {
                    params.gravity = Gravity.END | Gravity.BOTTOM;
                }
                params.x = 0;
                params.y = (int) TheApplication.getTheApplication().getResources().getDimension(R.dimen.dp_78);
                break;
            case "93":// AI会议
                // topAligned is read only at creation, so an already registered "93" window keeps
                // its gravity.
                if (topAligned){
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                }else {
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                }
                params.x = 0;
                params.y = (int) TheApplication.getTheApplication().getResources().getDimension(R.dimen.dp_78);
                break;
            default:                // 屏幕居中
                // With TOP|START, x and y measure from the top-left corner, so the centered
                // offsets computed above apply.
                params.gravity = Gravity.TOP | Gravity.START;
                params.x = initialX;
                params.y = initialY;
                break;
        }
        return params;
    }

    public final int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds to nearest: 275 dp at density 1.5 gives 412.5 +
        // 0.5 = 413 px.
        return (int) (dp * appContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    //    设置窗口可获取焦点
    public final void makeNotFocusable(WindowManager.LayoutParams p) {
        // Null params are ignored. Only the object's flags and softInputMode change; the window
        // sees the change only after a later addView or updateViewLayout with these params.
        if (p == null) return;
        // 清掉 FLAG_NOT_FOCUSABLE（如果存在），加上 FLAG_NOT_TOUCH_MODAL（让窗口外点击穿透）
        p.flags = (p.flags & ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // 输入法行为保持：点 EditText 时才弹，窗口外区域不发起输入法
        p.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;

    }

    /**
     * Returns {width, height} in dp, and unknown keys get the final default. These keys are
     * matched separately from createWindowView, so a new window type needs a case in both switches
     * to get its own size.
     */
    public final int[] getWindowSize(String tool) {
        switch (tool) {
            case "320": return new int[]{275, 480};  // 计算器
            case "315": return new int[]{720, 453};
            case "321": return new int[]{720, 453};  // 切换页面
            case "230": return new int[]{720, 453};  // 预览文件
            case "228": return new int[]{720, 453};  // 插入诗词
            case "226": return new int[]{720, 447};  // 我的
            case "210": return new int[]{720, 453};  // 公式
            case "97": return new int[]{720, 453};  // AI助手URL
            case "413": return new int[]{720, 453};  // AI助手URL
            case "326": return new int[]{720, 453};  // 浏览器
            case "323": return new int[]{720, 453};  // 计分板
            case "225": return new int[]{720, 447};  // 登录
            case "227": return new int[]{720, 453};  // PPT工具
            case "203": return new int[]{720, 453};  // 诗词大会
            case "223": return new int[]{720, 453};   // 数学画板
            case "202": return new int[]{720, 453};  // 仿真实验
            case "411": return new int[]{275, 525};  // AI助手
            case "89": return new int[]{720, 453};  // 字符识别
            case "94": return new int[]{340, 360};  // AI
            case "95": return new int[]{720, 453};  // 激活
            case "96": return new int[]{720, 453};  // 购买
            case "90": return new int[]{720, 453};  // AI评语
            case "3190": return new int[]{720, 453};  // 统计图表详情
            case "92": return new int[]{720, 453};  // AI对话
            case "93": return new int[]{800, 150};  // AI会议
            case "91": return new int[]{720, 453};  // AI翻译
            case "98": return new int[]{720, 453};  // 更多设置
            case "99": return new int[]{720, 453};  // 插入网页
            case "325": return new int[]{720, 453};  // 互动工具管理列表
            default: return new int[]{300, 400};      // 默认尺寸
        }
    }

    /**
     * Returns null when no Activity was cached, when it was garbage-collected, or when it is
     * finishing or destroyed. Callers pass that null on to window constructors and to the
     * panel-or-overlay choice.
     */
    public final Activity getCurrentActivity() {
        Activity act = (activityRef != null) ? activityRef.get() : null;
        if (act == null || act.isFinishing() || act.isDestroyed()) return null;
        return act;
    }


    /**
     * isShown is false for a detached view, so a removed or detached "226" window is not reloaded.
     */
    public void refreshMineWindowIfShown() {
        if (mineWindow != null && mineWindow.isShown()) {
            mineWindow.reloadPage();
        }
    }

    /**
     * Counts both TYPE_APPLICATION_OVERLAY and the older TYPE_PHONE as overlays; openWindow uses
     * this to decide whether a registered window must be rebuilt.
     */
    public final boolean isOverlayType(int type) {
        return type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                || type == WindowManager.LayoutParams.TYPE_PHONE
                || type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                || type == WindowManager.LayoutParams.TYPE_PHONE;
    }

    /**
     * Must be called before opening "93" to take effect.
     */
    public void setTopAligned(boolean aligned){
        topAligned = aligned;
    }


    public void showInsertPoetryWindow(String text)
    {
        // While "228" is registered, the new text is not applied: the existing view is only
        // re-added if it is detached. Otherwise insertText is stored first, because
        // createWindowView passes it to the new view, and the window is created as an overlay.
        if (windowViews.containsKey("228")) {
            BaseFloatingWindowView existing = windowViews.get("228");
            if (existing.getParent() == null) {
                addWindowView(existing, existing.getParams());
            } else {
                // 已有窗口且已附加：不执行移除/替换/新增，直接返回
            }
            return;
        }
        insertText = text;
        WindowManager.LayoutParams params = createLayoutParams("228", false);
        BaseFloatingWindowView window = createWindowView("228", params);
        if (window != null) {
            windowViews.put("228", window);
            addWindowView(window, params);
            // getParent is non-null only when addView succeeded. A failed add has already
            // unregistered and destroyed the view, so initOnce is skipped.
            if (window.getParent() != null) window.initOnce();
        }
    }

    public void showOfficePreviewWindow(String filePath, String title, String subtitle,Activity activity) {
        // As in the other show methods, new arguments are ignored while "227" is registered. Both
        // preview windows are created with isAttached true, which makes them panels on the cached
        // Activity when one is live.
        if (windowViews.containsKey("227")) {
            BaseFloatingWindowView existing = windowViews.get("227");
            if (existing.getParent() == null) {
                addWindowView(existing, existing.getParams());
            }
            return;
        }
        this.filePath = filePath;
        this.subtitle = subtitle;
        this.content = title;
        this.activity = activity;
        WindowManager.LayoutParams params = createLayoutParams("227", true);
        BaseFloatingWindowView window = createWindowView("227", params);
        // Drops the strong Activity reference once the constructor has received it.
        this.activity = null;
        if (window != null) {
            windowViews.put("227", window);
            addWindowView(window, params);
            if (window.getParent() != null) window.initOnce();
        }
    }

    /**
     * pageIndex and subtitle are stored for createWindowView, which reads them only for key "226";
     * for other keys they are just kept in the fields.
     */
    public void showWindowWithIndex(String tool,boolean isAttached,int index,String subtitle) {
        if (windowViews.containsKey(tool)) {
            BaseFloatingWindowView existing = windowViews.get(tool);
            if (existing.getParent() == null) {
                addWindowView(existing, existing.getParams());
            }
            return;
        }
        this.pageIndex = index;
        this.subtitle = subtitle;
        WindowManager.LayoutParams params = createLayoutParams(tool,isAttached);
        BaseFloatingWindowView window = createWindowView(tool, params);
        if (window != null) {
            windowViews.put(tool, window);
            addWindowView(window, params);
            if (window.getParent() != null) window.initOnce();
        }

    }

    /**
     * Same flow as showOfficePreviewWindow for key "230", with previewPath and previewName as the
     * constructor inputs.
     */
    public void showPreviewFileWindow(String previewPath,String previewName,Activity activity){
        if (windowViews.containsKey("230")) {
            BaseFloatingWindowView existing = windowViews.get("230");
            if (existing.getParent() == null) {
                addWindowView(existing, existing.getParams());
            } else {
                // 已有窗口且已附加：不执行移除/替换/新增，直接返回
            }
            return;
        }
        this.previewPath = previewPath;
        this.previewName = previewName;
        this.activity = activity;
        WindowManager.LayoutParams params = createLayoutParams("230", true);
        BaseFloatingWindowView window = createWindowView("230", params);
        this.activity = null;
        if (window != null) {
            windowViews.put("230", window);
            addWindowView(window, params);
            if (window.getParent() != null) window.initOnce();
        }
    }

    public final void cacheActivity(Context context) {
        // Only an Activity that is neither finishing nor destroyed replaces the weak reference;
        // any other context leaves the previously cached Activity in place.
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            if (!a.isFinishing() && !a.isDestroyed()) {
                activityRef = new WeakReference<>(a);
            }
        }
    }

    /**
     * The boolean is forwarded as openWindow's isAttached, so true requests an attached window
     * rather than an overlay.
     */
    public  void showWindowWithoutText(String tool,boolean isFullScreen) {
        openWindow(tool, isFullScreen, null);
    }

    /**
     * Always requests an overlay and hands content to the window constructor.
     */
    public  void showWindowWithText(String tool, String content) {
        openWindow(tool, false, content);
    }

    /**
     * A registered window is rebuilt only when an overlay is wanted and its current type is not an
     * overlay; a request for an attached window reuses whatever type already exists. On reuse the
     * view is re-added if detached, and "326" opens content in a new tab. On creation content is
     * stored for the constructor.
     */
    public void openWindow(String tool, boolean isAttached, String content) {
        boolean wantOverlay = !isAttached;

        if (windowViews.containsKey(tool)) {
            BaseFloatingWindowView existing = windowViews.get(tool);

            // 已存在且需求与当前类型不匹配：切换类型；更改窗口类型 → 先移除旧窗口，稍后按新类型重建
            if (existing != null && wantOverlay && !isOverlayType(existing.getParams().type)) {
                // Removal drops the key, so execution falls through to the creation path below
                // with fresh params.
                removeWindow(tool);
                // 不复用旧窗口，重新创建
                // 继续向下执行创建流程
            } else {
                // 不更改类型：复用已有窗口，仅在切换到 overlay 时更新 flags/softInputMode
                if (wantOverlay && existing != null) {
                    // 确保是 overlay 时去掉 NOT_FOCUSABLE，避免输入受限
                    makeNotFocusable(existing.getParams());
                    // 已附加时刷新 layout
                    if (existing.getParent() != null) {
                        // The params object was changed in place, so it must be pushed to the
                        // window manager for an attached view to pick it up.
                        updateWindowLayout(existing, existing.getParams());
                    }
                }

                // 只有尚未附加时才添加（避免重复 addView）
                if (existing.getParent() == null) {
                    addWindowView(existing, existing.getParams());
                }

                if (tool.equals("326")) {
                    ((BrowserWindowsView) existing)
                            .openUrlInNewTab(content, getCurrentActivity());
                }
                return;
            }
        }

        // ===== 创建路径（新建/重建）=====
        this.content = content;

        WindowManager.LayoutParams params = createLayoutParams(tool, isAttached);
        // overlay 窗口创建前去掉 NOT_FOCUSABLE 并设置输入法模式
        if (wantOverlay) makeNotFocusable(params);

        BaseFloatingWindowView view = createWindowView(tool, params);
        if (view != null) {
            // Registered before addWindowView so that a failed add can find this key through
            // findKeyByView and clean it up.
            windowViews.put(tool, view);
            addWindowView(view, params);
            if (view.getParent() != null) view.initOnce();
        }
    }
    /**
     * On failure the view is looked up by identity; if it is registered it is removed from
     * windowViews and destroyed, so callers see failure as getParent staying null. An unregistered
     * view is left untouched.
     */
    public final void addWindowView(View view, WindowManager.LayoutParams params) {
        try {
            windowManager.addView(view, params);
        } catch (Exception e) {
            Log.e("FloatingWindowManager", "添加窗口失败", e);
            // 清理缓存
            String key = findKeyByView(view);
            if (key != null) {
                BaseFloatingWindowView removed = windowViews.remove(key);
                if (removed != null) removed.destroy();
            }
        }
    }

    public ToolsItem getToolsItem() {
        return toolsItem;
    }
    public String getSourceId() {
        return sourceId;
    }
    public String getToolJson() {
        return toolJson;
    }
    public void setToolsItem(ToolsItem tool) {
        toolsItem = tool;
    }
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
    public void setToolJson(String toolJson) {
        this.toolJson = toolJson;
    }
    /**
     * If "92" is not registered it is opened attached; if it is registered but detached it is
     * re-added, and initOnce runs again after that re-attach. The text is then set. The instanceof
     * check also skips a null view left by a failed creation or add.
     */
    public void setAIChatInputText(String msg) {
        BaseFloatingWindowView view = windowViews.get("92");
        if (view == null) {
            showWindowWithoutText("92",true);
            view = windowViews.get("92");
        }else {
            if (view.getParent() == null){
                addWindowView(view, view.getParams());
                if (view.getParent() != null) view.initOnce();
            }
        }
        if (view instanceof AIChatWindowView) {
            ((AIChatWindowView) view).setInputText(msg);
        }
    }
    /**
     * Same flow as setAIChatInputText, for key "91" and AITranslateWindowView.
     */
    public void setAITranslateInputText(String msg) {
        BaseFloatingWindowView view = windowViews.get("91");
        if (view == null) {
            showWindowWithoutText("91",true);
            view = windowViews.get("91");
        }else {
            if (view.getParent() == null){
                addWindowView(view, view.getParams());
                if (view.getParent() != null) view.initOnce();
            }
        }
        if (view instanceof AITranslateWindowView) {
            ((AITranslateWindowView) view).setInputText(msg);
        }
    }

}
