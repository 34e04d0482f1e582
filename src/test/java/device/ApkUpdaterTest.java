/*
 * Checks the two ways ApkUpdater.installApkFile hands on an APK. With the third argument 0, the
 * app must open one session in the platform PackageInstaller. With 1, on Build values set to the
 * T982 panel's, the path must go to the panel's installPackageSilently. The panel is reached
 * through a bound service, which the test builds from two dynamic proxies and registers with
 * Robolectric's bindService. CommonManager's static INSTANCE and mService are then set back to
 * null.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Build;

import com.melmerel.sys.ISysCtrl;
import com.melmerel.sys.common.CommonManager;
import com.melmerel.sys.common.ICommon;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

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

    /** On the T982 panel an update downloaded in the background goes to the panel's silent installer. */
    @Test
    public void t982DownloadedApkGoesToPanelInstaller() throws Exception {
        // Build's fields are static finals, so ReflectionHelpers overwrites them to make the
        // updater see the T982 panel.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Droidlogic");
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "t982_ar301");
        Application app = RuntimeEnvironment.getApplication();
        File apk = drive.newFile("update.apk");
        List<String> installed = new ArrayList<>();
        Binder binder = new Binder();
        // Records the path given to installPackageSilently. Other methods get 0 when they return
        // int, because a proxy returning null for a primitive int result throws
        // NullPointerException, and null otherwise.
        InvocationHandler installer = (proxy, method, args) -> {
            if (method.getName().equals("installPackageSilently")) installed.add((String) args[0]);
            return method.getReturnType() == int.class ? 0 : null;
        };
        Object common = Proxy.newProxyInstance(ICommon.class.getClassLoader(), new Class<?>[]{ICommon.class}, installer);
        InvocationHandler panel = (proxy, method, args) ->
                method.getName().equals("getCommonManager") ? common : method.getName().equals("asBinder") ? binder : null;
        // Attaching under the interface's descriptor makes queryLocalInterface return the proxy,
        // so the generated asInterface gives the caller the proxy itself instead of a remote
        // wrapper.
        binder.attachInterface((ISysCtrl) Proxy.newProxyInstance(ISysCtrl.class.getClassLoader(), new Class<?>[]{ISysCtrl.class}, panel),
                "com.melmerel.sys.ISysCtrl");
        // Robolectric delivers this binder to any bindService call for this component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.melmerel.sys", "com.melmerel.sys.SysCtrlService"), binder);

        // The download runs on a worker thread without a looper, and installs from there.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread download = new Thread(() -> new ApkUpdater().installApkFile(apk.getAbsolutePath(), app, 1));
        // An exception on the worker thread would not fail the test by itself, so it is kept and
        // asserted null below.
        download.setUncaughtExceptionHandler((t, e) -> failure.set(e));
        try {
            download.start();
            download.join(20000);
            assertNull(failure.get());
            assertEquals(Collections.singletonList(apk.getAbsolutePath()), installed);
        } finally {
            // Reset in finally, so these two static fields are null for later tests even when an
            // assert above failed.
            ReflectionHelpers.setStaticField(CommonManager.class, "INSTANCE", null);
            ReflectionHelpers.setStaticField(CommonManager.class, "mService", null);
        }
    }
}
