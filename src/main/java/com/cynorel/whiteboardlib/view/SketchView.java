/*
 * Hosts a drawing board on a SurfaceView: the constructor sets up the shared paints, a first page
 * and the WhiteBoard, and onSizeChanged allocates three view-sized bitmaps and, on the first
 * measure, builds the modes. Each touch passes through the touch chain and then, unless intercept
 * is set, goes to the mode chain by its masked action. Drawing runs refreshSurface, which lets the
 * modes draw, then updateDrawToShow, which composes sketchBitmap, then drawToSurface, which posts
 * it or falls back to invalidation and onDraw. Undo and redo walk the page's history list by type
 * and then rebuild the layers. The export methods render pages into new bitmaps without touching
 * the shown layers.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.BaseRectfElement;
import com.cynorel.whiteboardlib.element.ElementDraw;
import com.cynorel.whiteboardlib.element.ElementMusic;
import com.cynorel.whiteboardlib.element.ElementPhoto;
import com.cynorel.whiteboardlib.element.ElementVideo;
import com.cynorel.whiteboardlib.element.ElementWebTool;
import com.cynorel.whiteboardlib.element.GraphicElement;
import com.cynorel.whiteboardlib.element.PointElement;
import com.cynorel.whiteboardlib.element.TextElement;
import com.cynorel.whiteboardlib.element.TextRecord;
import com.cynorel.whiteboardlib.element.twoDElement.ElementCircle;
import com.cynorel.whiteboardlib.view.OnTouchChain.DiscernmentEraserHandle;
import com.cynorel.whiteboardlib.view.OnTouchChain.OntouchChainClient;
import com.cynorel.whiteboardlib.view.history.AddDrawHistory;
import com.cynorel.whiteboardlib.view.history.AdjustHitory;
import com.cynorel.whiteboardlib.view.history.BaseHistory;
import com.cynorel.whiteboardlib.view.history.BottomHistory;
import com.cynorel.whiteboardlib.view.history.DeleteDrawHistory;
import com.cynorel.whiteboardlib.view.history.EraserHistory;
import com.cynorel.whiteboardlib.view.history.FillPaintHistory;
import com.cynorel.whiteboardlib.view.history.PaintHistory;
import com.cynorel.whiteboardlib.view.history.ReplaceDrawHistory;
import com.cynorel.whiteboardlib.view.history.TopHistory;
import com.cynorel.whiteboardlib.view.modechain.ModeProxyHandle;
import com.cynorel.whiteboardlib.view.modechain.OndrawMessage;
import com.cynorel.whiteboardlib.view.modechain.TouchMessage;
import com.melmerel.sys.WhiteBoardSpeedup;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JzvdStd;
import device.DeviceSettings;
import drawing.DrawerManager;
import flash.render.Flash;
import flash.render.FlashManager;

/**
 * The board: a SurfaceView that owns the pages (one SketchData each), builds the WhiteBoard with
 * its modes (1 pen, 3 select, 4 roam, 5 eraser, 7 shapes), feeds touches through the touch chain
 * into the mode chain and composes the page into sketchBitmap, which is posted to the surface.
 */
public class SketchView extends SurfaceView implements SurfaceHolder.Callback {
    public static final String TAG = "SketchView";
    /** Board pixels per view pixel; touch coordinates are divided by it. */
    public static float bitmapScale = 1.0F;

    /**
     * Holds the same constructor context as mContext.
     */
    public Context context;
    public Context mContext;
    /**
     * Scales the default stroke width; with density 2 the pen starts at 4 * 2 = 8 px.
     */
    public float density;
    public int viewWidth;
    public int viewHeight;

    public WhiteBoard whiteBoard;
    /**
     * The constructor and setSketchData always assign this and curSketchData together, so both
     * name the page shown.
     */
    public SketchData sketchData;
    public SketchData curSketchData;

    public Paint strokePaint;
    public Paint paint;
    /**
     * Built as a copy of strokePaint, so later setStrokeColor and setSize calls do not reach it;
     * only setPatternSize changes its width.
     */
    public Paint patternPaint;
    /** Fill of new shapes; transparent means unfilled. */
    public Paint fillPaint;
    /**
     * Mirrors strokePaint's colour and is updated with it in setStrokeColor.
     */
    public int strokeRgb = Color.WHITE;

    /** The whole board as shown: background, finished elements and the mode's layers. */
    public Bitmap sketchBitmap;
    public Canvas sketchCanvas;
    /** All finished elements, drawn over the background by the modes. */
    public Bitmap outTempBitmap;
    public Canvas outTempCanvas;
    /**
     * Handed with its canvas only to the pen and shape modes in initModeLayers.
     */
    public Bitmap tempHoldBitmap;
    public Canvas tempHoldCanvas;

    public Flash flash;
    public WhiteBoardSpeedup speedup;
    public WhiteBoardSpeedup.AccelFbCanvas accelCanvas;
    public WhiteBoardSpeedup.AccelFbCanvas accelCurCanvas;
    public drawing.SurfaceDrawer surfaceDrawer;

