/*
 * Maps AlarmSettings.AlarmLevel to its integer idx and back; a null level is rejected before its
 * idx is read.
 */
package app.alarms.converters;

import alarm.settings.AlarmSettings;

import java.util.NoSuchElementException;

public final class SettingsLevelConverter {
    public final int fromSettingsLevel(AlarmSettings.AlarmLevel alarmLevel) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(alarmLevel, "value");
        return alarmLevel.getIdx();
    }

    public final AlarmSettings.AlarmLevel toSettingsLevel(int i) {
        AlarmSettings.AlarmLevel[] values = AlarmSettings.AlarmLevel.values();
        AlarmSettings.AlarmLevel alarmLevel = null;
        // z records whether a constant with idx i has already been seen, so a second match throws
        // instead of overwriting the first.
        boolean z = false;
        for (AlarmSettings.AlarmLevel candidate : values) {
            if (candidate.getIdx() == i) {
                if (z) {
                    throw new IllegalArgumentException("Array contains more than one matching element.");
                }
                alarmLevel = candidate;
                z = true;
            }
        }
        // Reached when no constant has idx i.
        if (!z) {
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
        return alarmLevel;
    }
}
