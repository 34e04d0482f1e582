package bindingadapters;

import android.widget.TextView;

/** Binding adapter for android:text: sets the text only when it changed, so the cursor stays. */
public class TextViewBindings {

    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text != null && text.toString().contentEquals(oldText)) {
            return;
        }
        view.setText(text);
    }
}
