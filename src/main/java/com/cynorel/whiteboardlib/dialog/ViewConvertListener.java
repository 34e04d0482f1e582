/*
 * Gives listener subclasses a Parcelable shell that carries no state: writeToParcel writes nothing
 * and CREATOR rebuilds an empty anonymous subclass, so anything a subclass adds is not restored
 * from a parcel.
 */
package com.cynorel.whiteboardlib.dialog;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ViewConvertListener implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ViewConvertListener> CREATOR = new Creator<ViewConvertListener>() {
        @Override
        public ViewConvertListener createFromParcel(Parcel in) {
            return new ViewConvertListener(in) {
            };
        }

        @Override
        public ViewConvertListener[] newArray(int size) {
            return new ViewConvertListener[size];
        }
    };

    public ViewConvertListener(Parcel in) {
    }
}
