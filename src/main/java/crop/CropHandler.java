/*
 * Turns single-finger touch events into an axis-aligned crop rectangle, in two phases. In mode 0,
 * a drag draws cropRect between the touch-down point and the finger, and lifting the finger
 * switches to mode 1. In mode 1, each touch-down hit-tests the rectangle to pick a corner, edge or
 * interior handle, and the moves that follow resize or translate it. lastX and lastY are written
 * after each event is handled, so moveHandle sees the previous event's position when it works out
 * drag deltas. setCropRectf skips the drawing phase by supplying a rectangle directly.
 */
package crop;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

public class CropHandler implements CropTouchListener {
	
	public Matrix matrix = new Matrix();
	
	// 触屏坐标
	public float downX;
	public float downY;
	public float lastX;
	public float lastY;
	
	public Point maxBounds;
	
	// 拖动点的触摸范围
	public float handleRadius = 10;
	
	public RectF tempRect = new RectF();
	
	/**
	 * 模式
	 * 0:创建CropView,
	 * 1:CropView已经创建好了，操作四个点
	 */
	public int mode = 0;
	
	/**
	 * 正在拖动的位置
	 * 1、中间
	 * 2、左边
	 * 3、上边
	 * 4、右边
	 * 5、下边
	 * 7、左上角
	 * 8、右上角
	 * 10、右下角
	 * 9、左下角
	 */
	public int handle = 0;
	
	// 裁切的位置
	public RectF cropRect = new RectF();
	
	public CropHandler(Point max) {
		maxBounds = max;
	}

	/**
	 *  实际处理触屏事件
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {
		// ACTION_MASK strips the pointer index bits, so secondary-pointer actions fall to the
		// default branch and only the first finger's down, move and up are handled.
		switch (event.getAction()&MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				if(getMode() == 1){
					// 第二次触摸
					setHandle(0);
					selectHandle(downX, downY);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Orders the two points so that left ≤ right and top ≤ bottom whatever the drag
				// direction: down at (200,200) with the finger at (150,260) gives left 150, right
				// 200, top 200, bottom 260.
				if(getMode() == 0){
					// 确定裁切的CropView的位置
					if(event.getX() > downX){
						cropRect.left = downX;
						cropRect.right = event.getX();
					}else{
						cropRect.left = event.getX();
						cropRect.right = downX;
					}
					if(event.getY() > downY){
						cropRect.top = downY;
						cropRect.bottom = event.getY();
					}else{
						cropRect.top = event.getY();
						cropRect.bottom = downY;
					}
				}else if(getMode() == 1){
					// 移动选中的点
					moveHandle(event.getX(), event.getY());
				}
				break;
			case MotionEvent.ACTION_UP:
				if(getMode() == 0){
				// 第一次触摸完成  模式转换
				setMode(1);
				}
				break;
			default:
				break;
		}
		
		lastX = event.getX();
		lastY = event.getY();
	}
	
	/**
	 * 选择拖动的位置
	 */
	public final void selectHandle(float x, float y){
		// Each hit zone is a square of side 2·handleRadius (20 with the default) around a corner,
		// or an edge strip that stops handleRadius short of the corners, or the interior inset by
		// handleRadius. The zones are tested corners first, and the first zone containing the
		// point wins.
		RectF positionLeftTop = new RectF(cropRect.left - handleRadius, cropRect.top - handleRadius,
				cropRect.left + handleRadius, cropRect.top + handleRadius);
		if(positionLeftTop.contains(x, y)){
			setHandle(7); return;
		}
		RectF positionRightTop = new RectF(cropRect.right - handleRadius, cropRect.top - handleRadius,
				cropRect.right + handleRadius, cropRect.top + handleRadius);
		if(positionRightTop.contains(x, y)){
			setHandle(8); return;
		}
		RectF positionRightBottom = new RectF(cropRect.right - handleRadius, cropRect.bottom - handleRadius,
				cropRect.right + handleRadius, cropRect.bottom + handleRadius);
		if(positionRightBottom.contains(x, y)){
			setHandle(10); return;
		}
		RectF positionLeftBottom = new RectF(cropRect.left - handleRadius, cropRect.bottom - handleRadius,
				cropRect.left + handleRadius, cropRect.bottom + handleRadius);
		if(positionLeftBottom.contains(x, y)){
			setHandle(9); return;
		}
		RectF positionLeft = new RectF(cropRect.left - handleRadius, cropRect.top + handleRadius,
				cropRect.left + handleRadius, cropRect.bottom - handleRadius);
		if(positionLeft.contains(x, y)){
			setHandle(2); return;
		}
		RectF positionTop = new RectF(cropRect.left + handleRadius, cropRect.top - handleRadius,
				cropRect.right - handleRadius, cropRect.top + handleRadius);
		if(positionTop.contains(x, y)){
			setHandle(3); return;
		}
		RectF positionRight = new RectF(cropRect.right - handleRadius, cropRect.top + handleRadius,
				cropRect.right + handleRadius, cropRect.bottom - handleRadius);
		if(positionRight.contains(x, y)){
			setHandle(4); return;
		}
		RectF positionBottom = new RectF(cropRect.left + handleRadius, cropRect.bottom - handleRadius,
				cropRect.right - handleRadius, cropRect.bottom + handleRadius);
		if(positionBottom.contains(x, y)){
			setHandle(5); return;
		}
		RectF positionCenter = new RectF(cropRect.left + handleRadius, cropRect.top + handleRadius,
				cropRect.right - handleRadius, cropRect.bottom - handleRadius);
		if(positionCenter.contains(x, y)){
			setHandle(1); return;
		}
	}
	
