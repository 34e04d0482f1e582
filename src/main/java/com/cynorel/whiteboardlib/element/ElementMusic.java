/*
 * Shows an audio player as a whiteboard element. The player layout is inflated off-screen and
 * rendered into cacheBitmap, which is painted through matrix to fill bounds. A MediaPlayer is
 * prepared asynchronously. Its callbacks, the 100 ms progressRunnable and the seek bar listener
 * keep currentPosition, duration, the seek bar and the time labels in step. Touches are mapped
 * back into layout coordinates and dispatched by horizontal zone to play/pause, seek or mute, each
 * gated by isControllable. Visible changes go through invalidateViews, which rebuilds the cache on
 * the main thread and then calls updateListener.
 */
package com.cynorel.whiteboardlib.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.view.SelectModle;

import java.io.IOException;
import java.util.Locale;

/**
 *    Desc   : 音频
 */
public class ElementMusic extends BaseElement {
    /**
     * Maps the laid-out view's pixel space onto bounds. It is rebuilt only by updateMatrix, and
     * handleTouch uses its inverse.
     */
    public Matrix matrix = new Matrix();
    public RectF bounds = new RectF();
    /**
     * Holds the four corners of bounds, refreshed by updateMatrix.
     */
    public SelectModle.FivePoint fivePoint = new SelectModle.FivePoint();
    /**
     * Snapshot of rootView made by invalidateViews; draw paints nothing while it is null.
     */
    public Bitmap cacheBitmap;
    public View rootView;
    public boolean isPlaying = false;
    public boolean isPrepared = false;
    public boolean isMuted = false;
    /**
     * Playback position in milliseconds, reset to 0 on completion.
     */
    public int currentPosition = 0;
    /**
     * Track length in milliseconds; stays 0 until onPrepared, which keeps seeking at position 0
     * and leaves the seek bar untouched.
     */
    public int duration = 0;
    public String audioUrl;
    /**
     * Bound to the main looper, so progress polling and cache rebuilds run on the UI thread
     * whichever thread posts them.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean isControllable = false; // 默认不可操作

    // 更新视图的回调接口
    public interface OnUpdateListener {
        void onUpdate();
    }

    /**
     * Invoked after every cache rebuild in invalidateViews.
     */
    public OnUpdateListener updateListener;


    public ElementMusic() {

    }


    @Override
    public BaseElement clone() {
        // Copies only geometry, paint and URL. The clone has no rootView, player or cacheBitmap,
        // so it draws nothing and handleTouch returns false for it.
        ElementMusic clone = new ElementMusic();
        clone.bounds = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
        clone.matrix = new Matrix(matrix);
        clone.paint = new Paint(paint);
        clone.fivePoint = fivePoint.clone();
        clone.audioUrl = audioUrl;
        return clone;
    }

    /**
     * Order matters here. inflateView must run before prepareMediaPlayer, because the player
     * callbacks write to the views it looks up. Bounds are then sized from the measured layout, so
     * the element starts at 1:1 scale with its top-left at (x, y).
     */
    public ElementMusic(Context context, String audioUrl, float x, float y) {
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setAntiAlias(false);
        this.audioUrl = audioUrl;
        // 创建根布局
        inflateView(context);
        // 准备MediaPlayer
        prepareMediaPlayer();
        // 设置初始位置和大小
        bounds.left = x;
        bounds.top = y;
        bounds.right = x + rootView.getMeasuredWidth();
        bounds.bottom = y + rootView.getMeasuredHeight();
        updateMatrix();
        // 确保视图被绘制
        invalidateViews();
    }


    /**
     * Measured size of the layout, or 0 before inflateView has run.
     */
    public int getRootWidth() {
        return rootView != null ? rootView.getMeasuredWidth() : 0;
    }

    public int getRootHeight() {
        return rootView != null ? rootView.getMeasuredHeight() : 0;
    }

