package app.bralatra.viewmodel

import app.bralatra.data.room.RoomDB
import kotlinx.coroutines.CoroutineScope

class EventPlanLoadJob {

    /**
     * Returns every scheduled alarm row from the Room database.
     */
    suspend operator fun invoke(scope: CoroutineScope) = load()

    companion object {
        /** Every scheduled alarm row from the Room database (the event plan's source). */
        suspend fun load() = RoomDB.instance("SVM.load").scheduledAlarmDao().getAll()
    }
}
