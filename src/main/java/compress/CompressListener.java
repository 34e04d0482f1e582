package compress;

import java.io.File;

/**
 * Told how an {@link ImageCompressor} run goes, on the main thread. The result arrives in
 * onSuccess, which hands it on to onCompressed unless overridden.
 */
public abstract class CompressListener {
    public void onStart() {
    }

    public void onSuccess(File file) {
        onCompressed(file);
    }

    public void onCompressed(File file) {
    }

    public void onError(Throwable e) {
    }
}
