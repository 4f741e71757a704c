/*
 * Pairs an alarm id with a list of contributor identifiers as one request body.
 */
package app.account.sync

data class ContributorsAttentionRequest(
        val alarmid: String,
        val contributors: List<String>
)
