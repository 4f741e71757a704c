/*
 * Encodes one contributor's alarm response as a colon-separated string and decodes it again, and
 * builds the per-person response list for an Alarm. extractFrom merges member ids with ids that
 * have stored responses, sorts them, decodes each stored string through parseResponse and looks up
 * a display name. parseResponse turns a missing string into PENDING at time 0 and an unreadable
 * one into UNKNOWN at time 0, logging the failure. Both extractFrom and parseResponse are timed
 * with a PerformanceTracer trace.
 */
package alarm

import app.bralatra.infrastructure.WTApplication
import app.bralatra.navigation.TimeConstants
import db.PerformanceTracer
import alarm.AlarmEntry
import java.util.Date
import profile.ProfileRepository

data class AlarmContributorResponse(
  val duid: String,
  val name: String,
  val occurrence: Date,
  val entry: AlarmEntry,
  val version: Int,
) {

  fun toDbString(): String = getResponseValue(entry, version, occurrence.time)

  data class ResponseValue(val time: Date, val entry: AlarmEntry, val version: Int) {
    /** [time] in milliseconds. */
    val timestamp: Long get() = time.time
  }

  companion object {
    // Stored form: "<millis>:<entry key>:<version>".
    fun getResponseValue(
      entry: AlarmEntry,
      version: Int,
      now: Long = System.currentTimeMillis() + TimeConstants.OFFSET_MILLIS,
    ): String = "${now}:${entry.key}:${version}"

    /**
     * Because of the union, a member with no stored response is listed as PENDING, and an id that
     * responded but is not in memberpuids is still listed.
     */
    suspend fun extractFrom(alarm: Alarm): List<AlarmContributorResponse> {
      return PerformanceTracer.start("AlarmContributorResponse.extractFrom").let { trace ->
        (alarm.memberpuids union alarm.responses.keys)
          .sorted()
          .map { puid ->
            val (date, event, version) = parseResponse(alarm.responses[puid])
            AlarmContributorResponse(puid, ProfileRepository.getProfileName(puid), date, event, version)
          }
          .also { trace.stop() }
      }
    }

    /**
     * Unlike parseResponse, this catches nothing, so a string with fewer than three parts throws.
     */
    fun parseEvent(fullEntry: String): AlarmEntry {
      return splitResponseToDateIdxVersion(fullEntry).let { (_, idx, _) ->
        AlarmEntry.parse(idx)
      }
    }

    /** Same as [parseResponse]. */
    fun fromDbString(response: String?): ResponseValue = parseResponse(response)

    /**
     * The trace is stopped in also before the elvis fallback, so it stops on success, on null
     * input and on parse failure alike.
     */
    fun parseResponse(response: String?): ResponseValue {
      return PerformanceTracer.start("AlarmContributorResponse.parseResponse").let { trace ->
        when (response != null) {
          // A bad number, a bad entry key or a missing part (for example "123:x") throws here, is
          // logged, and becomes null, which the elvis below turns into UNKNOWN.
          true -> runCatching {
            splitResponseToDateIdxVersion(response).let { (dateString, idxString, versionString) ->
              ResponseValue(Date(dateString.toLong()), AlarmEntry.parse(idxString), versionString.toInt())
            }
          }.onFailure {
            WTApplication.logError(it, "parseContributorResponse", false)
          }.getOrNull()
          else -> ResponseValue(Date(0), AlarmEntry.PENDING, 0)
        }.also { trace.stop() }
          ?: ResponseValue(Date(0), AlarmEntry.UNKNOWN, 0)
      }
    }

    /**
     * Parts after the third are ignored, so "5:a:1:z" yields ("5", "a", "1").
     */
    private fun splitResponseToDateIdxVersion(response: String): Triple<String, String, String> {
      return response.split(":").let {
        Triple(it[0], it[1], it[2])
      }
    }
  }
}
