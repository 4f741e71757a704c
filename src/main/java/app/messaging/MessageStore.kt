package app.messaging

/*
   A message may be about an alarm or about a membership.
* */
data class MessageStore(var alarms: List<AlarmMessage>, var memberships: List<MembershipMessage>) {
    // return true if the store holds any messages
    fun hasMore(): Boolean {
        // Adds both list sizes, so one non-empty list is enough; two empty lists give false.
        return alarms.size + memberships.size > 0
    }
    data class AlarmMessage(
        val messageid: String,
        val alarmid: String,
        val action: String,
        val updated: String,
        val typeidx: String
    )
    data class MembershipMessage(
        val messageid: String,
        val puid: String,
        val name: String,
        val group: Boolean,
        val created: Boolean
    )
}
