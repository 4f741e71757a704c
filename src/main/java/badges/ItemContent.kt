/*
 * Derives the badge contents once, at construction, so later changes to the profile do not update
 * avatar, title or hidden. A null or empty avatar leaves hidden false, so the initials show.
 */
package badges

import app.bralatra.engine.AvatarUtils
import profile.Profile

/**
 * What the ring screen's owner badge (badge_item_name_ringalert) shows of a profile: the avatar
 * bytes, and the initials as title, which are hidden while an avatar is shown.
 */
class ItemContent(val profile: Profile) {
    @JvmField val avatar: ByteArray? = profile.avatarbytes()
    @JvmField val title: String = AvatarUtils.initialsOf(profile.nameOrDefault())
    @JvmField val hidden: Boolean = avatar?.isNotEmpty() == true
}
