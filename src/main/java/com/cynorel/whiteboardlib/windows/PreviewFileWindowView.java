/*
 * Shows one file in a floating window, picking the viewer from the file-name extension: images
 * load through Glide, videos through the JzvdStd player, and audio through a MediaPlayer driven by
 * a play/pause button with rotating disc animations. The constructor runs setupContent right after
 * the base constructor, so the views looked up in onInflated must already be set by then. The
 * fields mediaType, playing, needPrepare and muted are shared between setupContent's listeners and
 * onClick. onClick uses them to release audio, reset video and unmute the music stream before
 * removing the window by its tag.
 */
package com.cynorel.whiteboardlib.windows;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.StorageUtils;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import java.io.IOException;

import logging.Logger;
import logging.LoggerFactory;

import window.FloatingWindowController;

public class PreviewFileWindowView extends BaseFloatingWindowView implements View.OnClickListener{

    public static final Logger logger = LoggerFactory.getLogger(PreviewFileWindowView.class);
    public final Context context;
    public final String fileName;
    public final String filePath;
    public ImageView fullScreenButton;
    public JzvdStd videoPlayer;
    public TextView titleView;
    public ImageView previewImage;
    public RelativeLayout musicLayout;
    public ImageView musicImage;
    public ImageView musicPickup;
    public ImageView musicPlayButton;
    public MediaPlayer mediaPlayer;
    // 0 = image, 1 = audio, 2 = video, 99 = unsupported
    public int mediaType;
    public Activity activity;
    public boolean playing = false;
    /**
     * True whenever the current MediaPlayer still needs prepareAsync before it can start; the
     * first play clears it and releaseMediaPlayer sets it back.
     */
    public boolean needPrepare = true;
    /**
     * Records whether this window muted the system music stream, so closing a video can unmute it
     * again.
     */
    public boolean muted = false;
    public PreviewFileWindowView(FloatingWindowController windowUpdater, Context context, WindowManager.LayoutParams params, String tag, String name, String fullPath, Activity activity) {
        // The activity, not the context argument, is the context handed to the base class.
        super(windowUpdater, activity, params, tag);
        this.fileName = name;
        this.filePath = fullPath;
        this.context = context;
        this.activity = activity;
        setupContent();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setMinimumSizes() {
        minWidth = dpToPx(getContext(), 720);
        minHeight = dpToPx(getContext(), 453);
    }

    @Override
    public void onInflated() {
        titleView = findViewById(R.id.tvTitle);
        fullScreenButton = findViewById(R.id.ivFullScreen);
        findViewById(R.id.ivClose).setOnClickListener(this::onClick);
        fullScreenButton.setOnClickListener(this::onClick);
        previewImage = findViewById(R.id.iv_preview_image);
        musicImage = findViewById(R.id.iv_music_image);
        musicLayout = findViewById(R.id.rl_music_image);
        musicPlayButton = findViewById(R.id.iv_music_play);
        musicPickup = findViewById(R.id.iv_music_pickup);
        videoPlayer = findViewById(R.id.jz_video);
        // The ll_total area starts hidden; setupContent makes it visible only for image files, and
        // clicking it hands the file on through onClick.
        findViewById(R.id.ll_total).setVisibility(View.GONE);
        findViewById(R.id.ll_total).setOnClickListener(this::onClick);
    }

    /**
     * Calls stop only while the player is playing, then resets, releases and drops it; needPrepare
     * returns to true so a later player is prepared again, and a second call does nothing because
     * mediaPlayer is then null.
     */
    public final void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            needPrepare = true;
        }
    }

    public final void setupContent() {
        titleView.setText(fileName);
        // The extension is matched in lower case, so "Photo.JPG" lands in the image branch; an
        // empty extension sets mediaType to 99 and shows no viewer.
        String extension = StorageUtils.getFileExtension(fileName).toLowerCase();
        if (!TextUtils.isEmpty(extension)) {
            extension = extension.toLowerCase();
            switch (extension) {
                case "jpg":
                case "jpeg":
                case "png":
                case "gif":
                case "svg":
                    mediaType = 0;
                    previewImage.setVisibility(View.VISIBLE);
                    videoPlayer.setVisibility(View.GONE);
                    musicLayout.setVisibility(View.GONE);
                    // Glide loads the path asynchronously and ties the request to the activity's
                    // lifecycle.
                    Glide.with(activity).load(filePath).into(previewImage);
                    findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
                    break;
                case "mp4":
                case "avi":
                case "mov":
                case "wmv":
                case "f4v":
                case "mpeg":
                case "rm":
                case "rmvb":
                case "webm":
                    mediaType = 2;
                    previewImage.setVisibility(View.GONE);
                    musicLayout.setVisibility(View.GONE);
                    videoPlayer.setVisibility(View.VISIBLE);
                    // setUp only gives the player its source and title; nothing here starts
                    // playback.
                    videoPlayer.setUp(filePath, fileName);
                    // the player's fullscreen button is used as a mute toggle
                    videoPlayer.fullscreenButton.setImageResource(R.mipmap.ic_volume);
                    findViewById(R.id.ll_total).setVisibility(View.GONE);
                    break;
                case "mp3":
                case "wav":
                case "wma":
                case "aac":
                case "ogg":
                case "flac":
                case "m4a":
                case "amr":
                case "mid":
                case "mp2":
                    needPrepare = true;
                    mediaType = 1;
                    previewImage.setVisibility(View.GONE);
                    videoPlayer.setVisibility(View.GONE);
                    musicLayout.setVisibility(View.VISIBLE);
                    // The player gets its data source here but is not prepared until the first tap
                    // on the play button; an IOException from setDataSource is rethrown unchecked,
                    // so constructing the window fails.
                    mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(filePath);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    findViewById(R.id.ll_total).setVisibility(View.GONE);
                    break;
                // Unsupported types change no visibility, so the layout's default state stays as
                // inflated.
                default:
                    mediaType = 99;
                    break;
            }
        } else {
            mediaType = 99;
        }
        // A one-element array lets the anonymous listener swap the pickup animation while the
        // captured local stays effectively final.
        final Animation[] animation = new Animation[1];
        Animation rotate_image = AnimationUtils.loadAnimation(activity, R.anim.music_rotate);
        musicPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First play prepares asynchronously, and onPrepared starts only if playing is
                // still true, so a pause tapped during preparation keeps it silent; later plays
                // call start directly on the prepared player.
                if (!playing) {
                    playing = true;
                    if (needPrepare) {
                        needPrepare = false;
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                if (playing) {
                                    mediaPlayer.start();
                                }
                            }
                        });
                        mediaPlayer.prepareAsync();
                    } else {
                        mediaPlayer.start();
                    }
                    musicImage.startAnimation(rotate_image);
                    animation[0] = AnimationUtils.loadAnimation(activity, R.anim.music_pickup_rotate_play);
                    musicPickup.setAnimation(animation[0]);
                    Glide.with(activity).load(R.mipmap.ic_music_pause).into(musicPlayButton);
                } else {
                    // pause runs only when the player is really playing, which also covers a tap
                    // while prepareAsync is still pending.
                    playing = false;
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    musicImage.clearAnimation();
                    animation[0] = AnimationUtils.loadAnimation(activity, R.anim.music_pickup_rotate_pause);
                    musicPickup.setAnimation(animation[0]);
                    Glide.with(activity).load(R.mipmap.ic_music_play).into(musicPlayButton);
                }
            }
        });
        // setStreamMute mutes the device-wide music stream, not just this player, which is why
        // closing the window unmutes it.
        final AudioManager systemService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        videoPlayer.fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (muted) {
                    muted = false;
                    systemService.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    videoPlayer.fullscreenButton.setImageResource(R.mipmap.ic_volume);
                } else {
                    muted = true;
                    systemService.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    videoPlayer.fullscreenButton.setImageResource(R.mipmap.ic_volume_mute);
                }
            }
        });

        // The loading panel is hidden for every media type, unsupported ones included.
        findViewById(R.id.linearLoading).setVisibility(View.GONE);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.window_preview_file;
    }

    @Override
    public void onClick(View v) {
        // Closing releases the audio player, or pauses and releases the video, before the window is
        // removed.
        if (v.getId() == R.id.ivClose) {
            if (mediaType == 1) {
                releaseMediaPlayer();
            } else if (mediaType == 2) {
                // The video is paused only when its media interface exists and is playing; reset
                // then runs whenever the interface exists, playing or not.
                if (videoPlayer != null && videoPlayer.mediaInterface != null && videoPlayer.mediaInterface.isPlaying()) {
                    videoPlayer.mediaInterface.pause();
                    videoPlayer.onStatePause();
                }
                if (videoPlayer != null && videoPlayer.mediaInterface != null) {
                    videoPlayer.reset();
                }
                // Undoes this window's mute of the music stream so other audio is not left silent
                // after the window is gone.
                if (muted) {
                    muted = false;
                    ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
                }
            }
            windowUpdater.removeWindow(tag);
        } else if (v.getId() == R.id.ivFullScreen) {
            // The ivFullScreen button calls toggleMinimize.
            toggleMinimize();
        }else if (v.getId() == R.id.ll_total) {
            // ll_total releases audio or pauses video without resetting it, then posts mediaType
            // and filePath through EventBusPoster before removing the window; for an image nothing
            // is released.
            if (mediaType == 1) {
                releaseMediaPlayer();
            } else if (mediaType == 2) {
                if (videoPlayer != null && videoPlayer.mediaInterface != null && videoPlayer.mediaInterface.isPlaying()) {
                    videoPlayer.mediaInterface.pause();
                    videoPlayer.onStatePause();
                }
            }
            EventBusPoster.postIntString(mediaType,filePath);
            windowUpdater.removeWindow(tag);
        }
    }
}
