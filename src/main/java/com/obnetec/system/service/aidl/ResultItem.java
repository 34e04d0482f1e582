/*
 * Parcelable holder for a title, a subtitle and two bitmaps. Writing and reading use the same
 * interleaved order (title, thumbnail, subtitle, preview), so the Parcel constructor must keep
 * that order.
 */
package com.obnetec.system.service.aidl;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultItem implements Parcelable {
    //标题
    public String title;
    //副标题
    public String subtitle;
    //缩略图
    public Bitmap thumbnail;
    //预览图
    public Bitmap preview;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // writeParcelable records the bitmap's class before its data, and a null bitmap is written
        // as a null marker that readParcelable turns back into null.
        dest.writeParcelable(thumbnail, flags);
        dest.writeString(subtitle);
        dest.writeParcelable(preview, flags);
    }

    public static final Parcelable.Creator<ResultItem> CREATOR = new Creator<ResultItem>() {
        public ResultItem createFromParcel(Parcel source) {
            return new ResultItem(source);
        }
        public ResultItem[] newArray(int size) {
            return new ResultItem[size];
        }
    };

    public ResultItem(Parcel in) {
        title = in.readString();
        thumbnail = in.readParcelable(Bitmap.class.getClassLoader());
        subtitle = in.readString();
        preview = in.readParcelable(Bitmap.class.getClassLoader());
    }

}
