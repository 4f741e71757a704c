/*
 * Resolves a ScheduledAlarm through a shared reference cell, trying in turn the value already in
 * the cell, the passed source, then a repository lookup by id. Whatever is found is written back
 * into the cell, so later calls with the same cell reuse it.
 */
package alarmhistory.coroutines

import app.bralatra.scheduledalarm.ScheduledAlarm
import app.bralatra.scheduledalarm.ScheduledAlarmRepository
import alarmhistory.coroutines.HistoryEvent
import kotlin.jvm.internal.Ref

suspend fun acquireSchalarmCoroutine(
    acquiredSchalarm: Ref.ObjectRef<ScheduledAlarm?>,
    schalarmSource: ScheduledAlarm?,
    schalarmid: Int?,
    event: HistoryEvent,
    tag: String,
    alarmid: String
): ScheduledAlarm {
    // A filled cell is kept as is, so the source and the repository are not consulted.
    if (acquiredSchalarm.element != null) {
        acquiredSchalarm.element = acquiredSchalarm.element
    } else if (schalarmSource != null) {
        acquiredSchalarm.element = schalarmSource
    } else {
        val data = if (schalarmid != null) {
            ScheduledAlarmRepository.get(tag, schalarmid)
        } else {
            null
        }
        if (data != null) {
            acquiredSchalarm.element = data
        } else {
            // Reached when the cell and the source are null and either no id was given or the
            // lookup returned null.
            throw IllegalStateException("missing schalarm when add history $event ($tag) $alarmid")
        }
    }
    return acquiredSchalarm.element!!
}
