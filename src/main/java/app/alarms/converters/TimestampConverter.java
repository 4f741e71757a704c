/*
 * Converts a Firebase Timestamp to epoch milliseconds via ViewUtils.toMillis and back, passing
 * null through both ways.
 */
package app.alarms.converters;

import app.bralatra.sysmessage.ViewUtils;

import java.util.Date;

public final class TimestampConverter {
    public final Long fromTimestamp(com.google.firebase.Timestamp timestamp) {
        if (timestamp != null) {
            return Long.valueOf(ViewUtils.toMillis(timestamp));
        }
        return null;
    }

    public final com.google.firebase.Timestamp toTimestamp(Long l) {
        if (l != null) {
            // Going through Date keeps only millisecond precision, so finer parts of an original
            // Timestamp do not survive a round trip.
            return new com.google.firebase.Timestamp(new Date(l.longValue()));
        }
        return null;
    }
}
