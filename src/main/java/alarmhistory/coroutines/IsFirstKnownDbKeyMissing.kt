/*
 * True when the cached first dbkey is null: either not loaded yet, or loaded as null.
 */
package alarmhistory.coroutines

object IsFirstKnownDbKeyMissing {
    suspend operator fun invoke(): Boolean = AlarmHistoryRepository.firstKnownDbkey == null
}
