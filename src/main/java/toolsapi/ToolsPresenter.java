/*
 * Actions a tools screen triggers; ToolsPresenterImpl forwards them to the model.
 */
package toolsapi;

import com.cynorel.whiteboardlib.entity.PostObject;

public interface ToolsPresenter {

    public void syncTools(PostObject postObject);

    public void loadTools();
}
