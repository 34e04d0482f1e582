/*
 * Runs the image picker end to end. Three files are written under Pictures/class in Robolectric's
 * external storage. ImageSelectorBuilder starts the picker from a fragment with a limit of two,
 * and the picker activity is built from the intent that was recorded. Picking both grid items and
 * pressing done must return RESULT_OK with the two image paths under select_result.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cynorel.whiteboardlib.MultiImageSelectorActivity;
import com.cynorel.whiteboardlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorBuilderTest {

    @Test
    public void picksTwoPicturesAndReturnsTheirPaths() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/class");
        dir.mkdirs();
        File a = new File(dir, "a.png"), b = new File(dir, "b.jpg");
        for (File f : new File[]{a, b, new File(dir, "notes.txt")}) {
            new FileOutputStream(f).close();
        }
        // Makes b's modification time 5 s later than a's; the expected result lists b before a.
        b.setLastModified(a.lastModified() + 5000);

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // Clears the static singleton so getInstance builds a builder for this host instead of
        // reusing one left by another test.
        ImageSelectorBuilder.instance = null;
        ImageSelectorBuilder.getInstance(host).setMaxSelectCount(2).startPicker(fragment, null, 5);
        // Robolectric only records startActivity, so the picker is built from this intent below
        // and starts with whatever the builder put in it.
        Intent started = shadowOf(host).getNextStartedActivity();

        ActivityController<MultiImageSelectorActivity> controller =
                Robolectric.buildActivity(MultiImageSelectorActivity.class, started).setup();
        MultiImageSelectorActivity picker = controller.get();
        GridView grid = picker.findViewById(R.id.image_selector_grid);
        // Of the three files, only the two images show; the text file is left out.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.image_selector_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result");
        assertEquals(Arrays.asList(b.getAbsolutePath(), a.getAbsolutePath()), paths);
    }
}
