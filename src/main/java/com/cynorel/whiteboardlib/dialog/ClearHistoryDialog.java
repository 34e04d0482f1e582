/*
 * Shows a full-screen confirmation, built from the shared common dialog layout and filled with the
 * clear-history texts. The confirm button calls the registered listener and then closes the
 * dialog; cancel only closes it.
 */
package com.cynorel.whiteboardlib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;

/**
 * Asks before the history is cleared; confirming calls the click listener, either button closes it.
 */
public class ClearHistoryDialog {
    public Dialog dialog;
    public Activity activity;
    /**
     * Read at click time, so it can be set any time before the user confirms; when it is null,
     * confirm just closes the dialog.
     */
    public ClickListener clickListener;

    public ClearHistoryDialog(Activity activity) {
        this.activity = activity;
        View layout = activity.getLayoutInflater().inflate(R.layout.dialog_common, null);
        dialog = new Dialog(activity, R.style.dialog);
        ((TextView) layout.findViewById(R.id.dialog_title)).setText(R.string.clear_history_title);
        ((TextView) layout.findViewById(R.id.dialog_content)).setText(R.string.clear_history_content);
        ((TextView) layout.findViewById(R.id.tv_confirm)).setText(R.string.clear_history_confirm);
        ((TextView) layout.findViewById(R.id.tv_cancel)).setText(android.R.string.cancel);
        layout.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick();
            }
            dialog.dismiss();
        });
        layout.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(layout);
        // Stretches the dialog window over the whole screen, after its content has been set.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void show() {
        // Skips a second show while the dialog is open, and any show on a finishing activity,
        // where adding the window can fail.
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public interface ClickListener {
        void onClick();
    }
}
