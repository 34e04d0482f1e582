/*
 * Reads a parcelled sign-in payload into a zat: it walks tagged fields up to the end offset from
 * the header, decoding the Account and GoogleSignInAccount through their CREATORs and ints for
 * fields 1 and 3, skipping unknown ids.
 */
package app.client;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.zat;

import safeparcel.ParcelReader;

public final class SignInAccountCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int validateObjectHeader = ParcelReader.readObjectHeader(parcel);
		Account account = null;
		int versionCode = 0;
		int type = 0;
		GoogleSignInAccount googleSignInAccount = null;
		// Fields may arrive in any order or be absent; absent ones keep null or 0.
		while (parcel.dataPosition() < validateObjectHeader) {
			int readHeader = ParcelReader.readHeader(parcel);
			switch (ParcelReader.getFieldId(readHeader)) {
				case 1:
					versionCode = ParcelReader.readInt(parcel, readHeader);
					break;
				case 2:
					account = (Account) ParcelReader.readParcelable(parcel, readHeader, Account.CREATOR);
					break;
				case 3:
					type = ParcelReader.readInt(parcel, readHeader);
					break;
				case 4:
					googleSignInAccount = (GoogleSignInAccount) ParcelReader.readParcelable(parcel, readHeader, GoogleSignInAccount.CREATOR);
					break;
				default:
					ParcelReader.skipUnknownField(parcel, readHeader);
					break;
			}
		}
		ParcelReader.assertFullyRead(parcel, validateObjectHeader);
		// The constructor receives the account, type and sign-in account fields.
		return new zat(account, type, googleSignInAccount);
	}

	@Override
	public final Object[] newArray(int size) {
		return new zat[size];
	}
}
