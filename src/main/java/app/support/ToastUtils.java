/*
 * Shows a short toast using the application instance as context, posted to the main thread so any
 * thread may call it.
 */
package app.support;

import android.widget.Toast;

import com.ralrolor.last.core.LastApplication;

public abstract class ToastUtils {

    public static void showToast(final String message) {
        RxExecutor.postOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LastApplication.instance, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
