/*
 * Opens the Room database at a given path to fetch scheduled alarms for one alarm id, either all
 * or only the non-snoozed ones. Private function objects build log strings and parse contributor
 * responses.
 */
package alarmscheduler.coroutines

import alarm.AlarmContributorResponse
import app.bralatra.data.room.RoomDB
import app.bralatra.scheduledalarm.ScheduledAlarm

object SchedulerSupport {

	suspend fun getNotSnoozedCoroutine(dbPath: String, alarmId: String) = RoomDB.instance(dbPath).scheduledAlarmDao().getOfAlarmNotSnoozed(alarmId)
	suspend fun getAlarmCoroutine(dbPath: String, alarmId: String) = RoomDB.instance(dbPath).scheduledAlarmDao().getOfAlarm(alarmId)

	private object EssentialContentJoiner: (List<ScheduledAlarm>) -> String {
		// An empty list yields an empty string.
		override fun invoke(schs: List<ScheduledAlarm>) = schs.map{ s -> s.toEssentialContentString() }.toList().joinToString(" | ")
	}
	/**
	 * For example, label "x" with old (1, 100) and new (2, 200) gives "x : old|1|100 vs
	 * new|2|200".
	 */
	private class VersionDiffMessage(private val label: String, private val oldEntry: Pair<Int, Long>, private val newEntry: Pair<Int, Long>): ()->String {
		override fun invoke() = "$label : old|${oldEntry.first}|${oldEntry.second} vs new|${newEntry.first}|${newEntry.second}"
	}
	private object ParseResponsesMapper: (Map<String, String>)->Map<String, Pair<Int?, Long>> {
		/**
		 * Keeps every key and replaces each raw response with its parsed version paired with the
		 * Long from its time.
		 */
		override fun invoke(rs: Map<String,String>) = rs.mapValues { ss -> AlarmContributorResponse.parseResponse(ss.value).let{it.version to it.time.time} }
	}
}
