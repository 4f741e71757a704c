/*
 * Posts a message to the service, tagged with the alarm tag and "placeholder".
 */
package app.bralatra.infrastructure.services.foreground

import tags.AlertTags

internal fun RingingService.uiInitJob(
    service: RingingService,
    alarmTag: String,
) {
    val tag = AlertTags.tagged(alarmTag, "placeholder")
    service.postMessage(tag)
}
