/*
 * Routes image requests from the ImageLoader interface to Glide, shared through one lazily created
 * instance. Each method first runs the context check and returns without loading anything when it
 * fails, then builds a Glide request bound to that context. Pause and resume act on the requests
 * Glide tracks for that same context.
 */
package com.cynorel.whiteboardlib.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.R;

import engine.ImageLoader;
import helper.ContextChecker;

public class GlideImageLoader implements ImageLoader {
    /**
     * The holder's static field is initialized on first access to the holder class, which gives
     * lazy creation without locking; the public constructor still allows separate instances.
     */
    public static GlideImageLoader getInstance(){
        return GlideImageLoader.InstanceHolder.INSTANCE;
    }

    public static abstract class InstanceHolder{
        public static final GlideImageLoader INSTANCE = new GlideImageLoader();
    }

    public GlideImageLoader(){}

    @Override
    public void pauseLoading(Context context) {
        if(!ContextChecker.isValid(context)) {
            return;
        }
        Glide.with(context).pauseRequests();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if(!ContextChecker.isValid(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void resumeLoading(Context context) {
        if(!ContextChecker.isValid(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }

    @Override
    public void loadThumbnail(final Context context, String url, ImageView imageView) {

        if(!ContextChecker.isValid(context)) {
            return;
        }
        // Targets 180x180, and sizeMultiplier halves that to about 90x90. The result is
        // center-cropped and its corners rounded by 8 px, with the placeholder shown until it
        // loads.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180,180)
                .sizeMultiplier(0.5f)
                .transform( new CenterCrop(), new RoundedCorners(8))
                .placeholder( R.drawable.ps_image_placeholder)
                .into( imageView);
    }

    @Override
    public void loadCenterCropped(final Context context, String url, ImageView imageView) {

        if(!ContextChecker.isValid(context)) {
            return;
        }
        // Uses a fixed 200x200 center-cropped target whatever the view's size.
        Glide.with( context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder( R.drawable.ps_image_placeholder)
                .into( imageView);
    }

    @Override
    public void loadResized(final Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if(!ContextChecker.isValid(context)) {
            return;
        }
        // override sets the decode target to maxWidth x maxHeight; no crop or other transform is
        // applied.
        Glide.with( context)
                .load(url)
                .override(maxWidth, maxHeight)
                .into( imageView);
    }

}
