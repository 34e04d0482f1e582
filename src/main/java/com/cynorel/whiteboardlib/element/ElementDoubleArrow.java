/*
 * Arrow element whose drawArrow builds a two-winged head at the end point into the caller's path.
 * It records the tip and wing coordinates in slots 8–13 of a 14-slot graphicalpoint. toJsonBean8
 * saves those slots as seven point pairs together with the paint.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Path;

public class ElementDoubleArrow extends ElementArrow {
	public float tipX;
	public float tipY;
	public float leftWingY;
	public float leftWingX;
	public float rightWingX;
	public float rightWingY;

	public ElementDoubleArrow() {
		super();
		initGraphicalPoint();
	}

	private void initGraphicalPoint() {
		graphicalpoint = new float[14];
	}

	/**
	 * Returns without touching path2 or graphicalpoint when the segment has zero length. The two
	 * wings come from computeArrowWing called with +axisA and -axisA, each subtracted from the
	 * tip, and are truncated to whole pixels by intValue. path1 holds wing–tip–wing and is
	 * appended to path2 before path.
	 */
	public void drawArrow(Path path2, float sx, float sy, float ex, float ey) {
		if (sx == ex && sy == ey) {
			return;
		}
		Path path = new Path();
		path.moveTo(ex, ey);
		tipX = ex;
		tipY = ey;
		// Example: arrowWidth 3 and arrowLength 4 give axisA ≈ 0.64 rad and axisB = 5.
		double axisA = Math.atan(arrowWidth / arrowLength);
		double axisB = Math.sqrt((double) arrowWidth * arrowWidth
				+ (double) arrowLength * arrowLength);
		double[] arrowWings;
		arrowWings = computeArrowWing(ex - sx, ey - sy, axisA, true, axisB);
		double[] arrowWings1;
		arrowWings1 = computeArrowWing(ex - sx, ey - sy, -axisA, true, axisB);
		double d3 = ex - arrowWings[0];
		double d4 = ey - arrowWings[1];
		double d5 = ex - arrowWings1[0];
		double d6 = ey - arrowWings1[1];
		int p1X = new Double(d3).intValue();
		int p1Y = new Double(d4).intValue();
		int p2X = new Double(d5).intValue();
		int p2Y = new Double(d6).intValue();
		path.lineTo(ex, ey);
		Path path1 = new Path();
		path1.moveTo(p1X, p1Y);
		path1.lineTo(ex, ey);
		path1.lineTo(p2X, p2Y);
		leftWingX = p1X;
		leftWingY = p1Y;
		rightWingX = p2X;
		rightWingY = p2Y;
		graphicalpoint[8] = tipX;
		graphicalpoint[9] = tipY;
		graphicalpoint[10] = leftWingX;
		graphicalpoint[11] = leftWingY;
		graphicalpoint[12] = rightWingX;
		graphicalpoint[13] = rightWingY;
		path2.addPath(path1);
		path2.addPath(path);
		logGraphicalPoints();
	}

	public static class JsonBean extends BaseElement.BaseJsonBean {
		int paintColor;
		String paintStyle;
		float paintStrokeWidth;
		float point0x;
		float point0y;
		float point1x;
		float point1y;
		float point2x;
		float point2y;
		float point3x;
		float point3y;
		float point4x;
		float point4y;
		float point5x;
		float point5y;
		float point6x;
		float point6y;
	}

	/**
	 * point4 is the tip, point5 the left wing and point6 the right wing. point0–point3 copy slots
	 * 0–7, which drawArrow does not write.
	 */
	public JsonBean toJsonBean8() {
		JsonBean jbean = new JsonBean();
		baocunMatrix.getValues(jbean.matrix);
		jbean.point0x = graphicalpoint[0];
		jbean.point0y = graphicalpoint[1];
		jbean.point1x = graphicalpoint[2];
		jbean.point1y = graphicalpoint[3];
		jbean.point2x = graphicalpoint[4];
		jbean.point2y = graphicalpoint[5];
		jbean.point3x = graphicalpoint[6];
		jbean.point3y = graphicalpoint[7];
		jbean.point4x = graphicalpoint[8];
		jbean.point4y = graphicalpoint[9];
		jbean.point5x = graphicalpoint[10];
		jbean.point5y = graphicalpoint[11];
		jbean.point6x = graphicalpoint[12];
		jbean.point6y = graphicalpoint[13];
		jbean.paintColor = paint.getColor();
		jbean.paintStrokeWidth = paint.getStrokeWidth();
		jbean.paintStyle = paint.getStyle().name();
		jbean.elementType = getType();
		return jbean;
	}

	@Override
	public int getType() {
		return 11;
	}

}
