/*
 * Turns tones to and from the one string a setting stores, checks whether a stored tone can still
 * be played, and picks the starting tone. At start the suspend checkToneAccess runs on the IO
 * dispatcher, lists the device alarm tones through getAllTones when the preferred default is gone,
 * and stores the result in firstTone. Later, checkToneAccess(value) parses a setting with DbParser
 * and tests it with isReachable. If that fails it takes firstTone, so its fallback reflects the
 * device only once the start-up check has run.
 */
package app.bralatra.engine

import android.media.RingtoneManager
import android.net.Uri
import app.bralatra.infrastructure.WTApplication
import app.bralatra.navigation.NavigationHelper
import db.PerformanceTracer
import firebase.AnalyticsLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference

/**
 * The tones an alarm can play: the device's alarm tones, a chosen file, a Spotify uri, or none
 * (muted). A tone is stored in the settings as the string ToneData.toDbString builds.
 */
object ToneHelper {

    /**
     * The tone new settings start with (AlarmSettingParams' defaults): the default tone stored in
     * preferences when it is still reachable, else the device's first alarm tone. Set by
     * checkToneAccess at start; null until then or when the device has no alarm tone.
     */
    @JvmField val firstTone = AtomicReference<ToneData?>(null)

    /**
     * One tone: its source, its uri (null for the placeholder rows that have none yet) and the
     * title shown for it.
     */
    class ToneData(@JvmField val source: ToneSource, @JvmField val uri: Uri?, @JvmField val title: String?) {

        // Muted is told by the source alone; the uri may be anything, Uri.EMPTY included.
        val isMuted: Boolean
            get() = source == ToneSource.MUTED

        /**
         * Two rows show the same tone when their uris are equal.
         */
        fun getId(): String? = uri?.toString()

        /**
         * "source|uri|title"; DB_PARSER reads it back. The title is last, so a "|" inside it
         * survives the round trip.
         */
        fun toDbString(): String = listOf(source.name, uri?.toString() ?: "", title ?: "").joinToString(DELIMITER)

        override fun toString() = "ToneData(${toDbString()})"

        // Compares field by field. Tones with equal fields build the same toDbString, so they also
        // get the same hashCode, as hash maps and sets need.
        override fun equals(other: Any?) =
            other is ToneData && other.source == source && other.uri == uri && other.title == title

        override fun hashCode() = toDbString().hashCode()

        /**
         * Reads the string toDbString writes. A blank or unreadable string gives null.
         */
        object DbParser {
            fun parse(value: String): ToneData? {
                if (value.isBlank()) return null
                // limit = 3 keeps every "|" after the second in the title: "FILE|u|A|B" splits
                // into FILE, u and the title A|B.
                val parts = value.split(DELIMITER, limit = 3)
                // Fewer than three parts, such as "MUTED" alone, cannot be a tone.
                if (parts.size < 3) return null
                // The source must match an enum name exactly, case included; any other name gives
                // null.
                val source = ToneSource.values().firstOrNull { it.name == parts[0] } ?: return null
                // An empty uri or title part reads back as null, so a tone written with a null uri
                // or title comes back with null again.
                return ToneData(source, parts[1].takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }, parts[2].takeIf { it.isNotEmpty() })
            }
        }

        companion object {
            const val DELIMITER = "|"

            @JvmField val DB_PARSER = DbParser

            /**
             * The tone a settings string stands for, if the app can still reach it. An empty,
             * unreadable or unreachable tone (a deleted file, a removed device tone) falls back to
             * firstTone, and to muted when there is none.
             */
            @JvmStatic
            fun checkToneAccess(value: String): ToneData {
                val tone = DB_PARSER.parse(value)
                if (tone != null && isReachable(tone)) return tone
                // firstTone is read at the call, so before the start-up check has set it every
                // failing string yields the muted tone.
                return firstTone.get() ?: ToneData(ToneSource.MUTED, Uri.EMPTY, null)
            }

            /**
             * Muted and Spotify tones are always taken as reachable (Spotify is asked only when
             * playing). A device or file tone is reachable when its uri can be opened for reading.
             */
            internal fun isReachable(tone: ToneData): Boolean = when (tone.source) {
                ToneSource.MUTED, ToneSource.SPOTIFY -> true
                ToneSource.DEVICE, ToneSource.FILE -> {
                    val uri = tone.uri
                    uri != null && try {
                        // The file is opened only to prove it can be read, and use closes it at
                        // once. A null descriptor counts as unreachable.
                        NavigationHelper.appContext.contentResolver.openAssetFileDescriptor(uri, "r")?.use { true } ?: false
                    } catch (e: Exception) {
                        // Any exception while opening is logged and makes the tone unreachable
                        // instead of reaching the caller.
                        AnalyticsLogger.logToCrashlytics("Tone not reachable: $uri (${e.message})")
                        false
                    }
                }
            }
        }
    }

    /**
     * The device's alarm tones, in the order RingtoneManager lists them. Null when they cannot be
     * listed; the error is reported.
     */
    fun getAllTones(): List<ToneData>? {
        // The trace is stopped in finally, so it ends on both the success and the error path.
        val trace = PerformanceTracer.startTrace("ToneHelper.getAllTones")
        return try {
            val manager = RingtoneManager(NavigationHelper.appContext)
            manager.setType(RingtoneManager.TYPE_ALARM)
            // The type is set before the cursor is read, so the cursor lists only alarm tones.
            val cursor = manager.cursor
            val tones = ArrayList<ToneData>()
            while (cursor.moveToNext()) {
                // The uri is taken by the cursor's current position, read while the cursor sits on
                // that row.
                tones.add(ToneData(ToneSource.DEVICE, manager.getRingtoneUri(cursor.position), cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX)))
            }
            tones
        } catch (e: Throwable) {
            // Any Throwable, not only exceptions, makes the result null; the start-up check treats
            // null as having no device tone.
            WTApplication.reportError(e, "ToneHelper.getAllTones", false)
            null
        } finally {
            trace.stop()
        }
    }

    /**
     * Run at start: sets firstTone from the default tone kept in preferences ("defaultTone", stored
     * when a user-level ringtone is chosen) if it is still reachable, else from the first device
     * alarm tone.
     */
    suspend fun checkToneAccess() {
        withContext(Dispatchers.IO) {
            // An empty default, the value when nothing was stored, parses to null and goes
            // straight to the device list.
            val saved = PreferenceHelper.EncryptedPrefs.get("defaultTone", "")
            val tone = ToneData.DB_PARSER.parse(saved)?.takeIf { ToneData.isReachable(it) }
                ?: getAllTones()?.firstOrNull()
            // Always written, so a rerun can also clear an earlier tone back to null.
            firstTone.set(tone)
            // Only the chosen tone's uri is logged, or null when there is none.
            AnalyticsLogger.logToCrashlytics("ToneHelper.checkToneAccess: ${tone?.getId()}")
        }
    }
}
