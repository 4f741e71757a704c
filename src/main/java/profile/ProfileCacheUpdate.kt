package profile

import badges.NameBadgeViewModel

suspend fun ProfileRepository.Companion.profileCacheUpdate(profile: Profile) {
    // Read the stored avatar before the write below replaces it.
    val existingAvatar = dao.getProfile(profile.puid)?.avatarbytesOrEmpty()
    // With no stored profile this is null, so the avatar counts as changed.
    val avatarBytesChanged = existingAvatar?.contentEquals(profile.avatarbytesOrEmpty())
        ?.let { avatarEqual -> !avatarEqual } ?: true
    dao.insertOrUpdate(profile)
    // Badges only need the new avatar when it is new or differs from the stored one
    if (avatarBytesChanged) {
        NameBadgeViewModel.notifyBadges(profile.puid, profile.avatarbytes())
    }
}
