/*
 * Keeps a registry of every live name badge view model so that a new avatar for a profile reaches
 * each badge showing it. The constructor derives the display name, initials and key from the
 * profile, sets the observable avatar fields, then registers the badge. `notifyBadges` drops
 * collected entries, picks badges whose profile `puid` matches, and writes both fields through the
 * main dispatcher. The badge size picks the layout.
 */
package badges

import app.bralatra.viewmodel.NestedViewModel
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.bralatra.engine.AvatarUtils
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.viewmodel.WTViewModelBase
import db.PerformanceTracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import profile.Profile
import java.lang.ref.WeakReference

class NameBadgeViewModel : NestedViewModel<WTViewModelBase> {
    companion object {
        /**
         * Weak references let badges be collected while still listed. Every access synchronizes on
         * the list, since constructors and `notifyBadges` may run on different threads.
         */
        private val instances = ArrayList<WeakReference<NameBadgeViewModel>>()

        suspend fun notifyBadges(puid: String, avatarBytes: ByteArray?) {
            // Cleared entries are pruned and a copy is taken under the lock. Filtering by `puid`
            // runs on the copy, outside the lock.
            val badges = synchronized(instances) {
                instances.removeAll { it.get() == null }
                instances.toList()
            }.filter { it.get()?.profile?.puid == puid }
            // True only for a non-null, non-empty array. An empty array is still stored in
            // `avatar`, but `hasAvatar` becomes false.
            val bytes = avatarBytes != null && avatarBytes.any()
            for (badge in badges) {
                // A badge may be collected between the snapshot and this loop, so it is skipped.
                val dm = (badge.get() ?: continue)
                // on the main thread the fields are set directly, otherwise on the main dispatcher
                if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                    dm.avatar.set(avatarBytes)
                } else {
                    withContext(Dispatchers.Main + WTApplication.baseCoroutineContext) {
                        dm.avatar.set(avatarBytes)
                    }
                }
                if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
                    dm.hasAvatar.set(bytes)
                } else {
                    withContext(Dispatchers.Main + WTApplication.baseCoroutineContext) {
                        dm.hasAvatar.set(bytes)
                    }
                }
            }
        }
    }

    val name: String
    @JvmField
    val hashedName: String
    val key: String

    val profile: Profile
    @JvmField
    val group: Boolean
    val size: BadgeSize?
    val onClick: ((View) -> Unit)?


    @JvmOverloads
    constructor(root: WeakReference<WTViewModelBase>, p: Profile, group: Boolean, sz: BadgeSize?, onClick: ((View) -> Unit)? = null) :
            super(root) {
        this.profile = p
        this.group = group
        this.size = sz
        this.onClick = onClick
        // A null or blank profile name falls back to the unknown label.
        this.name = p.name?.takeIf { it.isNotBlank() } ?: NavigationHelper.unknownLabel.value
        this.hashedName = AvatarUtils.initialsOf(this.name)
        // Groups get prefix "0" and others get "1", so a group named "Anna" gives "0-anna" and a
        // person gives "1-anna". Group keys therefore compare lower as strings.
        this.key = "${if (group) "0" else "1"}-" + this.name.lowercase()

        hasAvatar = ObservableBoolean(p.avatarbytes()?.isNotEmpty() == true)
        avatar = ObservableField<ByteArray>(p.avatarbytes())
        // Registration comes last, so `notifyBadges` only finds badges whose observable fields are
        // already set.
        synchronized(instances) {
            instances.add(WeakReference(this))
        }
    }

    /**
     * With an avatar the hash covers the byte content, so changed bytes change it. A null avatar
     * gives 0. Without an avatar, the name's hash is used.
     */
    override val contentHash: Int
        get() {
            if (hasAvatar.get()) {
                return avatar.get()?.contentHashCode() ?: 0
            } else {
                return this.name.hashCode()
            }
        }

    /** The badge stands for one profile in its list. */
    override val uid: String
        get() = profile.puid

    /**
     * MEDIUM and a null size have no layout and throw IllegalStateException.
     */
    override val layoutId: Int
        get() =
            when (size) {
                BadgeSize.MAIN -> R.layout.badge_item_name_main
                BadgeSize.LARGE -> R.layout.badge_item_name_large_named
                BadgeSize.MEDIUM -> throw IllegalStateException("nincs medium namebadge")
                BadgeSize.SMALL -> R.layout.badge_item_name_small
                BadgeSize.SMALLLIST -> R.layout.badge_item_name_small_list
                null -> throw IllegalStateException("nincs namebadge size, pedig listaelem")
            }

    @JvmField
    val hasAvatar: ObservableBoolean
    @JvmField
    val avatar: ObservableField<ByteArray>

    override fun onDetached() {}

    /** Rebinds the avatar from the current field values. */
    override fun refresh() {
        hasAvatar.notifyChange()
        avatar.notifyChange()
    }

    fun onClick(view: View) {
        // The trace runs even when no callback was given.
        val trace = PerformanceTracer.start("NbadgeVM.onClick")
        onClick?.invoke(view)
        trace.stop()
    }
}
