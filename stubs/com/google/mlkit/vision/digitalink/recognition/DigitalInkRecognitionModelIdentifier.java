// Stand-in for Google ML Kit (com.google.mlkit, not served here). No recognition model can be had
// here: models report not downloaded, a download fails with an MlKitException and recognition
// reports failure.
package com.google.mlkit.vision.digitalink.recognition;

import com.google.mlkit.common.MlKitException;

import java.util.IllformedLocaleException;
import java.util.Locale;

public final class DigitalInkRecognitionModelIdentifier {
    private final String languageTag;

    private DigitalInkRecognitionModelIdentifier(String languageTag) {
        this.languageTag = languageTag;
    }

    /** Parses a BCP 47 tag; a malformed tag throws. */
    public static DigitalInkRecognitionModelIdentifier fromLanguageTag(String languageTag) throws MlKitException {
        if (languageTag == null || languageTag.isEmpty()) {
            throw new MlKitException("Language tag is empty", MlKitException.INVALID_ARGUMENT);
        }
        try {
            new Locale.Builder().setLanguageTag(languageTag);
        } catch (IllformedLocaleException e) {
            throw new MlKitException("Malformed language tag: " + languageTag, MlKitException.INVALID_ARGUMENT, e);
        }
        return new DigitalInkRecognitionModelIdentifier(languageTag);
    }

    public String getLanguageTag() {
        return languageTag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DigitalInkRecognitionModelIdentifier
                && ((DigitalInkRecognitionModelIdentifier) o).languageTag.equals(languageTag);
    }

    @Override
    public int hashCode() {
        return languageTag.hashCode();
    }

    @Override
    public String toString() {
        return languageTag;
    }
}
