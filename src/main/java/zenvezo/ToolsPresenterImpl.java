/*
 * Connects a ToolsView to an UpdateToolsModel. Each presenter call starts one model request and
 * maps its three callback outcomes onto view methods: success goes to the matching success method,
 * a message to the matching failure method, and an error code to onError.
 */
package zenvezo;

import com.cynorel.whiteboardlib.entity.BaseApiResp;
import com.cynorel.whiteboardlib.entity.PostObject;
import com.cynorel.whiteboardlib.model.UpdateToolsModel;

import app.core.UpgradeCallback;
import toolsapi.ToolsApi;
import toolsapi.ToolsPresenter;
import toolsapi.ToolsView;

public class ToolsPresenterImpl implements ToolsPresenter {

    private ToolsView view;

    private ToolsApi api;

    public ToolsPresenterImpl(ToolsView view) {
        this.view = view;
        // The model is created here rather than passed in, so every presenter has its own
        // UpdateToolsModel.
        this.api = new UpdateToolsModel();
    }

    @Override
    public void syncTools(PostObject postObject) {
        api.doSynchronizationTools(postObject, new UpgradeCallback<BaseApiResp>() {
            @Override
            public void onSuccess(BaseApiResp result) {
                // The response object is not passed on; the view learns only that syncing
                // succeeded.
                view.synchronizationToolsSuccess();
            }

            @Override
            public void onMessage(String tips) {
                view.synchronizationToolsFailure(tips);
            }

            @Override
            public void onErrorCode(int errorCode, String message, int action) {
                // The callback's action value reaches the view as its btnCount argument.
                view.onError(errorCode, message, action);
            }
        });
    }

    @Override
    public void loadTools() {
        api.doGetToolsList(new UpgradeCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The fetched string is not handed to the view, only the fact that loading
                // succeeded.
                view.getToolsListSuccess();
            }

            @Override
            public void onMessage(String tips) {
                view.getToolsListFailure(tips);
            }

            @Override
            public void onErrorCode(int errorCode, String message, int action) {
                view.onError(errorCode, message, action);
            }
        });
    }
}
