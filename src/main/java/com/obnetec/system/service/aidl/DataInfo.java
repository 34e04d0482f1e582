/*
 * Flattens a record of scalars, strings, string arrays and ResultItem objects into an Android
 * Parcel and rebuilds it, so it can pass through Binder calls. writeToParcel and the Parcel
 * constructor must keep exactly the same order: the scalar and string fields first, then both
 * array lengths, then each array only when it is non-empty, then an item count followed by the
 * item array when that count is non-zero. CREATOR is the hook Android uses to rebuild instances
 * and arrays.
 */
package com.obnetec.system.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class DataInfo implements Parcelable {
    //名称：
    public String name;
    //代码：
    public String code;
    public String label;
    public int count;
    //时间戳
    public long timestamp;
    public float ratio;
    public double value;

    public String desc;
    public String extra;

    public String tag;

    public String[] names;
    public String[] tags;
    public ResultItem[] items;


    /**
     * Only name is supplied, and every other field starts null or zero, which writeToParcel
     * handles by writing null strings and zero counts.
     */
    public DataInfo( String name) {
        this.name = name;
        this.code = null;
        this.label = null;
        this.count = 0;
        this.timestamp = 0l;
        this.ratio = 0f;
        this.value = 0d;
        this.desc = null;
        this.extra = null;
        this.tag = null;
        this.names = null;
        this.tags = null;
        this.items = null;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(label);
        dest.writeInt(count);
        dest.writeLong(timestamp);
        dest.writeFloat(ratio);
        dest.writeDouble(value);
        dest.writeString(desc);
        dest.writeString(extra);
        dest.writeString(tag);
        // Both lengths are written before either array, so the reader can size its arrays first; a
        // null or empty array is written as length 0 and its contents are skipped.
        dest.writeInt(names == null ? 0 : names.length);
        dest.writeInt(tags == null ? 0 : tags.length);
        if(names != null && names.length > 0)
            dest.writeStringArray(names);
        if(tags != null && tags.length > 0)
            dest.writeStringArray(tags);
        if(items != null && items.length > 0) {
            // The count comes before the array, and the reader uses it both to decide whether an
            // array follows and to size items.
            dest.writeInt(items.length);
            dest.writeParcelableArray(items, 0);
        } else {
            // the reader always expects the item count
            dest.writeInt(0);
        }
    }

    public DataInfo(Parcel in) {
        name = in.readString();
        code = in.readString();
        label = in.readString();
        count = in.readInt();
        timestamp = in.readLong();
        ratio = in.readFloat();
        value = in.readDouble();
        desc = in.readString();
        extra = in.readString();
        tag = in.readString();
        int nameSize = in.readInt();
        int tagSize = in.readInt();

        // A zero count means no array was written, so the field stays null; an empty array
        // therefore comes back as null.
        if(nameSize > 0) {
            names = new String[nameSize];
            in.readStringArray(names);
        }
        if(tagSize > 0) {
            tags = new String[tagSize];
            in.readStringArray(tags);
        }
        int size = in.readInt();
        if(size > 0) {
            // Elements are loaded with this class's loader and cast to ResultItem; items is sized
            // from the earlier count, while the copy loop runs over the length read back from the
            // array.
            Parcelable[] list = in.readParcelableArray(DataInfo.class.getClassLoader());
            items = new ResultItem[size];
            for (int i = 0; i < list.length; i++) {
                items[i] = (ResultItem)list[i];
            }
        }
    }

    public static final Parcelable.Creator<DataInfo> CREATOR = new Creator<DataInfo>() {
        public DataInfo createFromParcel(Parcel source) {
            return new DataInfo(source);
        }
        public DataInfo[] newArray(int size) {
            return new DataInfo[size];
        }
    };
}
