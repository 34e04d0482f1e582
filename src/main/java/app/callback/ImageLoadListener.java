/*
 * Reports by list position whether an image loaded into its ImageView or failed.
 */
package app.callback;

import android.widget.ImageView;

/**
 * 图片加载监听器
 *
 */
public interface ImageLoadListener {

    void onImageReady(int position, ImageView imageView);

    void onImageFailed(int position);
}
