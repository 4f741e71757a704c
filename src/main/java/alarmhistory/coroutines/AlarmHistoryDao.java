/*
 * Declares suspend-style access to stored alarm history records. Every method except getLiveData
 * takes a Continuation and returns Object. A Java caller gets back either the finished value or
 * the coroutine suspension marker, and in the second case the value is delivered later through the
 * continuation.
 */
package alarmhistory.coroutines;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import com.google.firebase.Timestamp;

public interface AlarmHistoryDao
{
    Object insertOrUpdate(AlarmHistory[] items, Continuation<? super Unit> c);

    Object deleteAll(Continuation<? super Unit> c);

    Object get(String id,long alarmTime,Continuation<? super AlarmHistory> c);

    Object getSize(Continuation<? super Integer> c);

    Object getForUpload(Continuation<? super List<AlarmHistory>> c);

    Object getFirstDbkey(Continuation<? super String> c);

    Object getLastServertime(Continuation<? super Timestamp> c);

    /**
     * The only non-suspending method. It returns LiveData for the record with this dbkey and alarm
     * time, rather than a single value.
     */
    LiveData<AlarmHistory> getLiveData(String dbkey, long alarmTime);

    Object getPageOf(String dbkey, int size, Continuation<? super List<AlarmHistory>> c);

    Object getPageOfFrom(String dbkey,String relativeTo,int size, Continuation<? super List<AlarmHistory>> c);

    Object getPage(int size, Continuation<? super List<AlarmHistory>> c);

    Object getPageFrom(String number,int size, Continuation<? super List<AlarmHistory>> c);

}
