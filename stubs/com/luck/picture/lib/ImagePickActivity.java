// Stand-in for PictureSelector's gallery screen (com.luck.picture.lib, not served here): lets the
// user pick images and hands them back as LocalMedia. The picking itself is left to the system
// image picker (ACTION_GET_CONTENT, image/*); each picked image is copied into the cache dir so
// that LocalMedia.getRealPath() is a file path.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import io.reactivex.functions.Consumer;

public class ImagePickActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static Consumer<ArrayList<LocalMedia>> pending;

    /** Opens the picker; result gets the picked images on the main thread, nothing on cancel. */
    public static void start(Context context, Consumer<ArrayList<LocalMedia>> result) {
        pending = result;
        Intent intent = new Intent(context, ImagePickActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Consumer<ArrayList<LocalMedia>> result = pending;
        pending = null;
        finish();
        if (resultCode != RESULT_OK || data == null || result == null) {
            return;
        }
        final ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        final Context app = getApplicationContext();
        new Thread(() -> {
            final ArrayList<LocalMedia> media = new ArrayList<>();
            File dir = new File(app.getCacheDir(), "picked");
            dir.mkdirs();
            for (Uri uri : uris) {
                File file = new File(dir, System.currentTimeMillis() + "_" + media.size() + ".img");
                try (InputStream in = app.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } catch (Exception e) {
                    Log.w("ImagePickActivity", "cannot copy " + uri, e);
                    continue;
                }
                LocalMedia item = new LocalMedia(file.getAbsolutePath(), app.getContentResolver().getType(uri));
                item.setSize(file.length());
                media.add(item);
            }
            if (media.isEmpty()) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    result.accept(media);
                } catch (Exception e) {
                    Log.w("ImagePickActivity", "result consumer failed", e);
                }
            });
        }).start();
    }
}
