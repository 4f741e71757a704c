// Stand-in for Google Play services (com.google.android.gms), not served here.
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/** The outcome of connecting to Google Play services. */
public final class ConnectionResult implements Parcelable {
    public static final Parcelable.Creator<ConnectionResult> CREATOR = new Parcelable.Creator<ConnectionResult>() {
        @Override
        public ConnectionResult createFromParcel(Parcel in) {
            int code = in.readInt();
            PendingIntent resolution = in.readParcelable(PendingIntent.class.getClassLoader());
            return new ConnectionResult(code, resolution, in.readString());
        }

        @Override
        public ConnectionResult[] newArray(int size) {
            return new ConnectionResult[size];
        }
    };

    private final int errorCode;
    private final PendingIntent resolution;
    private final String errorMessage;

    public ConnectionResult(int errorCode, PendingIntent resolution, String errorMessage) {
        this.errorCode = errorCode;
        this.resolution = resolution;
        this.errorMessage = errorMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a plain int, parcelable and string with no safe-parcel header, unlike the
        // library's class; only this stub's CREATOR reads it back.
        dest.writeInt(errorCode);
        dest.writeParcelable(resolution, flags);
        dest.writeString(errorMessage);
    }
}
