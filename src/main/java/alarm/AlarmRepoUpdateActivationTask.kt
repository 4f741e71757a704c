/*
 * Stores a new activation for one alarm id through the shared repository DAO.
 */
package alarm

class AlarmRepoUpdateActivationTask(
    private val alarmId: String,
    private val newActivation: Alarm.Activation
) {
    suspend operator fun invoke() {
        AlarmRepository.dao.updateActivation(alarmId, newActivation)
    }
}
