package com.cynorel.whiteboardlib.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The PDF name dialog refuses file-name symbols and reports the typed name on save. */
@RunWith(RobolectricTestRunner.class)
public class RenameDialogTest {
    @Test
    public void saveReportsCleanName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RenameDialog dialog = new RenameDialog(activity);
        StringBuilder named = new StringBuilder();
        dialog.setNewBuild(new RenameDialog.RenameListener() {
            @Override
            public void onConfirm(String text) {
                named.append(text);
            }

            @Override
            public void onCancel() {
                named.append("cancelled");
            }
        });
        dialog.setText("lesson");
        dialog.binding.tv2Input.append("/1");
        dialog.binding.tv2Input.append("-2");
        dialog.show();
        dialog.binding.saveTv.performClick();
        assertEquals("lesson-2", named.toString());
    }
}
