/*
 * Decodes TelemetryData from a safe-parcel stream: field 1 supplies the int version, field 2 a
 * typed list of MethodInvocation entries via its CREATOR, and any other field is skipped, until
 * the object's end offset is reached.
 */
package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;

import java.util.ArrayList;

import safeparcel.ParcelReader;

/**
 * used for create telemetryData
 */
public final class TelemetryDataCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int validateObjectHeader = ParcelReader.readObjectHeader(parcel);
		ArrayList arrayList = null;
		int version = 0;
		while (parcel.dataPosition() < validateObjectHeader) {
			int readHeader = ParcelReader.readHeader(parcel);
			int fieldId = ParcelReader.getFieldId(readHeader);
			// Nested checks act as a switch; a repeated id overwrites the earlier value, so the
			// last one read wins.
			if (fieldId != 1) {
				if (fieldId != 2) {
					ParcelReader.skipUnknownField(parcel, readHeader);
				} else {
					arrayList = ParcelReader.readTypedList(parcel, readHeader, MethodInvocation.CREATOR);
				}
			} else {
				version = ParcelReader.readInt(parcel, readHeader);
			}
		}
		ParcelReader.assertFullyRead(parcel, validateObjectHeader);
		return new TelemetryData(version, arrayList);
	}

	@Override
	public final Object[] newArray(int size) {
		return new TelemetryData[size];
	}
}
