/*
 * Models a profile both as a Room row in the profile table and as a Firestore document: servertime
 * is filled in by the server, while nofs is kept only locally. Helpers derive the membership guid,
 * the display name and the member puids from the fields and the signed-in device user. The
 * companion builds placeholder and own profiles.
 */
package profile

import android.os.Build
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Blob
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.ServerTimestamp
import membership.Membership
import firebase.AnalyticsLogger
import firebase.Authentication
import app.bralatra.navigation.NavigationHelper
import app.bralatra.data.NofsAware

@Entity(tableName = "profile")
data class Profile(
        @PrimaryKey
        val puid: String = "",
        val name: String? = null,
        val avatar: Blob? = null,
        val avatarsize: Int = 0,
        val groupconnectcode: String? = null,
        val group: Boolean = false,
        val members: List<String>? = null,
        @ServerTimestamp
        @ColumnInfo(name = "servertime")
        override val servertime: Timestamp? = null,
        @get:Exclude
        @ColumnInfo(name = "nofs")
        override var nofs: Boolean? = null,
) : NofsAware {
    fun guidForMe(): String = Membership.guid(group, Authentication.deviceUser, puid)
    fun own() = puid == Authentication.deviceUser
    fun avatarbytes() = avatar?.toBytes()
    fun avatarbytesOrEmpty() = avatarbytes() ?: byteArrayOf()
    /**
     * A null or blank name falls back to the device manufacturer and model joined by a space.
     */
    fun nameOrDefault(): String = name?.takeIf { it.isBlank().not() } ?: myDefaultName

    /**
     * A group yields its stored members, or an empty list when they are null; a one-to-one profile
     * yields its own puid and the device user.
     */
    fun puidsOfMembersOfMembership(): List<String> = if (group) members
        ?: emptyList() else listOf(puid, Authentication.deviceUser)

    data class GroupMembers(
            val members: List<String>? = null,
    )

    public companion object {
        val myDefaultName
            get() = "${Build.MANUFACTURER} ${Build.MODEL}"

        // Names the placeholder with NavigationHelper.unknownLabel and reports it as an exception
        // unless puid is nocontact.
        fun createEmpty(puid: String): Profile {
            val name = "".takeIf { it.isBlank().not() } ?: NavigationHelper.unknownLabel.value
            val p = Profile(puid, name)
            if (puid != "nocontact") {
                AnalyticsLogger.logException(Exception("Empty profile! $puid"), null, false)
            }
            return p
        }

        fun createOwn(): Profile {
            return Profile(
                puid = Authentication.deviceUser,
                name = myDefaultName
            )
        }
    }
}
