/*
 * Packages a member's leave() call as a suspend () -> Unit value.
 */
package alarmlist

internal class StartLeavingJob(private val member: MemberLeaveItem) : suspend () -> Unit {
    override suspend fun invoke() {
        member.leave()
    }
}
