package alarmlist

import app.bralatra.data.room.RoomDB

class AlarmAnomalyLookup(
    private val viewModel: AlarmListItemViewModel
) {
    suspend fun run(): Any? {
        // Looks up the scheduled-alarm record for this alarm's id; the result may be null.
        return RoomDB.instance("anomaly").scheduledAlarmDao().getOfAlarm(
            viewModel.alarm.alarmid
        )
    }
}
