/*
 * Hosts the whiteboard screen. onCreate adds a WhiteboardFragment to the content frame, registers
 * a USB-attachment receiver, requests storage, audio and overlay permissions, and schedules an
 * image import from the launch intent. Lifecycle callbacks set ConnectFubanService.windowState to
 * 0 on create and pause, 1 on resume and -1 on destroy. They also pair a delayed
 * flashController.init on resume with clear and release on pause. A double back press within 1.5
 * seconds blanks the stored login strings, as onDestroy also does, and finishes every activity in
 * ActivityStack; a locale change relaunches the app and ends the process.
 */
package com.galbetro.whiteboards;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galbetro.filepicker.FilePickerBuilder;
import com.galbetro.service.ConnectFubanService;
import com.cynorel.whiteboardlib.Utils.ActivityStack;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.windows.base.FloatingWindowService;

import app.whiteboard.WhiteboardFragment;
import device.ApkUpdater;
import device.DeviceSettings;
import flash.render.Flash;
import flash.render.FlashManager;
import window.FloatingWindowManager;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import permission.PermissionCallback;
import permission.PermissionHelper;

@Route(path = "/app/MainActivity")
public class MainActivity extends AppCompatActivity {

    /**
     * Created in onCreate, then dereferenced by the receiver, the delayed import and onNewIntent,
     * so all of them rely on onCreate having passed the brought-to-front early return.
     */
    public WhiteboardFragment whiteboardFragment;
    /**
     * Time of the last press that showed the exit hint; 0 means no hint has been shown yet.
     */
    public long lastBackPressTime = 0;
    /**
     * Request code for the overlay-permission settings screen, matched again in onActivityResult.
     */
    public int code = 1001;
    /**
     * Fetched in onCreate, initialised after a delay in onResume, and cleared and released in
     * onPause.
     */
    public Flash flashController;
    public BroadcastReceiver eventReceiver;
    /**
     * Locale recorded at creation; onConfigurationChanged compares the current locale against it.
     */
    public Locale currentLocale;
    /**
     * Handle of the pending 600 ms init timer, kept so onPause can cancel it before init runs.
     */
    private Disposable flashInitDisposable;

    // 获取当前应用语言
    public final Locale getCurrentLocale() {
        // Takes the first entry of the configuration's locale list, which is the primary locale.
        return getResources().getConfiguration().getLocales().get(0);
    }

    // 重启应用
    public final void restartApp(Locale newLocale) {
        // Relaunches through the package's launcher intent, finishes every activity sharing this
        // affinity, then ends the process so the new start rebuilds all state under the current
        // configuration.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        finishAffinity();
        startActivity(intent);
        System.exit(0);
    }

    /**
     * Listens while the activity lives; onDestroy unregisters the receiver.
     */
    public final void registerEventReceiver() {
        eventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null) return;

