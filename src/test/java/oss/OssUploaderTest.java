/*
 * Runs OssUploader.upload against a LocalServer and waits for its callback. It then checks that
 * the options were requested exactly once and that the first callback message is the app's
 * parse_error string.
 */
package oss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cynorel.whiteboardlib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server hands back options it was not given in the code's encrypted form: the decrypt fails and the upload takes its parse-error path. */
@RunWith(RobolectricTestRunner.class)
public class OssUploaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fetchesOptionsFromServerAndReportsUndecryptableOptions() throws Exception {
        LocalServer server = new LocalServer(folder.getRoot()).start(0);
        server.pointAppHere();
        // Plain JSON is the body the server returns for the options request.
        server.ossOptions = "{\"bucketName\":\"b\"}";
        Context context = RuntimeEnvironment.getApplication();
        List<String> errors = new ArrayList<>();
        try {
            OssUploader.getInstance().upload(context, folder.newFile("shot.png"), new OssUploader.UploadCallback() {
                public void onError(String message) { errors.add(message); }
                public void onProgress(long current, long total) { }
                public void onSuccess(String url) { errors.add("uploaded " + url); }
            });
            // Runs up to 250 rounds of 20 ms, about 5 s, and idles the main looper each round so
            // that callbacks posted to it are delivered. It stops at the first message.
            for (int i = 0; i < 250 && errors.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, server.received("/resource/common/getOSSOptions").size());
            // If no callback came, get(0) throws and the test fails.
            assertEquals(context.getString(R.string.parse_error), errors.get(0));
        } finally {
            server.stop();
        }
    }
}
