package device;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkUpdaterTest {
    @Rule
    public TemporaryFolder drive = new TemporaryFolder();

    /** An APK picked from a drive, with no DMS file manager present, goes to the system installer through the app's file provider. */
    @Test
    public void driveApkGoesToSystemInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = drive.newFile("update.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});

        new ApkUpdater().installApkFile(apk.getAbsolutePath(), app, 0);

        assertEquals(1, app.getPackageManager().getPackageInstaller().getMySessions().size());
    }
}
