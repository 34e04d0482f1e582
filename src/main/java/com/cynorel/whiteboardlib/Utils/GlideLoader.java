/*
 * Each method builds a Glide request bound to the given context. The ImageView loaders let Glide
 * place the result straight into the view, with an optional size or a rounded or circular crop.
 * loadBitmap instead delivers the decoded bitmap, or a failure, to a BitmapLoadCallback.
 */
package com.cynorel.whiteboardlib.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Glide image loading into views and bitmaps. */
public final class GlideLoader {
    /**
     * Only static methods; no instances are made.
     */
    private GlideLoader() {
    }

    /** Receives a bitmap loaded by {@link #loadBitmap}. */
    public abstract static class BitmapLoadCallback {
        public abstract void onSuccess(Bitmap bitmap);

        /**
         * Failures are ignored by default; override this to react to them.
         */
        public void onError(Exception e) {
        }
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageSized(Context context, ImageView imageView, String url, int width, int height) {
        Glide.with(context).load(url).override(width, height).into(imageView);
    }

    public static void loadRoundedImage(Context context, ImageView imageView, String url, float radius) {
        // RoundedCorners takes whole pixels: the cast truncates the radius and Math.max keeps it
        // at 1 or more, so 8.9 becomes 8 and 0.6 becomes 1.
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.max(1, (int) radius))))
                .into(imageView);
    }

    public static void loadCircleImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** Loads url as a bitmap, scaled to width x height when both are above 0. */
    public static void loadBitmap(Context context, String url, int width, int height, final BitmapLoadCallback callback) {
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(url);
        // A zero or negative value in either dimension loads the bitmap at Glide's default size.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Glide's own failure cause is not passed on; the callback gets a new exception
                // that names the url.
                callback.onError(new Exception("Could not load " + url));
            }

            // The target keeps no reference to the bitmap, so there is nothing to release when the
            // load is cleared.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
