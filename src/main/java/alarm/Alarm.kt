/*
 * Models one alarm as a Firestore-mapped data class: server fields, plus local-only fields that
 * the Firestore mapper skips through @get:Exclude. The state methods take the next occurrence from
 * ScheduleCalculator and compare it with the current time, the stored consumption time and a
 * protection check. localMyGuids and localMyPreset are a lazy cache that updateLocalMemberships
 * fills from MembershipRepository and the presets JSON. The copy helpers bump the version, record
 * this device user's response and reset local fields. The changeAndSave methods update the
 * in-memory field first and then persist it through AlarmRepository. equals and hashCode are
 * identity-based.
 */
package alarm

import alarm.settings.AlarmSettingParams
import alarmscheduler.coroutines.AlarmScheduler
import app.bralatra.data.room.RoomDB
import app.bralatra.engine.ScheduleCalculator
import app.bralatra.infrastructure.WTApplication
import app.bralatra.navigation.TimeConstants
import app.bralatra.scheduledalarm.ScheduledAlarm
import app.bralatra.scheduledalarm.getNewId
import app.bralatra.data.toMillis
import app.bralatra.data.toTimeOfDay
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.ServerTimestamp
import com.google.firebase.perf.metrics.AddTrace
import ids.generateId
import membership.Membership
import membership.MembershipRepository
import firebase.AnalyticsLogger
import firebase.Authentication
import app.bralatra.data.NofsAware
import tags.AlertTags as AlarmTags

/** For a log line: continuation lines of a multi-line text are indented by a tab. */
private fun String.entabbed(): String = replace("\n", "\n\t")

/**
 * An alarm with its server side fields and its local-only fields.
 *
 * @property servertime The timestamp set by the server.
 */
