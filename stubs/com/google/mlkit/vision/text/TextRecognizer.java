// Stand-in for Google ML Kit (com.google.mlkit, not served here). No recognition model can be had
// here: models report not downloaded, a download fails with an MlKitException and recognition
// reports failure.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

public class TextRecognizer implements Closeable {
    private final TextRecognizerOptionsInterface options;

    TextRecognizer(TextRecognizerOptionsInterface options) {
        this.options = options;
    }

    /** The text recognition model is not on this device, so recognition fails. */
    public Task<Text> process(InputImage image) {
        return Tasks.forException(new MlKitException(
                "Text recognition model not available: " + options.getLanguageTag(),
                MlKitException.UNAVAILABLE));
    }

    @Override
    public void close() {
    }
}
