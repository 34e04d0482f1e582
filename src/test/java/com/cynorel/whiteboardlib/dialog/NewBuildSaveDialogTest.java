/*
 * Wires a listener into NewBuildSaveDialog, sets its three labels, and clicks the save and no-save
 * views to check which listener method each reaches and in what order.
 */
package com.cynorel.whiteboardlib.dialog;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Configuring the plain Application class keeps Robolectric from creating the app's own
 * Application for this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewBuildSaveDialogTest {
    @Test
    public void saveAndCancelReachTheListener() {
        NewBuildSaveDialog dialog = new NewBuildSaveDialog(RuntimeEnvironment.getApplication());
        StringBuilder calls = new StringBuilder();
        dialog.setNewBuild(new NewBuildSaveDialog.NewBuildListener() {
            @Override public void save() { calls.append("save;"); }
            @Override public void onCancel() { calls.append("cancel;"); }
        });
        // The third label goes on the save view, as the last assertion shows.
        dialog.setLabels("Save changes?", "No", "Yes");
        dialog.binding.saveTv.performClick();
        dialog.binding.noSaveTv.performClick();
        // The calls are recorded in click order, so the string also proves save ran before cancel.
        assertEquals("save;cancel;", calls.toString());
        assertEquals("Yes", dialog.binding.saveTv.getText().toString());
    }
}
