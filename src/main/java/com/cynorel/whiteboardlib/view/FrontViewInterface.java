/*
 * Defines the contract for the front drawing layer that FrontView implements: layer setters,
 * matrix composition and visibility. Default aliases forward to clear or refresh. IDraw lets a
 * caller paint onto the same canvas.
 */
package com.cynorel.whiteboardlib.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public interface FrontViewInterface {
    void updateBitmaps(Bitmap newContented, Bitmap newOverlay, Rect bgSrc, Rect bgDst);

    void refresh();

    void concatMatrix(Matrix matrix);

    void clearBackground();

    void clear();

    void resetMatrix();

    void setOverlay(Bitmap overlay);

    void resetAndSkipDraw();

    void postMatrix(Matrix matrix, Bitmap newBG);

    void showAsync();

    void hide();

    void setContentBitmap(Bitmap newContented, RectF imgRect);

    void clearOverlay();

    void setBg(Bitmap bgBitmap);

    void setBg(int mColor);

    void setDrawer(IDraw drawer);

    void setMatrix(Matrix inMatrix);

    /**
     * Other names callers use for clearing the front layer and for redrawing it.
     */
    default void clearSelection() {
        clear();
    }

    default void clearFrontView() {
        clear();
    }

    default void invalidateView() {
        refresh();
    }

    default void refreshFront() {
        refresh();
    }

    default void onElementSelected() {
        refresh();
    }

    default void onRoamChanged() {
        refresh();
    }

    /**
     * FrontView.onDraw calls this with its canvas after the content bitmap and before the overlay.
     */
    interface IDraw {
        void draw(Canvas canvas);
    }
}