    /**
     * When true, touches still reach the touch chain but skip the mode chain.
     */
    public boolean intercept;
    /**
     * True between surfaceCreated and surfaceDestroyed; it selects whether a frame is posted to
     * the surface or drawn through onDraw.
     */
    public boolean surfaceReady;
    /**
     * Filled by addVideo and refreshVideoList with ElementVideo objects only, which releaseVideos
     * relies on when it casts each entry.
     */
    public List videoList = new ArrayList();
    public List webToolList = new ArrayList();
    public List eraseRecords = new ArrayList();

    public TextWindowCallback textWindowCallback;
    public onDrawXYCallback drawXYCallback;
    public OnSurfaceReadyListener surfaceReadyListener;
    public FrontViewInterface frontViewInterface;

    public SketchView(Context context) {
        // Delegates with no attributes, so the view starts from the same defaults as when
        // inflated.
        this(context, null);
    }

    public SketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.mContext = context;
        density = context.getResources().getDisplayMetrics().density;
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(strokeRgb);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(4 * density);
        // Aliases strokePaint rather than copying it, so colour or width changes made through
        // either name affect both.
        paint = strokePaint;
        patternPaint = new Paint(strokePaint);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.TRANSPARENT);
        // The first page gets this view; the board then gets the view and that page, so
        // setCurSketchData already sees a fully linked board.
        sketchData = new SketchData(this);
        curSketchData = sketchData;
        whiteBoard = new WhiteBoard();
        whiteBoard.setSketchView(this);
        whiteBoard.setCurSketchData(sketchData);
        // Without this registration surfaceCreated, surfaceChanged and surfaceDestroyed would
        // never run and surfaceReady would stay false.
        getHolder().addCallback(this);
        // Until the surface exists the page is drawn through the view itself (onDraw).
        setWillNotDraw(false);
        // The manager must know this view before drawToSurface asks it for the surface drawer.
        DrawerManager.getInstance().init(this);
        // Rockchip and Droidlogic panels erase through their own surface drawers; elsewhere
        // surfaceDrawer stays null and the eraser uses the plain SurfaceEraserDrawer.
        if (DeviceSettings.isRockchipPanel() || DeviceSettings.isDroidlogicPanel()) {
            surfaceDrawer = DrawerManager.getInstance().getSurFaceviewDrawer();
        }
        // Panels listed in FlashConfig draw strokes through the screen flash; T982 panels through
        // the frame-buffer speedup. Elsewhere both stay null and the surface path runs.
        FlashManager.getInstant().selectFlash();
        flash = FlashManager.getInstant().getFlash();
        initSpeedup();
    }

    /**
     * Runs only on T982 panels and leaves speedup null elsewhere.
     */
    public void initSpeedup() {
        if (!DeviceSettings.isDroidlogicT982()) {
            return;
        }
        speedup = new WhiteBoardSpeedup();
        try {
            speedup.init(Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // A failed init is only logged, and the canvases below are still requested from the
            // same object.
            android.util.Log.e(TAG, "initSpeedup: " + e);
        }
        accelCurCanvas = speedup.getAccelFbCurFrameCanvas();
        accelCanvas = speedup.getAccelFbBakFrameCanvas();
    }

    /**
     * Returns the board, not the view.
     */
    public WhiteBoard getInstant() {
        return whiteBoard;
    }

    // ---------------------------------------------------------------- size and modes

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An unlaid-out or hidden view reports zero sizes, and Bitmap.createBitmap throws on a
        // zero dimension, so such calls keep the old bitmaps.
        if (w <= 0 || h <= 0) {
            return;
        }
        viewWidth = w;
        viewHeight = h;
        // Each real size change allocates fresh, empty layers; their content comes back only
        // through the redraw below.
        sketchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        sketchCanvas = new Canvas(sketchBitmap);
        outTempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        outTempCanvas = new Canvas(outTempBitmap);
        tempHoldBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        tempHoldCanvas = new Canvas(tempHoldBitmap);
        // Modes are built once, on the first usable size; later size changes only pass the new
        // canvases and bitmap on.
        if (whiteBoard.modeChain.handles.isEmpty()) {
            initModes();
        } else {
            // Bitmaps were replaced: hand the new ones to the modes.
            for (ModeProxyHandle handle : whiteBoard.modeChain.handles) {
                initModeLayers((BaseMode) handle);
            }
        }
        // Lets the current mode refill the new layers and posts the result.
        refreshSurface();
    }

    /**
     * The modes allocate their layers at the view size, so they are built once the view is
     * measured.
     */
    public void initModes() {
        // All five modes receive the same list object of the first page; setSketchData later
        // points them at another page.
        List list = sketchData.mAllstrokeRecordList;
        StorkeMode storkeMode = new StorkeMode(this, list, sketchData);
        SelectModle selectModle = new SelectModle(this, list, sketchData);
        ManyouModle manyouModle = new ManyouModle(this, list, sketchData);
        EraserMode eraserMode = new EraserMode(this, list, sketchData);
        MoreGraphicalModle graphicalModle = new MoreGraphicalModle(this, list, sketchData);
        storkeMode.setPatternPaint(patternPaint);
        // The callback may still be null here; setTextWindowCallback pushes a later one to modes 1
        // and 7.
        storkeMode.setTextWindowCallback(textWindowCallback);
        graphicalModle.setTextWindowCallback(textWindowCallback);
        // May still be null; setFrontViewInterface hands a later one to modes 4 and 3.
        if (frontViewInterface != null) {
            manyouModle.setFrontViewInterface(frontViewInterface);
        }
        selectModle.setFrontViewInterface(frontViewInterface);
        // Modes join the chain in this order: pen, select, roam, eraser, shapes.
        whiteBoard.addMode(storkeMode).addMode(selectModle).addMode(manyouModle)
                .addMode(eraserMode).addMode(graphicalModle);
        whiteBoard.initModes();
        // Layers are assigned after whiteBoard.initModes, so each mode gets the canvases of the
        // current size.
        for (ModeProxyHandle handle : whiteBoard.modeChain.handles) {
            initModeLayers((BaseMode) handle);
        }
        // The eraser-recognition handler is added after the modes exist, and linkHandles runs
        // after it so the chain includes it.
        whiteBoard.addTouchHandler(new DiscernmentEraserHandle(this));
        whiteBoard.touchChain.linkHandles();
    }

    /**
     * Every mode gets the shared finished-element and hold canvases and the fill paint; only pen
     * and shape modes also get strokePaint and the hold bitmap. Because these are the same objects
     * the view keeps, later colour or width changes reach the modes without calling this again.
     */
    public void initModeLayers(BaseMode mode) {
        mode.setOutTempCanvas(outTempCanvas);
        mode.setOutTempHodleCanvas(tempHoldCanvas);
        mode.setFillPaint(fillPaint);
        if (mode instanceof StorkeMode) {
            ((StorkeMode) mode).setStrokePaint(strokePaint);
            ((StorkeMode) mode).setTempHoldBitmap(tempHoldBitmap);
        } else if (mode instanceof MoreGraphicalModle) {
            ((MoreGraphicalModle) mode).setStrokePaint(strokePaint);
            ((MoreGraphicalModle) mode).setTempHoldBitmap(tempHoldBitmap);
        }
    }

    /**
     * Looks up the mode registered for the page's editMode; callers check for null because the
     * modes may not be built yet.
     */
    public BaseMode currentMode() {
        return whiteBoard.getMode(sketchData.editMode);
    }

    // ---------------------------------------------------------------- surface

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before drawing so drawToSurface posts to the surface instead of invalidating.
        surfaceReady = true;
        drawToSurface();
        // The listener is told only after the first frame has been posted.
        if (surfaceReadyListener != null) {
            surfaceReadyListener.onSurfaceReady();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        drawToSurface();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // From now on drawToSurface falls back to postInvalidate and onDraw draws the bitmap.
        surfaceReady = false;
    }

    // ---------------------------------------------------------------- touch

    /**
     * The touch chain first picks the tool from the contact (it looks at downs only), then the
     * event goes to the mode chain under the page's edit mode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first measure there are no modes; the touch is consumed and ignored.
        if (whiteBoard.modeChain.handles.isEmpty()) {
            return true;
        }
        // The touch chain sees every event first; whether the modes get it then depends only on
        // intercept.
        whiteBoard.touchChain.handleEvent(event);
        if (!intercept) {
            dispatchBoardTouch(event);
        }
        // Returning true keeps the gesture's later events coming to this view, since a view that
        // returns false on ACTION_DOWN gets no more of that gesture.
        return true;
    }

    /**
     * Secondary touch board: channel 1 left, 2 right. The event goes the same way as the
     * board's own touches.
     */
    public void onSecondaryTouchEvent(int channel, MotionEvent event) {
        // Same guard as onTouchEvent: nothing happens before the modes exist.
        if (whiteBoard.modeChain.handles.isEmpty()) {
            return;
        }
        // The touch chain takes a message here, so the event and its coordinates are wrapped
        // first.
        OntouchChainClient.TouchChainMsg msg = new OntouchChainClient.TouchChainMsg();
        msg.motionEvent = event;
        msg.touchX = event.getX();
        msg.touchY = event.getY();
        whiteBoard.touchChain.handleEvent(msg);
        if (!intercept) {
            dispatchBoardTouch(event);
        }
    }

    public void dispatchBoardTouch(MotionEvent event) {
        // The message carries the page's current editMode so the chain can route it to that mode.
        TouchMessage message = new TouchMessage(event, sketchData.editMode);
        // Down goes to dispatchPointerDown, move to dispatchDown, a second finger down to
        // recordPointer on every handle and then dispatchMoveTouch, a finger up to
        // dispatchEditTouch, and the final up or cancel to dispatchUp followed by a redraw.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                whiteBoard.modeChain.dispatchPointerDown(message);
                if (drawXYCallback != null) {
                    // The callback gets raw view coordinates, not divided by bitmapScale.
                    drawXYCallback.onDrawStart(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                whiteBoard.modeChain.dispatchDown(message);
                if (drawXYCallback != null) {
                    drawXYCallback.onDrawMove(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Every handle records the extra pointer whatever the mode, before the chain acts
                // on it.
                for (ModeProxyHandle handle : whiteBoard.modeChain.handles) {
                    handle.recordPointer(message);
                }
                whiteBoard.modeChain.dispatchMoveTouch(message);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                whiteBoard.modeChain.dispatchEditTouch(message);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like up so an interrupted gesture is still finished and redrawn.
            case MotionEvent.ACTION_CANCEL:
                whiteBoard.modeChain.dispatchUp(message);
                // After a gesture ends the page is rebuilt and posted.
                refreshSurface();
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------------------- drawing

    public static void clearCanvas(Canvas canvas) {
        if (canvas != null) {
            // CLEAR sets every pixel to transparent; a plain transparent drawColor with the
            // default blend would leave the canvas unchanged.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    public static PointF midPoint(float x1, float y1, float x2, float y2) {
        // Averages each axis; (0, 0) and (4, 2) give (2, 1).
        return new PointF((x1 + x2) / 2, (y1 + y2) / 2);
    }

    /**
     * A usable background bitmap wins over bgColor, and a bgColor of 0 counts as no colour, so the
     * canvas is cleared instead.
     */
    public void drawBackgroundCanvas(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (sketchData.backgroundBM != null && !sketchData.backgroundBM.isRecycled()) {
            // A null source rect takes the whole bitmap, which is stretched to the canvas size.
            canvas.drawBitmap(sketchData.backgroundBM, null,
                    new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        } else if (sketchData.bgColor != 0) {
            canvas.drawColor(sketchData.bgColor);
        } else {
            clearCanvas(canvas);
        }
    }

    /**
     * The current mode rebuilds its cache (finished elements into outTempCanvas), then the page is
     * composed and posted.
     */
    public void refreshSurface() {
        // Does nothing until both the modes and the bitmaps exist.
        BaseMode mode = currentMode();
        if (mode == null || sketchCanvas == null) {
            return;
        }
        // Every mode in the chain receives sketchCanvas and the current editMode and rebuilds what
        // it caches before composition.
        whiteBoard.modeChain.dispatchOnDraw(new OndrawMessage(sketchCanvas, sketchData.editMode));
        updateDrawToShow();
    }

    public void refreshCanvas() {
        refreshSurface();
    }

    /**
     * Redraws every finished element into outTempCanvas, then shows the page.
     */
    public void redrawElements() {
        // Unlike refreshSurface this draws the page's elements itself instead of asking the modes.
        BaseMode mode = currentMode();
        if (mode == null || outTempCanvas == null) {
            return;
        }
        clearCanvas(outTempCanvas);
        // The background goes into this layer too, so it is complete on its own.
        drawBackgroundCanvas(outTempCanvas);
        // Iterates over a snapshot so the page list may change during the pass.
        for (BaseElement element : new ArrayList<>(sketchData.mAllstrokeRecordList)) {
            if (element != null) {
                element.draw(outTempCanvas);
            }
        }
        updateDrawToShow();
    }

    /**
     * Composes background, finished elements, elements in progress and the mode's temporary and
     * content layers into sketchBitmap and posts it.
     */
    public void updateDrawToShow() {
        if (sketchCanvas == null) {
            return;
        }
        // Layers are stacked bottom to top: background, finished elements, elements in progress,
        // then the mode layers.
        clearCanvas(sketchCanvas);
        drawBackgroundCanvas(sketchCanvas);
        sketchCanvas.drawBitmap(outTempBitmap, 0, 0, null);
        for (BaseElement element : new ArrayList<>(sketchData.currentElementList)) {
            // In-progress elements already in the finished list are skipped so they are not drawn
            // twice.
            if (element != null && !sketchData.mAllstrokeRecordList.contains(element)) {
                element.draw(sketchCanvas);
            }
        }
        if (currentMode() != null) {
            // The op layer is dispatched before the draw layer, so the latter ends up on top.
            whiteBoard.modeChain.dispatchDrawOp(new OndrawMessage(sketchCanvas, sketchData.editMode));
            whiteBoard.modeChain.dispatchDraw(new OndrawMessage(sketchCanvas, sketchData.editMode));
        }
        drawToSurface();
    }

    /**
     * Posts sketchBitmap through the same hardware canvas the modes draw with.
     */
    public void drawToSurface() {
        // Before the surface exists or the view is measured, the view is invalidated instead and
        // onDraw shows sketchBitmap if there is one.
        if (!surfaceReady || sketchBitmap == null) {
            postInvalidate();
            return;
        }
        // Fetched on each call from the manager set up in the constructor.
        drawing.SurfaceDrawer drawer = DrawerManager.getInstance().getSurFaceviewDrawer();
        Canvas canvas = drawer.getCanvas(null);
        // When no canvas is handed out nothing was locked, so there is nothing to post.
        if (canvas == null) {
            return;
        }
        try {
            // Clearing first stops transparent parts of sketchBitmap from showing the previous
            // frame.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(sketchBitmap, 0, 0, null);
        } finally {
            // Unlocking in finally posts the frame even if drawing throws; a canvas left locked
            // would block later frames.
            drawer.getSurfaceHolder().unlockCanvasAndPost(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws only while the surface is absent, so the bitmap is not shown twice.
        if (!surfaceReady && sketchBitmap != null) {
            canvas.drawBitmap(sketchBitmap, 0, 0, null);
        }
    }

    /**
     * Alias of drawToSurface.
     */
    public void drawHardwareCanvas() {
        drawToSurface();
    }

    // ---------------------------------------------------------------- tool settings

    public int getEditMode() {
        return sketchData.editMode;
    }

    /**
     * Alias of getEditMode.
     */
    public int getViewEditModle() {
        return getEditMode();
    }

    /**
     * The old mode gets onExit only when the mode really changes, while the new mode always gets
     * onEnter; setEditMode(1) while already in 1 skips onExit and calls onEnter again.
     */
    public void setEditMode(int editMode) {
        BaseMode old = currentMode();
        if (old != null && old.getMode() != editMode) {
            old.onExit();
        }
        sketchData.editMode = editMode;
        BaseMode mode = currentMode();
        if (mode != null) {
            mode.onEnter();
        }
        refreshSurface();
    }

    /**
     * The paint is shared with the pen and shape modes, so strokes drawn after this use the new
     * colour; patternPaint keeps its own.
     */
    public void setStrokeColor(int color) {
        strokeRgb = color;
        strokePaint.setColor(color);
    }

    public void setStrokeType(int strokeType) {
        whiteBoard.setStrokeType(strokeType);
    }

    /**
     * The width is taken as pixels, without the density factor used for the default width.
     */
    public void setSize(float size) {
        strokePaint.setStrokeWidth(size);
    }

    public void setPatternSize(int size) {
        patternPaint.setStrokeWidth(size);
    }

    /**
     * Read on every touch; while true the mode chain gets no events.
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /**
     * Transparent stores 0, which drawBackgroundCanvas treats as no colour and clears; a set
     * background bitmap still takes precedence.
     */
    public void setTransparentBackground(boolean transparent, int color) {
        sketchData.bgColor = transparent ? Color.TRANSPARENT : color;
        refreshSurface();
    }

    public void setBackgroundByPath(String path) {
        sketchData.bgPath = path;
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, and the colour or
        // clear path is then used.
        sketchData.backgroundBM = BitmapFactory.decodeFile(path);
        refreshSurface();
    }

    /**
     * The value is kept for initModes in case the modes are not built yet; once they exist it is
     * pushed to modes 4 and 3.
     */
    public void setFrontViewInterface(FrontViewInterface frontViewInterface) {
        this.frontViewInterface = frontViewInterface;
        BaseMode manyou = whiteBoard.getMode(4);
        if (manyou != null) {
            ((ManyouModle) manyou).setFrontViewInterface(frontViewInterface);
        }
        BaseMode select = whiteBoard.getMode(3);
        if (select != null) {
            ((SelectModle) select).setFrontViewInterface(frontViewInterface);
        }
    }

    /**
     * Mode 7 is updated only when mode 1 exists; initModes builds both together.
     */
    public void setTextWindowCallback(TextWindowCallback textWindowCallback) {
        this.textWindowCallback = textWindowCallback;
        BaseMode stroke = whiteBoard.getMode(1);
        if (stroke != null) {
            ((StorkeMode) stroke).setTextWindowCallback(textWindowCallback);
            ((MoreGraphicalModle) whiteBoard.getMode(7)).setTextWindowCallback(textWindowCallback);
        }
    }

    public void setOnDrawXYCallback(onDrawXYCallback callback) {
        this.drawXYCallback = callback;
    }

    public void setOnSurfaceReadyListener(OnSurfaceReadyListener listener) {
        this.surfaceReadyListener = listener;
    }

    // ---------------------------------------------------------------- pages

    /**
     * Shows another page; every mode works on its element list from now on.
     */
    public void setSketchData(SketchData data) {
        // The old mode exits before any page state changes, so it still sees its own page.
        BaseMode old = currentMode();
        if (old != null) {
            old.onExit();
        }
        whiteBoard.setCurSketchData(data);
        sketchData = data;
        curSketchData = data;
        // Every mode is switched to the new page's list, not just the current one.
        for (ModeProxyHandle handle : whiteBoard.modeChain.handles) {
            ((BaseMode) handle).setSketchData(data);
        }
        // Rebuilds the finished-element layer from the new page so none of the old page's elements
        // remain.
        redrawElements();
        refreshSurface();
    }

    public void updateSketchData(SketchData data) {
        setSketchData(data);
    }

    public void showSketchData(SketchData data) {
        setSketchData(data);
    }

    public void saveCurrentPage() {
        // createThumbnail also stores the transparent thumbnail on the page as a side effect.
        sketchData.thumbnailBM = createThumbnail(null, sketchData);
    }

    // ---------------------------------------------------------------- history

    public void addHistory(BaseHistory history) {
        // Histories are always recorded through the pen mode (1), whatever mode is active, and
        // dropped before the modes exist.
        BaseMode mode = whiteBoard.getMode(1);
        if (mode != null) {
            mode.recordHistory(history);
        }
    }

    /**
     * Undoes the current entry, or the one before it when the current one is already undone.
     */
    public void undo() {
        // With history [A, B, C]: if C has state 1, B is undone; otherwise C itself; if A has
        // state 1, the index is -1 and nothing happens.
        List<BaseHistory> actions = sketchData.historyActions;
        BaseHistory history = sketchData.currentHistory;
        if (history == null || actions.isEmpty()) {
            return;
        }
        if (history.state == 1) {
            int index = actions.indexOf(history) - 1;
            if (index < 0) {
                return;
            }
            history = actions.get(index);
        }
        List list = sketchData.mAllstrokeRecordList;
        // Each type casts to its own history class; an unknown type returns without any redraw.
        switch (history.getType()) {
            case 1: ((EraserHistory) history).undo(list, this); break;
            case 2: ((PaintHistory) history).undo(this); break;
            case 3: ((AddDrawHistory) history).undo(list); break;
            case 4: ((DeleteDrawHistory) history).undo(list); break;
            case 5: ((TopHistory) history).undo(list); break;
            case 6: ((BottomHistory) history).restorePosition(list); break;
            case 7: ((AdjustHitory) history).undo(list, this); break;
            case 8: ((FillPaintHistory) history).undo(this); break;
            case 9: ((ReplaceDrawHistory) history).undo(list); break;
            default: return;
        }
        // Only reached when an entry was applied.
        afterHistoryChange();
    }

    /**
     * Redoes the current entry when it is undone, else the one after it.
     */
    public void redo() {
        // With history [A, B, C]: if B has state 1, B is redone; otherwise C; if C is current and
        // not in state 1, the index 3 equals the size and nothing happens.
        List<BaseHistory> actions = sketchData.historyActions;
        BaseHistory history = sketchData.currentHistory;
        if (history == null || actions.isEmpty()) {
            return;
        }
        if (history.state != 1) {
            int index = actions.indexOf(history) + 1;
            // indexOf gives -1 when the entry is not in the list, which becomes 0 here and is
            // rejected as well.
            if (index <= 0 || index >= actions.size()) {
                return;
            }
            history = actions.get(index);
        }
        List list = sketchData.mAllstrokeRecordList;
        switch (history.getType()) {
            case 1: ((EraserHistory) history).redo(list, this); break;
            case 2: ((PaintHistory) history).redo(this); break;
            case 3: ((AddDrawHistory) history).redo(list); break;
            case 4: ((DeleteDrawHistory) history).redo(list); break;
            case 5: ((TopHistory) history).redo(list); break;
            case 6: ((BottomHistory) history).moveToBottom(list); break;
            // Unlike its undo, this redo gets only the view.
            case 7: ((AdjustHitory) history).redo(this); break;
            case 8: ((FillPaintHistory) history).redo(this); break;
            case 9: ((ReplaceDrawHistory) history).redo(list); break;
            default: return;
        }
        afterHistoryChange();
    }

    /**
     * The mode's cache is cleared first so the redraw below cannot reuse layers built from the
     * state before the change.
     */
    public void afterHistoryChange() {
        BaseMode mode = currentMode();
        if (mode != null) {
            mode.clearCache();
        }
        redrawElements();
        refreshSurface();
    }

    /**
     * Removes every element of the page as one undoable step.
     */
    public void clearAll() {
        List<BaseElement> list = sketchData.mAllstrokeRecordList;
        // An empty page records no history entry.
        if (list.isEmpty()) {
            return;
        }
        DeleteDrawHistory history = new DeleteDrawHistory(sketchData);
        // A copy of the elements is recorded before the list is cleared, since clearing would
        // empty the same list object.
        history.recordDeletion(new ArrayList<>(list), list);
        list.clear();
        // Added after clearing, then both layers are rebuilt.
        addHistory(history);
        afterHistoryChange();
    }

    // ---------------------------------------------------------------- adding elements

    /**
     * Adds an element to the page as one undoable step and shows it.
     */
    public void addElement(BaseElement element) {
        // The history entry is recorded before the element joins the page list; redrawElements
        // then draws it into the finished-element layer.
        AddDrawHistory history = new AddDrawHistory(sketchData);
        history.addElement(element);
        addHistory(history);
        sketchData.mAllstrokeRecordList.add(element);
        redrawElements();
    }

    /**
     * Typed text becomes a text element at the record's position.
     */
    public void addStrokeRecord(TextRecord record) {
        // Null or empty text creates neither an element nor a history entry.
        if (record == null || record.text == null || record.text.isEmpty()) {
            return;
        }
        TextElement element = new TextElement();
        element.text = record.text;
        element.textPaint = record.textPaint;
        element.originX = record.x;
        element.originY = record.y;
        // The element's paint is a separate copy, while textPaint stays the record's own object.
        element.paint = new Paint(record.textPaint);
        addElement(element);
    }

    /**
     * A music card, centred on the board.
     */
    public void addMusic(String path) {
        // The card is built at the origin and then moved; on a 1920 x 1080 view a 400 x 200 card
        // is shifted by (760, 440).
        ElementMusic music = new ElementMusic(getContext(), path, 0, 0);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate((getWidth() - music.getRootWidth()) / 2f, (getHeight() - music.getRootHeight()) / 2f);
        music.translation(matrix);
        addElement(music);
    }

    /**
     * A video player over the board, centred, at 16:9 and half the board width.
     */
    public void addVideo(String path) {
        ElementVideo video = new ElementVideo();
        video.videoUrl = path;
        // On a 1920 x 1080 view w is 960 and h is 540, giving bounds (480, 270, 1440, 810).
        float w = getWidth() / 2f;
        float h = w * 9 / 16;
        video.bounds.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        video.updateSelectionPoints();
        JzvdStd player = new JzvdStd(getContext());
        video.player = player;
        // The player is added to this view's parent so it sits beside the board; with no parent it
        // is set up but not attached.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.addView(player);
        }
        player.setUp(path, "Video");
        video.updatePlayerLayout();
        // Tracked in videoList as well as on the page so releaseVideos can reach its player.
        videoList.add(video);
        addElement(video);
    }

    /**
     * Draws straight onto the finished-element layer, without adding the photo to the page list or
     * history, so the next redrawElements drops it.
     */
    public void drawElementToCanvas(ElementPhoto photo) {
        if (outTempCanvas != null) {
            photo.draw(outTempCanvas);
        }
        updateDrawToShow();
    }

    /**
     * videoList follows the videos of the page shown.
     */
    public void refreshVideoList() {
        // Rebuilds the list from the page shown, so videos of other pages are not tracked.
        videoList.clear();
        for (BaseElement element : new ArrayList<>(sketchData.mAllstrokeRecordList)) {
            if (element instanceof ElementVideo) {
                videoList.add(element);
            }
        }
    }

    /**
     * Releases every tracked player and empties the list; the video elements stay on the page.
     */
    public void releaseVideos() {
        for (Object video : videoList) {
            ((ElementVideo) video).releasePlayer();
        }
        videoList.clear();
    }

    // ---------------------------------------------------------------- output

    public Bitmap getResultBitmap() {
        // At least 1 x 1 so createBitmap does not throw on an unmeasured view; holds the
        // background and finished elements but no in-progress elements or mode layers.
        Bitmap result = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawBackgroundCanvas(canvas);
        drawElements(canvas, sketchData.mAllstrokeRecordList, null);
        return result;
    }

    /**
     * Same as getResultBitmap without the background.
     */
    public Bitmap getStrokeBitmapWithTransparentBackground() {
        Bitmap result = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        drawElements(new Canvas(result), sketchData.mAllstrokeRecordList, null);
        return result;
    }

    /**
     * The page with its background; the paint, when given, is used for the background bitmap.
     */
    public Bitmap renderResultBitmapWithPaint(Paint bgPaint, SketchData data) {
        // A new bitmap starts transparent, so with neither background bitmap nor colour nothing is
        // cleared; bgPaint applies only to the background bitmap.
        Bitmap result = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (data.backgroundBM != null && !data.backgroundBM.isRecycled()) {
            canvas.drawBitmap(data.backgroundBM, null, new Rect(0, 0, result.getWidth(), result.getHeight()), bgPaint);
        } else if (data.bgColor != 0) {
            canvas.drawColor(data.bgColor);
        }
        drawElements(canvas, data.mAllstrokeRecordList, null);
        return result;
    }

    /**
     * A fifth-size picture of the page for the page list.
     */
    public Bitmap createThumbnail(Paint bgPaint, SketchData data) {
        // Each side is divided by 5 and kept at least 1: 1920 x 1080 gives 384 x 216, 4 x 4 gives
        // 1 x 1.
        Bitmap full = renderResultBitmapWithPaint(bgPaint, data);
        int w = Math.max(full.getWidth() / 5, 1);
        int h = Math.max(full.getHeight() / 5, 1);
        Bitmap thumb = Bitmap.createScaledBitmap(full, w, h, true);
        // The page is drawn again without background for the transparent thumbnail stored on data;
        // the returned one keeps the background.
        Bitmap transparent = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        drawElements(new Canvas(transparent), data.mAllstrokeRecordList, null);
        data.thumbnailTransparent = Bitmap.createScaledBitmap(transparent, w, h, true);
        return thumb;
    }

    /**
     * The canvas is saved and restored around the matrix so the caller's transform is unchanged
     * afterwards.
     */
    public void drawElements(Canvas canvas, List<BaseElement> elements, Matrix matrix) {
        if (matrix != null) {
            canvas.save();
            canvas.concat(matrix);
        }
        for (BaseElement element : new ArrayList<>(elements)) {
            if (element != null) {
                element.draw(canvas);
            }
        }
        if (matrix != null) {
            canvas.restore();
        }
    }

    /**
     * Bounds of the elements in board coordinates (path bounds, key points or the corners of
     * where a picture, text or player is drawn, widened by half the stroke width); empty when
     * there is nothing.
     */
    public RectF getElementsBoundingRect(List<BaseElement> elements) {
        // bounds starts empty and the first box replaces it, so the origin is not pulled into the
        // result.
        RectF bounds = new RectF();
        RectF one = new RectF();
        for (BaseElement element : new ArrayList<>(elements)) {
            if (element == null) {
                continue;
            }
            Path path = null;
            if (element instanceof ElementDraw) {
                // A stroke read back from a page has only its segment paths.
                ElementDraw draw = (ElementDraw) element;
                // The element's path is copied so adding the segments does not change the element.
                path = draw.path != null ? new Path(draw.path) : new Path();
                for (Path segment : draw.towPointPathList) {
                    path.addPath(segment);
                }
            } else if (element instanceof GraphicElement) {
                path = ((GraphicElement) element).path;
            } else if (element instanceof BaseRectfElement) {
                path = ((BaseRectfElement) element).path;
            } else if (element instanceof PointElement) {
                path = ((PointElement) element).path;
            } else if (element instanceof ElementCircle) {
                path = ((ElementCircle) element).path;
            }
            // graphicalpoint is the default; the types below replace it with their own corner
            // points.
            float[] p = element.graphicalpoint;   // or the corners of a picture, text or player
            if (element instanceof ElementPhoto) {
                p = ((ElementPhoto) element).selectFrame.toArray();
            } else if (element instanceof ElementWebTool) {
                p = ((ElementWebTool) element).selectPoints.toArray();
            } else if (element instanceof ElementMusic) {
                p = ((ElementMusic) element).fivePoint.toArray();
            } else if (element instanceof ElementVideo) {
                p = ((ElementVideo) element).selectionPoints.toArray();
            } else if (element instanceof TextElement) {
                RectF box = ((TextElement) element).getBounds();
                p = new float[]{box.left, box.top, box.right, box.bottom};
            }
            // A path, when present, takes precedence over points.
            if (path != null) {
                path.computeBounds(one, true);
            } else if (p != null && p.length >= 2) {
                one.set(p[0], p[1], p[0], p[1]);
                for (int i = 2; i + 1 < p.length; i += 2) {
                    one.union(p[i], p[i + 1]);
                }
            } else {
                continue;
            }
            if (element.paint != null) {
                // A line from (10, 10) to (10, 50) with stroke width 4 is widened by 2 on each
                // side to (8, 8, 12, 52), so even a straight line gets an area.
                float half = element.paint.getStrokeWidth() / 2;
                one.inset(-half, -half);
            }
            if (bounds.isEmpty()) {
                bounds.set(one);
            } else {
                bounds.union(one);
            }
        }
        return bounds;
    }

    /**
     * Scales and centres rect into the view, never enlarging.
     */
    public Matrix getFitMatrix(List<BaseElement> elements, RectF rect) {
        // A null or empty rect, or an unmeasured view, yields the identity matrix.
        Matrix matrix = new Matrix();
        if (rect == null || rect.isEmpty() || getWidth() <= 0 || getHeight() <= 0) {
            return matrix;
        }
        // A 3840 x 1080 rect in a 1920 x 1080 view gives scale min(1, min(0.5, 1)) = 0.5; a
        // smaller rect keeps scale 1 and is only centred.
        float scale = Math.min(1f, Math.min(getWidth() / rect.width(), getHeight() / rect.height()));
        // The rect's centre moves to the origin, is scaled there, and then moves to the view's
        // centre, so scaling does not shift it off-centre.
        matrix.postTranslate(-rect.centerX(), -rect.centerY());
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        return matrix;
    }

    /**
     * The elements drawn through matrix into a bitmap of the size of bounds.
     */
    public Bitmap renderElements(List<BaseElement> elements, Matrix matrix, RectF bounds) {
        // The size is rounded and kept at least 1 so createBitmap always gets a valid size.
        int w = Math.max(1, Math.round(bounds.width()));
        int h = Math.max(1, Math.round(bounds.height()));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // bounds is taken in the coordinates after matrix; this shift puts its top-left corner at
        // the bitmap's origin.
        canvas.translate(-bounds.left, -bounds.top);
        drawElements(canvas, elements, matrix);
        return bitmap;
    }

    /**
     * Each page is drawn at the current view size with its background, whichever page is shown.
     */
    public List<Bitmap> getPageBitmaps(List<SketchData> pages) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (SketchData data : pages) {
            bitmaps.add(renderResultBitmapWithPaint(null, data));
        }
        return bitmaps;
    }

    /**
     * Same as getPageBitmaps but without backgrounds.
     */
    public List<Bitmap> getOverlayBitmaps(List<SketchData> pages) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (SketchData data : pages) {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            drawElements(new Canvas(bitmap), data.mAllstrokeRecordList, null);
            bitmaps.add(bitmap);
        }
        return bitmaps;
    }

    /**
     * Rebuilds the finished-element layer and posts the page shown.
     */
    public void resetAfterExport() {
        redrawElements();
        refreshSurface();
    }

    // ---------------------------------------------------------------- nested types

    public static class Point {
        public float x;
        public float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public interface TextWindowCallback {
        /**
         * Receives the view and the text element when a mode opens text input.
         */
        void onTextInput(View view, TextElement textElement);
    }

    public interface onDrawXYCallback {
        /**
         * Called from dispatchBoardTouch on a down, with view coordinates.
         */
        void onDrawStart(float x, float y);

        /**
         * Called on each move, with view coordinates.
         */
        void onDrawMove(float x, float y);
    }

    public interface OnSurfaceReadyListener {
        /**
         * Called after surfaceCreated has posted the first frame.
         */
        void onSurfaceReady();
    }
}
