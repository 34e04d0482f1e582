/*
 * Contract for objects that turn touch events into a crop rectangle which callers can read or
 * replace.
 */
package crop;

import android.graphics.RectF;
import android.view.MotionEvent;

public interface CropTouchListener {

    /**
     * 触屏事件
     * @param event
     */
	void onTouchEvent(MotionEvent event);
	
	/**
	 * 获取裁切的矩形
	 */
	RectF getCropRectf();
	
	void setCropRectf(RectF rectF);
}
