/*
 * Maps Alarm.AlarmType to its integer idx and back; unlike the nullable converters, neither
 * direction accepts or returns null.
 */
package app.alarms.converters;

import alarm.Alarm;

import java.util.NoSuchElementException;

public final class AlarmTypeConverter {
    public final int fromAlarmType(Alarm.AlarmType alarmType) {
        // A null argument is rejected with an exception instead of being mapped.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(alarmType, "value");
        return alarmType.getIdx();
    }

    public final Alarm.AlarmType toAlarmType(int i) {
        Alarm.AlarmType alarmTypeById = null;
        boolean found = false;
        for (Alarm.AlarmType candidate : Alarm.AlarmType.values()) {
            // Every constant is checked even after a match, so a duplicated idx is detected rather
            // than the first one winning.
            if (candidate.getIdx() == i) {
                if (found) {
                    throw new IllegalArgumentException("Array contains more than one matching element.");
                }
                alarmTypeById = candidate;
                found = true;
            }
        }
        if (!found) {
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
        return alarmTypeById;
    }
}
