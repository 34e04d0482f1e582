/*
 * Shows a save-or-discard prompt and hands each choice to a listener that the caller supplies. The
 * constructor inflates the bound layout and wires the buttons straight away, so setLabels can be
 * called right after construction. The listener must be set with setNewBuild before the save or
 * discard button is tapped, because both handlers reach it through getNewBuild. Only the close
 * icon dismisses the dialog itself; save and discard leave dismissal to the listener.
 */
package com.cynorel.whiteboardlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.cynorel.whiteboardlib.R;

import app.databinding.SaveDialogBinding;

public class NewBuildSaveDialog extends Dialog {
    public SaveDialogBinding binding;
    public NewBuildListener newBuildListener;

    public NewBuildSaveDialog(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        // Clears the default window background so that only the inflated layout's own drawing is
        // visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_newbuildsave, null, false);
        setContentView(binding.getRoot());

        // A fresh LayoutParams replaces the window's attributes, so the window wraps its content
        // in both directions.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        bindListeners();

    }

    public final void bindListeners() {
        binding.closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing calls neither listener method.
                dismiss();
            }
        });
        binding.noSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNewBuild().onCancel();
            }
        });
        binding.saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNewBuild().save();
            }
        });
    }

    /**
     * Changes only the visible texts; each button keeps its handler, so the discard button still
     * calls onCancel whatever label it shows.
     */
    public void setLabels(String message, String cancel, String confirm) {
        binding.tv2.setText(message);
        //label
        binding.noSaveTv.setText(cancel);
        binding.saveTv.setText(confirm);

    }

    public NewBuildListener getNewBuild() {
        return newBuildListener;
    }

    public void setNewBuild(NewBuildListener newBuildListener) {
        this.newBuildListener = newBuildListener;
    }

    /**
     * Callback for the two choices; neither method runs when the close icon is tapped.
     */
    public interface NewBuildListener {
        void save();
        void onCancel();
    }

}
