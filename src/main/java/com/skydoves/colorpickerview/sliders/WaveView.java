/*
 * Draws a fixed zigzag as a smooth stroked wave whose color follows the color picker:
 * onColorSelected stores the chosen color, and invalidate makes onDraw repaint with it.
 */
package com.skydoves.colorpickerview.sliders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.skydoves.colorpickerview.listeners.ColorListener;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View implements ColorListener {

  public int color = Color.parseColor("#64B5F6");

  public WaveView(Context context) {
    super(context);
  }

  public WaveView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int WIDTH = getWidth();
    int HEIGH = getHeight() - 5;

    // Six vertices alternate between y=5 and y=HEIGH, spaced dx apart; for width 245 and height
    // 105, HEIGH is 100, dx is 41 and x runs 5, 46, 87, 128, 169, 210.
    int dx = (WIDTH - 40) / 5;
    List<PointF> points = new ArrayList<>();
    points.add(new PointF(5, 5));
    points.add(new PointF(5 + dx, HEIGH));
    points.add(new PointF(5 + (2 * dx), 5));
    points.add(new PointF(5 + (3 * dx), HEIGH));
    points.add(new PointF(5 + (4 * dx), 5));
    points.add(new PointF(5 + (5 * dx), HEIGH));

    Path path = new Path();
    float startX = (points.get(0).x + points.get(1).x) / 2;
    // The y sum is cast to int, so it is halved with integer division: 5+100 gives 52, not 52.5.
    float startY = ((int) (points.get(0).y + points.get(1).y)) / 2;
    float preX = points.get(1).x, preY = points.get(1).y;
    // Each step curves from the last midpoint to the next, with the shared vertex as control
    // point, so the stroke starts midway between the first two vertices and ends midway between
    // the last two, never reaching either end vertex.
    for (int i = 2; i < points.size(); i++) {
      Path temp = new Path();
      float midX = (points.get(i).x + preX) / 2;
      float midY = (points.get(i).y + preY) / 2;
      // 从上一个中点到当前中点画二次贝塞尔曲线
      temp.moveTo(startX, startY);
      temp.quadTo(preX, preY, midX, midY);
      path.addPath(temp);
      preX = points.get(i).x;
      preY = points.get(i).y;
      startX = midX;
      startY = midY;
    }

    Paint paint = new Paint();
    paint.setColor(color);
    paint.setStrokeWidth(20);
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);

    canvas.drawPath(path, paint);
  }

  @Override public void onColorSelected(int color, boolean fromUser) {
    this.color = color;
    invalidate();
  }
}
