package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.arialyy.aria.core.Aria;
import com.galbetro.upgrade.bean.UpgradeMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void noNewerVersionGivesNothingAndNewerVersionIsOfferedAndDownloaded() throws Exception {
        LocalServer server = new LocalServer(folder.getRoot()).start(0);
        server.pointAppHere();
        Context context = RuntimeEnvironment.getApplication();
        List<Object> results = new ArrayList<>();
        UpgradeCallback<Object> callback = new UpgradeCallback<Object>() {
            public void onSuccess(Object object) { results.add(object); }
            public void onErrorCode(int error, String msg, int messageFlag) { results.add(msg); }
            public void onMessage(String msg) { results.add(msg); }
        };
        try {
            Files.write(server.versionFile.toPath(), "{\"versionCode\":\"0\"}".getBytes());
            UpdateManager.getInstant().checkUpdate(context, callback);
            waitFor(results, 1);
            assertNull(results.get(0));

            Files.write(server.versionFile.toPath(), ("{\"versionCode\":\"99\",\"versionName\":\"9.9\",\"fileName\":\"wb\","
                    + "\"downloadUrl\":\"" + server.url() + "files/wb.apk\"}").getBytes());
            UpdateManager.getInstant().checkUpdate(context, callback);
            waitFor(results, 2);
            assertEquals("9.9", ((UpgradeMessage) results.get(1)).getVersionName());
            assertEquals(2, server.received("/version/terminalproduct/getLatestInstaller").size());
            new File(folder.getRoot(), "files").mkdirs();
            Files.write(new File(folder.getRoot(), "files/wb.apk").toPath(), new byte[]{1, 2, 3});
            UpdateManager.getInstant().presenter.startUpdate(folder.getRoot());
            File apk = new File(folder.getRoot(), "ExampleVendor/apkDownload/wb.apk");
            // Aria fetches the file; the main looper is not run, so the install step (which needs
            // the app's FileProvider) is not reached here
            for (int i = 0; i < 250 && server.received("/files/wb.apk").isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertEquals(apk.getPath(), Aria.download(context).getFirstDownloadEntity(server.url() + "files/wb.apk").getFilePath());
        } finally {
            Aria.download(UpdateManager.getInstant().presenter).unRegister();
            server.stop();
        }
    }

    private static void waitFor(List<Object> results, int size) throws InterruptedException {
        for (int i = 0; i < 250 && results.size() < size; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
