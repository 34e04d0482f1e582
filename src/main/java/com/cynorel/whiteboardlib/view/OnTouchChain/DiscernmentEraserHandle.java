/*
 * Decides, from the kind of contact, whether a touch should write a fine stroke, a thick stroke or
 * a finger stroke, select, or erase, and switches the shared SketchView into that edit mode.
 * handleEvent accepts either a MotionEvent or an OntouchChainClient.TouchChainMsg and first
 * applies the global DeviceSettings gates. It then asks the size predicates which band the contact
 * falls in; each band boundary is the midpoint between two heights read from PrefsUtils. A claimed
 * event loads colour, width, stroke type and alpha from SharedPrefsUtils and then runs the same
 * mode-switch sequence on SketchView, while an unclaimed event goes to nextHandle. lastEventTime
 * is shared by all branches, so one kind of touch can block the next within intervalMillis.
 */
package com.cynorel.whiteboardlib.view.OnTouchChain;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;

import com.garvolor.secondary.UsbDeviceClient;
import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.view.BaseMode;
import com.cynorel.whiteboardlib.view.EraserMode;
import com.cynorel.whiteboardlib.view.ManyouModle;
import com.cynorel.whiteboardlib.view.SelectModle;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.view.StorkeMode;

import app.core.LogUtils;
import app.core.PrefsUtils;

import device.DeviceSettings;

import api2.StoragePaths;

/**
 * 识别橡皮的逻辑
 */
