/*
 * Returns the dao's list of ids for the given level as it comes back.
 */
package alarm.settings

internal suspend fun fetchAllIdsOfLevelTask(level: AlarmSettings.AlarmLevel): List<String> {
    return AlarmSettingsRepository.dao.getAllIdsOfLevel(level)
}
