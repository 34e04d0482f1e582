/*
 * Abstract base for drawing modes that are linked into a chain. Each dispatch method checks
 * whether the message's mode or index equals this mode's number; if it does, the mode handles it,
 * and if not, the message is passed to nextHandle, which setNext sets. Subclasses supply the touch
 * handlers and three drawing hooks. The constructor gives each mode its own cache bitmap, while
 * the two outside canvases are handed in through setters. Modes share SketchData, whose history
 * list recordHistory trims and then appends to, and elementList, which drawAll paints onto
 * outTempCanvas.
 */
package com.cynorel.whiteboardlib.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.view.history.BaseHistory;
import com.cynorel.whiteboardlib.view.modechain.ModeProxyHandle;
import com.cynorel.whiteboardlib.view.modechain.OndrawMessage;
import com.cynorel.whiteboardlib.view.modechain.TouchMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔迹模式基类
 */
public abstract class BaseMode implements IBaseOperate,ModeProxyHandle{


    public Paint strokePaint;
    public Paint fillPaint;
    /**
     * This is replaced by the stroke list of the new data whenever setSketchData is called.
     */
    public volatile List elementList;//所有图形数据
    public Canvas cacheCanvas;
    public Bitmap cacheBitmap;
    public Canvas outTempCanvas;
    public Canvas outTempHodleCanvas;
    public ModeProxyHandle prevHandle;
    public ModeProxyHandle nextHandle;
    public SketchView sketchView;
    public SketchData sketchData;

    // 当前缩放后的坐标点位置
    public float scaledX;
    public float scaledY;

    public float lastX;
    public float lastY;

    public float startX;
    public float startY;
    
    /**
     * The number that dispatch compares with each message's mode or index; it defaults to 0 until
     * setMode is called.
     */
    public int mode = 0;