public class DiscernmentEraserHandle implements OntouchHandle{
    /**
     * Handler that receives events none of the branches claim. It is set through setNext, and
     * while it is null those events are dropped without further effect.
     */
    public OntouchHandle nextHandle;
    /**
     * Receives every paint setting and mode change. Its getInstant() result is fetched again at
     * each step rather than kept in a local.
     */
    public SketchView sketchView;
    public static String TAG = "DiscernmentEraserHandle";
    /**
     * Passed as the default to every colour lookup, so a pen whose colour key holds no stored
     * value draws white.
     */
    public static final int WHITE_COLOR = Color.parseColor("#FFFFFF");
    public DiscernmentEraserHandle(SketchView sketchView) {
        this.sketchView = sketchView;
    }
    /**
     * Debounce window in milliseconds. Being volatile, a new value set from another thread is seen
     * by the next event.
     */
    public volatile long intervalMillis = 450; // 时间间隔阈值
    /**
     * Time stamp of the last classified event. All branches share it, so a pen down 300 ms after a
     * palm down is dropped just like a second palm down would be.
     */
    public volatile long lastEventTime = 0;
    /**
     * Routes one event through four stages in order: the lock gate, the secondary-board path
     * (toolFlag), the main-screen MotionEvent checks (selector, selection, tool type), and finally
     * the size bands, tested from smallest to largest. Each stage either returns, switches mode,
     * or falls through. Paint settings are always written before the same-mode guard, so a touch
     * that does not change mode can still retune the pen.
     */
    @Override
    public void handleEvent(Object event) {

        // With both the lock flag and the fullscreen flag set, every event ends here: it is
        // neither classified nor handed to nextHandle.
        if (DeviceSettings.lockFlag && DeviceSettings.fullscreenFlag) {
            LogUtils.logTag(TAG, "DiscernmentEraserHandle: 拦截");
            return;
        }
        // Secondary-board path. It has only two outcomes, a small touch giving a fine stroke or a
        // palm giving the eraser, and it always returns at its end, so these events never reach
        // the main-screen logic below.
        if (DeviceSettings.toolFlag) {
            if (event instanceof OntouchChainClient.TouchChainMsg){
                OntouchChainClient.TouchChainMsg touchChainMsg=(OntouchChainClient.TouchChainMsg)event;
                // getAction() is compared whole, so moves, ups and also a second pointer's down,
                // whose action value carries index bits, all stop here. An object that is neither
                // a MotionEvent nor a TouchChainMsg is not filtered and goes on to classification.
                if (touchChainMsg.motionEvent.getAction()!=MotionEvent.ACTION_DOWN){
                    return;
                }
            }else if (event instanceof MotionEvent){
                MotionEvent motionEvent=(MotionEvent)event;
                if (motionEvent.getAction()!=MotionEvent.ACTION_DOWN){
                    return;
                }
            }
            LogUtils.logTag(TAG, "doEvent: 走进副板五级");
            // isSmallTouch runs first. With gridFlag off, any valid size under 150 counts as
            // small, so isPalmTouch is reached only for sizes of 150 or more; with gridFlag on,
            // the cutoff is 10.
            if (isSmallTouch(event)) {
                //小面积触摸
                DeviceSettings.eraserMode = false;
                // 检查时间间隔
                long currentTime = System.currentTimeMillis();
                // On this path a rejected event leaves lastEventTime untouched, so the window is
                // measured from the last accepted event. Downs at 0, 300 and 500 ms give accept,
                // reject, accept.
                if (currentTime - lastEventTime < intervalMillis) {
                    return;
                }
                lastEventTime = System.currentTimeMillis();
                // The active mode object is captured before anything changes, so it can be stored
                // as prevHandle of the mode being entered.
                BaseMode preMode = sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode);
                String toolTypeString = "";
                // paint_type 0 is recorded together with the fine colour key. The size 12 set
                // below is passed as is, whereas the main-screen paths convert their widths
                // through dp2px.
                SharedPrefsUtils.put("paint_type",0);
                toolTypeString = "paint_fine_color";
                int strokeColor = SharedPrefsUtils.getInt2(toolTypeString, WHITE_COLOR);
                sketchView.setStrokeColor(strokeColor);
                // 设置画笔类型
                sketchView.setStrokeType(2);
                // 设置画笔粗细
                sketchView.setSize(12);
                //设置画笔透明度
                sketchView.strokePaint.setAlpha(255);
                // The pen settings above are already applied, so a small touch while the active
                // mode reports 1 only retunes the pen and skips the switch.
                if (sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode).getMode() == 1) {
                    return;
                }
                // Switch sequence used by every branch: intercept on, redraw, the hook of the mode
                // being entered (onExit for modes 1 and 3, onDeactivate for mode 5), clearing of
                // the mode-4 front view when that mode is active, writing editMode, intercept off,
                // then prevHandle. The editMode write always happens between the two setIntercept
                // calls.
                sketchView.setIntercept(true);
                //退出上一个模式
                sketchView.redrawElements();
                ((StorkeMode) sketchView.getInstant().getMode(1)).onExit();
                // Only when mode 4 is active is its front view cleared, its matrix reset, its
                // drawer set to null and a refresh requested, before editMode is overwritten.
                if (sketchView.getInstant().sketchData.editMode == 4) {
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().clear();
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().resetMatrix();
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().setDrawer(null);
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().refresh();
                }
                // Mode 1 is the instance this method casts to StorkeMode. The new value is written
                // through getCurSketchData().
                sketchView.getInstant().getCurSketchData().editMode = 1;
                sketchView.setIntercept(false);
                // The mode just left becomes prevHandle of mode 1; it is overwritten on every
                // entry.
                sketchView.getInstant().getMode(1).prevHandle = preMode;
                // ToolB is posted only on this small-touch entry. The palm branch below posts
                // nothing, and the main-screen eraser entries post ToolA.
                EventBusPoster.postToolB();
            } else if (isPalmTouch(event)) {
                // Palm entry on the secondary board. isPalmTouch has already set the eraser width
                // as a side effect of matching.
                LogUtils.logTag(TAG, "doEvent: 副板手掌或者手背");
                // 检查时间间隔
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastEventTime < intervalMillis) {
                    return;
                }
                lastEventTime = System.currentTimeMillis();
                // The stamp is written before this guard, so a palm while mode 5 is already active
                // still restarts the debounce window.
                if (sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode).getMode() == 5) {
                    return;
                }
                BaseMode preMode = sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode);
                sketchView.setIntercept(true);
                //退出上一个模式
                sketchView.redrawElements();
                ((EraserMode) sketchView.getInstant().getMode(5)).onDeactivate();
                if (sketchView.getInstant().sketchData.editMode == 4) {
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().clear();
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().resetMatrix();
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().setDrawer(null);
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().refresh();
                }
                sketchView.getInstant().getCurSketchData().editMode = 5;
                EraserMode eraserMode = (EraserMode) sketchView.getInstant().getMode(5);
                // The eraser's point state is reset and its calculation thread started before
                // setIntercept(false). Every eraser entry in this class also sets isBackHand to
                // true.
                eraserMode.resetPointEvent();
                eraserMode.startCalcThread();
                sketchView.setIntercept(false);
                eraserMode.isBackHand = true;
                sketchView.getInstant().getMode(5).prevHandle = preMode;
            } else {
                // A down event that is neither small nor palm-sized goes to the next handler; if
                // there is none, it is dropped.
                if (this.nextHandle != null) {
                    this.nextHandle.handleEvent(event);
                }
            }
            // This unconditional return keeps secondary-board events out of the main-screen logic
            // that follows.
            return;
        }
        // Main-screen path. A MotionEvent must be an exact down to continue, while a TouchChainMsg
        // continues whatever its action.
        if (event instanceof MotionEvent){
            MotionEvent motionEvent=(MotionEvent)event;
            if (motionEvent.getAction()!=MotionEvent.ACTION_DOWN){
                return;
            }
        }
        //规整选中逻辑
        if (DeviceSettings.selectorFlag){
            // The event is consumed and selectorFlag keeps its set state only if boxedFlag is set.
            // With boxedFlag false, exactly one down is swallowed and the next one is classified;
            // with boxedFlag true, every down is swallowed.
            DeviceSettings.selectorFlag = DeviceSettings.boxedFlag;
            return;
        }
        LogUtils.logTag(TAG, "doEvent: 走进主屏五级");
        //判断是否选中书写
        boolean isStroke =PrefsUtils.getBooleanWithDefault("isStroke",true);
        LogUtils.logTag(TAG, "doEvent: 是否选中书写"+isStroke);
        if (!isStroke){
            return;
        }
        if (event instanceof MotionEvent){
            MotionEvent motionEvent=(MotionEvent)event;
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // This check applies only when mode 3 holds a selection and is in selection mode. A
            // tap inside the selection or on a handle enters mode 3 and returns; any other tap
            // drops the selection and continues with the same event.
            SelectModle selectModle = (SelectModle) sketchView.getInstant().getMode(3);
            if (selectModle != null && selectModle.hasSelection() && selectModle.isSelectionMode()) {
                if (selectModle.isPointInSelection(x, y) || selectModle.isPointOnHandle(x, y)) {
                    // If mode 3 is already active, the tap is consumed without running the switch
                    // again.
                    if (sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode).getMode() == 3) {
                        return;
                    }
                    BaseMode preMode = sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode);
                    sketchView.setIntercept(true);
                    //退出上一个模式
                    sketchView.redrawElements();
                    ((SelectModle) sketchView.getInstant().getMode(3)).onExit();
                    if (sketchView.getInstant().sketchData.editMode == 4) {
                        ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().clear();
                        ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().resetMatrix();
                        ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().setDrawer(null);
                        ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().refresh();
                    }
                    sketchView.getInstant().getCurSketchData().editMode = 3;
                    sketchView.setIntercept(false);
                    sketchView.getInstant().getMode(3).prevHandle = preMode;
                    return;
                } else {
                    // 点击在外部，清除选中
                    sketchView.getInstant().getMode(3).clearCache();
                    // Clearing happens before tool-type routing, so one tap outside a selection
                    // both deselects and can start a stroke or the eraser below.
                    selectModle.resetEditStateSilent();
                    // 不return，继续执行后面的逻辑
                }
            }
            /**橡皮端*/
            int index = 0;
            // Only pointer 0's tool type is read, so a multi-pointer event is routed by its first
            // pointer.
            int toolType = motionEvent.getToolType(index);
            // The eraser end of a pen behaves like the crude-size band further down but without
            // any debounce check: touchLevel is forced to 5, and the thick-pen level decides
            // between erasing and thick writing.
            if (toolType == MotionEvent.TOOL_TYPE_ERASER) {
                PrefsUtils.putInt("touchLevel", 5);
                BaseMode preMode = sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode);
                String toolTypeString = "";
                //判断清稿笔粗细笔
                int penLevelType = SharedPrefsUtils.getInt2("paint_thick_pen_level_type",2);
                // Level 39 sets the global eraserMode flag and a fixed eraser width of 10 before
                // the same-mode guard, so both apply even if mode 5 is already active.
                if(penLevelType==39){
                    //橡皮
                    DeviceSettings.eraserMode = true;
                    ((EraserMode) sketchView.getInstant().getMode(5)).setEraserWidth(10);
                    if (sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode).getMode() == 5) {
                        return;
                    }
                    sketchView.setIntercept(true);
                    //退出上一个模式
                    sketchView.redrawElements();
                    ((EraserMode) sketchView.getInstant().getMode(5)).onDeactivate();
                    if (sketchView.getInstant().sketchData.editMode == 4) {
                        ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().clear();
                        ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().resetMatrix();
                        ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().setDrawer(null);
                        ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().refresh();
                    }
                    sketchView.getInstant().getCurSketchData().editMode = 5;
                    EraserMode eraserMode = (EraserMode) sketchView.getInstant().getMode(5);
                    eraserMode.resetPointEvent();
                    eraserMode.startCalcThread();
                    sketchView.setIntercept(false);
                    eraserMode.isBackHand = true;
                    //上一个编辑模式是选择模式则更改上一个编辑模式为笔迹
                    if (preMode.getMode() == 3) {
                        sketchView.getInstant().getMode(5).prevHandle = sketchView.getInstant().getMode(1);
                    } else {
                        sketchView.getInstant().getMode(5).prevHandle = preMode;
                    }
                    // ToolA is posted after every completed eraser entry on the main-screen path,
                    // including the contact-size eraser branches below.
                    EventBusPoster.postToolA();
                    return;
                }
                // For any level other than 39, the input writes thick strokes: paint_type 1 is
                // stored and eraserMode is cleared before colour and width are loaded.
                SharedPrefsUtils.put("paint_type",1);
                DeviceSettings.eraserMode = false;
                //粗笔迹
                toolTypeString = "paint_thick_color";
                int strokeColor = SharedPrefsUtils.getInt2(toolTypeString,WHITE_COLOR);
                sketchView.setStrokeColor(strokeColor);
                // 设置画笔粗细
                toolTypeString = "paint_thick_progress";
                int paint_fine_progress = SharedPrefsUtils.getInt2(toolTypeString,36); // 默认值为36
                paint_fine_progress = Math.max(paint_fine_progress, 1);
                // The width in dp grows linearly from 1 to 7 as progress goes from 0 to 100. The
                // default 36 gives 36/100*6+1 = 3.16 dp. The floor of 1 turns zero or negative
                // progress into 1.06 dp, and the cap holds any stored value above 100 at 7 dp.
                float fenmu = paint_fine_progress / 100F * 6F + 1F;
                //最大为7
                fenmu = Math.min(fenmu, 7F);
                sketchView.setSize( DensityUtils.dp2px(sketchView.getContext(), fenmu));
                // Level 3 draws with stroke type 2 at alpha 100 out of 255; any other level is
                // used directly as the stroke type at full opacity.
                if(penLevelType==3){
                    sketchView.setStrokeType(2);
                    sketchView.strokePaint.setAlpha(100);
                }else {
                    sketchView.setStrokeType(penLevelType);
                    sketchView.strokePaint.setAlpha(255);
                }
                // If the active mode already reports 1, the new pen settings take effect without
                // running the switch.
                if (sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode).getMode() == 1) {
                    return;
                }
                sketchView.setIntercept(true);
                //退出上一个模式
                sketchView.redrawElements();
                ((StorkeMode) sketchView.getInstant().getMode(1)).onExit();
                if (sketchView.getInstant().sketchData.editMode == 4) {
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().clear();
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().resetMatrix();
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().setDrawer(null);
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().refresh();
                }
                sketchView.getInstant().getCurSketchData().editMode = 1;
                sketchView.setIntercept(false);
                sketchView.getInstant().getMode(1).prevHandle = preMode;
                return;
            }
            /**手写笔*/
            if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                // Because 5 is stored, later events skip the touchLevel 0 fine preload and are no
                // longer kept out of the crude branch, until something stores another level.
                PrefsUtils.putInt("touchLevel", 5);
                int buttonState = motionEvent.getButtonState();
                // The button state is compared whole, so only the primary side button on its own
                // selects. With any other button also held, the stylus writes instead.
                if (buttonState == MotionEvent.BUTTON_STYLUS_PRIMARY) {
                    LogUtils.logTag(TAG, "onGenericMotionEvent: 上键");
                    if (sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode).getMode() == 3) {
                        return;
                    }
                    BaseMode preMode = sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode);
                    sketchView.setIntercept(true);
                    //退出上一个模式
                    sketchView.redrawElements();
                    ((SelectModle) sketchView.getInstant().getMode(3)).onExit();
                    if (sketchView.getInstant().sketchData.editMode == 4) {
                        ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().clear();
                        ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().resetMatrix();
                        ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().setDrawer(null);
                        ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().refresh();
                    }
                    sketchView.getInstant().getCurSketchData().editMode = 3;
                    sketchView.setIntercept(false);
                    sketchView.getInstant().getMode(3).prevHandle = preMode;
                } else {
                    LogUtils.logTag(TAG, "onGenericMotionEvent: 普通书写");
                    BaseMode preMode = sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode);
                    //普通书写
                    String toolTypeString = "";
                    SharedPrefsUtils.put("paint_type",0);
                    //细笔迹
                    toolTypeString = "paint_fine_color";
                    int strokeColor = SharedPrefsUtils.getInt2(toolTypeString,WHITE_COLOR);
                    sketchView.setStrokeColor(strokeColor);
                    // 设置画笔粗细
                    toolTypeString = "paint_fine_progress";
                    // The fine default progress of 18 gives 18/100*6+1 = 2.08 dp.
                    int paint_fine_progress = SharedPrefsUtils.getInt2(toolTypeString,18); // 默认值为18
                    paint_fine_progress = Math.max(paint_fine_progress, 1);
                    float fenmu = paint_fine_progress / 100F * 6F + 1F;
                    //最大为7
                    fenmu = Math.min(fenmu, 7F);
                    float size = DensityUtils.dp2px(sketchView.getContext(),fenmu);
                    sketchView.setSize(size);
                    int penLevelType = SharedPrefsUtils.getInt2("paint_fine_pen_level_type",2);
                    // On this stylus path, level 3 uses alpha 200; the other fine-pen paths use
                    // 100.
                    if(penLevelType==3){
                        sketchView.setStrokeType(2);
                        sketchView.strokePaint.setAlpha(200);
                    }else {
                        sketchView.setStrokeType(penLevelType);
                        sketchView.strokePaint.setAlpha(255);
                    }
                    if (sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode).getMode() == 1) {
                        return;
                    }
                    sketchView.setIntercept(true);
                    //退出上一个模式
                    sketchView.redrawElements();
                    ((StorkeMode) sketchView.getInstant().getMode(1)).onExit();
                    if (sketchView.getInstant().sketchData.editMode == 4) {
                        ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().clear();
                        ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().resetMatrix();
                        ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().setDrawer(null);
                        ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().refresh();
                    }
                    sketchView.getInstant().getCurSketchData().editMode = 1;
                    sketchView.setIntercept(false);
                    sketchView.getInstant().getMode(1).prevHandle = preMode;
                }

                return;
            }
            // For any other MotionEvent, and only while the pen-level eraser flag is off, the
            // eraser width is reset to the global strokeSize. A later back-of-hand or palm match
            // replaces it with a width derived from the contact size.
            if (!DeviceSettings.eraserMode) {
                ((EraserMode) sketchView.getInstant().getMode(5)).setEraserWidth(DeviceSettings.strokeSize);
            }
        }
        // The touchLevel preference (default 5) steers the branches below. Level 0 preloads fine
        // settings, excludes the crude band and makes fingers write fine strokes. Level 5 gives
        // fingers their own paint keys. Any other level gives fingers the thick keys, and level 3
        // also turns off gesture selection.
        int touchLevel = PrefsUtils.getInt3("touchLevel", 5);
        LogUtils.logTag(TAG, "doEvent: " + touchLevel);
        // For level 0 the fine settings are applied before any band test, so even a touch that
        // ends up passed to nextHandle leaves the pen set to fine.
        if (touchLevel == 0) {
            //普通书写
            String   toolTypeString = "";
            SharedPrefsUtils.put("paint_type",0);
            //细笔迹
            toolTypeString = "paint_fine_color";
            int strokeColor = SharedPrefsUtils.getInt2(toolTypeString,WHITE_COLOR);
            sketchView.setStrokeColor(strokeColor);
            // 设置画笔粗细
            toolTypeString = "paint_fine_progress";
            int paint_fine_progress = SharedPrefsUtils.getInt2(toolTypeString,18); // 默认值为18
            paint_fine_progress = Math.max(paint_fine_progress, 1);
            float fenmu = paint_fine_progress / 100F * 6F + 1F;
            //最大为7
            fenmu = Math.min(fenmu, 7F);
            float size = DensityUtils.dp2px(sketchView.getContext(),fenmu);
            sketchView.setSize(size);

            int penLevelType = SharedPrefsUtils.getInt2("paint_fine_pen_level_type",2);
            if(penLevelType==3){
                sketchView.setStrokeType(2);
                sketchView.strokePaint.setAlpha(100);
            }else {
                sketchView.setStrokeType(penLevelType);
                sketchView.strokePaint.setAlpha(255);
            }
        }
        // Bands are tested from smallest to largest contact size with strict bounds. A size
        // exactly on a boundary, such as 2.75 with default heights, matches no band and is passed
        // on.
        if (isFinePen(event)) {
            // While mode 4 is active the fine pen skips the debounce, so it leaves that mode
            // immediately; the stamp is still refreshed below.
            if (sketchView.getInstant().sketchData.editMode != 4) {
                // 检查时间间隔
                long currentTime = System.currentTimeMillis();
                // On main-screen paths a rejected event also refreshes lastEventTime, so the
                // window slides. Downs at 0, 300 and 500 ms give accept, reject, reject, and a
                // steady run of taps closer than 450 ms stays blocked.
                if (currentTime - lastEventTime < intervalMillis) {
                    lastEventTime = System.currentTimeMillis();
                    return;
                }
            }
            LogUtils.logTag(TAG, "doEvent: 细笔");
            lastEventTime = System.currentTimeMillis();
            BaseMode preMode = sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode);
            String   toolTypeString = "";
            SharedPrefsUtils.put("paint_type",0);
            //细笔迹
            toolTypeString = "paint_fine_color";
            int strokeColor = SharedPrefsUtils.getInt2(toolTypeString,WHITE_COLOR);
            sketchView.setStrokeColor(strokeColor); // 设置画笔颜色
            // 设置画笔粗细
            toolTypeString = "paint_fine_progress";
            int paint_fine_progress = SharedPrefsUtils.getInt2(toolTypeString,18); // 默认值为18
            paint_fine_progress = Math.max(paint_fine_progress, 1);
            float fenmu = paint_fine_progress / 100F * 6F + 1F;
            //最大为7
            fenmu = Math.min(fenmu, 7F);
            float size = DensityUtils.dp2px(sketchView.getContext(),fenmu);
            sketchView.setSize(size);
            int penLevelType = SharedPrefsUtils.getInt2("paint_fine_pen_level_type",2);
            if(penLevelType==3){
                sketchView.setStrokeType(2);
                sketchView.strokePaint.setAlpha(100);
            }else {
                sketchView.setStrokeType(penLevelType);
                sketchView.strokePaint.setAlpha(255);
            }

            // The guard runs after the settings are stored, so a fine touch during a stroke only
            // retunes the pen.
            if (sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode).getMode() == 1) {
                return;
            }
            sketchView.setIntercept(true);
            //退出上一个模式
            sketchView.redrawElements();
            ((StorkeMode) sketchView.getInstant().getMode(1)).onExit();
            if (sketchView.getInstant().sketchData.editMode == 4) {
                ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().clear();
                ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().resetMatrix();
                ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().setDrawer(null);
                ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().refresh();
            }
            sketchView.getInstant().getCurSketchData().editMode = 1;
            sketchView.setIntercept(false);
            sketchView.getInstant().getMode(1).prevHandle = preMode;
        } else if (isCrudePen(event) &&touchLevel!=0) {
            // 检查时间间隔
            long currentTime = System.currentTimeMillis();
            // This crude branch is skipped when touchLevel is 0. In that case a crude-sized touch
            // such as 4.0 fits no later band and goes to nextHandle. Unlike the fine pen, this
            // branch is debounced even in mode 4.
            if (currentTime - lastEventTime < intervalMillis) {
                lastEventTime = System.currentTimeMillis();
                return;
            }
            LogUtils.logTag(TAG, "doEvent: 粗笔");
            lastEventTime = System.currentTimeMillis();
            BaseMode preMode = sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode);
            String toolTypeString = "";
            //判断清稿笔粗细笔
            int penLevelType = SharedPrefsUtils.getInt2("paint_thick_pen_level_type",2);
            if(penLevelType==39){
                //橡皮
                DeviceSettings.eraserMode = true;
                ((EraserMode) sketchView.getInstant().getMode(5)).setEraserWidth(10);
                if (sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode).getMode() == 5) {
                    return;
                }
                sketchView.setIntercept(true);
                //退出上一个模式
                sketchView.redrawElements();
                ((EraserMode) sketchView.getInstant().getMode(5)).onDeactivate();
                if (sketchView.getInstant().sketchData.editMode == 4) {
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().clear();
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().resetMatrix();
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().setDrawer(null);
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().refresh();
                }
                sketchView.getInstant().getCurSketchData().editMode = 5;
                EraserMode eraserMode = (EraserMode) sketchView.getInstant().getMode(5);
                eraserMode.resetPointEvent();
                eraserMode.startCalcThread();
                sketchView.setIntercept(false);
                eraserMode.isBackHand = true;
                //上一个编辑模式是选择模式则更改上一个编辑模式为笔迹
                if (preMode.getMode() == 3) {
                    sketchView.getInstant().getMode(5).prevHandle = sketchView.getInstant().getMode(1);
                } else {
                    sketchView.getInstant().getMode(5).prevHandle = preMode;
                }
                EventBusPoster.postToolA();
                return;
            }
            SharedPrefsUtils.put("paint_type",1);
            DeviceSettings.eraserMode = false;
            //粗笔迹
            toolTypeString = "paint_thick_color";
            int strokeColor = SharedPrefsUtils.getInt2(toolTypeString,WHITE_COLOR);
            sketchView.setStrokeColor(strokeColor);
            // 设置画笔粗细
            toolTypeString = "paint_thick_progress";
            int paint_fine_progress = SharedPrefsUtils.getInt2(toolTypeString,36); // 默认值为36
            paint_fine_progress = Math.max(paint_fine_progress, 1);
            float fenmu = paint_fine_progress / 100F * 6F + 1F;
            //最大为7
            fenmu = Math.min(fenmu, 7F);
            sketchView.setSize( DensityUtils.dp2px(sketchView.getContext(),fenmu));
            if(penLevelType==3){
                sketchView.setStrokeType(2);
                sketchView.strokePaint.setAlpha(100);
            }else {
                sketchView.setStrokeType(penLevelType);
                sketchView.strokePaint.setAlpha(255);
            }
            if (sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode).getMode() == 1) {
                return;
            }
            sketchView.setIntercept(true);
            //退出上一个模式
            sketchView.redrawElements();
            ((StorkeMode) sketchView.getInstant().getMode(1)).onExit();
            if (sketchView.getInstant().sketchData.editMode == 4) {
                ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().clear();
                ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().resetMatrix();
                ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().setDrawer(null);
                ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().refresh();
            }
            sketchView.getInstant().getCurSketchData().editMode = 1;
            sketchView.setIntercept(false);
            sketchView.getInstant().getMode(1).prevHandle = preMode;
        } else if (isFingerTouch(event)) {
            // 检查时间间隔
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastEventTime < intervalMillis) {
                lastEventTime = System.currentTimeMillis();
                return;
            }
            LogUtils.logTag(TAG, "doEvent: 手指");
            lastEventTime = System.currentTimeMillis();
            // At level 0 a finger writes with the fine keys. The same values are reloaded here,
            // since they were already applied before the band tests.
            if (touchLevel == 0) {
                BaseMode preMode = sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode);
                String   toolTypeString = "";
                SharedPrefsUtils.put("paint_type",0);
                //细笔迹
                toolTypeString = "paint_fine_color";
                int strokeColor = SharedPrefsUtils.getInt2(toolTypeString,WHITE_COLOR);
                sketchView.setStrokeColor(strokeColor);
                // 设置画笔粗细
                toolTypeString = "paint_fine_progress";
                int paint_fine_progress = SharedPrefsUtils.getInt2(toolTypeString,18); // 默认值为18
                paint_fine_progress = Math.max(paint_fine_progress, 1);
                float fenmu = paint_fine_progress / 100F * 6F + 1F;
                //最大为7
                fenmu = Math.min(fenmu, 7F);
                float size= DensityUtils.dp2px(sketchView.getContext(),fenmu);
                sketchView.setSize(size);
                int penLevelType = SharedPrefsUtils.getInt2("paint_fine_pen_level_type",2);
                if(penLevelType==3){
                    sketchView.setStrokeType(2);
                    sketchView.strokePaint.setAlpha(100);
                }else {
                    sketchView.setStrokeType(penLevelType);
                    sketchView.strokePaint.setAlpha(255);
                }

                if (sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode).getMode() == 1) {
                    return;
                }
                sketchView.setIntercept(true);
                //退出上一个模式
                sketchView.redrawElements();
                ((StorkeMode) sketchView.getInstant().getMode(1)).onExit();
                if (sketchView.getInstant().sketchData.editMode == 4) {
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().clear();
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().resetMatrix();
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().setDrawer(null);
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().refresh();
                }
                sketchView.getInstant().getCurSketchData().editMode = 1;
                sketchView.setIntercept(false);
                sketchView.getInstant().getMode(1).prevHandle = preMode;
                return;
            }
            //判断手指的手势开关是否打开，没打开则只进行书写
            boolean isGestures = PrefsUtils.getBooleanWithDefault("isGestures", false);
            if (isGestures && touchLevel != 3) {
                if (sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode).getMode() == 3) {
                    return;
                }
                BaseMode preMode = sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode);
                sketchView.setIntercept(true);
                //退出上一个模式
                sketchView.redrawElements();
                ((SelectModle) sketchView.getInstant().getMode(3)).onExit();
                if (sketchView.getInstant().sketchData.editMode == 4) {
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().clear();
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().resetMatrix();
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().setDrawer(null);
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().refresh();
                }
                sketchView.getInstant().getCurSketchData().editMode = 3;
                sketchView.setIntercept(false);
                sketchView.getInstant().getMode(3).prevHandle = preMode;
            } else {
                String toolTypeString = "";
                BaseMode preMode = sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode);
                // Level 5 loads the finger keys. Any other nonzero level reuses the thick-pen
                // keys, but with a default progress of 54 instead of 36.
                if (touchLevel == 5) {
                    SharedPrefsUtils.put("paint_type",2);
                    //手指笔迹
                    toolTypeString = "paint_finger_color";
                    int strokeColor = SharedPrefsUtils.getInt2(toolTypeString,WHITE_COLOR);
                    sketchView.setStrokeColor(strokeColor);
                    // 设置画笔粗细
                    toolTypeString = "paint_finger_progress";
                    int paint_fine_progress = SharedPrefsUtils.getInt2(toolTypeString,54); // 默认值为54
                    paint_fine_progress = Math.max(paint_fine_progress, 1);
                    // The default 54 gives 54/100*6+1 = 4.24 dp, the widest of the default pens.
                    float fenmu = paint_fine_progress / 100F * 6F + 1F;
                    //最大为7
                    fenmu = Math.min(fenmu, 7F);
                    sketchView.setSize( DensityUtils.dp2px(sketchView.getContext(),fenmu));
                    int penLevelType = SharedPrefsUtils.getInt2("paint_finger_pen_level_type",2);
                    if(penLevelType==3){
                        sketchView.setStrokeType(2);
                        sketchView.strokePaint.setAlpha(100);
                    }else {
                        sketchView.setStrokeType(penLevelType);
                        sketchView.strokePaint.setAlpha(255);
                    }
                } else {
                    SharedPrefsUtils.put("paint_type",1);
                    //粗笔迹
                    toolTypeString = "paint_thick_color";
                    int strokeColor = SharedPrefsUtils.getInt2(toolTypeString,WHITE_COLOR);
                    sketchView.setStrokeColor(strokeColor);
                    // 设置画笔粗细
                    toolTypeString = "paint_thick_progress";
                    int paint_fine_progress = SharedPrefsUtils.getInt2(toolTypeString,54); // 默认值为54
                    paint_fine_progress = Math.max(paint_fine_progress, 1);
                    float fenmu = paint_fine_progress / 100F * 6F + 1F;
                    //最大为7
                    fenmu = Math.min(fenmu, 7F);
                    sketchView.setSize( DensityUtils.dp2px(sketchView.getContext(),fenmu));
                    int penLevelType = SharedPrefsUtils.getInt2("paint_thick_pen_level_type",2);
                    if(penLevelType==3){
                        sketchView.setStrokeType(2);
                        sketchView.strokePaint.setAlpha(100);
                    }else {
                        sketchView.setStrokeType(penLevelType);
                        sketchView.strokePaint.setAlpha(255);
                    }

                }

                if (sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode).getMode() == 1) {
                    return;
                }
                sketchView.setIntercept(true);
                //退出上一个模式
                sketchView.redrawElements();
                ((StorkeMode) sketchView.getInstant().getMode(1)).onExit();
                if (sketchView.getInstant().sketchData.editMode == 4) {
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().clear();
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().resetMatrix();
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().setDrawer(null);
                    ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().refresh();
                }
                sketchView.getInstant().getCurSketchData().editMode = 1;
                sketchView.setIntercept(false);
                sketchView.getInstant().getMode(1).prevHandle = preMode;
            }
        } else if (isOpisthenarTouch(event) || isPalmTouch(event)) {
            // isOpisthenarTouch is evaluated before isPalmTouch, and both set the eraser width
            // when they match. The width therefore changes even when the debounce below then
            // rejects the event.
            LogUtils.logTag(TAG, "doEvent: 手掌或者手背");
            // 检查时间间隔
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastEventTime) < intervalMillis) {
                lastEventTime = System.currentTimeMillis();
                return;
            }
            lastEventTime = System.currentTimeMillis();
            // The stamp is written first, so a touch while mode 5 is already active still restarts
            // the window.
            if (sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode).getMode() == 5) {
                return;
            }
            BaseMode preMode = sketchView.getInstant().getMode(sketchView.getInstant().sketchData.editMode);
            sketchView.setIntercept(true);
            //退出上一个模式
            sketchView.redrawElements();
            ((EraserMode) sketchView.getInstant().getMode(5)).onDeactivate();
            if (sketchView.getInstant().sketchData.editMode == 4) {
                ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().clear();
                ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().resetMatrix();
                ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().setDrawer(null);
                ((ManyouModle) sketchView.getInstant().getMode(4)).getFrontViewInterface().refresh();
            }
            sketchView.getInstant().getCurSketchData().editMode = 5;
            EraserMode eraserMode = (EraserMode) sketchView.getInstant().getMode(5);
            eraserMode.resetPointEvent();
            eraserMode.startCalcThread();
            sketchView.setIntercept(false);
            eraserMode.isBackHand = true;
            // Here prevHandle is always the mode just left, including select mode; only the
            // pen-level-39 branches substitute mode 1.
            sketchView.getInstant().getMode(5).prevHandle = preMode;
            EventBusPoster.postToolA();
        } else {
            // Events in no band, such as a size on a boundary or an object of another type, go to
            // the next handler if one is set.
            if (this.nextHandle != null) {
                this.nextHandle.handleEvent(event);
            }
        }
    }

    /**
     * Returns true when a contact's rounded size is below the midpoint of the calibrated fine and
     * crude heights; with defaults that is (1.5+4.0)/2 = 2.75. It has no lower bound, so any
     * nonzero size below the midpoint counts.
     */
    public final boolean isFinePen(Object event) {
        float fineHeight = PrefsUtils.getFloat2("fineHeight", 1.5f);
        float crudeHeight = PrefsUtils.getFloat2("crudeHeight", 4.0f);
        float fineCrudeBoundary = (fineHeight + crudeHeight) / 2;
        // 检查 TouchChainMsg 的数据
        if (event instanceof OntouchChainClient.TouchChainMsg) {
            OntouchChainClient.TouchChainMsg msg = (OntouchChainClient.TouchChainMsg) event;
            // A zero in either touchX or touchY rejects the message. Only touchX is then compared
            // against the band.
            if ((msg.touchY == 0 && msg.touchX == 0) || msg.touchX == 0 || msg.touchY == 0) {
                return false;
            } else {
                float heightInUnit = msg.touchX;
                // Rounding to two decimals can move a value onto a boundary: 2.746 becomes 2.75,
                // which is not below 2.75, so the contact is not fine.
                heightInUnit = Math.round(heightInUnit * 100.0f) / 100.0f;
                if (heightInUnit < fineCrudeBoundary) {
                    return true;
                }
            }
        }

        // 检查 MotionEvent 的数据
        if (event instanceof MotionEvent) {
            MotionEvent motionEvent = (MotionEvent) event;
            int count = motionEvent.getPointerCount();
            // Each pointer with nonzero touch major and tool minor is tested, and the first one
            // inside the band returns true. Pointers where either value is zero are skipped.
            for (int i = 0; i < count; i++) {
                float x2 = motionEvent.getTouchMajor(i);
                float y2 = motionEvent.getToolMinor(i);
                if ((x2 == 0 && y2 == 0) || x2 == 0 || y2 == 0) {
                    continue;
                } else {
                    float heightInUnit = x2;
                    heightInUnit = Math.round(heightInUnit * 100.0f) / 100.0f;
                    if (heightInUnit < fineCrudeBoundary) {
                        return true;
                    }
                }
            }
        }

        // Reached when nothing matched, and also for objects of neither event type, which are
        // never fine.
        return false;
    }
    /**
     * Open interval between the fine/crude and crude/finger midpoints; with defaults that is 2.75
     * to (4.0+7.5)/2 = 5.75. So a size of 4.0 is crude, while 2.75 and 5.75 are not.
     */
    public final boolean isCrudePen(Object event) {
        //手指高度
        float fingerHeight =PrefsUtils.getFloat2("fingerHeight", 7.5f);
        //粗笔高度
        float crudeHeight =PrefsUtils.getFloat2("crudeHeight", 4.0f);
        //细笔高度
        float fineHeight =PrefsUtils.getFloat2("fineHeight", 1.5f);
        float fineCrudeBoundary = (fineHeight + crudeHeight) / 2;
        float crudeFingerBoundary = (crudeHeight + fingerHeight) / 2;
        // 检查 TouchChainMsg 的数据
        if (event instanceof OntouchChainClient.TouchChainMsg) {
            OntouchChainClient.TouchChainMsg msg = (OntouchChainClient.TouchChainMsg) event;
            if ((msg.touchY == 0 && msg.touchX == 0) || msg.touchX == 0 || msg.touchY == 0) {
                return false;
            } else {
                float heightInUnit = msg.touchX;
                heightInUnit = Math.round(heightInUnit * 100.0f) / 100.0f;
                if (heightInUnit > fineCrudeBoundary&& heightInUnit < crudeFingerBoundary) {
                    return true;
                }
            }
        }

        // 检查 MotionEvent 的数据
        if (event instanceof MotionEvent) {
            MotionEvent motionEvent = (MotionEvent) event;
            int count = motionEvent.getPointerCount();
            for (int i = 0; i < count; i++) {
                float x2 = motionEvent.getTouchMajor(i);
                float y2 = motionEvent.getToolMinor(i);
                if ((x2 == 0 && y2 == 0) || x2 == 0 || y2 == 0) {
                    continue;
                } else {
                    float heightInUnit = x2;
                    heightInUnit = Math.round(heightInUnit * 100.0f) / 100.0f;
                    if (heightInUnit > fineCrudeBoundary&& heightInUnit < crudeFingerBoundary) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Open interval between the crude/finger and finger/back-of-hand midpoints; with defaults that
     * is 5.75 to (7.5+35)/2 = 21.25. A size of 10 is a finger.
     */
    public final boolean isFingerTouch(Object event) {
        //手指高度
        float fingerHeight =PrefsUtils.getFloat2("fingerHeight", 7.5f);
        //粗笔高度
        float crudeHeight =PrefsUtils.getFloat2("crudeHeight", 4.0f);
        //手背
        float opisthenarHeight =PrefsUtils.getFloat2("opisthenarHeight", 35.0f);
        float crudeFingerBoundary = (crudeHeight + fingerHeight) / 2;
        float fingerOpisthenarBoundary = (fingerHeight + opisthenarHeight) / 2;
        // 检查 TouchChainMsg 的数据
        if (event instanceof OntouchChainClient.TouchChainMsg) {
            OntouchChainClient.TouchChainMsg msg = (OntouchChainClient.TouchChainMsg) event;
            if ((msg.touchY == 0 && msg.touchX == 0) || msg.touchX == 0 || msg.touchY == 0) {
                return false;
            } else {
                float heightInUnit = msg.touchX;
                heightInUnit = Math.round(heightInUnit * 100.0f) / 100.0f;
                if (heightInUnit > crudeFingerBoundary&& heightInUnit < fingerOpisthenarBoundary) {
                    return true;
                }
            }
        }

        // 检查 MotionEvent 的数据
        if (event instanceof MotionEvent) {
            MotionEvent motionEvent = (MotionEvent) event;
            int count = motionEvent.getPointerCount();
            for (int i = 0; i < count; i++) {
                float x2 = motionEvent.getTouchMajor(i);
                float y2 = motionEvent.getToolMinor(i);
                if ((x2 == 0 && y2 == 0) || x2 == 0 || y2 == 0) {
                    continue;
                } else {
                    float heightInUnit = x2;
                    heightInUnit = Math.round(heightInUnit * 100.0f) / 100.0f;
                    if (heightInUnit > crudeFingerBoundary&& heightInUnit < fingerOpisthenarBoundary) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Open interval between 21.25 and (35+75)/2 = 55 with defaults. Unlike the earlier predicates,
     * a match also sets the eraser width on mode 5 before returning true.
     */
    public final boolean isOpisthenarTouch(Object event) {
        //手指高度
        float fingerHeight =PrefsUtils.getFloat2("fingerHeight", 7.5f);
        //手背
        float opisthenarHeight =PrefsUtils.getFloat2("opisthenarHeight", 35.0f);
        //手掌
        float palmHeight =PrefsUtils.getFloat2("palmHeight",75.0f);
        float fingerOpisthenarBoundary = (fingerHeight + opisthenarHeight) / 2;
        float opisthenarPalmBoundary = (opisthenarHeight + palmHeight) / 2;

        // 检查 TouchChainMsg 的数据
        if (event instanceof OntouchChainClient.TouchChainMsg) {
            OntouchChainClient.TouchChainMsg msg = (OntouchChainClient.TouchChainMsg) event;
            if ((msg.touchY == 0 && msg.touchX == 0) || msg.touchX == 0 || msg.touchY == 0) {
                return false;
            } else {
                float heightInUnit = msg.touchX;
                heightInUnit = Math.round(heightInUnit * 100.0f) / 100.0f;

                if (heightInUnit > fingerOpisthenarBoundary && heightInUnit < opisthenarPalmBoundary) {
                    // For a TouchChainMsg the width is the rounded size, capped at 70. With
                    // default heights the band ends at 55, so the cap matters only after the
                    // heights are recalibrated.
                    if (heightInUnit > 70) {
                        ((EraserMode)sketchView.getInstant().getMode(5)).setEraserWidth(70);
                    }else {
                        ((EraserMode)sketchView.getInstant().getMode(5)).setEraserWidth(heightInUnit);
                    }
                    return true;
                }
            }
        }

        // 检查 MotionEvent 的数据
        if (event instanceof MotionEvent) {
            MotionEvent motionEvent = (MotionEvent) event;
            int count = motionEvent.getPointerCount();
            for (int i = 0; i < count; i++) {
                float x2 = motionEvent.getTouchMajor(i);
                float y2 = motionEvent.getToolMinor(i);
                if ((x2 == 0 && y2 == 0) || x2 == 0 || y2 == 0) {
                    continue;
                }else{
                    float heightInUnit = x2;
                    heightInUnit = Math.round(heightInUnit * 100.0f) / 100.0f;

                    if (heightInUnit > fingerOpisthenarBoundary && heightInUnit < opisthenarPalmBoundary) {
                        // For a MotionEvent the width depends on the device check. When
                        // isDroidlogicT982() is true, the size is halved if
                        // UsbDeviceClient.initialFlag is set and then capped at 70. Otherwise it
                        // is quartered and capped at StoragePaths.Eraser.maxWidth. A size of 40
                        // gives 20 in the first case and 10 in the second.
                        if (DeviceSettings.isDroidlogicT982()){
                            if (UsbDeviceClient.initialFlag){
                                // Halving comes after the band test, so the band is judged on the
                                // raw size and only the resulting width is halved.
                                heightInUnit /= 2;
                            }
                            if (heightInUnit > 70) {
                                ((EraserMode)sketchView.getInstant().getMode(5)).setEraserWidth(70);
                            }else {
                                ((EraserMode)sketchView.getInstant().getMode(5)).setEraserWidth(heightInUnit);
                            }
                        }else {
                            heightInUnit = heightInUnit / 4;
                            Log.e(TAG, "checkIsInRectOpisthenar: "+heightInUnit );
                            // On other devices, a size of 200 becomes 50, which is kept only if it
                            // does not exceed maxWidth.
                            if (heightInUnit > StoragePaths.Eraser.maxWidth){
                                ((EraserMode)sketchView.getInstant().getMode(5)).setEraserWidth(StoragePaths.Eraser.maxWidth);
                            }else {
                                ((EraserMode)sketchView.getInstant().getMode(5)).setEraserWidth(heightInUnit);
                            }
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Matches any rounded size above the back-of-hand/palm midpoint, 55 with defaults, with no
     * upper bound. Like the back-of-hand test, it sets the eraser width as a side effect.
     */
    public final boolean isPalmTouch(Object event) {
        //手背
        float opisthenarHeight =PrefsUtils.getFloat2("opisthenarHeight", 35.0f);
        //手掌
        float palmHeight =PrefsUtils.getFloat2("palmHeight",75.0f);
        float opisthenarPalmBoundary = (opisthenarHeight + palmHeight) / 2;
        // 检查 TouchChainMsg 的数据
        if (event instanceof OntouchChainClient.TouchChainMsg) {
            OntouchChainClient.TouchChainMsg msg = (OntouchChainClient.TouchChainMsg) event;
            if ((msg.touchY == 0 && msg.touchX == 0) || msg.touchX == 0 || msg.touchY == 0) {
                return false;
            } else {
                float heightInUnit = msg.touchX;
                heightInUnit = Math.round(heightInUnit * 100.0f) / 100.0f;
                if (heightInUnit > opisthenarPalmBoundary) {
                    // With TouchChainMsg input, sizes from just above 55 up to 70 become the width
                    // directly; 90 is capped to 70.
                    if (heightInUnit > 70) {
                        ((EraserMode)sketchView.getInstant().getMode(5)).setEraserWidth(70);
                    }else {
                        ((EraserMode)sketchView.getInstant().getMode(5)).setEraserWidth(heightInUnit);
                    }
                    return true;
                }
            }
        }

        // 检查 MotionEvent 的数据
        if (event instanceof MotionEvent) {
            MotionEvent motionEvent = (MotionEvent) event;
            int count = motionEvent.getPointerCount();
            for (int i = 0; i < count; i++) {
                float x2 = motionEvent.getTouchMajor(i);
                float y2 = motionEvent.getToolMinor(i);
                if ((x2 == 0 && y2 == 0) || x2 == 0 || y2 == 0) {
                    continue;
                }else{
                    float heightInUnit = x2;
                    heightInUnit = Math.round(heightInUnit * 100.0f) / 100.0f;

                    if (heightInUnit > opisthenarPalmBoundary) {
                        if (DeviceSettings.isDroidlogicT982()){
                            if (UsbDeviceClient.initialFlag){
                                heightInUnit /= 2;
                            }
                            if (heightInUnit > 70) {
                                ((EraserMode)sketchView.getInstant().getMode(5)).setEraserWidth(70);
                            }else {
                                ((EraserMode)sketchView.getInstant().getMode(5)).setEraserWidth(heightInUnit);
                            }
                        }else {
                            heightInUnit = heightInUnit / 4;
                            Log.e(TAG, "checkIsInRectOpisthenar: "+heightInUnit );
                            if (heightInUnit > StoragePaths.Eraser.maxWidth){
                                ((EraserMode)sketchView.getInstant().getMode(5)).setEraserWidth(StoragePaths.Eraser.maxWidth);
                            }else {
                                ((EraserMode)sketchView.getInstant().getMode(5)).setEraserWidth(heightInUnit);
                            }
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlike the other predicates it reads no calibration: the cutoff is fixed at 10 when gridFlag
     * is set and 150 otherwise, and it changes no eraser state.
     */
    public final boolean isSmallTouch(Object event) {
        // 检查 TouchChainMsg 的数据
        if (event instanceof OntouchChainClient.TouchChainMsg) {
            OntouchChainClient.TouchChainMsg msg = (OntouchChainClient.TouchChainMsg) event;
            if ((msg.touchY == 0 && msg.touchX == 0) || msg.touchX == 0 || msg.touchY == 0) {
                return false;
            } else {
                float heightInUnit = msg.touchX;
                heightInUnit = Math.round(heightInUnit * 100.0f) / 100.0f;
                if (DeviceSettings.gridFlag){
                    if (heightInUnit < 10) {
                        return true;
                    }
                }else {
                    if (heightInUnit < 150) {
                        return true;
                    }
                }
            }
        }

        // 检查 MotionEvent 的数据，只判断第一个有效触点
        if (event instanceof MotionEvent) {
            MotionEvent motionEvent = (MotionEvent) event;
            int count = motionEvent.getPointerCount();
            for (int i = 0; i < count; i++) {
                float x2 = motionEvent.getTouchMajor(i);
                float y2 = motionEvent.getToolMinor(i);
                // Only the first pointer with nonzero values is judged, and its result is returned
                // even if a later pointer would give the other answer.
                if ((x2 == 0 && y2 == 0) || x2 == 0 || y2 == 0) {
                    continue;
                } else {
                    float heightInUnit = x2;
                    heightInUnit = Math.round(heightInUnit * 100.0f) / 100.0f;
                    if (DeviceSettings.gridFlag){
                        return heightInUnit < 10;
                    }else {
                        return heightInUnit < 150;
                    }
                }
            }
        }
        // No usable pointer, or an object of neither event type, counts as not small, which lets
        // the palm test run next.
        return false;
    }
    /**
     * Stores the handler that gets unclaimed events; a later call replaces the earlier one, and
     * passing null makes such events drop.
     */
    @Override
    public void setNext(OntouchHandle handle) {
        this.nextHandle = handle;
    }

}
