/*
 * Rebuilds a ClientIdentity from a safe-parcel stream: field 1 is the int id, field 2 the string,
 * other fields are skipped, and missing fields stay 0 or null.
 */
package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;

import safeparcel.ParcelReader;

/**
 * build ClientIdentity object
 */
public final class ClientIdentityCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int validateObjectHeader = ParcelReader.readObjectHeader(parcel);
		String str = null;
		int id = 0;
		while (parcel.dataPosition() < validateObjectHeader) {
			int readHeader = ParcelReader.readHeader(parcel);
			switch (ParcelReader.getFieldId(readHeader)) {
				case 1:
					id = ParcelReader.readInt(parcel, readHeader);
					break;
				case 2:
					str = ParcelReader.readString(parcel, readHeader);
					break;
				default:
					ParcelReader.skipUnknownField(parcel, readHeader);
					break;
			}
		}
		// Runs after the loop against the end offset from the object header, before the result is
		// built.
		ParcelReader.assertFullyRead(parcel, validateObjectHeader);
		return new ClientIdentity(id, str);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ClientIdentity[size];
	}
}
