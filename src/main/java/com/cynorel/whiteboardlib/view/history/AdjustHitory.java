/*
 * Saves the state of existing elements before and after an in-place change so the change can be
 * undone and redone. recordOldElements keeps references to the live elements in workElements and
 * stores detached copies of their state in oldElements, and recordNewElements stores copies of a
 * later state in newElements. undo and redo pair each live element with the snapshot at the same
 * list index, write that snapshot's path, paint, points, matrix or bounds back onto it, and post a
 * redraw. The pairing holds only when both record calls get the same elements in the same order
 * and each element yields exactly one snapshot.
 */
package com.cynorel.whiteboardlib.view.history;

import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.View;

import com.cynorel.whiteboardlib.Utils.EmptyUtils;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.bean.PenPoint;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.BaseRectfElement;
import com.cynorel.whiteboardlib.element.ElementDraw;
import com.cynorel.whiteboardlib.element.ElementPhoto;
import com.cynorel.whiteboardlib.element.ElementVideo;
import com.cynorel.whiteboardlib.element.PointElement;
import com.cynorel.whiteboardlib.element.GraphicElement;
import com.cynorel.whiteboardlib.element.PathListElement;
import com.cynorel.whiteboardlib.element.OvalElement;
import com.cynorel.whiteboardlib.element.GridElement;
import com.cynorel.whiteboardlib.element.RectElement;
import com.cynorel.whiteboardlib.element.twoDElement.ElementCircle;
import com.cynorel.whiteboardlib.view.SketchView;

import java.util.ArrayList;
import java.util.List;

public class AdjustHitory extends BaseHistory {
    // 用于恢复
    public List newElements = new ArrayList<>();//新的图形
    /**
     * Copies of the elements' state taken by recordOldElements; entry i belongs to workElements
     * entry i.
     */
    public List oldElements = new ArrayList<>();//旧的老图形

    /**
     * The live elements that undo and redo modify in place; they are never removed from or
     * re-added to the group list here.
     */
    public List workElements = new ArrayList<>();//即将要进行操作的元素

    /**
     * Returns this history kind's fixed type code.
     */
    @Override
    public int getType() {
        return 7;
    }

    public AdjustHitory(SketchData mSketchData) {
        super(mSketchData);
    }

    /**
     * Writes the old snapshots back onto the live elements; the GroupElementList parameter is not
     * read.
     */
    public void undo(List GroupElementList, View sketchView) {
        EventLogUtils.recordEvent(SketchView.TAG, "workElementList.size:" + workElements.size());
        EventLogUtils.recordEvent(SketchView.TAG, "workElementList-undo:" + toString());

        sketchData.currentHistory = this;
        // Only as many pairs as both lists hold are restored: with three work elements and two old
        // snapshots, counts becomes 2 and the third element keeps its current state.
        int counts = workElements.size();

        counts = counts < oldElements.size() ? counts : oldElements.size();//新元素和旧元素谁比较少，会有索引越界情况
        if (workElements != null) {
            for (int i = 0; i < counts; i++) {
                // temp is the live element changed in place; e is its saved snapshot at the same
                // index.
                BaseElement temp = (BaseElement) workElements.get(i);
                BaseElement e = (BaseElement) oldElements.get(i);
                // The instanceof tests run in order and only the first match applies. Path and
                // Paint are copied with their copy constructors so later edits to the live element
                // leave the snapshot intact for the next redo or undo, while the points list is
                // assigned by reference.
                if (temp instanceof ElementDraw) {
                    ((ElementDraw) temp).path = new Path(((ElementDraw) e).path);
                    ((ElementDraw) temp).paint = new Paint(((ElementDraw) e).paint);
                    ((ElementDraw) temp).points = ((ElementDraw) e).points;
                    ((ElementDraw) temp).towPointPathList.clear();
                    // The two-point path list is cleared first so the restored paths replace the
                    // current ones instead of adding to them, and each is copied for the same
                    // reason.
                    for (Path path : ((ElementDraw) e).towPointPathList) {
                        ((ElementDraw) temp).addTowPointPath(new Path(path));
                    }
                } else if (temp instanceof PointElement) {
                    ((PointElement) temp).path = new Path(((PointElement) e).path);
                    ((PointElement) temp).paint = new Paint(((PointElement) e).paint);
                    ((PointElement) temp).points = ((PointElement) e).points;
                } else if (temp instanceof ElementCircle) {
                    ((ElementCircle) temp).path = new Path(((ElementCircle) e).path);
                } else if (temp instanceof GraphicElement) {
                    ((GraphicElement) temp).path = new Path(((GraphicElement) e).path);
                } else if (temp instanceof PathListElement) {
                    ((PathListElement) e).copyStrokesTo((PathListElement) temp);
                } else if (temp instanceof BaseRectfElement) {
                    ((BaseRectfElement) temp).path = new Path(((BaseRectfElement) e).path);
                } else if (temp instanceof ElementPhoto) {
                    ((ElementPhoto) temp).matrix = ((ElementPhoto) e).matrix;
                    ((ElementPhoto) temp).selectFrame = ((ElementPhoto) e).selectFrame;
                } else if (temp instanceof ElementVideo) {
                    ((ElementVideo) temp).bounds = ((ElementVideo) e).bounds;
                    ((ElementVideo) temp).selectionPoints = ((ElementVideo) e).selectionPoints;
                }
            }
            // postInvalidate schedules a redraw and may be called off the UI thread.
            sketchView.postInvalidate();
            // State 1 marks this history as undone; redo sets 2.
            state = 1;
        }
    }

