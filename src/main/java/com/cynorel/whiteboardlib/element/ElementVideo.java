/*
 * Represents a video on the whiteboard as an untransformed bounds rectangle plus an accumulated
 * matrix, with playback done by a separate JzvdStd view whose layout follows that matrix. rotate,
 * scale and translation each post-concatenate their step onto matrix, then refresh the selection
 * corners and the player layout, in that order. draw only outlines the transformed rectangle on
 * the canvas, and the video picture comes from the player view. releasePlayer detaches the view
 * and clears the reference, so later layout updates skip it.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.cynorel.whiteboardlib.view.SelectModle;

public class ElementVideo extends BaseElement {
    public String videoUrl;
    public RectF bounds = new RectF(); // 视频内容的原始大小（本地坐标）
    public Matrix matrix = new Matrix(); // 变换矩阵
    public float scaleFactor = 3.0f;
    public SelectModle.FivePoint selectionPoints = new SelectModle.FivePoint();

    public JzvdStd player;

    @Override
    public BaseElement clone() throws CloneNotSupportedException {
        // Builds a fresh instance instead of calling super.clone. The rectangle and matrix are
        // copied, the player view is shared, and selectionPoints starts as a new default object
        // until updateSelectionPoints runs.
        ElementVideo videoElement = new ElementVideo();
        videoElement.videoUrl = this.videoUrl;
        videoElement.bounds = new RectF(this.bounds);
        videoElement.matrix = new Matrix(this.matrix);
        videoElement.scaleFactor = this.scaleFactor;
        videoElement.player = this.player; // 共享播放器引用
        return videoElement;
    }

    /**
     * Stops playback through Jzvd's static release call and removes the view from its parent when
     * that parent is a ViewGroup. It then nulls player, so updatePlayerLayout does nothing
     * afterwards.
     */
    public void releasePlayer() {
        if (player != null) {
            Jzvd.releaseAllVideos();
            if (player.getParent() instanceof  ViewGroup) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
            player = null;
        }
    }

    public static class JsonBean extends BaseElement.BaseJsonBean {
        String videoUrl;
        String bitmapBase64;
        float[] leftTopPoint = new float[2];
        float[] LeftBottomPoint = new float[2];
        float[] rightTopPoint = new float[2];
        float[] rightBottomPoint = new float[2];
    }

    /**
     * Stores the video address, the untransformed bounds corners and the matrix. The transform is
     * not baked into the points.
     */
    public JsonBean toJsonBean() {
        JsonBean bean = new JsonBean();
        bean.elementType = getType();
        bean.videoUrl = videoUrl;
        matrix.getValues(bean.matrix);
        bean.leftTopPoint[0] = bounds.left;
        bean.leftTopPoint[1] = bounds.top;
        bean.rightTopPoint[0] = bounds.right;
        bean.rightTopPoint[1] = bounds.top;
        bean.rightBottomPoint[0] = bounds.right;
        bean.rightBottomPoint[1] = bounds.bottom;
        bean.LeftBottomPoint[0] = bounds.left;
        bean.LeftBottomPoint[1] = bounds.bottom;
        return bean;
    }

    /**
     * Writes the four bounds corners clockwise from top-left, then maps them through matrix in one
     * mapPoints call so the handles follow rotation, scale and translation.
     */
    public void updateSelectionPoints() {
        selectionPoints.firstPoint.x = bounds.left;
        selectionPoints.firstPoint.y = bounds.top;
        selectionPoints.secondPoint.x = bounds.right;
        selectionPoints.secondPoint.y = bounds.top;
        selectionPoints.thirdPoint.x = bounds.right;
        selectionPoints.thirdPoint.y = bounds.bottom;
        selectionPoints.fourthPoint.x = bounds.left;
        selectionPoints.fourthPoint.y = bounds.bottom;

        float[] points = selectionPoints.toArray();
        matrix.mapPoints(points);
        selectionPoints.fromArray(points);
    }

    public void updatePlayerLayout() {
        if (player != null) {
            // 变换边界
            float[] boundsPoints = new float[4];
            boundsPoints[0] = bounds.left;
            boundsPoints[1] = bounds.top;
            boundsPoints[2] = bounds.right;
            boundsPoints[3] = bounds.bottom;

            // Only the left-top and right-bottom corners are mapped. Their midpoint gives the
            // center, size comes from the matrix scale, and rotation is applied separately below.
            matrix.mapPoints(boundsPoints); // 应用变换矩阵

            // 使用变换后的坐标设置布局参数
            float[] values = new float[9];
            matrix.getValues(values);
            // Width is the bounds width times the length of the matrix's mapped x axis, which
            // stays right under rotation. For example, bounds of 200x100 with a 90° rotation and
            // scale 2 give scaleX 0 and skewY 2, so width 400 and height 200.
            int width = (int) (bounds.width() * Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]));
            int height = (int) (bounds.height() * Math.hypot(values[Matrix.MSKEW_X], values[Matrix.MSCALE_Y]));
            // Each side is at least 100 px.
            width = Math.max(width, 100);
            height = Math.max(height, 100);
            // Affine maps keep midpoints, so the centre of the two mapped corners is the mapped
            // bounds centre; the unrotated view of the computed size is placed around it.
            int left = (int) ((boundsPoints[0] + boundsPoints[2]) / 2f - width / 2f);
            int top = (int) ((boundsPoints[1] + boundsPoints[3]) / 2f - height / 2f);

            ViewGroup.LayoutParams params = player.getLayoutParams();

            // 根据父容器类型处理布局参数
            if (params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
                lp.leftMargin = left;
                lp.topMargin = top;
                lp.width = width;
                lp.height = height;
                player.setLayoutParams(lp);
            } else if (params != null) {
                // 其他父类型直接设置宽高（位置依赖于父容器的布局方式）
                params.width = width;
                params.height = height;
                // 尝试通过setX/setY设置位置（适用于某些布局）
                player.setX(left);
                player.setY(top);
                player.setLayoutParams(params);
            }
            // 设置旋转角度（根据矩阵计算）
            float[] matrixValues = new float[9];
            matrix.getValues(matrixValues);
            // Angle of the mapped x axis; in the example above, atan2(2, 0) gives 90°. A View
            // rotates about its centre by default, which matches the centre used for placement.
            float rotationDegrees = (float) Math.toDegrees(Math.atan2(matrixValues[Matrix.MSKEW_Y], matrixValues[Matrix.MSCALE_X]));
            player.setRotation(rotationDegrees);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // A blue 4-px stroke paint is created on the first draw if none was set.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.BLUE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
        }
        // 原始边界点
        float left = bounds.left, top = bounds.top;
        float right = bounds.right, bottom = bounds.bottom;

        // The corners go clockwise from top-left and are mapped together, so the outline is the
        // true transformed quadrilateral rather than an axis-aligned box.
        float[] boundsPoints = {left, top, right, top, right, bottom, left, bottom};
        matrix.mapPoints(boundsPoints);

        // 绘制变换后的矩形
        Path path = new Path();
        path.moveTo(boundsPoints[0], boundsPoints[1]);
        path.lineTo(boundsPoints[2], boundsPoints[3]);
        path.lineTo(boundsPoints[4], boundsPoints[5]);
        path.lineTo(boundsPoints[6], boundsPoints[7]);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public int getType() {
        return 29;
    }

    @Override
    public void rotate(Matrix rotateMatrix) {
        // postConcat applies the step after all earlier transforms, so steps accumulate in board
        // coordinates and matrix is never reset. The refresh order keeps the handles and the
        // player in step with the new matrix.
        matrix.postConcat(rotateMatrix);
        updateSelectionPoints();
        updatePlayerLayout();
    }

    @Override
    public void scale(Matrix scaleMatrix) {
        // Same accumulate-then-refresh sequence as rotate.
        matrix.postConcat(scaleMatrix);
        updateSelectionPoints();
        updatePlayerLayout();
    }

    @Override
    public void translation(Matrix translationMatrix) {
        // Same accumulate-then-refresh sequence as rotate.
        matrix.postConcat(translationMatrix);
        updateSelectionPoints();
        updatePlayerLayout();
    }
}
