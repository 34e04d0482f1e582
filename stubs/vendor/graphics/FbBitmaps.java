package vendor.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Stand-in for the panel vendor's additions to android.graphics.Bitmap (Bitmap.createFbBitmap,
 * Bitmap.copyPixelBits), which plain Android does not have. This machine has no accelerated
 * frame buffer: createFbBitmap wraps no frame memory and answers null, so WhiteBoardSpeedup gives
 * its frames no Bitmap and the ordinary drawing path runs. copyPixelBits copies the pixels.
 */
public final class FbBitmaps {
    private FbBitmaps() {
    }

    public static Bitmap createFbBitmap(int width, int height, Bitmap.Config config, long frameBits) {
        return null;
    }

    public static void copyPixelBits(Bitmap target, Bitmap source) {
        new Canvas(target).drawBitmap(source, 0, 0, null);
    }
}
