// Stand-in for Google ML Kit (com.google.mlkit, not served here). No recognition model can be had
// here: models report not downloaded, a download fails with an MlKitException and recognition
// reports failure.
package com.google.mlkit.common.model;

public abstract class RemoteModel {
    private final String modelName;

    protected RemoteModel(String modelName) {
        this.modelName = modelName;
    }

    public String getModelName() {
        return modelName;
    }
}
