/*
 * Models one scheduled firing of an alarm. It is tied to an alarm id and carries both the original
 * trigger time and the current one, which can move after a snooze. The nested kind enum holds the
 * flags that decide preview, rescue, sentinel and notification handling. copyWithPreview expands
 * an entry into the rows to schedule, and each derived copy gets a fresh id from the
 * scheduled-alarm DAO. Time checks compare against the device clock shifted by
 * TimeConstants.serverOffsetMillis.
 */
package app.bralatra.scheduledalarm

import alarm.Alarm
import app.bralatra.badge.ResponseState
import app.bralatra.data.room.RoomDB
import app.bralatra.scheduledalarm.ScheduledAlarm.ScheduledAlarmKind.*
import app.bralatra.navigation.TimeConstants

data class ScheduledAlarm(
    val scheduledalarmid: Int,
    val alarmid: String,
    val originalScheduledMillis: Long,
    val currentScheduledMillis: Long,
    val alarmtype: Alarm.AlarmType,
    val schalarmtype: ScheduledAlarmKind,
    val snoozedcount: Int,
    val previewRefScheduledalarmid: Int? =  null,
) {

    /**
     * Each kind is looked up by idx. scheduleButTurnedOff is a per-alarm predicate that defaults
     * to false, and only SENTINEL_HIDDEN overrides it, using hasAnyAlarmersExceptMe.
     */
    enum class ScheduledAlarmKind(
        val idx: Int,
        /** when set to one of the "forReal"s this will be turned to notification*/
        val changeToNotification: Boolean = false,
        val isEvent: Boolean = false,
        val isPreview: Boolean = false,
        val isRescue: Boolean = false,
        val isSentinel: Boolean = false,
        val isHidden: Boolean = false,
        /**cannot be displayed or snoozed etc*/
        val hasNoEvent: Boolean = false,
        val scheduleButTurnedOff: ((Alarm) -> Boolean) = { false },
    ) {
        UNKNOWN(-1),
        ALARM_PREVIEW(1, isPreview = true),
        ALARM_EVENT(2, isEvent = true),
        RESCUE_PREVIEW(3, isPreview = true, isRescue = true),
        RESCUE_EVENT(4, isEvent = true, isRescue = true),
        SENTINEL(5, changeToNotification = true, isSentinel = true),
        SENTINEL_HIDDEN(6, changeToNotification = true, isHidden = true, isSentinel = true, scheduleButTurnedOff = { a -> a.hasAnyAlarmersExceptMe() } ),
        JUSTCONSUME(7, changeToNotification = true, hasNoEvent = true, isHidden = true),
        ;
        companion object {
            /**
             * A null idx, or any idx that matches no entry, maps to UNKNOWN instead of throwing.
             */
            fun byIdx(idx: Int?) =
                entries.firstOrNull { it.idx == idx } ?: UNKNOWN
        }
    }

    /**
     * Leaves out scheduledalarmid and previewRefScheduledalarmid, so two entries with different
     * ids can give the same string.
     */
    fun toEssentialContentString() =
        listOf(
            alarmid,
            alarmtype,
            schalarmtype,
            originalScheduledMillis,
            currentScheduledMillis,
            snoozedcount,
        ).joinToString("|")

    fun toStringPreview() = "$scheduledalarmid|${toEssentialContentString()}"

    fun snoozed() = snoozedcount > 0


    /**
     * A positive offsetMillis moves the trigger later, so past(60_000) is true only once
     * server-adjusted now is more than a minute beyond currentScheduledMillis.
     */
    fun past(offsetMillis: Long = 0): Boolean =
        (currentScheduledMillis + offsetMillis) <
                (System.currentTimeMillis() + TimeConstants.serverOffsetMillis)

    /** get a copy with new id, for example for copying to another type*/
    private suspend fun copyWithNewId(
        kind: ScheduledAlarmKind,
        db: RoomDB = RoomDB.instance("schalarm.copy.newid")
    ) =
        copy(
            scheduledalarmid = db.scheduledAlarmDao().getNewId("copyWithNew"),
            alarmtype = if (kind.changeToNotification) Alarm.AlarmType.NOTIFICATION else alarmtype,
            schalarmtype = kind
        )

    /** switches to the given kind first (new id) if it differs, then builds the previews*/
    suspend fun copyWithPreview(
        alarm: Alarm,
        db: RoomDB = RoomDB.instance("schalarm.copy.preview1"),
        kind: ScheduledAlarmKind
    ) =
        (if(kind == schalarmtype) this else copyWithNewId(kind))
            .copyWithPreview(alarm, db)

    /** for now we will show this for rescue as if its its own alarm*/
    suspend fun copyWithPreview(
        alarm: Alarm,
        db: RoomDB = RoomDB.instance("schalarm.copy.preview2")
    ): List<ScheduledAlarm> {
        // For alarm types without previews, the result is just this entry, whatever its kind.
        if (!alarmtype.hasPreview) return listOf(this)

        val retval = mutableListOf<ScheduledAlarm>()
        when (schalarmtype) {
            ALARM_EVENT -> {
                retval += this
                val nowPlusDelta = (System.currentTimeMillis() + TimeConstants.serverOffsetMillis) + 15_000
                // The preview aims for ten minutes before the event but never earlier than 15 s
                // from now. Example: an event at now+30min gives a preview at now+20min, while an
                // event at now+20s gives now+15s.
                val previewtime = (currentScheduledMillis - 10 * 60_000).coerceAtLeast(nowPlusDelta)
                // In the second example, now+15s is not before now+5s (the event minus 15 s), so
                // no preview is added when the event is too close.
                if (previewtime < currentScheduledMillis - 15_000) {
                    val preview = copyWithNewId(ALARM_PREVIEW, db)
                        .copy(
                            currentScheduledMillis = previewtime,
                            previewRefScheduledalarmid = scheduledalarmid
                        )
                    retval += preview
                }
            }

            RESCUE_EVENT -> {
                val rescueDur = alarm.localMyPreset().rescueSec ?: 0
                // The rescue time is based on the original time, so snoozes do not shift it.
                // Example: rescueSec 300 puts the rescue 300000 ms after the original time, and a
                // null rescueSec puts it at the original time.
                val previewtime = (originalScheduledMillis /*NOT current*/ + 1_000L * rescueDur)
                val rescueevent = copyWithNewId(RESCUE_EVENT, db)
                    .copy(currentScheduledMillis = previewtime)
                retval += rescueevent
                // This copy keeps this entry's currentScheduledMillis and links to the new rescue
                // event's id, not to this entry's id.
                val rescuepreview = copyWithNewId(RESCUE_PREVIEW, db)
                    .copy(previewRefScheduledalarmid = rescueevent.scheduledalarmid)
                retval += rescuepreview
            }

            else -> retval += this
        }
        return retval
    }

    /**
     * The when is exhaustive over the kinds, so adding a kind requires a branch here.
     */
    fun badge() = when(schalarmtype) {
        ALARM_EVENT -> ResponseState.HIST_RING
        RESCUE_EVENT -> ResponseState.HIST_RING_RESCUE
        ALARM_PREVIEW,RESCUE_PREVIEW -> ResponseState.HIST_PREVIEW
        JUSTCONSUME, SENTINEL, SENTINEL_HIDDEN -> ResponseState.INFO
        UNKNOWN -> ResponseState.UNKNOWN
    }

    /**
     * Returns the original and current times minus server-adjusted now, in ms. A negative value
     * means that time has already passed.
     */
    fun schedMsDiffs() = (originalScheduledMillis - (System.currentTimeMillis() + TimeConstants.serverOffsetMillis)) to
            (currentScheduledMillis - (System.currentTimeMillis() + TimeConstants.serverOffsetMillis))
}