    public void prepareMediaPlayer() {
        try {
            // prepareAsync returns at once, and isPrepared only becomes true in onPrepared. Until
            // then play, seek and duration stay inert. If setDataSource throws, the error is
            // logged and the player is released and set to null.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setOnPreparedListener(this::onPrepared);
            mediaPlayer.setOnCompletionListener(this::onCompletion);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("ElementMusic", "setDataSource failed: " + audioUrl, e);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Null before prepareMediaPlayer, after a failed setDataSource and after release; each use of
     * the field checks for null first.
     */
    public MediaPlayer mediaPlayer;

    // 处理触摸事件
    public boolean handleTouch(float x, float y) {
        if (rootView == null) return false;

        // 将触摸点从屏幕坐标转换到元素坐标系
        Matrix inverseMatrix = new Matrix();
        // Inversion fails for a singular matrix, for example when bounds have zero width, and the
        // touch is then left unclaimed.
        if (!matrix.invert(inverseMatrix)) return false;

        float[] point = new float[]{x, y};
        inverseMatrix.mapPoints(point);
        float localX = point[0];
        float localY = point[1];

        // 检查点是否在元素范围内
        if (localX < 0 || localX > rootView.getWidth() ||
                localY < 0 || localY > rootView.getHeight()) {
            return false;
        }

        float width = rootView.getWidth();
        float height = rootView.getHeight();

        // 播放/暂停区域
        float playX = width * 0.15f;
        if (localX >= 0 && localX <= playX) {
            togglePlayPause();
            return true;
        }
        // 进度条区域
        float progressStart = playX + width * 0.05f;
        float progressEnd = width * 0.6f + progressStart;
        if (localX >= progressStart && localX <= progressEnd) {
            if (!isControllable) return true; // 不可操作，返回 true 消耗事件

            // With width 400, a tap at x=200 gives (200-80)/240 = 0.5, and a 180000 ms track seeks
            // to 90000.
            float progress = (localX - progressStart) / (progressEnd - progressStart);

            if (mediaPlayer != null && isPrepared) {
                int newPosition = (int) (progress * duration);
                mediaPlayer.seekTo(newPosition);
                currentPosition = newPosition;
                updateProgress();
            }
            return true;
        }
        // Reached only for taps past the seek zone; everything inside the element returns true
        // even when nothing happens.
        if (localX >= width * 0.85f && localX <= width) {
            // 音量按钮区域
            toggleMute();
        }

        return true;
    }

    public final void inflateView(Context context) {
        // 创建元素的根布局
        rootView = LayoutInflater.from(context).inflate(R.layout.music_element, null);
        // AT_MOST lets the layout pick its own size up to 1000 by 200 pixels. The layout call then
        // fixes getWidth/getHeight, which handleTouch, updateMatrix and invalidateViews depend on.
        rootView.measure(
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST)
        );
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());

        // 获取播放控制视图引用
        playButton = (ImageView) rootView.findViewById(R.id.iv_music_play);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekBar);
        currentTimeText = (TextView) rootView.findViewById(R.id.tv_current_time);
        totalTimeText = (TextView) rootView.findViewById(R.id.tv_total_time);
        volumeButton = (ImageView) rootView.findViewById(R.id.iv_volume);
        // 设置控制点击事件
        playButton.setOnClickListener(this::onPlayClick);
        volumeButton.setOnClickListener(this::onVolumeClick);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress from updateProgress arrives with fromUser false, so
                // polling never feeds back into a seek.
                if (!fromUser || !isControllable) return;

                if (fromUser && mediaPlayer != null && isPrepared) {
                    // 根据progress计算对应的时间位置
                    int newPosition = (int) (((progress / 100f) * duration));
                    mediaPlayer.seekTo(newPosition);
                    currentPosition = newPosition;
                    updateTimeLabels();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // 确保视图被绘制
        invalidateViews();
    }

