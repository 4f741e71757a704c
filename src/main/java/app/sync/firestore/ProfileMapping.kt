package app.sync.firestore

import profile.Profile

/**
 * The profile's Firestore fields as a mutable map, so a caller can drop or override keys before a
 * merged set. nofs is left out, as Firestore excludes it.
 */
internal fun toMap(profile: Profile): MutableMap<String, Any?> = linkedMapOf(
    "puid" to profile.puid,
    "name" to profile.name,
    "avatar" to profile.avatar,
    "avatarsize" to profile.avatarsize,
    "groupconnectcode" to profile.groupconnectcode,
    "group" to profile.group,
    "members" to profile.members,
    "servertime" to profile.servertime,
)
