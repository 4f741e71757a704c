/*
 * Loads all alarms, using the repository's shared DAO when no database is given.
 */
package alarm

import app.bralatra.data.room.RoomDB

class AlarmRepoGetAllAlarmsTask(
    private val db: RoomDB?
) {
    suspend operator fun invoke(): List<Alarm> {
        return (db?.alarmDao() ?: AlarmRepository.dao).getAlarms()
    }

}
