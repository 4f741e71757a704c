/*
 * Declares the reads and writes on ScheduledAlarm rows. Each method except getSnoozed takes a
 * Kotlin Continuation and returns Object, so Kotlin callers suspend until the database work
 * finishes. getSnoozed instead returns LiveData that emits again as the table changes.
 */
package app.bralatra.scheduledalarm;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface ScheduledAlarmDao {
    public Object getAll(Continuation<? super List<ScheduledAlarm>> continuation);
    
    public LiveData<List<ScheduledAlarm>> getSnoozed();
    
    /**
     * Resumes with a number of matching rows, not with a row, so a caller can test whether an id
     * is taken.
     */
    public Object getIdCount(int id, Continuation<? super Integer> continuation);
    
    public Object get(int id, Continuation<? super ScheduledAlarm> continuation);
    
    public Object getOfAlarm(String alarmid, Continuation<? super List<ScheduledAlarm>> continuation);
    
    public Object getOfAlarmNotSnoozed(String alarmid, Continuation<? super List<ScheduledAlarm>> continuation);
    
    public Object getSnoozedAfter(long millis, Continuation<? super List<ScheduledAlarm>> continuation);
    
    public Object delete(ScheduledAlarm scheduledAlarm, Continuation<? super Unit> continuation);
    
    public Object insertOrIgnore(ScheduledAlarm scheduledAlarm, Continuation<? super Long> continuation);
}
