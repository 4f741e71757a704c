/*
 * Records the device user's response to an alarm. It returns early when the alarm type does not
 * handle responses, or when the stored entry at the current version already matches. Otherwise it
 * uploads the response, writes the updated response map to the DAO on the IO dispatcher, then
 * posts an alarm-changed event. When openTransaction is set, those steps run inside a Room
 * transaction.
 */
package alarm

import app.bralatra.data.room.RoomDB
import app.bralatra.engine.Events
import app.bralatra.infrastructure.WTApplication
import firebase.AnalyticsLogger
import firebase.Authentication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import alarm.AlarmEntry
import tags.AlertTags

class AlarmRepoSetMyResponseTask(
    private val alarm: Alarm,
    private val event: AlarmEntry,
    private val openTransaction: Boolean
) {
    suspend operator fun invoke() {
        if (!alarm.alarmtype().isHandleAlarmResponse) {
            return
        }
        val oldMyEntry = alarm.myResponseParsed()
        // Both the entry and the version must match, so an identical entry is sent again once the
        // alarm version changes.
        val unchanged =
            oldMyEntry.entry == event && oldMyEntry.version == alarm.version
        AnalyticsLogger.logToCrashlytics(
            "Set my response: $event(${event.key}) ${
                if (unchanged) {
                    "not changed"
                } else {
                    ""
                }
            } - alarm:${alarm.idPreview()}"
        )
        if (unchanged)
            return

        val srcName = "setMyResponse-${alarm.idPreview()}"
        val db = RoomDB.instance(srcName)
        if (!openTransaction)
            msgSetMyResponseTaskSynced(srcName)
        else
            RoomDB.runInTransaction(AlertTags(srcName)) {
                msgSetMyResponseTaskSynced(srcName)
            }
    }

    private suspend fun msgSetMyResponseTaskSynced(srcName: String) {
        val alarmContributorResponse = AlarmContributorResponse.getResponseValue(event, alarm.version)
        // toMutableMap copies the map, so the alarm's own responses stay untouched. Only the
        // device user's key is added or replaced.
        val newDeviceUserResponses = alarm.responses.toMutableMap().apply {
            put(Authentication.deviceUser, alarmContributorResponse)
        }
        AlarmRepository.uploadMyResponseToServer(srcName, alarm, alarmContributorResponse)
        withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
            AlarmRepository.dao.updateResponses(alarm.alarmid, newDeviceUserResponses)
        }
        Events.AlarmChangedEvent(alarm.alarmid, false).post()
    }
}
