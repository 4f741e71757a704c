/*
 * Parcelable creator that rebuilds a Status from its safe-parcel form. It reads fields by id until
 * the end position taken from the object header, skips unknown ids, checks that reading stopped
 * exactly at that end, and builds the Status. newArray supplies typed Status arrays.
 */
package api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator {
  
		@Override
		public final Object createFromParcel(Parcel parcel) {
			int end = SafeParcelReader.validateObjectHeader(parcel);
			int version = 0;
			int statusCode = 0;
			String statusMessage = null;
			PendingIntent intent = null;
			ConnectionResult outcome = null;

			while (parcel.dataPosition() < end) {
				int header = parcel.readInt();
				// Only the low 16 bits choose the case; the full header is passed on so each
				// reader can take the field's length from it.
				char fieldId = (char) header;
				switch (fieldId) {
					case 1:
						statusCode = SafeParcelReader.readInt(parcel, header);
						break;
					case 2:
						statusMessage = SafeParcelReader.createString(parcel, header);
						break;
					case 3:
						// Nested parcelables are rebuilt with their own CREATOR objects.
						intent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
						break;
					case 4:
						outcome = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
						break;
					// Id 1000 carries the version separately from the status code at id 1; a
					// parcel without it gives version 0.
					case 1000:
						version = SafeParcelReader.readInt(parcel, header);
						break;
					default:
						SafeParcelReader.skipUnknownField(parcel, header);
				}
			}

			SafeParcelReader.ensureAtEnd(parcel, end);
			// The constructor takes the fields in the order version, code, message, intent and
			// result, not in id order.
			return new Status(version, statusCode, statusMessage, intent, outcome);
		}

		@Override
		public final Object[] newArray(int size) {
			return new Status[size];
		}
	}
