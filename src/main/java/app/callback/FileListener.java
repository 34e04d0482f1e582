/*
 * Callback with a no-argument start signal and a method that receives a File.
 */
package app.callback;

import java.io.File;

public interface FileListener {

    void onStart();

    void onFile(File file);
}