    /**
     * 每个模式具备的初始化过程
     * @param sketchData
     */
    public BaseMode(View view, List paintlist, SketchData sketchData){
        sketchView = (SketchView) view;
        elementList=paintlist;
        this.sketchData=sketchData;
        // Bitmap.createBitmap throws if the width or height is 0, so the view must already be
        // measured when a mode is built.
        cacheBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);

    }

    @Override
    public void onTouchDown(TouchMessage event) {
        // lastX and lastY keep the raw touch position, not scaled by bitmapScale.
        lastX = event.event.getX();
        lastY = event.event.getY();

    }


    @Override
    public void dispatchDown(TouchMessage event) {
        // If this mode does not match and there is no next handle, the message is dropped without
        // being handled.
        if (event.mode==getMode()) {
            onDownEvent(event.event);
        }else {
            if (nextHandle != null){
                nextHandle.dispatchDown(event);
            }
        }
    }


    @Override
    public void dispatchEditTouch(TouchMessage event) {
        EventLogUtils.recordEvent(this.getClass().getName(),"editMode--"+event.mode);

        if (event.mode==getMode()) {

            onMoveEvent(event.event);
        }else {
            if (nextHandle != null){
                nextHandle.dispatchEditTouch(event);
            }
        }
    }

    @Override
    public void dispatchDraw(OndrawMessage event) {
        if (event.index==getMode()) {
            drawContent(event.canvas);
        }else {
            if (nextHandle != null){
                nextHandle.dispatchDraw(event);
            }
        }
    }

    @Override
    public void dispatchPointerDown(TouchMessage event) {
        // The scaled position is stored before the mode check, so every mode the message passes
        // through updates its own copy. For example, x 300 at bitmapScale 1.5 gives 200.
        scaledX = event.event.getX(event.event.getActionIndex()) / SketchView.bitmapScale;
        scaledY = event.event.getY(event.event.getActionIndex()) / SketchView.bitmapScale;

        if (event.mode==getMode()) {
            onPointerDownEvent(event.event);
        }else {
            if (nextHandle != null){
                nextHandle.dispatchPointerDown(event);
            }
        }
    }

    @Override
    public void dispatchUp(TouchMessage event) {
        if (event.mode==getMode()) {
            onCancelEvent(event.event);
        }else {
            if (nextHandle != null){
                nextHandle.dispatchUp(event);
            }
        }
    }

    @Override
    public void dispatchMoveTouch(TouchMessage event) {

        if (event.mode==getMode()) {
            onUpEvent(event.event);

        }else {
            if (nextHandle != null){
                nextHandle.dispatchMoveTouch(event);

            }
        }
    }

    @Override
    public void recordPointer(TouchMessage event) {
        // Only records the scaled position of the acting pointer, with the same division by the
        // static bitmapScale; it dispatches nothing.
        scaledX = event.event.getX(event.event.getActionIndex()) / SketchView.bitmapScale;
        scaledY = event.event.getY(event.event.getActionIndex()) / SketchView.bitmapScale;

    }

    @Override
    public void dispatchOnDraw(OndrawMessage event) {
        if (event.index==getMode()) {
            drawCache(event.canvas);
        }else {
            if (nextHandle != null){
                nextHandle.dispatchOnDraw(event);
            }

        }
    }

    @Override
    public void dispatchDrawOp(OndrawMessage event) {
        if (event.index==getMode()) {
            drawTemp(event.canvas);
        }else {
            if (nextHandle != null){

                nextHandle.dispatchDrawOp(event);

            }
        }
    }


    public void recordHistory(BaseHistory history) {

        // position starts at the index of the current history. If currentHistory is not in the
        // list, lastIndexOf gives -1, so nothing is removed below.
        int position = sketchData.historyActions.lastIndexOf(sketchData.currentHistory);

        if (sketchData.currentHistory != null) {
            // When the current entry's state is not 1, position moves past it, so the entry is
            // kept; when its state is 1, the entry itself is removed.
            if (sketchData.currentHistory.state != 1) {
                position = position + 1;
            }
        }

        // 删除当前位置之后的历史记录
        List<BaseHistory> delLsit = new ArrayList<BaseHistory>();
        // Each time i reaches position, that entry is collected and position moves on, so
        // everything from position to the end is removed. For example, with 5 entries and the
        // current one at index 2 with state 0, entries 3 and 4 go.
        for (int i = 0; i < sketchData.historyActions.size(); i++) {
            if (position == i) {
                delLsit.add((BaseHistory) sketchData.historyActions.get(i));
                position = position + 1;
            }
        }
        sketchData.historyActions.removeAll(delLsit);
        // The new history becomes both the current entry and the last one in the list.
        sketchData.currentHistory = history;
        sketchData.historyActions.add(history);
    }
    
    /**
     * 抽象方法：按下事件处理
     */
    public abstract void onDownEvent(MotionEvent event);
    
    /**
     * 抽象方法：移动事件处理
     */
    public abstract void onMoveEvent(MotionEvent event);
    /**
     * 抽象方法：抬起事件处理
     */
    public abstract void onUpEvent(MotionEvent event);
    
    /**
     * 抽象方法：取消事件处理
     */
    public abstract void onCancelEvent(MotionEvent event);

    /**
     *
     * 抽象方法：多指按下事件处理
     */
    public abstract void onPointerDownEvent(MotionEvent event);


    /**
     * 当前模式下的临时绘制
     */
    public abstract void drawTemp(Canvas canvas);

    /**
     * 当前模式下的内容绘制
     */
    public abstract void drawContent(Canvas canvas);

    /**
     * 当前模式下的缓存绘制
     */
    public abstract void drawCache(Canvas canvas);
    
    /**
     * 设置当前模式
     * @param mode: 模式常量
     */
    public void setMode(int mode){
        this.mode = mode;
    }
    
    /**
     * 获取当前模式
     * @return 当前模式常量
     */
    public int getMode(){
        return mode;
    }


    public void onEnter(){

    }

    public void onExit(){

    }

    public void  setSketchData( SketchData sketchData){
        // The data and the element list are swapped together, so drawAll reads the new data's
        // strokes.
        this.sketchData=sketchData;
        this.elementList= sketchData.mAllstrokeRecordList;

    }

    public  void clearCache(){
        // The CLEAR mode wipes the mode's own cache bitmap to fully transparent pixels.
        cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public  void drawAll(){

        // outTempCanvas must have been set with setOutTempCanvas before this is called; it is
        // wiped before every element is repainted.
        SketchView.clearCanvas(outTempCanvas);

        List<BaseElement> selectedElements = new ArrayList<>();
        boolean hasSelectedElements = false;

        // 检查选择模式并获取已选择的元素列表
        if (sketchData.editMode == 3) {
            // When edit mode is 3, mode 3 in the chain is cast to SelectModle. If it reports
            // changed, its selected elements are skipped here.
            SelectModle model = (SelectModle) sketchView.getInstant().getMode(3);
            if (model.changed) {
                selectedElements.addAll(model.selectedElements);
                hasSelectedElements = true;
            }
        }

        // 遍历所有元素进行绘制
        for (int i = 0; i < elementList.size(); i++) {
            BaseElement element = (BaseElement) elementList.get(i);
            // Null entries in the element list are skipped.
            if (element != null) {
                // 如果存在已选择元素且当前元素在已选择列表中，则不绘制
                if (!hasSelectedElements || !selectedElements.contains(element)) {
                    element.draw(outTempCanvas);
                }
            }
        }
    }

    @Override
    public void setNext(ModeProxyHandle next) {
        this.nextHandle = next;
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public void setFillPaint(Paint fillPaint) {
        this.fillPaint = fillPaint;
    }

    public Canvas getOutTempHodleCanvas() {
        return outTempHodleCanvas;
    }

    public Canvas getOutTempCanvas() {
        return outTempCanvas;
    }


    public void setOutTempCanvas(Canvas tempCanvas) {
        this.outTempCanvas = tempCanvas;
    }

    public void setOutTempHodleCanvas(Canvas hodleCanvas) {
        this.outTempHodleCanvas = hodleCanvas;
    }
}
