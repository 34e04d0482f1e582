package app.upload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import app.core.PrefsUtils;
import app.whiteboard.WhiteboardFragment;
import com.galbetro.whiteboards.MainActivity;

import java.io.File;
import java.nio.file.Files;

import localserver.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileUploaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void documentParseSendsTheTokenAndAnExpiredTokenLogsOut() throws Exception {
        LocalServer server = new LocalServer(folder.getRoot()).start(0);
        server.pointAppHere();
        ShadowEnvironment.addExternalDir(folder.newFolder("sdcard").getPath());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        File doc = folder.newFile("lesson.pdf");
        Files.write(doc.toPath(), new byte[]{1, 2, 3});
        PrefsUtils.putString("token", "tok1");
        WhiteboardFragment fragment = (WhiteboardFragment) Robolectric.buildActivity(MainActivity.class).setup().get()
                .getSupportFragmentManager().findFragmentByTag("wb");
        try {
            fragment.loadFilesWithPermission(doc.getPath());
            waitFor(server, 1);
            assertEquals(LocalServer.NOT_AVAILABLE, ShadowToast.getTextOfLatestToast());
            assertEquals("tok1", PrefsUtils.getStringOrEmpty("token"));

            server.expiredToken = "tok1";
            fragment.loadFilesWithPermission(doc.getPath());
            waitFor(server, 2);
            assertEquals("", PrefsUtils.getStringOrEmpty("token"));
        } finally {
            server.stop();
        }
    }

    private static void waitFor(LocalServer server, int calls) throws InterruptedException {
        for (int i = 0; i < 100 && server.received("/cloudClass/common/parseIntoPictures").size() < calls; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
