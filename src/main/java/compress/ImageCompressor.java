/*
 * Takes a picture file set through load and compresses it either on the calling thread through
 * compress, or on a new thread through launch. launch reports onStart, then onSuccess or onError,
 * through a main-thread Handler. compress returns the input file when it is small enough;
 * otherwise it decodes the picture with a power-of-two sample size and writes a new JPEG.
 */
package compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales a picture down and re-encodes it as JPEG in the app's cache directory. Files not larger
 * than the threshold (in KB) are handed back unchanged. Runs on a worker thread; the listener is
 * called on the main thread.
 */
public class ImageCompressor {
    /** Neither side of the result is longer than this many pixels. */
    public static final int MAX_SIDE = 2048;

    /**
     * Application context, so a long-lived compressor holds no activity; it is used only for the
     * cache directory.
     */
    private final Context context;
    private File file;
    /**
     * Size in KB at or below which the input is returned unchanged; the default of 100 means
     * 102400 bytes.
     */
    private int thresholdKb = 100;
    private int quality = 80;
    private CompressListener listener;

    private ImageCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public static ImageCompressor from(Context context) {
        return with(context);
    }

    public ImageCompressor load(File file) {
        this.file = file;
        return this;
    }

    public ImageCompressor ignoreBy(int kb) {
        thresholdKb = kb;
        return this;
    }

    public ImageCompressor setThreshold(int kb) {
        return ignoreBy(kb);
    }

    public ImageCompressor setIgnoreSize(int kb) {
        return ignoreBy(kb);
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setCompressListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public ImageCompressor setListener(CompressListener listener) {
        return setCompressListener(listener);
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        // Posted before the worker starts, so onStart is queued ahead of the result message.
        main.post(() -> {
            if (listener != null) listener.onStart();
        });
        new Thread(() -> {
            try {
                final File result = compress();
                main.post(() -> {
                    // The listener is read when the message runs, so a listener set or cleared
                    // after launch still applies.
                    if (listener != null) listener.onSuccess(result);
                });
            } catch (final Exception e) {
                main.post(() -> {
                    if (listener != null) listener.onError(e);
                });
            }
        }, "ImageCompressor").start();
    }

    /** Does the work on the calling thread and returns the file to use. */
    public File compress() throws IOException {
        if (file == null || !file.exists()) {
            throw new IOException("No picture to compress: " + file);
        }
        // The product is computed as a long, so a large kb value cannot overflow int.
        if (file.length() <= thresholdKb * 1024L) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the dimensions into options, without allocating pixels.
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        // Doubles the sample until both sides fit. For 5000 x 3000: at 1, 5000 > 2048; at 2, 2500
        // > 2048; at 4 the sides are 1250 and 750, so sample ends at 4.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // A file that cannot be decoded yields null and is reported as an IOException.
        if (bitmap == null) {
            throw new IOException("Not a picture: " + file);
        }
        // The name comes from the current time in milliseconds; this class never deletes the file.
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } finally {
            // Frees the pixels whether or not writing succeeded.
            bitmap.recycle();
        }
        return out;
    }
}
