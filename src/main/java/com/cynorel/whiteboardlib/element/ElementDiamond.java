/*
 * Diamond whose four vertices are the midpoints of a dragged box's sides. setRectPoints computes
 * them, the bean constructor rebuilds the closed path and paints from saved data, and toJsonBean
 * saves them back. scale and translation transform the path in place, while fourPoints keeps the
 * untransformed vertices.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 菱形
 */
public class ElementDiamond extends GraphicElement {


	public float[] fourPoints = new float[8]; //左中，上中，右中，下中

	public ElementDiamond() {
		super();
		initPoints();
	}

	/**
	 * fourPoints takes json.fourPoint by reference. paintStyle must not be null, since equals is
	 * called on it. A name other than STROKE, FILL_AND_STROKE or FILL keeps the new Paint's
	 * default style. The saved matrix is applied to the path only, not to fourPoints or
	 * graphicalpoint.
	 */
	public ElementDiamond(JsonBean json) {
		super();
		initPoints();
		this.fourPoints = json.fourPoint;
		graphicalpoint[0] = fourPoints[0];
		graphicalpoint[1] = fourPoints[1];
		graphicalpoint[2] = fourPoints[2];
		graphicalpoint[3] = fourPoints[3];
		graphicalpoint[4] = fourPoints[4];
		graphicalpoint[5] = fourPoints[5];
		graphicalpoint[6] = fourPoints[6];
		graphicalpoint[7] = fourPoints[7];
		paint = new Paint();
		paint.setColor(json.paintColor);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(json.paintStrokeWidth);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		if(json.paintStyle.equals(Paint.Style.STROKE.name())){
			paint.setStyle(Paint.Style.STROKE);
		}
		else if(json.paintStyle.equals(Paint.Style.FILL_AND_STROKE.name())){
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
		}
		else if(json.paintStyle.equals(Paint.Style.FILL.name())){
			paint.setStyle(Paint.Style.FILL);
		}
		fillPaint = new Paint();
		fillPaint.setColor(json.fillColor);
		path = new Path();

		path.moveTo(json.fourPoint[0], json.fourPoint[1]);
		path.lineTo(json.fourPoint[0], json.fourPoint[1]);
		path.lineTo(json.fourPoint[2], json.fourPoint[3]);
		path.lineTo(json.fourPoint[4], json.fourPoint[5]);
		path.lineTo(json.fourPoint[6], json.fourPoint[7]);
		path.close();
		baocunMatrix.setValues(json.matrix);
		matrix.postConcat(baocunMatrix);
		path.transform(matrix);

	}

	private void initPoints() {
		graphicalpoint = new float[8];
	}

	/**
	 * Gives the copy its own points array, path and paints, so transforming or recoloring the copy
	 * leaves this element unchanged.
	 */
	@Override
	public ElementDiamond clone() throws CloneNotSupportedException {
		ElementDiamond copy = (ElementDiamond) super.clone();
		copy.fourPoints = this.fourPoints.clone();
		if (this.path != null) {
			copy.path = new Path(this.path);
		}
		if (this.paint != null) {
			copy.paint = new Paint(this.paint);
		}
		if (this.fillPaint != null) {
			copy.fillPaint = new Paint(this.fillPaint);
		}
		return copy;
	}


	/**
	 * Example: start (0,0) and end (100,60) give (0,30), (50,0), (100,30) and (50,60). Returns
	 * fourPoints itself. The path and graphicalpoint are left untouched.
	 */
	public float[] setRectPoints(float startX, float startY, float endX, float endY){
		float centerY = (startY + endY)/2;
		float centerX = (startX + endX)/2;
		fourPoints[0] = startX;
		fourPoints[1] = centerY;

		fourPoints[2] = centerX;
		fourPoints[3] = startY;

		fourPoints[4] = endX;
		fourPoints[5] = centerY;

		fourPoints[6] = centerX;
		fourPoints[7] = endY;
		return fourPoints;
	}

	/**
	 * The bean shares the fourPoints array rather than copying it, so later edits to fourPoints
	 * show up in the bean.
	 */
	public JsonBean toJsonBean() {
		JsonBean jbean = new JsonBean();
		baocunMatrix.getValues(jbean.matrix);
		jbean.fourPoint = fourPoints;
		jbean.paintColor = paint.getColor();
		jbean.paintStrokeWidth = paint.getStrokeWidth();
		jbean.paintStyle = paint.getStyle().name();
		jbean.elementType = getType();
		jbean.fillColor = fillPaint.getColor();
		return jbean;
	}

	@Override
	public int getType() {
		return 15;
	}

	@Override
	public void scale(Matrix matrix) {
		super.scale(matrix);
		this.matrix.reset();
		this.matrix.postConcat(matrix);
		path.transform(this.matrix);
	}

	@Override
	public void translation(Matrix matrix) {
		super.translation(matrix);
		this.matrix.reset();
		this.matrix.postConcat(matrix);
		path.transform(this.matrix);
	}


	public static class JsonBean extends BaseElement.BaseJsonBean {
		public float[] fourPoint = new float[8];
		public int paintColor;
		public String paintStyle;
		public float paintStrokeWidth;

		public int fillColor;
	}

}
