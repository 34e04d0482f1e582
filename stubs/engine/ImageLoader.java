package engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for PictureSelector's (renamed) image engine interface: how the picker loads its
 * pictures. Only the members GlideImageLoader implements.
 */
public interface ImageLoader {
    void pauseLoading(Context context);

    void loadImage(Context context, String url, ImageView imageView);

    void resumeLoading(Context context);

    void loadThumbnail(Context context, String url, ImageView imageView);

    void loadCenterCropped(Context context, String url, ImageView imageView);

    void loadResized(Context context, ImageView imageView, String url, int maxWidth, int maxHeight);
}