    public ImageView playButton;
    public ImageView volumeButton;
    public SeekBar seekBar;
    public TextView currentTimeText;
    public TextView totalTimeText;


    public final void onPrepared(MediaPlayer mp) {
        // Only from here on do togglePlayPause and seeking act, since both require isPrepared.
        isPrepared = true;
        duration = mp.getDuration();
        updateTimeLabels();
        invalidateViews();
    }

    public boolean isPlayingState() {
        return isPlaying;
    }

    public final void onCompletion(MediaPlayer mp) {
        isPlaying = false;
        // Rewinds the displayed state: polling stops, the icon returns to play and updateProgress
        // sets the bar to 0.
        currentPosition = 0;
        handler.removeCallbacks(progressRunnable);
        playButton.setImageResource(R.mipmap.ic_music_play);
        updateProgress();
    }

    public final void onPlayClick(View v) {
        togglePlayPause();
    }

    public void setControllable(boolean controllable) {
        this.isControllable = controllable;
    }

    public final void onVolumeClick(View v) {
        toggleMute();
    }

    // 暂停播放
    public void pause() {
        // Unlike togglePlayPause, this ignores isControllable, so the owner can always stop sound.
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.pause();
            isPlaying = false;
            handler.removeCallbacks(progressRunnable);
            playButton.setImageResource(R.mipmap.ic_music_play);
            invalidateViews();
        }
    }

    // 释放资源
    public void release() {
        // After this the player field is null, so play, mute and seek become no-ops; stop is
        // called only while playing.
        if (mediaPlayer != null) {
            if (isPlaying) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        handler.removeCallbacks(progressRunnable);
    }

    public final void toggleMute() {
        // Flips between volume 0 and full volume on both channels and swaps the icon to match.
        if (!isControllable) return;
        if (mediaPlayer != null) {
            isMuted = !isMuted;
            float volume = isMuted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
            volumeButton.setImageResource(isMuted ? R.mipmap.ic_volume_mute : R.mipmap.ic_volume);
            invalidateViews();
        }
    }

    public final void togglePlayPause() {
        Log.d("ElementMusic", "togglePlayPause called, mediaPlayer: " + (mediaPlayer != null) +
                ", isPrepared: " + isPrepared + ", isPlaying: " + isPlaying);
        // Logged before the gate so ignored taps still show up in the log.
        if (!isControllable) return;
        if (mediaPlayer != null && isPrepared) {
            if (isPlaying) {
                Log.d("ElementMusic", "Pausing music");
                mediaPlayer.pause();
                isPlaying = false;
                handler.removeCallbacks(progressRunnable);
                playButton.setImageResource(R.mipmap.ic_music_play);
            } else {
                mediaPlayer.start();
                isPlaying = true;
                // Starts the polling loop; every pause path removes it again.
                handler.post(progressRunnable);
                playButton.setImageResource(R.mipmap.ic_music_pause);
            }
            invalidateViews();
        }
    }

    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself every 100 ms only while playing, so a cleared isPlaying ends the
            // loop on its next run.
            if (mediaPlayer != null && isPlaying) {
                currentPosition = mediaPlayer.getCurrentPosition();
                updateProgress();
                handler.postDelayed(this, 100);
            }
        }
    };

    public final void updateProgress() {
        if (duration > 0) {
            // Percent of the track played; 45000 of 180000 ms gives 25.
            int progress = (int) ((float) currentPosition / duration * 100);
            seekBar.setProgress(progress);
        }
        updateTimeLabels();
        invalidateViews();
    }

    public void updateMatrix() {
        // Corners go clockwise from top-left: first, second, third, fourth.
        fivePoint.firstPoint.x = bounds.left;
        fivePoint.firstPoint.y = bounds.top;
        fivePoint.secondPoint.x = bounds.right;
        fivePoint.secondPoint.y = bounds.top;
        fivePoint.thirdPoint.x = bounds.right;
        fivePoint.thirdPoint.y = bounds.bottom;
        fivePoint.fourthPoint.x = bounds.left;
        fivePoint.fourthPoint.y = bounds.bottom;
        matrix.reset();
        if (rootView != null) {
            // Scale is bounds size over laid-out size. A 400x100 layout in bounds (50,60,850,260)
            // scales by 2 and 2, then moves to (50,60).
            float scaleX = bounds.width() / rootView.getWidth();
            float scaleY = bounds.height() / rootView.getHeight();
            matrix.postScale(scaleX, scaleY);
            matrix.postTranslate(bounds.left, bounds.top);
        }
    }

    public final void updateTimeLabels() {
        // The slash is appended here so the two labels read as one "current/total" string.
        currentTimeText.setText(formatTime(currentPosition) + "/");
        totalTimeText.setText(formatTime(duration));
    }

    public final String formatTime(int millis) {
        // 125000 ms gives 125 s, which prints as "02:05". Minutes never roll into hours, so
        // 3725000 ms prints as "62:05".
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    public void invalidateViews() {
        // Does nothing until the layout has a non-zero size. Otherwise it posts invalidation, then
        // builds a fresh bitmap 50 ms later so the views' new state is drawn into it.
        if (rootView != null && rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rootView.invalidate();
                    rootView.requestLayout();

                    if (playButton != null) {
                        playButton.invalidate();
                    }
                    if (volumeButton != null) {
                        volumeButton.invalidate();
                    }
                    if (seekBar != null) {
                        seekBar.invalidate();
                    }
                    if (currentTimeText != null) {
                        currentTimeText.invalidate();
                    }
                    if (totalTimeText != null) {
                        totalTimeText.invalidate();
                    }
                    // 延迟更新缓存
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 重新创建缓存Bitmap
                            cacheBitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
                            // 直接使用当前视图状态更新缓存
                            Canvas cacheCanvas = new Canvas(cacheBitmap);
                            rootView.draw(cacheCanvas); // 延迟执行，让视图状态有时间更新

                            // 通知监听器进行更新
                            if (updateListener != null) {
                                updateListener.onUpdate();
                            }
                        }
                    }, 50); // 延迟50ms执行，给视图状态更新一些时间
                }
            });
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until the first delayed rebuild in invalidateViews has run.
        if (cacheBitmap != null) {
            // 使用缓存的Bitmap
            canvas.drawBitmap(cacheBitmap, matrix, null);
        }
    }

    @Override
    public int getType() {
        return 30;
    }

    @Override
    public void rotate(Matrix matrix) {
        // Only the top-left and bottom-right corners are mapped, so the bitmap stays axis-aligned.
        // RectF.set does not sort, so a mapping that swaps corners leaves a negative width and a
        // mirrored matrix.
        float[] pts = new float[]{bounds.left, bounds.top, bounds.right, bounds.bottom};
        matrix.mapPoints(pts);
        bounds.set(pts[0], pts[1], pts[2], pts[3]);
        updateMatrix();
    }

    @Override
    public void scale(Matrix matrix) {
        float[] pts = new float[]{bounds.left, bounds.top, bounds.right, bounds.bottom};
        matrix.mapPoints(pts);
        bounds.set(pts[0], pts[1], pts[2], pts[3]);
        updateMatrix();
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.updateListener = listener;
    }

    @Override
    public void translation(Matrix matrix) {
        float[] pts = new float[]{bounds.left, bounds.top, bounds.right, bounds.bottom};
        matrix.mapPoints(pts);
        bounds.set(pts[0], pts[1], pts[2], pts[3]);
        updateMatrix();
    }

    /**
     * Holds the URL and four corner points for saving this element.
     */
    public static class JsonBean extends BaseElement.BaseJsonBean {
        String audioUrl;
        float[] leftTopPoint = new float[2];
        float[] LeftBottomPoint = new float[2];
        float[] rightTopPoint = new float[2];
        float[] rightBottomPoint = new float[2];
    }
}