    /**
     * Mirrors undo but copies from newElements, and does nothing unless workElements and
     * newElements are both non-empty.
     */
    public void redo(View sketchView) {
        sketchData.currentHistory = this;

        if (EmptyUtils.isNotEmpty(workElements) && EmptyUtils.isNotEmpty(newElements)) {
            int counts = newElements.size();

            // As in undo, only min(newElements.size(), workElements.size()) pairs are applied;
            // with 2 new snapshots and 4 work elements, the last two elements stay as they are.
            counts = counts < workElements.size() ? counts : workElements.size();
            for (int i = 0; i < counts; i++) {
                BaseElement temp = (BaseElement) workElements.get(i);
                BaseElement e = (BaseElement) newElements.get(i);
                // For an ElementDraw the snapshot is read through its PointElement fields,
                // including the two-point path list; recordNewElements stores ElementDraw
                // instances in both of its point branches.
                if (temp instanceof ElementDraw) {
                    ((ElementDraw) temp).path = new Path(((PointElement) e).path);
                    ((ElementDraw) temp).paint = new Paint(((PointElement) e).paint);
                    ((ElementDraw) temp).points = ((PointElement) e).points;
                    ((ElementDraw) temp).towPointPathList.clear();
                    for (Path path : ((PointElement) e).towPointPathList) {
                        ((ElementDraw) temp).addTowPointPath(new Path(path));
                    }
                } else if (temp instanceof PointElement) {
                    ((PointElement) temp).path = new Path(((PointElement) e).path);
                    ((PointElement) temp).paint = new Paint(((PointElement) e).paint);
                    ((PointElement) temp).points = ((PointElement) e).points;
                } else if (temp instanceof ElementCircle) {
                    ((ElementCircle) temp).path = new Path(((ElementCircle) e).path);
                } else if (temp instanceof GraphicElement) {
                    ((GraphicElement) temp).path = new Path(((GraphicElement) e).path);
                } else if (temp instanceof PathListElement) {
                    ((PathListElement) e).copyStrokesTo((PathListElement) temp);
                } else if (temp instanceof BaseRectfElement) {
                    ((BaseRectfElement) temp).path = new Path(((BaseRectfElement) e).path);
                } else if (temp instanceof ElementPhoto) {
                    ((ElementPhoto) temp).matrix = ((ElementPhoto) e).matrix;
                    ((ElementPhoto) temp).selectFrame = ((ElementPhoto) e).selectFrame;
                } else if (temp instanceof ElementVideo) {
                    ((ElementVideo) temp).bounds = ((ElementVideo) e).bounds;
                    ((ElementVideo) temp).selectionPoints = ((ElementVideo) e).selectionPoints;
                }
            }
            // Redraws and marks the history as redone.
            sketchView.postInvalidate();
            state = 2;
        }
    }

