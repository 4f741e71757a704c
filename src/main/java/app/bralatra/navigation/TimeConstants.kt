/*
 * Keeps the server clock offset in four mirrored fields plus getter aliases, and builds the app's
 * web links from the deep-link host. With the device clock at 1,000,000 ms and an offset of 2,500,
 * td is 1,002,500.
 */
package app.bralatra.navigation

import android.net.Uri
import androidx.activity.resString
import app.bralatra.lite.R

/**
 * The server clock's offset from this device's clock, in milliseconds:
 * `System.currentTimeMillis() + offset` is the server's "now". ServerTimeOffsetSubscription keeps
 * it current through [serverTimeOffset]. The callers read the one offset under several names;
 * Java callers read fields, so the Java-read names are fields that the setter keeps equal.
 */
object TimeConstants {

    @JvmField @Volatile var timeOffset: Long = 0L
    @JvmField @Volatile var clockOffset: Long = 0L
    @JvmField @Volatile var offsetMillis: Long = 0L
    @JvmField @Volatile var OFFSET_MILLIS: Long = 0L

    /** The one writer: sets the offset under every field name. */
    var serverTimeOffset: Long
        get() = timeOffset
        set(value) {
            // Every field is written here. Writing one of them directly would leave the other
            // fields, and the getters that read timeOffset, out of step.
            timeOffset = value
            clockOffset = value
            offsetMillis = value
            OFFSET_MILLIS = value
        }

    fun serverTimeOffset(): Long = timeOffset

    val offset: Long get() = timeOffset
    val serverOffsetMillis: Long get() = timeOffset
    val delay: Long get() = timeOffset

    /**
     * The app's web pages (settings links), on the host of the app's own links
     * (R.string.app_deeplink_connect). Read with get().
     */
    @JvmField val websiteUrl = NavigationHelper.Label {
        "https://" + Uri.parse(resString(R.string.app_deeplink_connect)).host
    }
    /**
     * Only the host of the deep-link string is kept, so the terms page is always that host plus
     * "/terms" over https, whatever scheme or path the link has.
     */
    @JvmField val termsUrl = NavigationHelper.Label { websiteUrl.get() + "/terms" }
    @JvmField val policyUrl = NavigationHelper.Label { websiteUrl.get() + "/privacy" }

    /** The server's "now". */
    val td: Long get() = System.currentTimeMillis() + timeOffset
}
