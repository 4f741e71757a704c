/*
 * Maps ScheduledAlarm.ScheduledAlarmKind to its integer idx and back; a null kind is rejected and
 * an unknown idx throws.
 */
package app.alarms.converters;

import app.bralatra.scheduledalarm.ScheduledAlarm;

import java.util.NoSuchElementException;

public final class ScheduledAlarmTypeConverter {
    public final int fromSchalarmType(ScheduledAlarm.ScheduledAlarmKind scheduledAlarmKind) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scheduledAlarmKind, "value");
        return scheduledAlarmKind.getIdx();
    }

    /**
     * Linear search over values() in which the idx must match exactly one constant: an idx shared
     * by two kinds throws IllegalArgumentException on the second match, and one used by none
     * throws NoSuchElementException.
     */
    public final ScheduledAlarm.ScheduledAlarmKind toSchalarmType(int i) {
        ScheduledAlarm.ScheduledAlarmKind scheduledAlarmKindById = null;
        boolean found = false;
        for (ScheduledAlarm.ScheduledAlarmKind candidate : ScheduledAlarm.ScheduledAlarmKind.values()) {
            if (candidate.getIdx() == i) {
                if (found) {
                    throw new IllegalArgumentException("Array contains more than one matching element.");
                }
                scheduledAlarmKindById = candidate;
                found = true;
            }
        }
        if (!found) {
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
        return scheduledAlarmKindById;
    }
}
