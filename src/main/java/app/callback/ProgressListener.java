/*
 * Receives int progress updates and a separate completion call that also carries an int.
 */
package app.callback;

public interface ProgressListener {

    void onProgress(int progress);

    void onComplete(int progress);
}