    /**
     * 把元素的当前状态复制到 newElements
     */
    public void recordNewElements(List elements) {
        // Appends one snapshot per element for the types handled below; an element matching no
        // branch adds nothing, which shifts every later snapshot against workElements. Call it
        // after the change, with the elements in the order given to recordOldElements.
        Log.e("TAGGGGGG", "saveNewElement: " + elements.size());
        for (Object obj : elements) {
            // Point-based strokes are rebuilt as a fresh ElementDraw: PenPoints are passed to
            // addPoint one by one, while the two-point paths, the path and the paint get new
            // copies.
            if (((BaseElement) obj) instanceof ElementDraw) {
                PointElement temp = (PointElement) obj;
                ElementDraw element = new ElementDraw();
                for (PenPoint point : temp.points) {
                    element.addPoint(point);
                }
                for (Path path : temp.towPointPathList) {
                    element.addTowPointPath(new Path(path));
                }
                element.path = new Path(temp.path);
                element.paint = new Paint(temp.paint);
                newElements.add(element);
            } else if (((BaseElement) obj) instanceof PointElement) {
                PointElement temp = (PointElement) obj;
                ElementDraw element = new ElementDraw();
                for (PenPoint point : temp.points) {
                    element.addPoint(point);
                }
                element.path = new Path(temp.path);
                element.paint = new Paint(temp.paint);
                newElements.add(element);
            } else if (((BaseElement) obj) instanceof ElementCircle) {
                ElementCircle temp = (ElementCircle) obj;
                ElementCircle element = new ElementCircle();
                element.path = new Path(temp.path);
                newElements.add(element);
            } else if (((BaseElement) obj) instanceof GraphicElement) {
                GraphicElement temp = (GraphicElement) obj;
                GraphicElement element = null;
                try {
                    element = (GraphicElement) temp.getClass().newInstance();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
                element.path = new Path(temp.path);
                newElements.add(element);
            } else if (((BaseElement) obj) instanceof PathListElement) {
                PathListElement element = null;
                try {
                    element = (PathListElement) ((BaseElement) obj).clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                newElements.add(element);
            } else if (((BaseElement) obj) instanceof OvalElement) {
                OvalElement temp = (OvalElement) obj;
                OvalElement element = new OvalElement();
                element.path = new Path(temp.path);
                newElements.add(element);
            } else if (((BaseElement) obj) instanceof GridElement) {
                GridElement temp = (GridElement) obj;
                GridElement element = new GridElement();
                element.path = new Path(temp.path);
                newElements.add(element);
            } else if (((BaseElement) obj) instanceof RectElement) {
                RectElement temp = (RectElement) obj;
                RectElement element = new RectElement();
                element.path = new Path(temp.path);
                newElements.add(element);
            } else if (((BaseElement) obj) instanceof ElementPhoto) {
                ElementPhoto temp = null;
                try {
                    temp = (ElementPhoto) ((ElementPhoto) obj).clone();
                    newElements.add(temp);
                } catch (CloneNotSupportedException e) {
                    Log.e("图片异常", "saveNewElement: " + e);
                }
            } else if (((BaseElement) obj) instanceof ElementVideo) {
                ElementVideo temp = null;
                try {
                    temp = (ElementVideo) ((ElementVideo) obj).clone();
                    newElements.add(temp);
                } catch (CloneNotSupportedException e) {
                    Log.e("图片异常", "saveNewElement: " + e);
                }
            }
        }
    }

    /**
     * 记录要操作的元素，并把它们的当前状态复制到 oldElements
     */
    public void recordOldElements(List elements) {
        // The live elements are kept by reference first, so undo and redo later modify these same
        // objects.
        workElements.addAll(elements);

        EventLogUtils.recordEvent(SketchView.TAG, "saveOldElement-workElementList:" + toString());
        EventLogUtils.recordEvent(SketchView.TAG, "saveOldElement-workElementList.size:" + elements.size());
        // Builds the old snapshots with the same per-type copies as recordNewElements, except
        // where noted below.
        for (Object obj : elements) {
            if (((BaseElement) obj) instanceof ElementDraw) {
                PointElement temp = (PointElement) obj;
                ElementDraw element = new ElementDraw();
                for (PenPoint point : temp.points) {
                    element.addPoint(point);
                }
                for (Path path : temp.towPointPathList) {
                    element.addTowPointPath(new Path(path));
                }
                element.path = new Path(temp.path);
                element.paint = new Paint(temp.paint);
                oldElements.add(element);
            } else if (((BaseElement) obj) instanceof PointElement) {
                PointElement temp = (PointElement) obj;
                ElementDraw element = new ElementDraw();
                for (PenPoint point : temp.points) {
                    element.addPoint(point);
                }
                element.path = new Path(temp.path);
                element.paint = new Paint(temp.paint);
                oldElements.add(element);
            } else if (((BaseElement) obj) instanceof ElementCircle) {
                ElementCircle temp = (ElementCircle) obj;
                ElementCircle element = new ElementCircle();
                element.path = new Path(temp.path);
                oldElements.add(element);
            } else if (((BaseElement) obj) instanceof GraphicElement) {
                GraphicElement temp = (GraphicElement) obj;
                GraphicElement element = null;
                try {
                    // Reflection instantiates obj's class here; a failure leaves element null just
                    // as in recordNewElements.
                    element = (GraphicElement) obj.getClass().newInstance();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
                element.path = new Path(temp.path);
                oldElements.add(element);
            } else if (((BaseElement) obj) instanceof PathListElement) {
                PathListElement element = null;
                try {
                    element = (PathListElement) ((BaseElement) obj).clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                oldElements.add(element);
            } else if (((BaseElement) obj) instanceof BaseRectfElement) {
                BaseRectfElement temp = (BaseRectfElement) obj;
                OvalElement element = new OvalElement();
                element.path = new Path(temp.path);
                oldElements.add(element);
            } else if (((BaseElement) obj) instanceof ElementPhoto) {
                ElementPhoto temp = null;
                try {
                    temp = (ElementPhoto) ((ElementPhoto) obj).clone();
                    oldElements.add(temp);
                } catch (CloneNotSupportedException e) {
                }
            } else if (((BaseElement) obj) instanceof ElementVideo) {
                ElementVideo temp = null;
                try {
                    temp = (ElementVideo) ((ElementVideo) obj).clone();
                    oldElements.add(temp);
                } catch (CloneNotSupportedException e) {
                }
            }
        }
    }

}