data class Alarm(
    val alarmid: String = "",
    val ownerduid: String = Authentication.deviceUser,
    val version: Int = 1,
    val time: Long = 0L,
    var title: String = "",
    val repeattype: String = RepeatRule.RepeatType.ONCE.name,
    val repeatvalue: String = "",
    val filterdate: String = "",
    val filterday: String = "",
    val typeidx: Int = AlarmType.ALARM.idx,
    val memberpuids: List<String> = listOf(Authentication.deviceUser),
    val memberguids: List<String>? = null,
    val mpsize: Int = 1,
    val mgsize: Int = 0,
    var responses: Map<String, String> = emptyMap(),
    val presets: String = "",
    val connectcodes: List<String> = emptyList(),
    val editor: List<String>? = null,
    val modifier: String? = Authentication.deviceUser,
    val afterlife: String? = null,
    val answers: List<String>? = null,
    @ServerTimestamp override val servertime: Timestamp? = null,
    // LOCALFIELDS
    @get:Exclude override var nofs: Boolean? = null,
    @get:Exclude var localmyguids: List<String>? = null,
    @get:Exclude var localmypreset: AlarmPresets.Preset? = null,
    @get:Exclude var localactivation: Activation? = null,
    @get:Exclude var locallastconsumed: Long? = null,// Milliseconds
    @get:Exclude var localobsoleteservertime: Long? = null,
    @get:Exclude var localhiddenarchived: Boolean? = null) : NofsAware {

    /**
     * Gets the state of [Alarm] using it's scheduledTimes and the current Date and time.
     *
     * @param time the specific time that should be considered the time of "alarming".
     * */
    @AddTrace(name = "Alarm.calculateState")
    fun calculateState(
        time: Long,
        protectedResult: AlarmScheduler.ProtectionCheckResult
    ): AlarmState {
        // Any afterlife option other than DELETE, as returned by fromDbString, gives GONE; both
        // results count as past through AlarmState.isPast.
        fun afterlifeState() = if (AlarmSettingParams.AfterlifeOption.fromDbString(afterlife) == AlarmSettingParams.AfterlifeOption.DELETE) {
            AlarmState.DELETABLE
        } else {
            AlarmState.GONE
        }

        // Branch order decides the result, and the label is kept for logging. Protection wins over
        // everything. For example, with a 9:00 occurrence already past: locallastconsumed at 9:00
        // gives "consumed", null gives "restored", and yesterday's 9:00 gives "missed". An
        // occurrence later than now plus timeOffset gives WAITING.
        val calculated = when {
            protectedResult.isProtected(alarmid) -> AlarmState.HAPPENING to "protected"
            locallastconsumed == time -> afterlifeState() to "consumed"
            // A past occurrence with no recorded consumption ends in the same state as "missed",
            // but it is not reported as an exception below.
            locallastconsumed == null && (time < (System.currentTimeMillis() + TimeConstants.timeOffset)) -> afterlifeState() to "restored"
            time < (System.currentTimeMillis() + TimeConstants.timeOffset) -> afterlifeState() to "missed"
            else -> AlarmState.WAITING to "next"
        }

        AnalyticsLogger.logToCrashlytics("Calculated state: ${calculated.first.name} of ${idPreview()} (${calculated.second}) - ${title.entabbed()}")

        // Only the "missed" branch sends a non-fatal exception, carrying both times and the full
        // toString.
        if (calculated.second == "missed") {
            AnalyticsLogger.logException(Exception("El volt fogyasztva, de a legutóbbra kiszámolt bekövetkezés nem a legutóbbi tényleges. $time vs $locallastconsumed - $this"), null, false)
        }

        return calculated.first
    }

    /** Like [calculateState] */
    @AddTrace(name = "Alarm.calculateStateWithOccurrenceAndIfNext")
    fun calculateStateWithOccurrenceAndIfNext(protectedResult: AlarmScheduler.ProtectionCheckResult): Triple<AlarmState, Long, Boolean> {
        // The first element of the pair is the occurrence time used as the alarming time; the
        // second is passed through unchanged as the Boolean of the result.
        val futureOccurrence = ScheduleCalculator.findNextOccurrence(this)
        val state = calculateState(futureOccurrence.first, protectedResult)

        val result = Triple(state, futureOccurrence.first, futureOccurrence.second)
        return result
    }

    @AddTrace(name = "Alarm.calculateIsPast")
    fun calculateIsPastOccurrence(): Boolean {
        val futureOccurrence = ScheduleCalculator.findNextOccurrence(this)
        // Reports the negation of the Boolean that findNextOccurrence returns with the occurrence.
        val result = !futureOccurrence.second
        return result
    }

    // isPast is true only for GONE and DELETABLE, the two results of afterlifeState.
    enum class AlarmState(val isPast: Boolean) {
        /**
         * Waiting for the alarm event.*/
        WAITING(false),

        /**
         * There is a happening alarm now.*/
        HAPPENING(false),

        /**
         * Wait, it was here...it's gone.*/
        GONE(true),
        DELETABLE(true);
    }

    // INSTANTALERT is the only type with isInstantAlert. That flag decides which createNext method
    // may be used and blocks persisting activation and hidden-archive changes.
    enum class AlarmType(
        val idx: Int,
        val isInstantAlert: Boolean,
        val isHandleAlarmResponse: Boolean,
        val hasPreview: Boolean,
        val showChangeNotification: Boolean) {
        UNKNOWN(-1, false, false, false, false),
        ALARM(1, false, true, true, true),
        NOTIFICATION(2, false, true, false, false),
        INSTANTALERT(4, true, false, false, false),
        ;

        companion object {
            /**
             * A null or unmatched index falls back to UNKNOWN; for example byIdx(3) gives UNKNOWN.
             */
            fun byIdx(idx: Int?) = values().firstOrNull { it.idx == idx } ?: UNKNOWN
        }
    }

    // Only OFF_AUTO has isAutoOff; all three ON values are on.
    enum class Activation(val idx: Int, val isOn: Boolean, val isAutoOff: Boolean) {
        OFF_MANUAL(-2, false, false),
        OFF_AUTO(-1, false, true),
        ON_DEFAULT(1, true, false),
        ON_MANUAL(2, true, false),
        ON_AUTO(3, true, false);

        companion object {
            /**
             * A null or unknown index gives ON_DEFAULT, so the alarm reads as turned on.
             */
            fun getByIdx(idx: Int?) = values().find { it.idx == idx } ?: ON_DEFAULT
        }
    }

    // Returns the cached preset. When the cache is empty it logs an analytics event and refreshes
    // memberships, and it throws IllegalStateException if the refresh still leaves it null.
    suspend fun localMyPreset(): AlarmPresets.Preset {
        localmypreset?.let {
            return it
        }

        AnalyticsLogger.logEventWithValue("wta_auto_localmypreset", null)

        updateLocalMemberships()

        return checkNotNull(localmypreset) { "Frissítés után sincs localmypreset!" }
    }

    // Same lazy pattern as localMyPreset, without the analytics event. An empty list counts as
    // cached, so it does not trigger a refresh.
    suspend fun localMyGuids(): List<String> {
        localmyguids?.let {
            return it
        }

        updateLocalMemberships()
        return checkNotNull(localmyguids) { "Frissítés után sincs localmyguid!" }
    }

    @AddTrace(name = "Alarm.updateLocalMemberships")
    suspend fun updateLocalMemberships() {
        // Maps memberguids to puids, keeps only those in this user's memberships and collects
        // their guids.
        val myGuids = MembershipRepository.filterFromMyMemberships(puidsOfGroups()).map { it.guid() }
        localmyguids = myGuids
        // Both cache fields are written together, so the preset always matches the guid list it
        // was picked with.
        localmypreset = AlarmPresets.extractMyPreset(AlarmPresets.fromJson(presets), own(), myGuids)
    }

    fun answerObjs() = answers?.map { AlertAnswer.fromDbString(it) }

    fun turnedOn() = localActivation().isOn

    // A never-set activation reads as ON_DEFAULT, which is why turnedOn is true by default.
    fun localActivation() = localactivation ?: Activation.ON_DEFAULT

    fun alarmtype(): AlarmType = AlarmType.byIdx(typeidx)

    // Returns a copy with version + 1, modifier set to the device user and localobsoleteservertime
    // set to the current servertime in milliseconds. This makes notsynced true until the server
    // writes a newer timestamp.
    fun copyWithIncreaseVersion(newPresets: AlarmPresets? = null, localAlarmOnly: Boolean = false): Alarm {
        val myNewVersion = version + 1

        return copy(
            version = myNewVersion,
            responses = responses.toMutableMap().also {
                if (!localAlarmOnly) {
                    // Unless localAlarmOnly is set, the device user's response is rewritten from
                    // the owner preset of newPresets, or of the current presets, tagged with the
                    // new version. For example, version 3 becomes 4 and the response carries 4.
                    it[Authentication.deviceUser] = AlarmContributorResponse.getResponseValue(AlarmPresets.extractOwnerPreset(newPresets ?: AlarmPresets.presetObj(this)).scheduledResponseEventForAlarm(), myNewVersion)
                }
            },
            modifier = Authentication.deviceUser,
            localobsoleteservertime = servertime?.toMillis()
        )
    }

    // Returns null when findFirstTimeOf finds no first time. alarmid and localactivation are kept,
    // and the copy then goes through copyWithIncreaseVersion.
    fun copyAsNewlyCreated(hourAndMinute: Pair<Int, Int>? = null) = ScheduleCalculator.findFirstTimeOf(this, hourAndMinute ?: time.toTimeOfDay())?.let { calculatedFirstTime ->
        copy(
            time = calculatedFirstTime
        ).also{
            // copy() carries the local properties over because they are constructor parameters, so
            // the cached memberships and the consumption mark must be cleared here.
            it.localmyguids = null
            it.localmypreset = null

            it.locallastconsumed = null
            it.localhiddenarchived = false
        }.copyWithIncreaseVersion()
    }

    @AddTrace(name = "Alarm.copyAsNewlyCreated")
    fun copyAsNewlyCreated(
        title: String,
        hourAndMinute: Pair<Int, Int>,
        presets: AlarmPresets,
        connectcodes: List<String>?,
        iRepeat: RepeatRule,
        dateFilter: AlarmDateFilter?,
        dayFilter: AlarmDayFilter,
        isNotification: Boolean,
        autoOn: Boolean,
        editor: List<String>?,
        afterlife: String?): Alarm? {

        val type = if (isNotification) AlarmType.NOTIFICATION else AlarmType.ALARM

        // memberguids and mgsize come from the presets' guids, while memberpuids and mpsize stay
        // as they were. localactivation changes only when autoOn is set.
        val updated = copy(
            title = title,
            repeattype = iRepeat.type().name,
            repeatvalue = iRepeat.toRepeatValue(),
            filterdate = dateFilter?.toFilterDateValue() ?: "",
            filterday = AlarmDayFilter.toFilterDayDbValue(dayFilter),
            typeidx = type.idx,
            memberguids = presets.guids,
            mgsize = presets.guids.size,
            presets = presets.toPresetStringForDb(),
            connectcodes = connectcodes ?: emptyList(),
            editor = editor,
            afterlife = afterlife,
            localactivation = if (autoOn) { Activation.ON_AUTO } else { localactivation }
        ).copyAsNewlyCreated(hourAndMinute)

        return updated
    }

    suspend fun createNextScheduledAlarmIfExists(
        tag: String,
        db: RoomDB,
        nextTime: Long,
        type: AlarmType = AlarmType.ALARM,
        eventType: ScheduledAlarm.ScheduledAlarmKind = ScheduledAlarm.ScheduledAlarmKind.ALARM_EVENT
    ): ScheduledAlarm {
        // Both checks throw IllegalStateException. nextTime must be strictly later than now plus
        // timeOffset.
        check(!alarmtype().isInstantAlert) { "Ide IA nem!" }
        check(nextTime > System.currentTimeMillis() + TimeConstants.timeOffset) { "Csak a jövőbe ütemezhetünk!" }

        // The DAO supplies the new id and receives a tag extended with "createNext".
        val newId = db.scheduledAlarmDao().getNewId(AlarmTags.join(tag, "createNext"))
        return ScheduledAlarm(newId, alarmid, nextTime, nextTime, type, eventType, 0)
    }

    suspend fun createNextScheduledAlarmForInstantAlert(tag: String, db: RoomDB): ScheduledAlarm {
        check(alarmtype().isInstantAlert) { "Ide csak IA!" }

        val newId = db.scheduledAlarmDao().getNewId(AlarmTags.join(tag, "createNextIA"))
        // Uses the alarm's own time in both time slots and its own type, with no check that the
        // time lies in the future.
        return ScheduledAlarm(newId, alarmid, time, time, alarmtype(), ScheduledAlarm.ScheduledAlarmKind.ALARM_EVENT, 0)
    }

    @AddTrace(name = "Alarm.updateLocalLastConsumed")
    suspend fun changeAndSaveLastConsumed(consumed: Long) {
        // Setting the field in memory first lets calculateState report "consumed" for this
        // occurrence time at once, before the repository write finishes.
        locallastconsumed = consumed

        AlarmRepository.updateLocalLastConsumed(alarmid, consumed)
    }

    fun hourAndMinute() = time.toTimeOfDay()

    fun hiddenArchived() = localhiddenarchived == true

    @AddTrace(name = "Alarm.changeAndSaveActivation")
    suspend fun changeAndSaveActivation(la: Activation?) {
        localactivation = la

        // For an instant alert the value stays only in memory and a non-fatal exception is
        // reported instead of saving.
        if (alarmtype().isInstantAlert) {
            AnalyticsLogger.reportException(Exception("Alerthez majdnem csináltunk egy beállítást. (2)"), false)
        } else {
            AlarmRepository.setActiveAndHiddenArchOfAlarmOnLocalAndServer(alarmid, la)
        }
    }

    @AddTrace(name = "Alarm.changeAndSaveHiddenArchive")
    suspend fun changeAndSaveHiddenArchive(hiddenArchive: Boolean) {
        localhiddenarchived = hiddenArchive

        // Same rule as changeAndSaveActivation; the value is passed by name as hiddenArch.
        if (alarmtype().isInstantAlert) {
            AnalyticsLogger.reportException(Exception("Alerthez majdnem csináltunk egy beállítást. (3)"), false)
        } else {
            AlarmRepository.setActiveAndHiddenArchOfAlarmOnLocalAndServer(alarmid, hiddenArch = hiddenArchive)
        }
    }

    // Looks up the response stored under the device user's key; that value may be null when this
    // user has no response.
    fun myResponseParsed() = AlarmContributorResponse.parseResponse(responses[Authentication.deviceUser])

    // A null or empty memberguids list both count as private.
    fun `private`() = memberguids?.isEmpty() ?: true

    fun own() = ownerduid == Authentication.deviceUser

    // Only a non-owner with no group membership in this alarm can leave; this may trigger a
    // membership refresh.
    suspend fun canLeave() = !own() && localMyGuids().isEmpty()

    // A missing servertime counts as not synced. Otherwise, for example, servertime 1000 with
    // localobsoleteservertime 1000 is still not synced, and 1001 is synced.
    fun notsynced() = servertime?.let { it.toMillis() <= (localobsoleteservertime ?: 0L) } ?: true

    // Guards against a null alarmid at runtime despite the non-null type; otherwise returns the
    // first two characters, for example "ab" from "abcd".
    @Suppress("SENSELESS_COMPARISON")
    fun idPreview() = if (alarmid == null) {
        "No id"
    } else {
        alarmid.take(2)
    }

    // The owner can always modify; anyone else can only if some editor entry parses to ANYONE.
    fun canModify() = own() || (editor ?: emptyList()).any { AlarmSettingParams.EditorOption.fromDbString(it) == AlarmSettingParams.EditorOption.ANYONE }

    // Each guid is resolved with the device user passed in, and a null memberguids list gives an
    // empty list.
    fun puidsOfGroups() = (memberguids)?.let {
        it.map {
            Membership.puidFromMuidOrGuid(it, Authentication.deviceUser)
        }
    } ?: emptyList()

    // Unlike puidsOfGroups, this resolves the cached own guids without the device user argument.
    suspend fun puidsOfLocalMyGuids() = localMyGuids().map { Membership.puidFromMuidOrGuid(it) }

    fun hasContributors() = memberpuids.minus(Authentication.deviceUser).isNotEmpty()

    // The device user's own response is removed before responses are checked for alarmers;
    // hasAnyAlarmersWithMe keeps it.
    fun hasAnyAlarmersExceptMe() = responses.minus(Authentication.deviceUser).filterValues {
        AlarmContributorResponse.parseEvent(it).isAlarmer
    }.isNotEmpty()

    fun hasAnyAlarmersWithMe() = responses.filterValues {
        AlarmContributorResponse.parseEvent(it).isAlarmer
    }.isNotEmpty()

    fun puidsOfReponseOfAlarmers() = responses.filterValues {
        AlarmContributorResponse.parseEvent(it).isAlarmer
    }.map { it.key }

    // An alarm can be joined when it has groups or at least one connect code.
    fun canJoinAnybody() = !this.`private`() || this.connectcodes.isNotEmpty()

    // Delegates to Any, so equality is by instance: two copies with identical fields are not
    // equal.
    @Suppress("EqualsOrHashCode")
    override fun equals(other: Any?) = super.equals(other)

    // Uses the identity hash, matching equals. The label built from toString is only used when
    // that call throws, in which case the error is logged and 0 is returned.
    override fun hashCode() = "alarm.hashcode (${this})".let {
        try {
            super.hashCode()
        } catch (e: Throwable) {
            WTApplication.errors.logError(e, it, false)
            0
        }
    }

    data class MemberPuids(val memberpuids: List<String>? = null)

    // Local fields use short keys, while the server fields use their property names.
    object AlarmKeys {
        const val ALARMID = "alarmid"
        const val OWNERDUID = "ownerduid"
        const val MEMBERGUIDS = "memberguids"
        const val MEMBERPUIDS = "memberpuids"
        const val TYPEIDX = "typeidx"
        const val SERVERTIME = "servertime"
        const val ANSWERS = "answers"
        const val NOFS = "nofs"
        const val LOCALMYGUIDS = "lmg"
        const val LOCALMYPRESET = "lmp"
        const val LOCALACTIVATION = "la"
        const val LOCALLASTCONSUMED = "llc"
        const val LOCALOBSOLETESERVERTIME = "lost"
        const val LOCALHIDDENARCHIVED = "lha"

        /**
         * Names the keys to remove from an update map: the local fields and nofs, memberpuids and
         * mpsize, written by full property name rather than the short codes.
         */
        fun removeFromUpdateMap() = listOf(
            NOFS,
            "localmyguids",
            "localmypreset",
            "localactivation",
            "locallastconsumed",
            "localobsoleteservertime",
            "localhiddenarchived",
            MEMBERPUIDS,
            "mpsize"
        )

        /**
         * Builds a dotted Firestore field path into the responses map, for example "responses.d1".
         */
        fun responseOfContributor(duid: String) = "responses.${duid}"
    }

    // Lists every constructor property, local ones included. Log lines and the hashCode error
    // label rely on it.
    override fun toString(): String {
        return "Alarm(alarmid=$alarmid, ownerduid=$ownerduid, version=$version, time=$time, title=$title, repeattype=$repeattype, repeatvalue=$repeatvalue, filterdate=$filterdate, filterday=$filterday, typeidx=$typeidx, memberpuids=$memberpuids, memberguids=$memberguids, mpsize=$mpsize, mgsize=$mgsize, responses=$responses, presets=$presets, connectcodes=$connectcodes, editor=$editor, modifier=$modifier, afterlife=$afterlife, answers=$answers, servertime=$servertime, nofs=$nofs, localmyguids=$localmyguids, localmypreset=$localmypreset, localactivation=$localactivation, locallastconsumed=$locallastconsumed, localobsoleteservertime=$localobsoleteservertime, localhiddenarchived=$localhiddenarchived)"
    }

    companion object {
        /**
         * With a guid, the alarm gets that single group and presets created for it. Without one,
         * memberguids stays null and presets empty, so the alarm counts as private.
         */
        fun createEmpty(time: Long = 0L, guid: String? = null): Alarm {
            return Alarm(
                alarmid = generateId(2),
                time = time,
                memberguids = guid?.let { listOf(guid) },
                presets = guid?.let { AlarmPresets.create(it).toPresetStringForDb() } ?: "")
        }
    }
}
