/*
 * Declares suspend-style storage access for AlarmSettings records, addressed by refid and
 * AlarmLevel. Each method takes a Continuation and returns Object, the Kotlin convention for a
 * suspend function that either returns its result or signals suspension.
 */
package alarm.settings;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface SettingsDao {

    Object getOfLevel(String refid, AlarmSettings.AlarmLevel type, Continuation<? super AlarmSettings> $completion);


    Object delete(String refid, AlarmSettings.AlarmLevel type, Continuation<? super Unit> $completion);

    Object delete(AlarmSettings.AlarmLevel type, Continuation<? super Unit> $completion);

    Object insertOrUpdate(AlarmSettings entity, Continuation<? super Unit> $completion);


    /**
     * Unlike the two delete methods, this and deleteNotIn complete with an Integer rather than
     * Unit.
     */
    Object deleteIn(List<String> refids, AlarmSettings.AlarmLevel type, Continuation<? super Integer> $completion);

    Object deleteNotIn(List<String> refids, AlarmSettings.AlarmLevel type, Continuation<? super Integer> $completion);

    Object getRefidsOfType(AlarmSettings.AlarmLevel type, Continuation<? super List<String>> $completion);

    Object getAll(Continuation<? super List<AlarmSettings>> $completion);

    Object getAlarmSettingsForUpload(Continuation<? super List<AlarmSettings>> $completion);

    Object getAllIdsOfLevel(AlarmSettings.AlarmLevel type, Continuation<? super List<String>> $completion);
}
