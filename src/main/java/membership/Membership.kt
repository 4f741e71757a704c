/*
 * Describes a Firestore-mapped record that links a device user `duid` to a profile `puid`, with
 * helpers that build identifier strings by concatenating them. Default values allow no-argument
 * construction, and `servertime` is filled in by the server.
 */
package membership

import alarm.settings.AlarmSettingParams
import firebase.Authentication
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ServerTimestamp

    data class Membership(var duid: String = "",
                          var puid: String = "",
                          var group: Boolean = false,
                          @ServerTimestamp
                          var servertime: Timestamp? = null,

                          val asp: AlarmSettingParams? = null) {
        companion object {
            /**
             * For non-groups, a duplicate is dropped before joining. Duid "a" with puid "b" gives
             * "ab", and "a" with "a" gives "a". Groups use the puid alone.
             */
            fun guid(group: Boolean, duid: String, puid: String): String {
                return if (!group) listOf(duid, puid).distinct().joinToString("") else puid
            }

            /**
             * Plain concatenation with no separator, unlike `firestoreDocKey`, which inserts "-".
             */
            fun muid(ownerDuid: String, targetPuid: String): String {
                return ownerDuid + targetPuid
            }

            /**
             * An id equal to `duidToRemove`, or one not containing it, is returned unchanged.
             */
            fun puidFromMuidOrGuid(muidOrGuid: String, duidToRemove: String = Authentication.deviceUser): String {
                // The first occurrence is removed, so "ab" with duid "a" gives "b".
                return if (muidOrGuid != duidToRemove && muidOrGuid.contains(duidToRemove)) muidOrGuid.replaceFirst(duidToRemove, "") else muidOrGuid
            }

            fun firestoreDocKey(ownerDuid: String, targetPuid: String): String {
                return ownerDuid + "-" + targetPuid
            }
        }

        fun guid(): String {
            return guid(group, duid, puid)
        }

        fun muid(): String {
            return muid(duid, puid)
        }
    }
