/*
 * Callbacks for a save starting and for its success or failure, given the file as a String.
 */
package app.callback;

public interface SaveListener {

    void onSave();

    void onSaveSuccess(String file);

    void onSaveFailure(String file);
}
