/*
 * Wraps a single alarm id as the whole body of a request.
 */
package app.account.sync

data class LeaveAlarmRequest (
    val alarmid: String
)
