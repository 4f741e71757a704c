/*
 * Rebuilds a GoogleSignInAccount from a SafeParcel-encoded Parcel. createFromParcel reads the
 * object header to learn where the object ends. It then reads tagged fields until that position
 * and stores each one by its field id. Finally it passes all twelve values to the
 * GoogleSignInAccount constructor in field-id order.
 */
package auth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position just past this object; reading stops there, so data that
        // follows in the parcel is left for the caller.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Each local keeps its default, 0 or null, when its field id is absent, so an encoding
        // that omits a field still yields an account.
        int intField1 = 0;
        Uri uri = null;
        String stringField2 = null;
        ArrayList scopes = null;
        String stringField11 = null;
        String stringField12 = null;
        long longField8 = 0;
        String stringField9 = null;
        String stringField7 = null;
        String stringField5 = null;
        String stringField4 = null;
        String stringField3 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header carry the field id, while SafeParcelReader uses the
            // whole header to find the field's size. Example: a header whose low 16 bits are 8 is
            // read as the long for field 8.
            switch (header & 65535) {
                case 1:
                    intField1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    stringField2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    stringField3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    stringField4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    stringField5 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 7:
                    stringField7 = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    longField8 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 9:
                    stringField9 = SafeParcelReader.createString(parcel, header);
                    break;
                case 10:
                    scopes = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 11:
                    stringField11 = SafeParcelReader.createString(parcel, header);
                    break;
                case 12:
                    stringField12 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their encoded size, so extra fields do not throw
                    // off the reading of later ones.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at end, which rejects an object whose fields
        // overran or fell short of its header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GoogleSignInAccount(intField1, stringField2, stringField3, stringField4, stringField5, uri, stringField7, longField8, stringField9, scopes, stringField11, stringField12);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed array for Parcelable array creation; every entry starts as null.
        return new GoogleSignInAccount[size];
    }
}
