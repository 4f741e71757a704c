/*
 * Merges new history values for one alarm occurrence into its stored AlarmHistory, and creates the
 * entry from the alarm source when none exists yet. It first reports back how long the caller
 * waited, then appends the values, merges member puids and, when remote config asks for it, checks
 * the first contributor's history for repeated answers, ends or done type-2 entries. Finally it
 * uploads the entry together with one EventBuffer per value, then saves it locally.
 */
package alarmhistory.coroutines

import alarm.Alarm
import firebase.AnalyticsLogger.Analytics
import app.data.EventBuffer
import app.bralatra.connection.RemoteConfig
import app.bralatra.data.room.RoomDB
import alarmhistory.coroutines.AlarmHistory.ContributorHistory
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import kotlin.jvm.internal.Ref

suspend fun addHistoryTransactionCoroutine(
    waited: Ref.LongRef,
    startedAt: Long,
    db: RoomDB,
    alarmid: String,
    alarmOccurred: Long,
    alarmSource: Alarm?,
    mytag: String,
    historyValues: List<Pair<String, String>>
) {
    // The wait is written into the caller's ref on the clock shifted by TimeConstants.timeOffset,
    // so startedAt must carry the same shift.
    waited.element = System.currentTimeMillis() + TimeConstants.timeOffset - startedAt

    var alarmHistory = AlarmHistoryRepository.getEntry(
        alarmid,
        alarmOccurred
    )

    if (alarmHistory == null) {
        // A new entry needs the alarm's title and answers, so without a source the call only logs
        // and returns, with no upload or save.
        if (alarmSource == null) {
            // createNew-hoz nem elég csak az id, szóval ha nincs alarm melyen rajta futna a tx,
            // azaz nem volt, aki létrehozza ezt a bejegyzést, akkor nem tudunk mit tenni.
            val msg = "Nem tudtunk új history bejegyzést létrehozni, mert nem volt hozzá alarm forrás. $mytag"
            Analytics.logException(
                Exception(msg),
                null,
                false
            )
            return
        }
        // A null or blank title falls back to the untitled label.
        val title = alarmSource.title?.ifBlank { null } ?: NavigationHelper.untitledLabel()
        alarmHistory = AlarmHistory.createNew(
            alarmid,
            title,
            alarmOccurred,
            alarmSource.answers
        )
        alarmHistory.checkAndSetNofs()
    }

    val map = (alarmHistory.history ?: mapOf()).toMutableMap()

    // Values are appended under their key in input order, e.g. pairs ("a","x") and ("a","y") on an
    // empty map give a -> [x, y].
    historyValues.forEach {
        val list = (map[it.first] ?: listOf()) + it.second
        map[it.first] = list
    }

    // Existing puids come first, and distinct keeps the first occurrence of each.
    alarmHistory = alarmHistory.copy(
        puids = (alarmHistory.puids + (alarmSource?.memberpuids ?: listOf())).distinct(),
        history = map
    )

    if (RemoteConfig.getConfig().checkHistory) {
        val contributor =
            alarmHistory.toContributorHistory(true).firstOrNull()
        if (contributor == null) {
            Analytics.logException(
                Exception("Lehet olyan, hogy csak másoknak van története?! $mytag"),
                null,
                false
            )
        } else {
            val history = contributor.history

            val numOfAnswers = history.count { it.second.isAnswer() }
            val numOfEnds = history.count { it.second.isEnd() }
            val numOfUnfa = history.count { it.second.type == 2 && it.second.done }

            // A count above one in any of the three kinds is only logged; the entry is still
            // uploaded and saved.
            if (numOfAnswers > 1 || numOfEnds > 1 || numOfUnfa > 1) {
                val msg = "History ismétlődés probléma! (${mytag}) ${
                    ContributorHistory.toReadableString(
                        history
                    )
                }"
                Analytics.logException(
                    Exception(msg), null, false
                )
            }
        }
    }

    val events = historyValues.map {
        EventBuffer(
            alarmid = alarmid,
            occurred = alarmOccurred,
            historyvalue = it.second,
            duid = it.first
        )
    }
    // Without an alarm source the group size defaults to 1.
    val groupSize = alarmSource?.mpsize ?: 1
    AlarmHistoryRepository.uploadToServer(
        mytag,
        groupSize,
        alarmHistory,
        events
    )

    // The local save runs after the upload call returns.
    AlarmHistoryRepository.saveItem(mytag, alarmHistory)
}
