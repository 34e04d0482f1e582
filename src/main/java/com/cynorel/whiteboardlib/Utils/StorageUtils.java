/*
 * Reads and writes files on external storage, finds or creates directories with fallbacks, and
 * turns bitmaps and files into Base64 and back. Most methods catch their own IOException and
 * signal failure by returning false, null or "", or whatever text they had read so far.
 * createImageFile and decodeBase64Bitmap are the exceptions and let their errors reach the caller.
 * Paths are built from the external storage root, the app's package name, or a directory the
 * caller passes in.
 */
package com.cynorel.whiteboardlib.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.garvolor.crop.utils.BitmapUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import device.DeviceSettings;
import streams.StreamUtils;
import com.cynorel.whiteboardlib.Utils.TimeUtils;

public abstract class StorageUtils {

    /**
     * Replaces any file of that name under Galbetro/Meeting on external storage. The result of mkdirs
     * is not checked. A failure then surfaces as an IOException on open, which returns false.
     */
    public static boolean saveTextToMeetingDir(Context context, String content, String fileNmae) {

        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard, "Galbetro/Meeting");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileNmae);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                fos.write(content.getBytes());
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Each line gets a "\n" after it, so "a\r\nb" comes back as "a\nb\n". On failure the text read
     * so far is returned, perhaps "", never null.
     */
    public static String readTextFile(String path) {
        StringBuilder sb = new StringBuilder();
        try (FileInputStream fis = new FileInputStream(path);
             InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
             BufferedReader br = new BufferedReader(isr))
        {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Joins the parts with "/". Returns null when the file is missing or when the existence check
     * throws.
     */
    public static File getExistingFile(String path, String fileName) {
        File file = new File(path + "/" + fileName);
        try {
            if(!file.exists()) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return file;
    }

    /**
     * Case-insensitive, so "SCAN.JPG" matches. ".gif" and ".webp" do not.
     */
    public static boolean isImageFile(File file){
        String fileName = file.getName().toLowerCase();
        return fileName.endsWith(".png") || fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".bmp");
    }

    public static File getSDRootFile(){
        if(isExternalStorageMounted()){
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    /**
     * Creates Face-Import under the storage root if it is missing. The mkdirs result is not
     * checked, so the directory returned may not exist. Returns null when storage is not mounted.
     */
    public static File getBatchImportDirectory(){
        File sdRootFile = getSDRootFile();
        File f = null;
        if(sdRootFile != null && sdRootFile.exists()){
            f = new File(sdRootFile,"Face-Import");
            if(!f.exists()){
                f.mkdirs();
            }
        }
        return f;
    }
    /**
     * Same steps as above, for the Success-Import directory.
     */
    public static File getBatchImportSuccessDirectory(){
        File sdRootFile = getSDRootFile();
        File f = null;
        if(sdRootFile != null && sdRootFile.exists()){
            f = new File(sdRootFile,"Success-Import");
            if(!f.exists()){
                f.mkdirs();
            }
        }
        return f;
    }

    /**
     * Form encoding, so "a b&c" becomes "a+b%26c". Returns null only if UTF-8 is reported as
     * unsupported.
     */
    public static String urlEncode(String strUTF8){
        try{
            return URLEncoder.encode(strUTF8,"UTF-8");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存文件到指定路径
     */
    public static String saveTextToFile(String fileDirectory, String fileName, String content) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = new File(fileDirectory);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The two strings are joined without a separator, so fileDirectory must end in
                // "/". For example "/sdcard/x/" plus "a.txt" gives "/sdcard/x/a.txt".
                try (FileOutputStream fos = new FileOutputStream(fileDirectory + fileName)) {
                    fos.write(content.getBytes());
                }
            }
        } catch (Exception e) {
            return  "";
        }
        // fileName comes back whenever nothing throws, even when storage wasn't mounted and
        // nothing was written. "" comes back only on an exception.
        return fileName;
    }
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // DEFAULT breaks the output into lines of 76 characters. readUriAsBase64 uses NO_WRAP
        // instead.
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap decodeBase64Bitmap(String base64) {
        if (base64 == null) throw new NullPointerException();
        // Expects a data URI such as "data:image/png;base64,AAAA" and decodes only the text after
        // the first comma. Input with no comma throws ArrayIndexOutOfBoundsException. Bytes that
        // are not an image make decodeByteArray return null.
        String base64Data = base64.split(",")[1];
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return decodedByte;
    }

    public static File saveAlphaBitmap(String base64, float alpha) {
        Bitmap bitmap = StorageUtils.decodeBase64Bitmap(base64);
        // Canvas can only draw into a mutable bitmap, so the drawing happens on a mutable
        // ARGB_8888 copy.
        Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // With DST_IN, each pixel of the copy keeps its colour but takes its alpha times the
        // source alpha times the paint alpha. Drawing the bitmap over its own copy therefore
        // scales every alpha by the alpha argument.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // For alpha 0.5, 127.5 is truncated to 127, so a fully opaque pixel ends up with alpha of
        // about 127.
        paint.setAlpha((int) (alpha * 255.0f));
        Canvas c = new Canvas(bitmapCopy);
        c.drawBitmap(bitmap, 0, 0, paint);
        File ret = BitmapUtils.saveInOI(DeviceSettings.tempDir, "temp_" + TimeUtils.getNowTimeString(), bitmapCopy, 100);
        // Both bitmaps are recycled once the file is written, so the returned File is the only
        // result left.
        if (!bitmapCopy.isRecycled()) bitmapCopy.recycle();
        if (!bitmap.isRecycled()) bitmap.recycle();
        return ret;
    }

    /**
     * Null in gives null out. Anything else is the same as bitmapToBase64.
     */
    public static String bitmapToBase64Safe(Bitmap bitmap) {
        return bitmap == null ? null : bitmapToBase64(bitmap);
    }

    /**
     * An empty or null path returns at once. The result of delete is ignored, so a file that stays
     * is not reported.
     */
    public static void deleteFile(String filePath) {
        if(TextUtils.isEmpty(filePath))
            return;
        try {
            File file = new File(filePath);
            file.delete();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Uses DCIM if it exists. Only when it doesn't is DCIM/Camera tried, and then the app cache
     * chosen by getCacheOrExternalDir. createTempFile puts generated digits between "IMG_" and
     * ".jpg".
     */
    public static File createImageFile(Context context) throws IOException {
        File dir = null;
        String status = Environment.getExternalStorageState();
        if (TextUtils.equals(status, Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (!dir.exists()) {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");
                if (!dir.exists()) {
                    dir = getCacheOrExternalDir(context, true);
                }
            }
        } else {
            dir = getCacheOrExternalDir(context, true);
        }
        return File.createTempFile(
                "IMG_",  /* prefix */
                ".jpg",         /* suffix */
                dir      /* directory */
        );
    }

    /**
     * The order of choice is: the app's external cache (only when useExternal is true, storage is
     * mounted and write permission is granted), then Context.getCacheDir, then a hard-coded
     * internal path. If the storage-state lookup throws, state stays "", so external storage
     * counts as unmounted.
     */
    public static File getCacheOrExternalDir(Context context, boolean useExternal) {
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) {
            // ignore this exception.
        }
        File dir = null;
        if (useExternal && Environment.MEDIA_MOUNTED.equals(state) && hasWriteStoragePermission(context)) {
            dir = getAppExternalCacheDir(context);
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (dir == null) {
            // Last resort: only the path is built, and the directory is not created.
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            dir = new File(cacheDirPath);
        }
        return dir;
    }


    /**
     * Points to Android/data/<package>/cache on external storage. When the directory has to be
     * created, an empty .nomedia file is added so media scanners skip it, and a failure to add it
     * is ignored. Returns null only when mkdirs fails.
     */
    public static File getAppExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
            }
        }
        return appCacheDir;
    }

    /**
     * Checks whether the permission is granted to this app, or to the calling process during an
     * IPC call.
     */
    public static boolean hasWriteStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static String getMeetingPath(String meetingName) {
        // No "/" is added after the meeting name, and the name is used exactly as given.
        return (Environment.getExternalStorageDirectory().toString() + "/Galbetro/Meeting/" + meetingName);
    }

    /**
     * @return 文件内容的Base64编码，读取失败时返回null
     */
    public static String readUriAsBase64(File file, Context context) {
        try {
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths. That exception is not caught here, because only IOException is.
            Uri uri = StorageUtils.getFileUri(context, file);
            byte[] bytes;
            try (InputStream is = context.getContentResolver().openInputStream(uri)) {
                bytes = StreamUtils.readBytes(is);
            }
            // NO_WRAP returns a single line with no line breaks.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static Uri getFileUri(Context context, File file){
        return FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", file);
    }


    /**
     * "photo.JPG" gives "JPG" and "a.tar.gz" gives "gz". A name with no dot or ending in a dot
     * ("README", "file.") comes back whole, and null comes back null.
     */
    public static String getFileExtension(String name) {
        if (name != null && name.length() > 0) {
            int i = name.lastIndexOf('.');
            if (i > -1 && i < name.length() - 1) {
                return name.substring(i + 1);
            }
        }
        return name;
    }
}
