/*
 * Hands out hardware-accelerated canvases for a SurfaceView by wrapping
 * SurfaceHolder.lockHardwareCanvas with event logging. Callers draw on the returned canvas and
 * post it back through the holder from getSurfaceHolder.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.view.SketchView;

public class SurfaceDrawer extends BaseDrawer {

   private SurfaceView surfaceView;
   private SurfaceHolder surfaceHolder;


    public SurfaceDrawer(SurfaceView surfaceView){
        this.surfaceView = surfaceView;
        surfaceHolder = surfaceView.getHolder();
    }

    public Canvas getCanvas(Rect dirtyRect) {
        Canvas canvas = null;
        try {
            // The holder is re-read on every call, so getSurfaceHolder returns the one last
            // locked, which is the holder the canvas has to be unlocked and posted through.
            surfaceHolder = surfaceView.getHolder();
            canvas = surfaceHolder.lockHardwareCanvas();
            EventLogUtils.recordEvent("getCanvas", "lockHardwareCanvas");
            if (canvas != null) {
                EventLogUtils.recordEvent("getCanvas", "canvas != null");
                // A clear mask of 0 and a set mask of both flags turn on anti-aliasing and bitmap
                // filtering for every draw on this canvas, whatever the paint specifies.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            } else {
                EventLogUtils.recordEvent("getCanvas", "canvas == null");
            }
        }catch (SurfaceHolder.BadSurfaceTypeException | IllegalStateException exception) {
            // Returns null after these exceptions as well as when locking fails, so callers must
            // check for null before drawing.
            Log.e(SketchView.TAG, "getCanvas: " + exception.toString());
        }
        return canvas;
    }

    public SurfaceHolder getSurfaceHolder(){
        return surfaceHolder;
    }

}
