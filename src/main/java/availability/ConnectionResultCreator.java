/*
 * Rebuilds a ConnectionResult from a safe-parcel encoded Parcel by reading tagged fields up to the
 * end offset given by the object header.
 */
package availability;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

import safeparcel.ParcelReader;

public final class ConnectionResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int i = 0;
        PendingIntent pendingIntent = null;
        String str = null;
        int i2 = 0;
        // Fields may arrive in any order and absent ones keep their defaults, so a parcel holding
        // only field 2 gives that error code with a null PendingIntent and a null string.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    i2 = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    i = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    pendingIntent = (PendingIntent) ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 4:
                    str = ParcelReader.readString(parcel, header);
                    break;
                default:
                    // Unknown field ids are skipped using the length in their header, so extra
                    // fields do not stop parsing.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails when the loop stopped anywhere other than the end offset.
        ParcelReader.assertFullyRead(parcel, end);
        // Field 1 is the version code, which ConnectionResult sets itself; field 2 is the error
        // code, then the PendingIntent (3) and the string (4).
        return new ConnectionResult(i, pendingIntent, str);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConnectionResult[size];
    }
}
