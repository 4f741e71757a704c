/*
 * Fetches all member puids across alarms through the repository's shared DAO.
 */
package alarm

class AlarmRepoGetAllMemberPuidsTask() {
    suspend operator fun invoke(): List<Alarm.MemberPuids> = AlarmRepository.dao.getAllMemberPuids()
}
