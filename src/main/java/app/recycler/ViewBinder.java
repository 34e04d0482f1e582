/*
 * Puts one value into one view, chosen by widget type. A Boolean checks a Checkable, other values
 * become text, and images take a resource id or a string. Any other kind of view makes it throw.
 */
package app.recycler;

import android.net.Uri;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ViewBinder {

    public static void bindView(View view, Object data) {
        if (view == null) {
            return;
        }
        // Checkable is tested before TextView, so a checkable text widget takes a Boolean as its
        // checked state and anything else as its text.
        if (view instanceof Checkable) {
            if (data instanceof Boolean) {
                Checkable c = (Checkable) view;
                c.setChecked((Boolean) data);
            } else if (view instanceof TextView) {
                setTextValue((TextView) view, data != null ? data.toString() : "");
            } else {
                throw new IllegalStateException(view.getClass().getName() + " should be bound to a Boolean, not a " +
                        (data == null ? "<unknown type>" : data.getClass()));
            }
        } else if (view instanceof TextView) {
            setTextValue((TextView) view, data != null ? data.toString() : "");
        } else if (view instanceof ImageView) {
            // An Integer is used directly as a resource id. Anything else goes through its string
            // form, with null becoming "".
            if (data instanceof Integer) {
                setImageRes((ImageView) view, (Integer) data);
            } else {
                setImageFromString((ImageView) view, data != null ? data.toString() : "");
            }
        } else {
            throw new IllegalStateException(view.getClass().getName() + " is not a  view that can be bounds by this SimpleAdapter");
        }
    }

    public static void setImageRes(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    // Treats the value as a resource id first, then as a URI
    public static void setImageFromString(ImageView v, String value) {
        try {
            // A numeric string such as "42" is used as a resource id, and anything that fails to
            // parse is treated as a URI.
            int i = Integer.parseInt(value);
            v.setImageResource(i);
        } catch (NumberFormatException nfe) {
            v.setImageURI(Uri.parse(value));
        }
    }

    public static void setTextValue(TextView view, String text) {
        view.setText(text);
    }

}
