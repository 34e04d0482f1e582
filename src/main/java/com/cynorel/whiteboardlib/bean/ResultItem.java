/*
 * Parcelable holder of two text and bitmap pairs, written and read in the order str1, bitmap1,
 * str2, bitmap2.
 */
package com.cynorel.whiteboardlib.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultItem implements Parcelable {
    public String str1;
    public Bitmap bitmap1;
    public String str2;
    public Bitmap bitmap2;

    public ResultItem() {
    }

    /**
     * The reads must follow the same order as writeToParcel; changing one without the other mixes
     * up the fields.
     */
    public ResultItem(Parcel in) {
        str1 = in.readString();
        bitmap1 = in.readParcelable(Bitmap.class.getClassLoader());
        str2 = in.readString();
        bitmap2 = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means no special objects, such as file descriptors, are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(str1);
        dest.writeParcelable(bitmap1, flags);
        dest.writeString(str2);
        dest.writeParcelable(bitmap2, flags);
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ResultItem> CREATOR = new Creator<ResultItem>() {
        @Override
        public ResultItem createFromParcel(Parcel in) {
            return new ResultItem(in);
        }

        @Override
        public ResultItem[] newArray(int size) {
            return new ResultItem[size];
        }
    };
}
