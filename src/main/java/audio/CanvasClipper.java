/*
 * Clips drawing on a shared Canvas to the screen area below offsetY, and hooks a Consumer to
 * screen-down events. The constructor stores the canvas, builds a full-screen clipRect from
 * ViewSnapshots and captures the canvas's current matrix. save() and restore() must be used as a
 * pair: the saved flag makes a second save() without a restore() do nothing, and restore() without
 * a prior save() do nothing. release() restores any open save and drops the canvas, after which
 * save() and restore() both return at once.
 */
package audio;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.melmerel.sys.common.CommonManager;
import com.cynorel.whiteboardlib.TheApplication;
import com.cynorel.whiteboardlib.Utils.ViewSnapshots;

import device.DeviceSettings;

import java.util.function.Consumer;

/**
 * Clips the canvas below a vertical offset and registers for screen-down events.
 */

public class CanvasClipper {

    public Rect clipRect;
    public Matrix matrix = new Matrix();
    public boolean saved = false;
    public int offsetY = 720;
    public int savedCount = -1;

    public Canvas canvas;

    public CanvasClipper(Canvas canvas) {
        this.canvas = canvas;
        clipRect    = new Rect(0, 0, ViewSnapshots.getScreenWidth(), ViewSnapshots.getScreenHeight());

        // The matrix captured here is what save() puts back before translating, so the offset is
        // measured from this matrix and not from whatever transform the canvas has at save() time.
        loadMatrix();
    }

    /**
     * Loads the canvas's current matrix.
     */
    public final void loadMatrix() {

        if ( canvas != null)
            canvas.getMatrix(matrix);
    }

    /**
     * Returns without registering anything unless DeviceSettings.isDroidlogicT982() is true;
     * otherwise the consumer is wrapped in a ScreenDownAdapter so each change is passed on as a
     * Boolean.
     */
    public void registerScreenDown(Consumer<Boolean> consumer) {

        if (!DeviceSettings.isDroidlogicT982()) {
            return;
        }

        CommonManager
            .getInstance(TheApplication.getTheApplication())
            .registerScreenDownChanged(new ScreenDownAdapter(consumer));
    }

    public void  release() {
        restore();
        canvas = null;
    }

    public void  setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void  save() {

        if ( canvas == null || saved)
            return;

        // The save count is kept so restore() can unwind exactly to this point, even if more saves
        // were pushed in between.
        savedCount = canvas.save();

        canvas.setMatrix(matrix);
        // The translate moves the origin down by offsetY, and the clip is then given in the
        // translated space. With offsetY 720 and a 1080-pixel-tall screen, the clip is 360 high
        // and covers screen rows 720 to 1080.
        canvas.translate(0, offsetY);
        canvas.clipRect(0, 0, ViewSnapshots.getScreenWidth(), ViewSnapshots.getScreenHeight() - offsetY);

        saved = true;
    }

    public void  restore() {

        if ( canvas == null || !saved)
            return;

        if ( savedCount >= 0) {
            canvas.restoreToCount(savedCount);
            savedCount = -1;
        }else {
            canvas.setMatrix(matrix);
            canvas.clipRect(clipRect);
        }

        saved = false;
    }
}
