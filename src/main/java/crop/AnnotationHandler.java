/*
 * Contract for an annotation layer: it takes a paint color and width, a crop rectangle and touch
 * events, and exposes the resulting bitmap.
 */
package crop;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;

public interface AnnotationHandler {
    void setAnnotationColor(int color);
    void setAnotationWidth(int i);
    void setRectf(RectF cropRectf);
    void handleTouch(MotionEvent event);
    Bitmap getBitmap();
}
