/*
 * Finds mounted USB volumes and reads an optional key file from each one's root. For each drive it
 * builds a USBDriveInfo with the label, path, key text, a fresh six-digit code and the key-file
 * version. findUsbDrives runs the flow: it checks storage read permission, walks the volumes
 * through reflection, and calls readKeyFile for each USB path. writeKeyFile and deleteKeyFiles
 * work on the same two file names, and the newer name wins when both exist.
 */
package com.cynorel.whiteboardlib.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.storage.StorageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cynorel.whiteboardlib.bean.USBDriveInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public abstract class UsbDriveScanner {

    /**
     * Deletes both key-file versions independently, so failing on one does not stop the other.
     * Results are only printed, never returned.
     */
    public static void deleteKeyFiles(File path) {
        File keyFileV2 = new File(path, "GalbetroKeyV2");
        File keyFileV1 = new File(path, "GalbetroKey");

        if (keyFileV2.exists()) {
            if (keyFileV2.delete()) {
                System.out.println("GalbetroKeyV2 文件已删除");
            } else {
                System.out.println("删除 GalbetroKeyV2 文件失败");
            }
        }

        if (keyFileV1.exists()) {
            if (keyFileV1.delete()) {
                System.out.println("GalbetroKey 文件已删除");
            } else {
                System.out.println("删除 GalbetroKey 文件失败");
            }
        }
    }

    /**
     * Six digits, each 0 to 9, drawn from SecureRandom. Leading zeros are kept (for example
     * "042917"), so the result is always six characters.
     */
    public static String generateRandomCode() {
        SecureRandom random = new SecureRandom();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /**
     * Result of readKeyFile: the raw file text and whether it came from the V2 file name.
     */
    public static class KeyFileInfo {
        public final String keyContent;
        public final boolean isV2;

        public KeyFileInfo(String keyContent, boolean isV2) {
            this.keyContent = keyContent;
            this.isV2 = isV2;
        }
    }

    /**
     * Without read permission it requests it (request code 100) and returns an empty list at once,
     * so the caller must scan again after the grant. In that branch the context must be an
     * Activity or the cast throws.
     */
    public static List<USBDriveInfo> findUsbDrives(Context context) {
        List<USBDriveInfo> usbDrives = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        } else {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                // Volume and disk info come from hidden framework APIs, reached through reflection
                Method getVolumes = storageManager.getClass().getMethod("getVolumes");
                // Each volume gets its own try, so a volume missing one of these hidden members is
                // skipped and the scan goes on.
                List<Object> volumes = (List<Object>) getVolumes.invoke(storageManager);
                for (Object volume : volumes) {
                    try {
                    Method getDisk = volume.getClass().getMethod("getDisk");
                    Object disk = getDisk.invoke(volume);
                    // Volumes with no backing disk are skipped, as are disks that are not USB.
                    if (disk != null) {
                        Method isUsb = disk.getClass().getMethod("isUsb");
                        boolean isUsbValue = (boolean) isUsb.invoke(disk);
                        if (isUsbValue) {

                            // The label is read from a private field, so setAccessible must come
                            // first; the value can be null.
                            Field fsLabelField = volume.getClass().getDeclaredField("fsLabel");
                            fsLabelField.setAccessible(true);
                            String usbLabel = (String) fsLabelField.get(volume);

                            Method getPath = volume.getClass().getMethod("getPath");
                            File usbPath = (File) getPath.invoke(volume);

                            KeyFileInfo keyFileInfo = readKeyFile(usbPath);
                            // A drive without a key file is still listed, with an empty key and
                            // isV2 false.
                            String usbEncryptionKey = keyFileInfo != null ? keyFileInfo.keyContent : "";

                            USBDriveInfo usbDriveInfo = new USBDriveInfo(
                                    usbLabel,
                                    usbPath.getAbsolutePath(),
                                    usbEncryptionKey,
                                    UsbDriveScanner.generateRandomCode(),
                                    keyFileInfo != null && keyFileInfo.isV2
                            );
                            usbDrives.add(usbDriveInfo);
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return usbDrives;
    }

    /**
     * The V2 file wins when both exist, and a name that is a directory counts as absent. Returns
     * null when neither file is found or reading throws.
     */
    public static KeyFileInfo readKeyFile(File path) {
        File keyFileV2 = new File(path, "GalbetroKeyV2");
        File keyFileV1 = new File(path, "GalbetroKey");
        boolean isV2;
        if (keyFileV2.exists() && keyFileV2.isFile()) {
            isV2 = true;
        } else if (keyFileV1.exists() && keyFileV1.isFile()) {
            isV2 = false;
        } else {
            return null;
        }

        File keyFile = isV2 ? keyFileV2 : keyFileV1;
        try (FileInputStream fis = new FileInputStream(keyFile)) {
            // The buffer is sized from the file length. The bytes are decoded with the platform
            // default charset.
            byte[] buffer = new byte[(int) keyFile.length()];
            fis.read(buffer);
           return new KeyFileInfo(new String(buffer), isV2);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always writes to the V2 file name; fileName is the text written, not the name of the file.
     * An existing V2 file is never overwritten.
     */
    public static void writeKeyFile(File directory, String fileName) {

        File keyFile = new File(directory, "GalbetroKeyV2");
        if (!keyFile.exists()) {
            try (FileOutputStream fos = new FileOutputStream(keyFile)) {
                fos.write(fileName.getBytes());
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
