package work.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.CommandHandler;

import androidx.work.impl.model.Preference;
import androidx.work.impl.model.PreferenceDao;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.SystemIdInfoDao;

import androidx.work.impl.utils.IdGenerator;

import androidx.work.Logger;

import androidx.work.impl.WorkManagerImpl;

/**
 * A scheduler that schedules alarms using {@link AlarmManager}.
 * Alarms belonging to a particular {@code WorkSpec} are either canceled or overridden.
 */
public final class AlarmScheduler {
    public static final String TAG = Logger.tagWithPrefix("Alarms");
    /**
     * Schedules an exact alarm for workSpecId at triggerAt. It reuses the alarm id already stored
     * for that work, or allocates a new id and stores it. Either way, the same id is used as the
     * PendingIntent request code.
     */
    public static void setAlarm(
            Context context,
            WorkManagerImpl workManagerImpl,
            String workSpecId,
            long triggerAt
    ) {
        WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
        final SystemIdInfoDao systemIdInfoDao = (SystemIdInfoDao) workDatabase.systemIdInfoDao();
        SystemIdInfo idInfo = systemIdInfoDao.getSystemIdInfo(workSpecId);
        if (idInfo != null) {
            // Reuse the existing alarm id: cancel the old alarm and set it again.
            cancelAlarm(context, workSpecId, idInfo.systemId);
            setExactAlarm(context, workSpecId, idInfo.systemId, triggerAt);
        } else {
            int alarmId;
            // Take the stored next id and advance it, wrapping to 0 after Integer.MAX_VALUE.
            synchronized (IdGenerator.class) {
                // The read and the write of next_alarm_manager_id share one transaction. The class
                // lock stops other threads in this process that lock IdGenerator.class from taking
                // the same value before it is advanced.
                workDatabase.beginTransaction();
                try {
                    Long storedId = ((PreferenceDao) workDatabase.preferenceDao()).getLongValue("next_alarm_manager_id");
                    // With no stored value the id is 0 and 1 is stored. A stored 41 gives id 41
                    // and stores 42. A stored Integer.MAX_VALUE gives that id and stores 0.
                    alarmId = storedId != null ? storedId.intValue() : 0;
                    int nextId = alarmId != Integer.MAX_VALUE ? alarmId + 1 : 0;
                    PreferenceDao preferenceDao = workDatabase.preferenceDao();
                    ((PreferenceDao) preferenceDao).insertPreference(new Preference("next_alarm_manager_id", nextId));
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
            }
            // Insert mapping in the database
            systemIdInfoDao.insertSystemIdInfo(new SystemIdInfo(workSpecId, alarmId));
            // No alarm exists for this work yet. Set an alarm.
            setExactAlarm(context, workSpecId, alarmId, triggerAt);
        }
    }
    /**
     * Cancels the alarm for the work.
     *
     * @param context   An application context
     * @param workSpecId The id of the work spec being canceled
     * @param alarmId   The associated {@link SystemIdInfo} systemId
     */
    public static void cancelAlarm(
            Context context,
            String workSpecId,
            int alarmId
    ) {
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With FLAG_NO_CREATE this returns null instead of creating a PendingIntent when none
        // exists with this request code and an equal intent. So only an alarm set by setExactAlarm
        // with the same alarmId and workSpecId is found.
        PendingIntent existingPendingIntent = PendingIntent.getService(
                context,
                alarmId,
                CommandHandler.createDelayMetIntent(context, workSpecId),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_NO_CREATE);
        if (existingPendingIntent != null && alarmManager != null) {
            Logger.get().debug(TAG,
                    String.format("Cancelling existing alarm with "
                            + "(workSpecId, systemId) (%s, %s)", workSpecId, alarmId));
            alarmManager.cancel(existingPendingIntent);
        }
    }
    /**
     * Sets a wake-up alarm at triggerAt, in wall-clock milliseconds since the epoch.
     * FLAG_UPDATE_CURRENT updates a matching PendingIntent instead of creating a second one, and
     * setExact with the same PendingIntent replaces any alarm already set for it.
     */
    public static void setExactAlarm(
            Context context,
            String workSpecId,
            int alarmId,
            long triggerAt
    ) {
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getService(context, alarmId, CommandHandler.createDelayMetIntent(context, workSpecId), flags);
        // When the alarm service is unavailable, nothing is scheduled and no error is raised.
        if (alarmManager != null) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
    }
}
