/*
 * Model contract: each call reports its result asynchronously through the given UpgradeCallback.
 */
package toolsapi;

import com.cynorel.whiteboardlib.entity.PostObject;

import app.core.UpgradeCallback;

public interface ToolsApi {

    public void doSynchronizationTools(PostObject postObject, UpgradeCallback callback);

    public void doGetToolsList(UpgradeCallback callback);
}
