// Stand-in for Google ML Kit (com.google.mlkit, not served here). No recognition model can be had
// here: models report not downloaded, a download fails with an MlKitException and recognition
// reports failure.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;

import java.util.Collections;
import java.util.Set;

public class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();

    private RemoteModelManager() {
    }

    public static RemoteModelManager getInstance() {
        return INSTANCE;
    }

    /** No model is ever on this device. */
    public Task<Boolean> isModelDownloaded(RemoteModel model) {
        return Tasks.forResult(false);
    }

    /** The model service cannot be reached from here, so every download fails. */
    public Task<Void> download(RemoteModel model, DownloadConditions conditions) {
        return Tasks.forException(new MlKitException(
                "Model download failed: model service not reachable (" + model.getModelName() + ")",
                MlKitException.UNAVAILABLE));
    }

    public Task<Void> deleteDownloadedModel(RemoteModel model) {
        return Tasks.forResult(null);
    }

    public <T extends RemoteModel> Task<Set<T>> getDownloadedModels(Class<T> modelType) {
        return Tasks.forResult(Collections.<T>emptySet());
    }
}
