/*
 * Operations a crop view offers: the cropped result, its output path, the source bitmap, and the
 * annotation paint.
 */
package crop;

import android.graphics.Bitmap;

public interface CropEditor {
    public Bitmap getCrop();

    public void setOutPutPath(String path);

    public void setResBitmap(Bitmap bitmap);

    public void setAnnotationColor(int color);

    public void setAnotationWidth(int i);
}
