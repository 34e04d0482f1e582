/*
 * Tracks runtime permission requests in one shared static list. requestPermissions adds a
 * PendingRequest and calls request, which either finishes at once, removing itself and calling
 * back when nothing is denied, or asks the system. The host must forward its permission results to
 * onRequestPermissionsResult or dispatchResult. Those match each pending request by target and
 * request code, report granted and denied lists, and drop requests whose host is finishing,
 * destroyed, removing or detached. Both partition helpers return a two-element array of granted
 * then denied, and a slot is null when it would be empty.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public abstract class PermissionUtils {

    //region Public

    public static PendingRequest requestPermissions(Activity activity, int requestCode, String[] permissions, Callback2 cb) {
        final PendingRequest result = new PendingRequest(requestCode, permissions, cb);
        // Added before request runs so that request can remove it again when it completes
        // immediately; adding it afterwards would leave a finished request stuck in the list.
        PendingRequests.pending.add(result);
        result.request(activity);
        return result;
    }

    public static void dispatchResult(Object object, int requestCode, String[] permissions, int[] grantResults) {
        // Walking backwards keeps indexes valid while entries are removed, and every request with
        // the same target and code gets the same result.
        for (int i = PendingRequests.pending.size() - 1; i >= 0; i--) {
            final PendingRequest pendingRequest = (PendingRequest) PendingRequests.pending.get(i);
            if (pendingRequest.handleResult(object, requestCode, permissions, grantResults)) {
                PendingRequests.pending.remove(pendingRequest);
            } else if (PendingRequest.getTarget(pendingRequest) != null) {
                if (PendingRequest.getTarget(pendingRequest) instanceof Activity) {
                    if (((Activity) PendingRequest.getTarget(pendingRequest)).isFinishing()) {
                        PendingRequests.pending.remove(pendingRequest);
                    } else if (((Activity) PendingRequest.getTarget(pendingRequest)).isDestroyed()) {
                        PendingRequests.pending.remove(pendingRequest);
                    }
                } else if (PendingRequest.getTarget(pendingRequest) instanceof Fragment) {
                    if (((Fragment) PendingRequest.getTarget(pendingRequest)).isRemoving() || ((Fragment) PendingRequest.getTarget(pendingRequest)).isDetached()) {
                        PendingRequests.pending.remove(pendingRequest);
                    }
                } else if (PendingRequest.getTarget(pendingRequest) instanceof android.app.Fragment) {
                    if (((android.app.Fragment) PendingRequest.getTarget(pendingRequest)).isRemoving() || ((android.app.Fragment) PendingRequest.getTarget(pendingRequest)).isDetached()) {
                        PendingRequests.pending.remove(pendingRequest);
                    }
                }
            }
        }
    }

    public static List[] checkPermissions(Context context, String[] permissions) {
        return partitionPermissions(context, permissions);
    }

    public static List[] partitionResults(String[] permissions, int[] grantResults) {
        return partitionByResult(permissions, grantResults);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        dispatchResult(activity, requestCode, permissions, grantResults);
    }

    //endregion

    //region Impl

    public static List[] partitionPermissions(Context context, String... permissions) {
        List grated = null;
        List notGrated = null;
        if (context == null) {
            // A null context produces null for both lists.
            return new List[]{null, null};
        }
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // Null or empty names are skipped and appear in neither list: {"A", "", null} with A
            // granted gives [[A], null].
            if (permission == null || permission.length() == 0) {
                continue;
            }
            if (hasPermission(context, permission)) {
                if (grated == null) {
                    grated = new ArrayList();
                }
                grated.add(permission);
            } else {
                if (notGrated == null) {
                    notGrated = new ArrayList();
                }
                notGrated.add(permission);
            }
        }
        return new List[]{grated, notGrated};
    }

    public static List[] partitionByResult(String[] permissions, int[] grantResults) {
        List grated = null;
        List notGrated = null;
        // The loop follows grantResults and reads permissions at the same index, so permissions
        // must be at least as long: {CAMERA, MIC} with {GRANTED, DENIED} gives [[CAMERA], [MIC]].
        // An empty grantResults gives {null, null}.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (grated == null) {
                    grated = new ArrayList();
                }
                grated.add(permissions[i]);
            } else {
                if (notGrated == null) {
                    notGrated = new ArrayList();
                }
                notGrated.add(permissions[i]);
            }
        }
        return new List[]{grated, notGrated};
    }

    //endregion

    public static class PendingRequest {
        /**
         * The host that must report the result; request sets it.
         */
        public Object target;
        public Callback2 callback;
        public int requestCode;
        public String[] permissions;

        public PendingRequest(int requestCode, String[] permissions, Callback2 cb) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.callback = cb;
        }

        public static Object getTarget(PendingRequest request) {
            return request.target;
        }

        /**
         * Matches when the target is the same or equal and the code is the same. The permissions
         * passed with the result, not the stored ones, are reported to the callback.
         */
        public boolean handleResult(Object object, int requestCode, String[] permissions, int[] grantResults) {
            // Not for this request.
            if (!ObjectUtils.equal(object, this.target) || this.requestCode != requestCode) {
                return false;
            }

            List[] partition = PermissionUtils.partitionResults(permissions, grantResults);

            if (this.callback != null) {
                this.callback.onResult(requestCode, permissions, partition[0], partition[1]);
            }
            return true;
        }

        public void request(Activity activity) {
            this.target = activity;

            // Nothing to request.
            if (this.permissions == null || this.permissions.length == 0) {
                // Removed without any callback.
                PendingRequests.pending.remove(this);
                return;
            }

            List[] partition = PermissionUtils.checkPermissions(activity, this.permissions);

            // All permissions is ok.
            if (partition[1] == null || partition[1].size() == 0) {
                // The callback runs synchronously here, and the denied list is null.
                PendingRequests.pending.remove(this);
                if (this.callback != null) {
                    this.callback.onResult(this.requestCode, this.permissions, partition[0], partition[1]);
                }
                return;
            }

            // Some permissions are denied; request all of them.
            ActivityCompat.requestPermissions(activity, this.permissions, this.requestCode);
        }
    }

    public static abstract class PendingRequests {
        /**
         * Holds every request still waiting for a result, across all hosts.
         */
        public static List pending = new ArrayList();
    }

    public interface Callback2 {
        /**
         * Either list may be null when it has no entries.
         */
        void onResult(int requestCode, String[] permissions, List granted, List denied);
    }
}