                // Only ACTION_USB_DEVICE_ATTACHED has a case, so the other three actions in the
                // filter reach this switch and fall through with no effect.
                switch (action) {
                    // USB设备监控
                    case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (device != null) {
                            int vendorId = device.getVendorId();
                            int productId = device.getProductId();
                            // Only this exact vendor and product ID pair starts the secondary
                            // display; any other attached USB device is ignored.
                            if (vendorId == 0x1FF7 && productId == 0x0001) {
                                EventLogUtils.recordEvent("MainActivity", "检测到目标USB设备，启动服务");
                                whiteboardFragment.initSecondaryDisplay();
                            }
                        }
                        break;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction("com.nmv.action_change_source");
        filter.addAction("dazzle.channel.switching.completed");
        filter.addAction("com.galbetro.launcher.home");
        
        // From API 33 the receiver is registered as not exported, so other apps cannot send it
        // broadcasts; earlier versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(eventReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(eventReceiver, filter);
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // An event whose source bits contain the whole mouse source mask is consumed here, and
        // returning true keeps mouse hover and scroll events from reaching any view.
        if ((event.getSource() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE) {
            // 拦截鼠标事件
            return true;
        }
        return super.dispatchGenericMotionEvent(event);
    }

    // 通过反射预先创建WebView提供者实例
    public final void hookWebViewProvider() {
        // Builds the WebView provider through reflection on WebViewFactory and stores it in the
        // static sProviderInstance, so later WebView creation finds a provider already set. It
        // returns early when one already exists, and any reflective failure is caught and logged,
        // leaving the normal lookup in place.
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field field = factoryClass.getDeclaredField("sProviderInstance");
            field.setAccessible(true);
            Object sProviderInstance = field.get(null);
            if (sProviderInstance != null) {
                Log.i(SketchView.TAG, "sProviderInstance isn't null");
                return;
            }

            Method getProviderClassMethod;
            getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
            getProviderClassMethod.setAccessible(true);
            // getProviderClass is static, so the receiver passed to invoke is ignored.
            Class<?> factoryProviderClass = (Class<?>) getProviderClassMethod.invoke(factoryClass);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
            delegateConstructor.setAccessible(true);

            Field factoryMethodField = factoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD");
            factoryMethodField.setAccessible(true);
            String factoryMethodName = (String) factoryMethodField.get(null);
            // Looks up the factory method named by CHROMIUM_WEBVIEW_FACTORY_METHOD, or "create"
            // when that field holds null; the method must take a WebViewDelegate parameter.
            Method staticFactory = factoryProviderClass.getMethod(
                    factoryMethodName == null ? "create" : factoryMethodName, delegateClass);

            Object providerInstance = staticFactory.invoke(null, delegateConstructor.newInstance());
            if (providerInstance != null) {
                // sProviderInstance is static, so Field.set ignores its first argument and writes
                // the provider into the class-level field.
                field.set("sProviderInstance", providerInstance);
                Log.i(SketchView.TAG, "Hook success!");
            } else Log.i(SketchView.TAG, "Hook failed!");
        } catch (Throwable e) {
            Log.w(SketchView.TAG, e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The file picker sees every result first; the overlay check below runs only for the
        // request code used in onCreate.
        FilePickerBuilder.dispatchActivityResult(this, requestCode, resultCode, data);
        
        if (requestCode == code) {
            // check permission
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this,"需要悬浮窗权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
       
        // A second press within 1500 ms of the hint exits. For example, with the hint at t=10000,
        // a press at t=11200 gives 1200 < 1500 and exits, while a press at t=11600 shows the hint
        // again and restarts the window.
        long currentTime = System.currentTimeMillis();
        // 判断两次点击的间隔时间
        if (currentTime - lastBackPressTime < 1500) {


            // 双击事件处理
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Blanks the same four login-related keys as onDestroy; apply updates memory at once
            // and writes to disk in the background.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("token","");
            editor.putString("pastToken","");
            editor.putString("userIconPath","");
            editor.putString("userInfo","");
            editor.apply();
            ActivityStack.finishAll();

        } else {
            // 显示提示信息
            Toast.makeText(this, R.string.double_click_back_exit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        }
      
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Locale newLocale = getCurrentLocale();
        // Any locale difference restarts the whole process through restartApp, while other
        // configuration changes are only logged.
        if (!newLocale.equals(currentLocale)) {
            Log.i(SketchView.TAG, "语言已变更: " + currentLocale + " -> " + newLocale);
            currentLocale = newLocale;
            restartApp(newLocale);
        } else {
            Log.i(SketchView.TAG, "配置变更但语言未变");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The push happens before the brought-to-front check, so an early finish still reaches
        // onDestroy, which removes the activity again, sets windowState to -1 and blanks the login
        // strings.
        ActivityStack.push(this);
        Intent intent = getIntent();
        // 设置窗口状态
        ConnectFubanService.windowState = 0;

        flashController = FlashManager.getInstant().getFlash();
        // 如果Activity是被带到前台的，则不重复启动
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // An instance launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT closes without building any
            // UI, fragment or receiver.
            finish();
            return;
        }

        // The window feature has to be requested before setContentView; requesting it after
        // content is added throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Runs before the fragment transaction is committed, so a WebView the fragment creates
        // finds the provider already installed.
        hookWebViewProvider();
        whiteboardFragment = WhiteboardFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.contentFrame, whiteboardFragment, "wb");
        ft.commit();
        registerEventReceiver();
        
        // 初始化语言
        currentLocale = getCurrentLocale();

        // Both permissions are requested in one call; onGranted shows success only when all were
        // granted, and onDenied opens the settings page for the denied list when any were refused.
        PermissionHelper.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE",
                        "android.permission.RECORD_AUDIO")
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List permissions, boolean allGranted) {
                        if (allGranted) {
                            Toast.makeText(MainActivity.this, R.string.permission_granted, Toast.LENGTH_SHORT).show();
                        }else {

                            Toast.makeText(MainActivity.this, R.string.permission_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onDenied(List permissions, boolean allGranted) {
                        if (!allGranted){
                            Toast.makeText(MainActivity.this, MainActivity.this.getResources().getString(R.string.desktop_no_permissions), Toast.LENGTH_SHORT).show();
                            PermissionHelper.openPermissionSettings(MainActivity.this, permissions);
                        }

                    }
                } );


        // 延迟1秒后导入图片
        new Handler().postDelayed(()->{
            // Reads from the launch intent captured before the delay; the 1000 ms wait gives the
            // fragment, whose transaction commits asynchronously, a chance to be attached before
            // importPicture runs.
            String filePath = intent.getStringExtra("insert_img_path");
            if (!TextUtils.isEmpty(filePath)){
                File file = new File(filePath);
                WhiteboardFragment fragment = whiteboardFragment;
                fragment.importPicture(file);
            }
        },1000);

        // Check permission to draw floating windows
        if (!Settings.canDrawOverlays(this) ){
            // Opens this app's own overlay settings page; onActivityResult checks the permission
            // again using the same request code.
            Intent intent2 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent2, code);
        }

    }


    @Override
    public void onDestroy() {
        // Cancels an in-progress update download only when the settings dialog flag is set, and
        // clears that flag.
        if (DeviceSettings.dialogShown) {
            DeviceSettings.dialogShown = false;
            ApkUpdater.cancelActiveDownload();
        }
        super.onDestroy();
        // -1 marks the activity as gone, alongside 0 on create and pause and 1 on resume.
        ConnectFubanService.windowState = -1;
        ActivityStack.remove(this);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token","");
        editor.putString("pastToken","");
        editor.putString("userIconPath","");
        editor.putString("userInfo","");
        editor.apply();

        // The null check covers the early-finish path in onCreate, where no receiver was
        // registered.
        if (eventReceiver != null) {
            unregisterReceiver(eventReceiver);
        }

        // Removes every floating window and stops the floating window service so that none outlive
        // this activity.
        FloatingWindowManager.getInstance(this).removeAllWindows();
        Intent floatingServiceIntent = new Intent(this, FloatingWindowService.class);
        stopService(floatingServiceIntent);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // The settings item is consumed without any action.
        if (itemId == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        ConnectFubanService.windowState = 0;
        // Disposing the pending timer keeps init from firing after the clear and release below.
        if (flashInitDisposable != null) {
            flashInitDisposable.dispose();
            flashInitDisposable = null;
        }
        if (flashController != null){
            flashController.clear();
            flashController.release();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ConnectFubanService.windowState = 1;
        if (flashController != null){
            // Waits 600 ms on RxJava's single scheduler, so init runs off the main thread; the
            // disposable saved in onSubscribe lets onPause cancel the wait, and errors are
            // ignored.
            Single.timer(600, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.single()).observeOn(Schedulers.single())
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {
                            flashInitDisposable = disposable;
                        }

                        @Override
                        public void onSuccess(@io.reactivex.annotations.NonNull Object o) {
                            flashController.init();
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {

                        }
                    });
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An ImagePath extra is inserted as a photo element after a 1000 ms delay on the single
        // scheduler, and its disposable is not kept. An empty value returns here, before the
        // insert_img_path check below.
        if (intent.hasExtra("ImagePath")) {
            String imagePath = intent.getStringExtra("ImagePath");
            if (TextUtils.isEmpty(imagePath)){
                return;
            }
            Single.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.single()).observeOn(Schedulers.single())
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {

                        }

                        @Override
                        public void onSuccess(@io.reactivex.annotations.NonNull Object o) {
                            whiteboardFragment.insertPhotoElement(imagePath);
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {

                        }
                    });

        }
        // The insert_img_path extra, the key SplashActivity forwards, is imported at once on the
        // calling thread.
        String filePath = intent.getStringExtra("insert_img_path");
        if (!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);
            whiteboardFragment.importPicture(file);
        }

    }
}
