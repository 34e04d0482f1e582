package anchorView;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cynorel.whiteboardlib.TheApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens an activity by its route path, e.g. "/app/MainActivity". A path is resolved to the
 * manifest activity whose class name ends in the path's last segment, unless one was registered
 * for it with {@link #register}.
 */
public final class Router {
    private static final Router INSTANCE = new Router();
    private final Map<String, String> routes = new HashMap<>();

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String path, Class<?> activity) {
        routes.put(path, activity.getName());
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    synchronized String resolve(Context context, String path) {
        String name = routes.get(path);
        if (name != null) {
            return name;
        }
        String simple = path.substring(path.lastIndexOf('/') + 1);
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    if (activity.name.equals(simple) || activity.name.endsWith("." + simple)) {
                        routes.put(path, activity.name);
                        return activity.name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    /** One navigation request. */
    public final class Postcard {
        private final String path;

        Postcard(String path) {
            this.path = path;
        }

        /** Starts the activity from the application; false when no activity has this path. */
        public boolean navigation() {
            return navigation(TheApplication.getTheApplication());
        }

        public boolean navigation(Context context) {
            String name = resolve(context, path);
            if (name == null) {
                return false;
            }
            Intent intent = new Intent().setClassName(context, name);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
    }
}
