/*
 * Holds partner ids, a size and a servertime defaulting to the epoch.
 */
package profile

import com.google.firebase.Timestamp
import java.util.Date

data class ProfileIndex(
        val partners: List<String> = emptyList(),
        val servertime: Timestamp = Timestamp(Date(0)),
        val size: Int = 0,
)
