/*
 * Callbacks the presenter uses to report sync and load results, plain failures and coded errors.
 */
package toolsapi;

public interface ToolsView {

    public void synchronizationToolsSuccess();

    public void synchronizationToolsFailure(String tips);

    public void getToolsListSuccess();

    public void getToolsListFailure(String tips);

    public void onError(int code, String message, int btnCount);

}
