/*
 * Creates directories and deletes or renames files, catching every exception, printing it, and
 * reporting failure as false or null instead of throwing. Deletion first renames the file inside
 * its own directory and then deletes the renamed copy, falling back to a direct delete when the
 * rename fails.
 */
package app.support;

import android.os.Environment;

import java.io.File;

public abstract class FileUtils {

    /**
     * Resolved once when the class loads and always ends with a separator, so a file name can be
     * appended directly.
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    public static boolean makeDirs(File dir) {
        try {
            if (dir.exists()) {
                return true;
            }
            // Returns true when the path already exists or mkdirs creates it along with any
            // missing parents.
            return dir.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean makeDirs(String dirPath) {
        try {
            return makeDirs(new File(dirPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean deleteSafely(File file) {
        try {
            if (!file.exists()) return true;
            // Renaming first moves the file off its original path, so that path is free before the
            // delete runs.
            File delFile = renameFile(file, System.currentTimeMillis() + "");
            // If the rename fails, the outcome is whatever a direct delete of the original
            // returns.
            if (delFile == null) {
                return file.delete();
            } else {
                delFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static File renameFile(File target, String newName) {
        try {
            File parent = target.getParentFile();
            // The new file stays in the same directory: renaming a/b.txt to 123 gives a/123; a
            // file with no parent throws inside the try and yields null.
            File newFile = new File(parent.getAbsolutePath() + File.separator + newName);
            if (target.renameTo(newFile))
                return newFile;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public static boolean deleteFile(String path) {
        try {
            return deleteSafely(new File(path));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }
}
