/*
 * Asks for a file name in one text field and passes the typed text to a listener that the caller
 * supplies. Input is filtered as it is entered: any insertion that contains a character from a
 * fixed blocked set is dropped whole, and the text is capped at 50 characters. The listener, set
 * with setNewBuild, must be in place before the user confirms, cancels or presses the keyboard
 * action key, since all three call it. Cancel dismisses the dialog; confirm does not, so closing
 * after a confirm is up to the listener.
 */
package com.cynorel.whiteboardlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;

import app.databinding.InputDialogBinding;

public class RenameDialog extends Dialog {
   public RenameListener newBuildListener;
   public InputDialogBinding binding;
    public RenameDialog(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_save_editename, null, false);
        setContentView(binding.getRoot());
        // Rejects input containing characters not allowed in file names
        InputFilter symbol=new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                if (charSequence.toString().contains("\\")||charSequence.toString().contains("/")||charSequence.toString().contains(":")||charSequence.toString().contains("*")||charSequence.toString().contains("?")
                        ||charSequence.toString().contains("<")||charSequence.toString().contains(">")||charSequence.toString().contains("|")||charSequence.toString().contains("'")){
                    return "";
                }else {
                    return charSequence;
                }

            }
        };

        binding.tv2Input.requestFocus();
        // Filters run in array order: the blocked-character check first, then LengthFilter trims
        // whatever remains so the total fits 50 characters.
        binding.tv2Input.setFilters(new InputFilter[]{symbol, new InputFilter.LengthFilter(50)});

        binding.tv2Input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                getNewBuild().onConfirm(binding.tv2Input.getText().toString());
                return false;
            }

        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        bindListeners();

    }

    public final void bindListeners() {
        binding.noSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden and focus cleared before dismiss, and onCancel is called
                // only after the dialog has been dismissed.
                ScreenUtils.hideKeyboard(binding.tv2Input);
                binding.tv2Input.clearFocus();
                dismiss();
                getNewBuild().onCancel();
            }
        });
        binding.saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenUtils.hideKeyboard(binding.tv2Input);
                binding.tv2Input.clearFocus();
                // Sends the current text, which may be empty, and leaves the dialog open.
                getNewBuild().onConfirm(binding.tv2Input.getText().toString());
            }
        });
    }

    public RenameListener getNewBuild() {
        return newBuildListener;
    }

    /**
     * TextView.setText passes the text through the same input filters, so a name containing a
     * blocked character comes out empty and one longer than 50 characters is cut.
     */
    public void setName(String name){
        binding.tv2Input.setText(name);
    }

    public void setNewBuild(RenameListener newBuildListener) {
        this.newBuildListener = newBuildListener;
    }
    /**
     * Does exactly what setName does.
     */
    public void setText(String text){
        binding.tv2Input.setText(text);
    }

    public interface RenameListener {
        void onConfirm(String text);
        void onCancel();
    }

}
