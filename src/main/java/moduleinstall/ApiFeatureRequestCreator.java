/*
 * Rebuilds an ApiFeatureRequest from a safe-parcel encoded Parcel, as the creator the Android
 * Parcelable machinery calls. createFromParcel reads the object header to learn where this object
 * ends, then walks field headers up to that position, routing each field id into a local, and
 * finally builds the request. newArray only supplies typed arrays.
 */
package moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.ArrayList;

public final class ApiFeatureRequestCreator implements Parcelable.Creator<ApiFeatureRequest> {
    @Override
    public final ApiFeatureRequest createFromParcel(Parcel parcel) {
        // end is the parcel position where this object's fields stop; both the loop bound and the
        // final assertion use it.
        int end = safeparcel.ParcelReader.readObjectHeader(parcel);
        ArrayList apiFeatures = null;
        String clientPackageName = null;
        boolean isOptional = false;
        String optionalApiFetchId = null;
        // Fields may arrive in any order: ids 1 to 4 fill the locals, and any other id goes to
        // skipUnknownField.
        while (parcel.dataPosition() < end) {
            int header = safeparcel.ParcelReader.readHeader(parcel);
            int fieldId = safeparcel.ParcelReader.getFieldId(header);
            if(fieldId != 1) {
               if(fieldId != 2) {
                  if(fieldId != 3) {
                     if(fieldId != 4) {
                        safeparcel.ParcelReader.skipUnknownField(parcel, header);
                     } else {
                        clientPackageName = safeparcel.ParcelReader.readString(parcel, header);
                     }
                  } else {
                     optionalApiFetchId = safeparcel.ParcelReader.readString(parcel, header);
                  }
               } else {
                  isOptional = safeparcel.ParcelReader.readBoolean(parcel, header);
               }
            } else {
               apiFeatures = safeparcel.ParcelReader.readTypedList(parcel, header, Feature.CREATOR);
            }
        }
        safeparcel.ParcelReader.assertFullyRead(parcel, end);
        // Fields absent from the parcel keep their defaults, which are null for the list and
        // strings and false for isOptional. The constructor takes isOptional before the two
        // strings, which is not the field id order.
        return new ApiFeatureRequest(apiFeatures, isOptional, optionalApiFetchId, clientPackageName);
    }

    @Override
    public final ApiFeatureRequest[] newArray(int size) {
        return new ApiFeatureRequest[size];
    }
}
