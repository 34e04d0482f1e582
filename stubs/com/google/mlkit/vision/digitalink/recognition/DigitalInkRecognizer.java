// Stand-in for Google ML Kit (com.google.mlkit, not served here). No recognition model can be had
// here: models report not downloaded, a download fails with an MlKitException and recognition
// reports failure.
package com.google.mlkit.vision.digitalink.recognition;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.digitalink.common.RecognitionResult;

import java.io.Closeable;

public class DigitalInkRecognizer implements Closeable {
    private final DigitalInkRecognizerOptions options;

    DigitalInkRecognizer(DigitalInkRecognizerOptions options) {
        this.options = options;
    }

    /** The model is never downloaded here, so recognition fails. */
    public Task<RecognitionResult> recognize(Ink ink) {
        return Tasks.forException(new MlKitException(
                "Recognition model not downloaded: " + options.getModel().getModelName(),
                MlKitException.NOT_FOUND));
    }

    @Override
    public void close() {
    }
}