	public int getHandle() {
		return handle;
	}

	public int getMode() {
		return mode;
	}

	public void setHandle(int handle) {
		this.handle = handle;
	}

	/**
	 * Resize handles keep the rectangle at least 50 wide and tall by clamping the moved edge
	 * against the opposite one: with right at 300, dragging the left handle to 280 sets left to
	 * 250. Handle 1 instead translates the rectangle by the finger's movement since the previous
	 * event.
	 */
	public final void moveHandle(float x, float y){
		float xDelete = 0;
		float yDelete = 0;
		
		float left = cropRect.left;
		float top = cropRect.top;
		float right = cropRect.right;
		float bottom = cropRect.bottom;
		
		if(getHandle() == 7){
			// 左上角
			if(x < cropRect.right - 50){
				cropRect.left = x;
			}else{
				cropRect.left = cropRect.right - 50;
			}
			if(y < cropRect.bottom - 50){
				cropRect.top = y;
			}else{
				cropRect.top = cropRect.bottom - 50;
			}
		}else if(getHandle() == 8){
			// 右上角
			if(x > cropRect.left + 50){
				cropRect.right = x;
			}else{
				cropRect.right = cropRect.left + 50;
			}
			if(y < cropRect.bottom - 50){
				cropRect.top = y;
			}else{
				cropRect.top = cropRect.bottom - 50;
			}
		}else if(getHandle() == 10){
			// 右下角
			if(x > cropRect.left + 50){
				cropRect.right = x;
			}else{
				cropRect.right = cropRect.left + 50;
			}
			if(y > cropRect.top + 50){
				cropRect.bottom = y;
			}else{
				cropRect.bottom = cropRect.top + 50;
			}
		}else if(getHandle() == 9){
			// 左下角
			if(x < cropRect.right - 50){
				cropRect.left = x;
			}else{
				cropRect.left = cropRect.right - 50;
			}
			if(y > cropRect.top + 50){
				cropRect.bottom = y;
			}else{
				cropRect.bottom = cropRect.top + 50;
			}
		}else if(getHandle() == 2){
			// 左
			if(x < cropRect.right - 50){
				cropRect.left = x;
			}else{
				cropRect.left = cropRect.right - 50;
			}
		}else if(getHandle() == 3){
			// 上
			if(y < cropRect.bottom - 50){
				cropRect.top = y;
			}else{
				cropRect.top = cropRect.bottom - 50;
			}
		}else if(getHandle() == 4){
			// 右
			if(x > cropRect.left + 50){
				cropRect.right = x;
			}else{
				cropRect.right = cropRect.left + 50;
			}
		}else if(getHandle() == 5){
			// 下
			if(y > cropRect.top + 50){
				cropRect.bottom = y;
			}else{
				cropRect.bottom = cropRect.top + 50;
			}
		}else if(getHandle() == 1){
			// 中
			xDelete = x - lastX;
			yDelete = y - lastY;
			
			// Example: lastX 100 and x 110 give xDelete 10. An edge at or past its bound is
			// snapped onto it and further outward movement on that axis is zeroed. So with right
			// at maxBounds.x a rightward delta is dropped, but a leftward one still applies.
			if(cropRect.left <= 0){
				cropRect.left = 0;
				if(x < lastX){
					xDelete = 0;
				}
			}
			if(cropRect.top <= 0){
				cropRect.top = 0;
				if(y < lastY){
					yDelete = 0;
				}
			}
			if(cropRect.right >= maxBounds.x){
				cropRect.right = maxBounds.x;
				if(x > lastX){
					xDelete = 0;
				}
			}
			if(cropRect.bottom >= maxBounds.y){
				cropRect.bottom = maxBounds.y;
				if(y > lastY){
					yDelete = 0;
				}
			}
			
			matrix.setTranslate(xDelete, yDelete);
			matrix.mapRect(cropRect);
			
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public RectF getCropRectf() {
	    return cropRect;
	}

	@Override
	public void setCropRectf(RectF rectF) {
		// Keeps the caller's RectF object itself, so later edits here change it. Switches to mode
		// 1 so the next touch adjusts this rectangle instead of drawing a new one.
		cropRect = rectF;
		setMode(1);
	}
	
}
