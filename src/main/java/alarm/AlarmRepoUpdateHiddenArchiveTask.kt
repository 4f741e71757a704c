/*
 * Sets or clears one alarm's hidden-archive flag through the shared repository DAO.
 */
package alarm

class AlarmRepoUpdateHiddenArchiveTask(
    private val alarmId: String,
    private val newHiddenArchive: Boolean
) {
    suspend operator fun invoke() {
        AlarmRepository.dao.updateHiddenArchive(alarmId, newHiddenArchive)
    }
}
