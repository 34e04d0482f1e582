/*
 * Defines the shared state and type codes for whiteboard drawing elements, and turns a list of
 * elements into serializable beans. Each element holds its paints, an array of key-point
 * coordinates and baocunMatrix. That matrix accumulates every rotate, scale and translation
 * applied to the element by post-concatenation, and clone() gives each copy its own. toJsonString
 * walks the elements and dispatches each one to its subclass's bean builder. PageDateBean groups a
 * list of such beans with a page's background and colour.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.Keep;

import com.cynorel.whiteboardlib.element.twoDElement.ElementCircle;
import com.cynorel.whiteboardlib.view.PathPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseElement implements Cloneable{
    /**
     * Type codes returned by getType() and stored in BaseJsonBean.elementType; the values run from
     * 1 to 31 with no gaps.
     */
    public static final int STROKE_TYPE_ERASER = 1;    //橡皮擦
    public static final int STROKE_TYPE_DRAW = 2;    //画笔
    public static final int STROKE_TYPE_LINE = 3;     //直线
    public static final int STROKE_TYPE_CIRCLE = 4;   //圆
    public static final int STROKE_TYPE_RECTANGLE = 5;       //矩形
    public static final int STROKE_TYPE_TEXT = 6;          //文本
    public static final int STROKE_TYPE_LINE_S = 7;       //线段
    public static final int STROKE_TYPE_LINE_DOTTED = 8; //虚线
    public static final int STROKE_TYPE_LINE_ARROW = 9;  //箭头
    public static final int STROKE_TYPE_OVAL = 10;  //椭圆
    public static final int STROKE_TYPE_LINE_TWOARROW = 11;  //双箭头
    public static final int STROKE_TYPE_PHOTO = 12;  //图片
    public static final int STROKE_TYPE_YUAN_JIAO_JUXING = 13;  //圆角矩形
    public static final int STROKE_TYPE_PARALLELOGRAM = 14;  //平形四边形
    public static final int STROKE_TYPE_DIAMOND = 15;  //菱形
    public static final int STROKE_TYPE_TRAPEZOID = 16;  //梯形
    public static final int STROKE_TYPE_TRIANGLE = 17;  //三角形
    public static final int STROKE_TYPE_RIGHTTRIANGLE = 18;  //直角三角形
    public static final int STROKE_TYPE_PENTAGON = 19;  //五边形
    public static final int STROKE_TYPE_HEXAGON = 20;  //六边形
    public static final int STROKE_TYPE_TIANZI = 21;  //田字
    public static final int STROKE_TYPE_SECTOR = 22;  //扇形
    public static final int STROKE_TYPE_FIVE_POINT_START = 23;  //五角星
    public static final int STROKE_TYPE_LIFANGTI = 24;  //立方体
    public static final int STROKE_TYPE_YUANZHUTI = 25;  //圆柱体
    public static final int STROKE_TYPE_YUANZHUITI = 26;  //圆锥体
    public static final int STROKE_TYPE_SANLINGZHUI = 27;  //三棱锥
    public static final int STROKE_TYPE_SILINGZHUI = 28;  //四棱锥
    public static final int STROKE_TYPE_VIDEO = 29;  //视频
    public static final int STROKE_TYPE_MUSIC = 30;  //音频、音乐
    public static final int STROKE_TYPE_WEB_TOOL = 31;  //网页网址
    public int beforEraserIndex = 0;
    public int fatherIndrx = 0;

    /**
     * paint strokes the outline; fillPaint fills the interior where a subclass uses it.
     */
    public Paint paint; //笔
    public Paint fillPaint;//填充画笔
    public int paintColor; //画笔的颜色
    /**
     * Running product of all transforms applied through rotate, scale and translation; serialized
     * as nine values.
     */
    public Matrix baocunMatrix = new Matrix();

    /**
     * Each subclass sets the length and layout; the arrow, for example, keeps eight values as x, y
     * pairs.
     */
    public float[] graphicalpoint; //每个图形的关键点坐标值
    /**
     * draw and getType are the two members every concrete subclass must supply; getType returns
     * one of the codes above.
     */
    public abstract void draw(Canvas canvas);
    public abstract int getType();

    @Override
    public BaseElement clone() throws CloneNotSupportedException {
        BaseElement baseElement = null;
        baseElement = (BaseElement) super.clone();
        baseElement.baocunMatrix = new Matrix(baocunMatrix);
        return baseElement;
    }

    //页面数据类
    @Keep
    public static class PageDateBean {
        public String bgPath;
        public String bgName;
        public String color;
        public List<BaseJsonBean> jsonBeans;
    }

    /**
     * Common header of every serialized element: matrix receives baocunMatrix.getValues output (a
     * 3x3 matrix in row-major order) and elementType a STROKE_TYPE code.
     */
    public abstract static  class BaseJsonBean {
        public float[] matrix=new float[9]; //元素矩阵
        public int elementType;    //元素类型
    }

    public void rotate(Matrix matrix) {
        // postConcat applies the new matrix after everything recorded so far, so a rotation
        // followed by a translation moves the already rotated shape.
        baocunMatrix.postConcat(matrix);
    }

    public void scale(Matrix matrix) {
        baocunMatrix.postConcat(matrix);
    }

    public void translation(Matrix matrix) {
        baocunMatrix.postConcat(matrix);
    }

    /**
     * 将点列表转换为 x、y 交替排列的数组
     */
    public static float[] pointSTofloat(List<PathPoint> pathPoints) {
        // Example: points (1, 2) and (3, 4) give [1, 2, 3, 4]; an empty list gives an empty array.
        float[] floats = new float[pathPoints.size() * 2];
        for (int i = 0; i < pathPoints.size(); i++) {
            floats[2 * i] = pathPoints.get(i).x;
            floats[2 * i + 1] = pathPoints.get(i).y;
        }
        return floats;
    }

    public static List<BaseJsonBean> toJsonString(List<BaseElement> baseElements) {
        // Elements whose class matches none of the branches are skipped, so the result can be
        // shorter than the input and its indexes need not line up with it.
        List<BaseElement.BaseJsonBean> jsonBeans = new ArrayList<>();
        for (BaseElement baseElement : baseElements) {
            // Branch order matters because the first matching instanceof wins, so a subclass must
            // be tested before its parent. DottedElement extends ElementLine, which is why it is
            // checked first. Testing ElementLine first would serialize dotted lines with the plain
            // line bean and drop the dash data.
            if (baseElement instanceof ElementDraw) {
                ElementDraw elementDraw = (ElementDraw) baseElement;
                jsonBeans.add(elementDraw.toJsonBean());
            } else if (baseElement instanceof DottedElement) {
                DottedElement dottedElement = (DottedElement) baseElement;
                jsonBeans.add(dottedElement.toJsonBean4());
            } else if (baseElement instanceof ElementLine) {
                ElementLine elementLine = (ElementLine) baseElement;
                jsonBeans.add(elementLine.toJsonBean3());
            } else if (baseElement instanceof ElementLineSegment) {
                ElementLineSegment elementLineSegment = (ElementLineSegment) baseElement;
                jsonBeans.add(elementLineSegment.toJsonBean10());
            } else if (baseElement instanceof ElementDoubleArrow) {
                ElementDoubleArrow arrow = (ElementDoubleArrow) baseElement;
                jsonBeans.add(arrow.toJsonBean8());
            } else if (baseElement instanceof ElementArrow) {
                ElementArrow elementArrow = (ElementArrow) baseElement;
                jsonBeans.add(elementArrow.toJsonBean5());
            } else if (baseElement instanceof ElementCircle) {
                ElementCircle elementCircle = (ElementCircle) baseElement;
                jsonBeans.add(elementCircle.toJsonBean12());
            } else if (baseElement instanceof OvalElement) {
                OvalElement ovalElement = (OvalElement) baseElement;
                jsonBeans.add(ovalElement.toJsonBean2());
            } else if (baseElement instanceof RectElement) {
                RectElement rectElement = (RectElement) baseElement;
                jsonBeans.add(rectElement.toJsonBean2());
            } else if (baseElement instanceof GridElement) {
                GridElement gridElement = (GridElement) baseElement;
                jsonBeans.add(gridElement.toJsonBean2());
            }else if (baseElement instanceof ElementParallelogram) {
                ElementParallelogram elementParallelogram = (ElementParallelogram) baseElement;
                jsonBeans.add(elementParallelogram.toJsonBean());
            }else if (baseElement instanceof ElementDiamond) {
                ElementDiamond elementDiamond = (ElementDiamond) baseElement;
                jsonBeans.add(elementDiamond.toJsonBean());
            }else if (baseElement instanceof ElementtRapezoid) {
                ElementtRapezoid elementtRapezoid = (ElementtRapezoid) baseElement;
                jsonBeans.add(elementtRapezoid.toBean());
            }else if (baseElement instanceof ElementTriangle) {
                ElementTriangle elementTriangle = (ElementTriangle) baseElement;
                jsonBeans.add(elementTriangle.toJsonBean());
            }else if (baseElement instanceof ElementRightTriangle) {
                ElementRightTriangle elementRightTriangle = (ElementRightTriangle) baseElement;
                jsonBeans.add(elementRightTriangle.toJsonBean());
            }else if (baseElement instanceof ElementPentagon) {
                ElementPentagon elementPentagon = (ElementPentagon) baseElement;
                jsonBeans.add(elementPentagon.toJsonBean());
            }else if (baseElement instanceof ElementHexagon) {
                ElementHexagon elementHexagon = (ElementHexagon) baseElement;
                jsonBeans.add(elementHexagon.toJsonBean());
            }else if (baseElement instanceof ElementFivePointedStar) {
                ElementFivePointedStar elementFivePointedStar = (ElementFivePointedStar) baseElement;
                jsonBeans.add(elementFivePointedStar.createJsonBean());
            }else if (baseElement instanceof ElementTianzi) {
                ElementTianzi elementTianzi = (ElementTianzi) baseElement;
                jsonBeans.add(elementTianzi.toJsonBean());
            }else if (baseElement instanceof ElementCube) {
                ElementCube elementCube = (ElementCube) baseElement;
                jsonBeans.add(elementCube.toJsonBean7());
            }else if (baseElement instanceof ElementYuanzhuti) {
                ElementYuanzhuti elementYuanzhuti = (ElementYuanzhuti) baseElement;
                jsonBeans.add(elementYuanzhuti.toBean());
            }else if (baseElement instanceof ElementFourPyramid) {
                ElementFourPyramid elementFourPyramid = (ElementFourPyramid) baseElement;
                jsonBeans.add(elementFourPyramid.toJsonBean9());
            }else if (baseElement instanceof ElementTriangularPyramid) {
                ElementTriangularPyramid elementTriangularPyramid = (ElementTriangularPyramid) baseElement;
                jsonBeans.add(elementTriangularPyramid.toJsonBean());
            }else if (baseElement instanceof ElementCone) {
                ElementCone elementCone = (ElementCone) baseElement;
                jsonBeans.add(elementCone.toJsonBean6());
            }
            else if (baseElement instanceof ElementPhoto) {
                ElementPhoto elementPhoto = (ElementPhoto) baseElement;
                jsonBeans.add(elementPhoto.toJsonBean11());
            }
            else if (baseElement instanceof ElementVideo) {
                ElementVideo elementVideo = (ElementVideo) baseElement;
                jsonBeans.add(elementVideo.toJsonBean());
            }
        }
        // A null list throws NullPointerException in the loop; null entries fail every instanceof
        // test and are skipped.
        return jsonBeans;
    }

}
