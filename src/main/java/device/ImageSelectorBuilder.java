/*
 * Builds and launches the intent for the multi-image picker activity. getInstance keeps one shared
 * builder and swaps in the latest context; setters change its options and return that shared
 * instance for chaining. startPicker checks read-storage permission, records the request code and
 * starts the picker for a result from the given fragment. Options set on the shared builder carry
 * over to later uses until changed.
 */
package device;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cynorel.whiteboardlib.MultiImageSelectorActivity;
import com.cynorel.whiteboardlib.R;

import java.util.ArrayList;

public class ImageSelectorBuilder {

    public static ImageSelectorBuilder instance;
    public Context context;
    public boolean showCamera = true;
    public int maxSelectCount = 9;
    /**
     * 1 by default; setSingleMode sets 0 and nothing here sets it back, so later pickers from the
     * shared builder stay in single mode.
     */
    public int selectCountMode = 1;
    public int requestType;
    public ArrayList defaultList;

    public ImageSelectorBuilder(Context context) {
        this.context = context;
    }

    static public ImageSelectorBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new ImageSelectorBuilder(context);
        }
        instance.context = context;
        return instance;
    }

    public ImageSelectorBuilder setShowCamera(boolean isShow) {
        this.showCamera = isShow;
        // Returns the shared instance rather than this, so chaining continues on the object
        // getInstance hands out.
        return instance;
    }

    public ImageSelectorBuilder setMaxSelectCount(int count) {
        this.maxSelectCount = count;
        return instance;
    }

    public ImageSelectorBuilder setDefaultList(ArrayList defaultPath) {
        this.defaultList = defaultPath;
        return instance;
    }

    public ImageSelectorBuilder setSingleMode() {
        this.selectCountMode = 0;
        return instance;
    }

    public final Intent buildIntent(int[] screenBounds) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // Bounds are optional; the picker receives them under activity_bounds only when given.
        if (screenBounds != null) {
            intent.putExtra("activity_bounds", screenBounds);
        }
        // Whether shows camera
        intent.putExtra("show_camera", showCamera);
        // Max selection count
        intent.putExtra("max_select_count", maxSelectCount);
        // Default selected list
        if (this.defaultList != null) {
            intent.putStringArrayListExtra("default_list", this.defaultList);
        }
        // Select mode
        intent.putExtra("select_count_mode", this.selectCountMode);
        // startPicker sets requestType just before calling this, so a direct buildIntent call
        // sends whatever request code was used last.
        intent.putExtra("request_type", this.requestType);
        return intent;
    }

    public final boolean hasReadPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts the image picker if read permission is granted.
     *
     * @param fragment
     * @param screenBounds
     * @param requestCode
     */
    public void startPicker(Fragment fragment, int[] screenBounds, int requestCode) {
        // Without permission only a toast is shown; the permission is not requested and no result
        // will arrive.
        if (hasReadPermission()) {
            this.requestType = requestCode;
            Intent intent = buildIntent(screenBounds);
            fragment.startActivityForResult(intent,requestCode);
        } else {
            Toast.makeText(context, R.string.error_no_permission, Toast.LENGTH_SHORT).show();
        }
    }

}
