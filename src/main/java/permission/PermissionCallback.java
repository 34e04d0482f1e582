package permission;

import java.util.List;

/** The outcome of a {@link PermissionHelper} request. */
public interface PermissionCallback {
    /** permissions were granted; all is true when every requested permission was. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions were refused; never is true when the user chose not to be asked again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
