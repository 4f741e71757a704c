/*
 * Calls deleteNotIn at USER level with a one-element list holding duid, returning its Int.
 */
package alarm.settings



internal suspend fun deleteNotUserNotInTask(duid: String): Int {
    val duidList = listOf(duid)
    return AlarmSettingsRepository.dao.deleteNotIn(duidList, AlarmSettings.AlarmLevel.USER)
}
