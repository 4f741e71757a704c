package app.alarms.converters;

import app.bralatra.sysmessage.ViewUtils;

import java.util.Date;

public final class TimestampConverter {
    /**
     * Stored as epoch milliseconds. Null maps to null both ways.
     */
    public final Long fromTimestamp(g8.j_2 timestamp) {
        if (timestamp != null) {
            return Long.valueOf(ViewUtils.toMillis(timestamp));
        }
        return null;
    }

    public final g8.j_2 toTimestamp(Long l) {
        if (l != null) {
            return new g8.j_2(new Date(l.longValue()));
        }
        return null;
    }
}
