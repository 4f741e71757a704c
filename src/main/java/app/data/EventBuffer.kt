package app.data

import firebase.Authentication
import com.google.firebase.database.ServerValue

/**
 * The duid default calls Authentication.deviceUser() anew whenever an instance omits it.
 */
data class EventBuffer(
    val alarmid: String,
    val occurred: Long? = null,
    val historyvalue: String,
    val removedvalues: List<String> = emptyList(),
    val duid: String = Authentication.deviceUser(),
    // Placeholder map that the server replaces with its own time
    val servertime: Map<String, String> = ServerValue.TIMESTAMP
)
