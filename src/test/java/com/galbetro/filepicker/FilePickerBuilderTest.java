/*
 * Creates a temporary tree holding docs/report.txt and top.png, then launches the picker through
 * FilePickerBuilder in FILE mode with request code 7. The intent the host tried to start is used
 * to build a real FilePickerActivity, and the test clicks rows by name, then Confirm. The picker's
 * result is handed back by calling dispatchActivityResult directly. That call must deliver the
 * chosen file to the registered Callback2.
 */
package com.galbetro.filepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FilePickerBuilderTest {

    /**
     * Runs pending list updates, then lays the list out at 800×1200 so its rows exist. It clicks
     * the first row whose name text equals name, and throws if none matches so a missing entry
     * fails at once.
     */
    private static void clickRow(RecyclerView list, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.picker_recycler_item_name)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void browsesIntoAFolderPicksAFileAndHandsItBack() throws Exception {
        File root = Files.createTempDirectory("picker").toFile();
        File report = new File(root, "docs/report.txt");
        report.getParentFile().mkdirs();
        report.createNewFile();
        new File(root, "top.png").createNewFile();

        Activity host = Robolectric.setupActivity(Activity.class);
        // A one-slot array lets the anonymous callback store the picked file.
        File[] picked = new File[1];
        FilePickerBuilder.of(host, 7).withCurrentFile(root).withPickType(FilePickerParams.PickType.FILE)
                .withCallback(new FilePickerBuilder.Callback2() {
                    @Override
                    public void onFilePicked(File file) {
                        picked[0] = file;
                    }
                }).start();
        // Robolectric records the started intent but does not launch the activity, so the picker
        // is built from that intent by hand.
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // Opening docs first makes report.txt appear in the next layout pass.
        clickRow(picker.binding.fileRecycler, "docs");
        clickRow(picker.binding.fileRecycler, "report.txt");
        picker.binding.btnConfirm.performClick();

        // The same request code 7 ties this result to the callback registered above.
        FilePickerBuilder.dispatchActivityResult(host, 7, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        assertEquals(report, picked[0]);
    }
}
