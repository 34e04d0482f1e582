package sdcard;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the storage roots the picker may browse: the primary external storage first, then every
 * other mounted volume (SD cards, USB drives) that the app can read.
 */
public class SdcardHelper {

    public static List<String> findSdcardPaths(Context context) {
        List<String> paths = new ArrayList<>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null) {
            paths.add(primary.getAbsolutePath());
        }
        // Each volume's app directory is <root>/Android/data/<package>/files; its root is the
        // part before "/Android/".
        File[] appDirs = context.getExternalFilesDirs(null);
        if (appDirs != null) {
            for (File dir : appDirs) {
                if (dir == null) {
                    continue;
                }
                String path = dir.getAbsolutePath();
                int index = path.indexOf("/Android/");
                String root = index > 0 ? path.substring(0, index) : path;
                File rootFile = new File(root);
                if (!paths.contains(root) && rootFile.isDirectory() && rootFile.canRead()) {
                    paths.add(root);
                }
            }
        }
        return paths;
    }

    /** The rows the storage popup shows, one per root, in the same order as the paths. */
    public static List<String> toItems(List<String> paths) {
        return paths == null ? new ArrayList<String>() : new ArrayList<>(paths);
    }
}
