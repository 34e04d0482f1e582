package com.cynorel.whiteboardlib.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The downloaded APK files in a folder: look for, list and delete them. */
public final class ApkFileUtils {
    private ApkFileUtils() {
    }

    /** The .apk files directly in dirPath; empty when the folder is missing. */
    public static List<File> listApkFiles(String dirPath) {
        List<File> apks = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().toLowerCase().endsWith(".apk")) {
                    apks.add(f);
                }
            }
        }
        return apks;
    }

    public static List<File> listApks(String dirPath) {
        return listApkFiles(dirPath);
    }

    /** True when the folder holds at least one APK file. */
    public static boolean exists(String dirPath) {
        return !listApkFiles(dirPath).isEmpty();
    }

    /** Deletes every APK file in the folder; true when all of them went. */
    public static boolean deleteApkFiles(String dirPath) {
        boolean all = true;
        for (File f : listApkFiles(dirPath)) {
            all &= f.delete();
        }
        return all;
    }

    public static boolean deleteAll(String dirPath) {
        return deleteApkFiles(dirPath);
    }
}
