package alarmlist

import app.bralatra.data.room.RoomDB
import app.bralatra.scheduledalarm.ScheduledAlarm

class AlarmAnomalyLookup(
    private val viewModel: AlarmListItemViewModel
) {
    suspend fun run(): List<ScheduledAlarm> {
        // Looks up the scheduled alarms of this alarm's id.
        return RoomDB.instance("anomaly").scheduledAlarmDao().getOfAlarm(
            viewModel.alarm.alarmid
        )
    }
}
