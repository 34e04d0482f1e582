/*
 * request first keeps only the permissions that are not granted. If none are missing, it reports
 * success at once. If the context leads to no FragmentActivity, it reports the current state
 * directly. Otherwise it adds a headless RequestFragment, which holds the helper, the callback and
 * the missing list. The fragment opens the all-files settings page before the system dialog for
 * the rest, and its finish step calls deliver, which checks every requested permission again.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: {@code PermissionHelper.with(ctx).permission(...).request(callback)}.
 * Ordinary permissions are asked for with the system dialog; "all files access"
 * (MANAGE_EXTERNAL_STORAGE) opens its settings page and is checked again on return.
 */
public final class PermissionHelper {
    private final Context context;
    /**
     * Grows with each permission() call; duplicates are kept and checked again each time.
     */
    private final List<String> permissions = new ArrayList<>();

    private PermissionHelper(Context context) {
        this.context = context;
    }

    public static PermissionHelper with(Context context) {
        return new PermissionHelper(context);
    }

    public static PermissionHelper with(Fragment fragment) {
        // requireContext throws when the fragment is not attached.
        return new PermissionHelper(fragment.requireContext());
    }

    public PermissionHelper permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            // Below API 30 (R) this permission is treated as granted.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the settings page where the user can grant the given permissions to this app. */
    public static void openPermissionSettings(Context context, List<String> permissions) {
        Intent intent = settingsIntent(context, permissions);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openAppSettings(Fragment fragment, List<String> permissions) {
        fragment.startActivity(settingsIntent(fragment.requireContext(), permissions));
    }

    private static Intent settingsIntent(Context context, List<String> permissions) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        // The all-files page is chosen only when it is in the list and the device is on API 30 or
        // later; otherwise the app details page is used.
        if (permissions != null && permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(context, p)) missing.add(p);
        }
        if (missing.isEmpty()) {
            // All requested permissions are reported, in request order, with all set to true.
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        FragmentActivity activity = findActivity(context);
        if (activity == null) {
            // With no activity nothing can be asked, so deliver reports the current state and
            // every missing permission ends up in onDenied.
            deliver(callback, missing);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.helper = this;
        fragment.callback = callback;
        fragment.missing = missing;
        // The fragment's onCreate starts the request. commitAllowingStateLoss lets the add go
        // through even after the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionHelper").commitAllowingStateLoss();
    }

    /** Reports the current state of every requested permission to the callback. */
    void deliver(PermissionCallback callback, List<String> askedAndRefusable) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            (isGranted(context, p) ? granted : denied).add(p);
        }
        if (!granted.isEmpty()) {
            // Both callbacks can fire for one request. If CAMERA is granted and RECORD_AUDIO is
            // not, the callback gets onGranted([CAMERA], false) and then onDenied([RECORD_AUDIO],
            // never).
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            FragmentActivity activity = findActivity(context);
            boolean never = false;
            for (String p : denied) {
                // never becomes true when any denied permission was asked and the system will not
                // show its rationale. All-files access is skipped because it is granted on a
                // settings page, not in the dialog. Without an activity, never stays false.
                if (activity != null && askedAndRefusable.contains(p)
                        && !Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(p)
                        && !activity.shouldShowRequestPermissionRationale(p)) {
                    never = true;
                }
            }
            callback.onDenied(denied, never);
        }
    }

    private static FragmentActivity findActivity(Context context) {
        // Walks the chain of wrapped base contexts until it finds a FragmentActivity; a chain with
        // none, such as the application context, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) return (FragmentActivity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Headless fragment that asks for the permissions and passes the answer on. */
    public static class RequestFragment extends Fragment {
        /**
         * The settings page and the dialog use the same code, and neither result callback checks
         * it.
         */
        private static final int REQUEST_CODE = 1025;
        PermissionHelper helper;
        PermissionCallback callback;
        List<String> missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are not saved, so a fragment the system re-creates has no helper and
            // removes itself without reporting anything.
            if (helper == null) {
                remove();
                return;
            }
            // All-files access goes first through its settings page; any other missing permissions
            // are asked for after the user returns.
            if (missing.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                startActivityForResult(settingsIntent(requireContext(), missing), REQUEST_CODE);
            } else {
                requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // All-files access is left out here; deliver checks it again through isGranted.
            List<String> others = new ArrayList<>(missing);
            others.remove(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            List<String> stillMissing = new ArrayList<>();
            for (String p : others) {
                if (!isGranted(requireContext(), p)) stillMissing.add(p);
            }
            if (stillMissing.isEmpty()) {
                finish();
            } else {
                // Narrowing the list means deliver applies its never check only to the permissions
                // shown in this dialog.
                missing = stillMissing;
                requestPermissions(stillMissing.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // grantResults is not read; deliver reads the current state through isGranted instead.
            finish();
        }

        private void finish() {
            // Reports before removing, while the helper and callback are still held.
            helper.deliver(callback, missing);
            remove();
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
