/*
 * Draws bitmap regions into a native frame buffer through DrawFrameBuffer. Callers enqueue regions
 * from any thread, and one single-thread executor drains the queue in batches: it unions their
 * bounds, copies pixels from the newest bitmap, premultiplies them and passes them to
 * drawPixelRect. Nothing is drawn or toggled until init succeeds. Every native call runs under
 * lock and rechecks initialized, so after release no further native call is made. Pixel arrays are
 * reused through a small pool.
 */
package flash.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.cjz.jnidrawfb.DrawFrameBuffer;

import app.core.LogUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XuanshiFlash implements Flash {
    public Disposable drawDisposable;
    /**
     * Set only after initFb returns without throwing, and cleared by release; every display entry
     * point tests it.
     */
    public boolean initialized = false;

    /**
     * Serializes every DrawFrameBuffer call, including init and release.
     */
    public final Object lock = new Object();
    /**
     * Added to region coordinates in drawBitmapRegion; the fields are volatile so that a setOffset
     * call on another thread is seen by the executor thread.
     */
    public volatile int offsetX = 0;
    public volatile int offsetY = 0;
    public final Queue pendingRequests = new ConcurrentLinkedQueue<>();
    /**
     * Marks that a drain task has been submitted, so a burst of enqueues submits one task; the
     * drain clears it when the queue is empty or when it fails.
     */
    public volatile boolean drainScheduled = false;
    public static class RegionRequest {
        public RectF bounds; public Bitmap bitmap;
        public long ts;
        /**
         * Copies the bounds, so later changes to the caller's RectF do not move the region; the
         * bitmap is kept by reference and read later on the executor thread.
         */
        public RegionRequest(RectF b, Bitmap bb) { bounds=new RectF(b); bitmap=bb; ts=System.currentTimeMillis();}
    }
    public final Queue bufferPool = new ConcurrentLinkedQueue<>();
    /**
     * For partly transparent near-white pixels (every channel above 200), each channel is first
     * darkened by (1 - a/255)*100 and then multiplied by a/255. For example, a=128 and r=g=b=240
     * give reduce 49, channel 191 and stored value 95. Fully transparent pixels become 0, and
     * opaque pixels are unchanged.
     */
    public final void premultiplyPixels(int[] pixels, int count) {
        for (int i = 0; i < count; i++) {
            int pixel = pixels[i];
            int a = (pixel >> 24) & 0xff;
            if (a == 0) {
                pixels[i] = 0;
            } else {
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                if (a < 255) {
                    if (r > 200 && g > 200 && b > 200) {
                        float suppress = 1.0f - (a / 255f);
                        int reduce = (int)(suppress * 100);
                        r = Math.max(0, r - reduce);
                        g = Math.max(0, g - reduce);
                        b = Math.max(0, b - reduce);
                    }
                }
                int pa = a;
                int pr = (r * pa) / 255;
                int pg = (g * pa) / 255;
                int pb = (b * pa) / 255;
                pixels[i] = (pa << 24) | (pr << 16) | (pg << 8) | pb;
            }
        }
    }

    /**
     * Returns true before init, after a failed init and after release.
     */
    @Override
    public boolean isReleased() {
        return !initialized;
    }
    /**
     * One worker thread, so drains never overlap and batches are drawn in the order they were
     * queued.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    @Override
    public void down() {
        LogUtils.log(getClass().getName(), "down");
        if (drawDisposable != null) {
            drawDisposable.dispose();
        }
        // The unlocked check is a fast path; the recheck inside lock covers a release running on
        // another thread.
        if (!initialized) return;

        synchronized (lock) {
            if (!initialized) return;
            try {
                // down passes 1, up passes 2 and clear passes 0 to this same native call; a
                // failure is logged, not thrown.
                DrawFrameBuffer.uiLock(1);
            } catch (Throwable t) {
                LogUtils.log("XuanshiFlash", "down failed: " + t.getMessage());
            }
        }
    }
    public volatile boolean active = false;
    @Override
    public void up() {
        LogUtils.log(getClass().getName(), "up");
        if (!initialized) return;

        synchronized (lock) {
            if (!initialized) return;
            try {
                DrawFrameBuffer.uiLock(2);
            } catch (Throwable t) {
                LogUtils.log("XuanshiFlash", "up failed: " + t.getMessage());
            }
        }
        // down disposes before its checks, whereas up disposes only after the native call and not
        // at all when uninitialized.
        if (drawDisposable != null) {
            drawDisposable.dispose();
        }
    }

    @Override
    public Bitmap enqueueRegion(RectF bounds, Bitmap bitmap) {
        // The result is always null, because drawing happens later on the executor.
        if (!initialized || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Clamps the bounds to the bitmap; for example, (-5,10,300,50) on a 200x100 bitmap becomes
        // (0,10,200,50).
        float l = Math.max(0, bounds.left);
        float t = Math.max(0, bounds.top);
        float r = Math.min(bitmap.getWidth(), bounds.right);
        float b = Math.min(bitmap.getHeight(), bounds.bottom);

        // Also drops regions whose width or height truncates to zero, such as a width of 0.5.
        if (l >= r || t >= b || (int) (r - l) <= 0 || (int) (b - t) <= 0) {
            return null;
        }

        RectF finalBounds = new RectF(l, t, r, b);
        RegionRequest req = new RegionRequest(finalBounds, bitmap);
        pendingRequests.offer(req);

        // Submits a drain only when none is marked pending; the drain keeps resubmitting itself
        // while requests remain.
        if (!drainScheduled) {
            drainScheduled = true;
            executor.execute(this::processBatchDrawRequests);
        }
        return null;
    }
    @Override
    public void loadLibrary() {
        LogUtils.log(getClass().getName(), "loadLabrary");
        DrawFrameBuffer.loadSo();
    }
    @Override
    public void init(int... args) {
        LogUtils.log(getClass().getName(), "init");
        // Repeat calls after a successful init return at once; args are not read.
        if (initialized) {
            return;
        }
        try {
            synchronized (lock) {
                DrawFrameBuffer.initFb();
            }
            // Set after initFb returns; a throw leaves it false, so draws and toggles stay no-ops
            // and init can be tried again.
            initialized = true;
        } catch (Throwable t) {
            initialized = false;
            LogUtils.log("XuanshiFlash", "init failed: " + t.getMessage());
        }
    }
    /**
     * Arrays over 1920*1080 entries are never taken from the pool. A polled array that is too
     * small is dropped and a new one allocated, and a pooled array can be longer than needed, so
     * callers use only the first needed entries.
     */
    public final int[] obtainPixelBuffer(int needed) {
        if(needed>1920*1080){
            return new int[needed];
        }
        int[] buf = (int[]) bufferPool.poll();
        if (buf == null || buf.length < needed) {
            return new int[needed];

        }
        return buf;
    }
    public int spareX = 0;
    public int spareY = 0;
    public final void processBatchDrawRequests() {
        try {
            List<RegionRequest> batch = new ArrayList<>();
            long start = System.currentTimeMillis();
            long window = 5; // ms
            // Collects up to 10 requests within a 5 ms window. While the batch is empty it sleeps
            // 1 ms between polls, and once it holds at least one request it stops as soon as the
            // queue runs dry.
            while (System.currentTimeMillis() - start < window && batch.size() < 10) {
                RegionRequest r = (RegionRequest) pendingRequests.poll();
                if (r != null) {
                    batch.add(r);
                } else {
                    if (!batch.isEmpty()) break;
                    try { Thread.sleep(1); } catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }
                }
            }
            if (!batch.isEmpty()) {
                // One draw covers the union of all the batch's bounds, read from the last
                // request's bitmap; for example, (0,0,10,10) and (50,50,60,60) draw (0,0,60,60).
                RectF aggregated = new RectF(batch.get(0).bounds);
                Bitmap baseBitmap = batch.get(batch.size() - 1).bitmap;
                for (int i = 1; i < batch.size(); i++) {
                    aggregated.union(batch.get(i).bounds);
                }
                drawBitmapRegion(baseBitmap,
                        (int)aggregated.left,
                        (int)aggregated.top,
                        (int)aggregated.width(),
                        (int)aggregated.height());
            }
            if (!pendingRequests.isEmpty()) {
                executor.execute(this::processBatchDrawRequests);
            } else {
                // After the flag is cleared, the queue is checked again to pick up requests that
                // arrived between the isEmpty test and the clear.
                drainScheduled = false;
                if (!pendingRequests.isEmpty() && !drainScheduled) {
                    drainScheduled = true;
                    executor.execute(this::processBatchDrawRequests);
                }
            }
        } catch (Exception e) {
            LogUtils.log("XuanshiFlash", "processBatchDrawRequests error: " + e.getMessage());
            // Clearing the flag here lets the next enqueueRegion schedule a fresh drain.
            drainScheduled = false;
        }
    }
    /**
     * x, y, width and height are bitmap coordinates; adding the offset moves them into screen
     * space, which is fixed at 3840x2160.
     */
    public final void drawBitmapRegion(Bitmap bitmap, int x, int y, int width, int height) {
        int[] pixels = null;
        try {
            final int SCREEN_W = 3840;
            final int SCREEN_H = 2160;
            // 加上绘制偏移
            int drawX = x + offsetX;
            int drawY = y + offsetY;
            int right = drawX + width;
            int bottom = drawY + height;
            if (drawX >= SCREEN_W || drawY >= SCREEN_H || right <= 0 || bottom <= 0) {
                return;
            }
            // 裁剪到屏幕范围
            int tx = Math.max(0, drawX);
            int ty = Math.max(0, drawY);
            int tr = Math.min(SCREEN_W, right);
            int tb = Math.min(SCREEN_H, bottom);
            int tw = tr - tx;
            int th = tb - ty;
            if (tw <= 0 || th <= 0) {
                return;
            }
            // Shifts the source origin by the amount clipped on the left or top; with offsetX -10,
            // x 0 and width 100, drawX is -10, tx is 0, tw is 90 and srcX is 10.
            int srcX = x + (tx - drawX);
            int srcY = y + (ty - drawY);
            // Returns silently when the clipped source leaves the bitmap, as a union of bounds
            // taken from other, larger bitmaps can.
            if (srcX < 0 || srcY < 0 ||
                    srcX + tw > bitmap.getWidth() ||
                    srcY + th > bitmap.getHeight()) {
                return;
            }
            // 读取像素
            int len = tw * th;
            pixels = obtainPixelBuffer(len);
            // A stride of tw packs the rows back to back, so the first tw*th entries hold the
            // region even in a longer pooled array.
            bitmap.getPixels(pixels, 0, tw, srcX, srcY, tw, th);
            // 预乘
            premultiplyPixels(pixels, len);
            // Reading and premultiplying happen before the lock is taken, so the lock covers only
            // the native copy; if release ran in the meantime, nothing is drawn.
            synchronized (lock) {
                if (initialized) {
                    DrawFrameBuffer.drawPixelRect(tx, ty, tw, th, pixels);
                }
            }
        } catch (Exception e) {
            LogUtils.log("XuanshiFlash", "processBitmapRegion error: " + e.getMessage());
        } finally {
            // Runs even when getPixels or the native call throws.
            if (pixels != null) recyclePixelBuffer(pixels);
        }
    }
    public final void recyclePixelBuffer(int[] buf) {
        if (buf == null) return;
        if (buf.length> 1920 * 1080) return;
        // Arrays beyond a pool size of five are dropped.
        if (bufferPool.size() < 5) bufferPool.offer(buf);
    }
    /**
     * 调整绘制偏移。
     */
    public void setOffset(int dx, int dy) {
        offsetX = dx;
        offsetY = dy;
    }

    @Override
    public void clear() {
        LogUtils.log(getClass().getName(), "clear");
        if (!initialized) return;
        synchronized (lock) {
            if (!initialized) return;
            try {
                DrawFrameBuffer.uiLock(0);
            } catch (Throwable t) {
                LogUtils.log("XuanshiFlash", "clear failed: " + t.getMessage());
            }
        }
    }

    @Override
    public Canvas getCanvas() {
        // Returns null here; this backend draws only through enqueueRegion.
        return null;
    }

    @Override
    public void release() {
        LogUtils.log(getClass().getName(), "release");
        synchronized (lock) {
            try {
                DrawFrameBuffer.closeFb();
            } catch (Throwable t) {
                LogUtils.log("XuanshiFlash", "release failed: " + t.getMessage());
            }
        }
        // Cleared even when closeFb throws, so later calls become no-ops and init can run again.
        initialized = false;
    }
}
