/*
 * Parcelable creator that rebuilds a Scope from its safe-parcel form. The object header yields the
 * end position, and fields are read until that end. Unknown ids are skipped, and the end is then
 * checked before the Scope is built; newArray supplies typed Scope arrays.
 */
package api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeCreator implements Parcelable.Creator {
	
	@Override
	public final Object[] newArray(int size) {
		return new Scope[size];
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		String scopeName = null;
		int code = 0;

		while(parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// The low 16 bits of the header select the field; the whole header still goes to each
			// reader.
			char fieldId = (char)header;
			// Id 1 holds the int code and id 2 holds the scope string; a field that never appears
			// keeps 0 or null.
			if (fieldId != 1) {
				if (fieldId != 2) {
					SafeParcelReader.skipUnknownField(parcel, header);
				} else {
					scopeName = SafeParcelReader.createString(parcel, header);
				}
			} else {
				code = SafeParcelReader.readInt(parcel, header);
			}
		}

		// Reading must stop exactly at the object's end, otherwise this call fails.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new Scope(code, scopeName);
	}
}
