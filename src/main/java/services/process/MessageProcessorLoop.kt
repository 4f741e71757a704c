/*
 * Drains the stored syncing message one item at a time, alarms before memberships, rereading the
 * stored state after every step so removals and newly added items are seen.
 */
package services.process

import app.bralatra.engine.PreferenceHelper
import app.bralatra.infrastructure.services.foreground.MessageProcessorService
import firebase.AnalyticsLogger

/** Message Processor Service: processes queued alarm/membership messages. */
class MessageProcessorLoop(private val service: MessageProcessorService) {
    suspend fun run() {
        var haveEmpty = false
        var syncingMessage = PreferenceHelper.getSyncingMessage()
        while (syncingMessage.hasMore() && !haveEmpty) {
            val firstAlarm = syncingMessage.alarms.firstOrNull()
            val firstMembership = syncingMessage.memberships.firstOrNull()
            when {
                // An item is removed only after processing returns, so one that throws stays
                // stored for the next run.
                firstAlarm != null -> {
                    MessageProcessorService.processAlarmMessage(service, firstAlarm)
                    PreferenceHelper.removeSyncingMessage(alarm = firstAlarm)
                }
                firstMembership != null -> {
                    MessageProcessorService.processMembershipMessage(service, firstMembership)
                    PreferenceHelper.removeSyncingMessage(membership = firstMembership)
                }
                else -> {
                    AnalyticsLogger.logException(Exception("Üres, de mégsem üres!"), null, false)
                    haveEmpty = true
                }
            }

            syncingMessage = PreferenceHelper.getSyncingMessage()
        }
    }
}
