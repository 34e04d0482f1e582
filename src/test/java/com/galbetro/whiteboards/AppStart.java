/*
 * Follows the launch chain in one Robolectric session. Each hop builds and sets up the activity
 * named by the current intent, idles the looper and takes the next activity intent it started. The
 * chain ends when that intent is null, leaves the package or when ten hops have passed. The chosen
 * activity's decor view is then measured, laid out and drawn, so the PNG shows the screen a user
 * would see after the chain settles.
 */
package com.galbetro.whiteboards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start command (not a test: README, "Start"). Starts the manifest's launcher activity as
 * Android would, follows each activity it starts, lays the screen out at 1920x1080 landscape,
 * draws it into target/screen.png and prints the activity shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // the panel's shared storage, as a device has it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Shared storage is backed by target/sdcard, so files the app writes stay in the build
        // folder between runs.
        ShadowEnvironment.addExternalDir(new File("target/sdcard").getAbsolutePath());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity shown = null;
        // The ten-hop limit stops two activities that start each other from looping forever; a
        // null intent means the last activity started nothing.
        for (int hop = 0; intent != null && hop < 10; hop++) {
            if (intent.getComponent() == null
                    || !context.getPackageName().equals(intent.getComponent().getPackageName())) {
                System.out.println("asks the system: " + intent);   // a system screen, not the app's
                break;
            }
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("start: " + type.getName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Keeps the newest activity that is not finishing. A finishing one is kept only while
            // nothing is held yet, so a splash that forwards and finishes is replaced by its
            // target.
            if (!activity.isFinishing() || shown == null) {
                shown = activity;
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        shadowOf(Looper.getMainLooper()).idle();
        View decor = shown.getWindow().getDecorView();
        // Exact 1920x1080 specs make the picture match the configured landscape screen whatever
        // size the window reports.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1920, 1080);
        Bitmap bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // Creates target if it is missing; the stream then overwrites any earlier screen.png.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shown: " + shown.getClass().getName() + " -> " + png.getAbsolutePath());
    }
}
