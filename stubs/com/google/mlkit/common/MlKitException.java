// Stand-in for Google ML Kit (com.google.mlkit, not served here). No recognition model can be had
// here: models report not downloaded, a download fails with an MlKitException and recognition
// reports failure.
package com.google.mlkit.common;

public class MlKitException extends Exception {
    public static final int UNKNOWN = 13;
    public static final int INVALID_ARGUMENT = 3;
    public static final int NOT_FOUND = 5;
    public static final int UNAVAILABLE = 14;
    public static final int MODEL_INCOMPATIBLE_WITH_TFLITE = 100;

    private final int errorCode;

    public MlKitException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public MlKitException(String message, int errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
