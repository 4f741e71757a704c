/*
 * Holds one layer of alarm settings (default, user, membership or single alarm) and answers
 * snooze, tone and vibration questions from its parameter block. Every read goes through asp,
 * which relies on init having replaced a null aspdb. The companion builders wrap membership or
 * device-user parameters. The instance firestoreDocKey rejects any level except ALARM.
 */
package alarm.settings

import firebase.Authentication
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.ServerTimestamp
import app.bralatra.deviceuser.DeviceUser
import app.bralatra.engine.ToneHelper.ToneData
import membership.Membership
import app.bralatra.data.NofsAware
import app.bralatra.engine.ToneType

data class AlarmSettings(

    val refid: String = "",
    @get:Exclude
    val level: AlarmLevel = AlarmLevel.ALARM,

    var active: Int? = null,

    var hiddenarch: Boolean? = null,

    var aspdb: AlarmSettingParams? = AlarmSettingParams(),

    @ServerTimestamp
    override val servertime: Timestamp? = null,

    @get:Exclude
    override var nofs: Boolean? = null

) : NofsAware {

    enum class AlarmLevel(val idx: Int, val lowerLevel: AlarmLevel?) {
        /**
         * lowerLevel links ALARM to MEMBERSHIP to USER to DEFAULT, which ends the chain; MERGED
         * has no lower level.
         */
        MERGED(-2, null), DEFAULT(-1, null), USER(0, DEFAULT), MEMBERSHIP(1, USER), ALARM(2, MEMBERSHIP)
    }

    init {
        // itt sem lehet null, hiszen a konstruktorban kitoltjuk
        aspdb = aspdb ?: AlarmSettingParams()
    }

    /**
     * Az [aspdb] nem null erteke; a konstruktor mindig kitolti.
     */
    @get:Exclude
    val asp: AlarmSettingParams get() =
        aspdb ?: throw IllegalStateException("Az asp nem lehet null, mert ha nullal hozzuk lére, a konstruktorban akkor is kitöltjük.")

    fun firestoreDocKey() : String {
        if (level != AlarmLevel.ALARM) throw IllegalStateException("Csak eseménynek lehet FS-ben beállítása!")
        return firestoreDocKey(refid)
    }

    /**
     * A null or zero autosnoozesec disables auto-snooze even when manual snoozing is still
     * allowed.
     */
    fun canAutoSnooze(actualSnoozeCount: Int) : Boolean = canSnooze(actualSnoozeCount) && (asp.autosnoozesec ?: 0) > 0

    // snoozemaxcount null: korlatlan, 0: nem lehet szundizni
    fun canSnooze(actualSnoozeCount: Int) : Boolean =
        asp.snoozemaxcount == null || !(asp.snoozemaxcount == 0 || actualSnoozeCount == asp.snoozemaxcount)

    fun tone(toneType: ToneType): String? {
        return when (toneType) {
            ToneType.RINGTONE -> asp.ringtone
            ToneType.INSTTONE -> asp.insttone
            ToneType.RESCUETONE -> asp.rescuetone
        }
    }

    /**
     * A null tone returns null without calling the parser.
     */
    fun tonedata(toneType: ToneType): ToneData? =
        tone(toneType)?.let { ToneData.DB_PARSER.parse(it) }

    fun vibration(toneType: ToneType): Boolean? {
        return when (toneType) {
            ToneType.RINGTONE -> asp.vibrate
            ToneType.INSTTONE -> asp.instvibr
            ToneType.RESCUETONE -> asp.rescuevibr
        }
    }

    companion object {

        /**
         * Only the parameter blocks are compared, so refid, level and servertime are ignored. A
         * null on either side gives false.
         */
        fun isSameContent(a: AlarmSettings?, b: AlarmSettings?) : Boolean = a != null && b != null && a.asp == b.asp

        fun nullDefault(refid: String, level: AlarmLevel) : AlarmSettings = AlarmSettings(refid, level)

        /**
         * The default duid is read when the call is made, so alarm "a1" and device user "u7" give
         * "a1-u7".
         */
        fun firestoreDocKey(alarmid: String, duid: String = Authentication.deviceUser) : String = "$alarmid-$duid"

        fun settings(membership: Membership) : AlarmSettings =
            AlarmSettings(membership.puid, AlarmLevel.MEMBERSHIP, aspdb = membership.asp ?: AlarmSettingParams())

        /**
         * refid comes from Authentication.deviceUser, not from the deviceUser argument, which
         * supplies only asp.
         */
        fun settings(deviceUser: DeviceUser) =
            AlarmSettings(Authentication.deviceUser, AlarmLevel.USER, aspdb = deviceUser.asp ?: AlarmSettingParams())
    }
}
