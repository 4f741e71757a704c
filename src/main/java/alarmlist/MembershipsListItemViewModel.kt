/*
 * Backs one row of the partner list in one of two modes fixed by emptyCta. A CTA row builds a
 * button model off the main thread; its click forwards to the root PartnerListViewModel. Any other
 * row observes its member's profile LiveData, and each emission or refresh rebuilds sorted name
 * badges for group profiles and publishes them on the main thread. onDetached must follow init,
 * because init registers observeForever; it also sets cleared, which stops later badge writes and
 * CTA clicks.
 */
package alarmlist

import db.PerformanceTracer
import android.os.Bundle
import android.view.View
import androidx.activity.resString
import util.CoroutineUtils
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.Observer
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.viewmodel.NestedViewModel
import app.bralatra.viewmodel.WTViewModelBase
import java.lang.ref.WeakReference
import membership.Membership
import profile.Profile
import profile.ProfileRepository
import app.bralatra.recycler.BindingListAdapter
import app.bralatra.navigation.NavigationHelper
import ui.ButtonState
import app.ui.settings.SettingItemViewModel
import model.ListItem
import badges.NameBadgeViewModel
import badges.BadgeSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MembershipsListItemViewModel(
	root: PartnerListViewModel, 
	val membership: Membership,
	val emptyCta: Boolean
) 
	: NestedViewModel<WTViewModelBase>(WeakReference(root)) {

	val puid = membership.puid
	/**
	 * Set only in onDetached; read before badge writes and in the CTA click, so a detached row
	 * neither updates nor triggers the root action.
	 */
	var cleared = false
	@JvmField
	val name = ObservableField("")
	@JvmField
	val displayName = ObservableField(ProfileRepository.getNameFromCache(puid))

	@JvmField
	val loading = ObservableBoolean(false)

	@JvmField
	val hasNameBadges = ObservableBoolean(false)
	/** how many of the listed alarms this membership takes part in ("" for none) */
	val alarmCount = ObservableField("")
	val hasAlarms = ObservableBoolean(false)
	@JvmField
	val nameBadges = ObservableField<List<NameBadgeViewModel>>()

	val events = BindingListAdapter<ListItem>()

	@JvmField
	val ctaItem = ObservableField<SettingItemViewModel>()
	@JvmField
	val profileItem = ObservableField<NameBadgeViewModel>()

	/**
	 * Null for CTA rows, so no observer is registered for them and removeObserver is skipped.
	 */
	val profileLive = ProfileRepository().let { if (emptyCta) null else it.getProfileLive(puid) }
	/**
	 * The emitted value is ignored; loadProfileInfo rereads profileLive.value instead.
	 */
	val profileObserver = Observer<Profile?> {
		GlobalScope.launch {
			loadProfileInfo()
		}
	}

	init {
		if (emptyCta) {
			CoroutineUtils.launchBackground("mmbs init emptyinfo") { loadEmptyInfo() }
		}
		profileLive?.observeForever(profileObserver)
	}

	private suspend fun loadEmptyInfo(): Unit? = PerformanceTracer.trace("MLIVM.loadEmptyInfo") {
		try {
			if (emptyCta) {
				val item = SettingItemViewModel(
					rootViewModelRef,
					"newpartnerbtn",
					value = resString(R.string.main_cta_newpartner).lowercase(),
					onClick = {
						if (!cleared) {
							(rootViewModelRef.get() as? PartnerListViewModel)?.onFabClicked()
						}
					},
					state = ButtonState.ENABLED_ON
				)
				// Set directly when on the main thread, otherwise switch to the main dispatcher
				if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
					ctaItem.set(item)
				} else {
					withContext(Dispatchers.Main + WTApplication.extraContext) {
						ctaItem.set(item)
					}
				}
			}
			// Returns Unit on success and null when an exception was logged, so the two outcomes
			// can be told apart.
			Unit
		} catch (ex: Throwable) {
			WTApplication.logError(ex, "MLIVM.loadEmptyInfo", false)
			null
		}
	}

	private suspend fun loadProfileInfo(): Unit? = PerformanceTracer.trace("MLIVM.loadProfileInfo") {
		try {
			if (emptyCta) {
				return@trace Unit
			}

			// Nothing is published until the LiveData holds a profile.
			val p = profileLive?.value ?: return@trace Unit
			val badges = getMemberNameBadges(p, rootViewModelRef)
			// Set directly when on the main thread, otherwise switch to the main dispatcher
			if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
				if (!cleared) {
					hasNameBadges.set(badges.isNotEmpty())
					nameBadges.set(badges)
				}
			} else {
				withContext(Dispatchers.Main + WTApplication.extraContext) {
					// Checked again on the main dispatcher, because onDetached may run while the
					// badges are being built in the background.
					if (cleared) {
						return@withContext
					}

					hasNameBadges.set(badges.isNotEmpty())
					this@MembershipsListItemViewModel.nameBadges.set(badges)
				}
			}
			Unit
		} catch (ex: Throwable) {
			WTApplication.logError(ex, "MLIVM.loadProfileInfo", false)
			null
		}
	}

	override fun refresh() {
		GlobalScope.launch {
			loadProfileInfo()
		}
	}

	/**
	 * Removing the observer balances observeForever in init; without it the LiveData keeps this
	 * view model reachable.
	 */
	override fun onDetached() {
		cleared = true
		profileLive?.removeObserver(profileObserver)

		ctaItem.get()?.onDetached()
		nameBadges.get()?.forEach { it.onDetached() }
		events.markAllDestroyed()
	}

	fun onClick(item: View) = PerformanceTracer.traceSync("MLIVM.onClick") {
		with(item) {
			// The clicked view may be a child of the card, so its parent is kept as a fallback
			// search root.
			val cardContainer = parent as View
			NavigationHelper.navigateToFragment(
				"partnerFragment",
				R.id.action_membershipListFragment_to_partnerFragment,
				Bundle().apply {
					putString("app.bralatra.PUID", membership.puid)
					putString("app.bralatra.GUID", membership.guid())
				},
				listOf(
					Pair<View, String>(
						findViewById<View>(R.id.membershipitem_icon) ?: cardContainer.findViewById<View>(R.id.membershipitem_icon)!!,
						"${puid}-icon"
					),
					Pair<View, String>(
						findViewById<View>(R.id.membershipitem_name) ?: cardContainer.findViewById<View>(R.id.membershipitem_name)!!,
						"${puid}-name"
					)
				)
			)
		}
	}

	override val contentHash: Int get() {
		// For a CTA row this joins to e.g. "h, 0". The second entry hashes the LiveData object,
		// not the profile it holds, so a profile change alone leaves the hash unchanged.
		return listOf(membership.hashCode(), profileLive?.hashCode() ?: 0).joinToString().hashCode()
	}

	override val uid: String get() = membership.guid()

	override val layoutId: Int get() = if (emptyCta) {
		R.layout.item_emptypartner_cta
	} else {
		R.layout.item_membership
	}

	companion object {
		/**
		 * Non-group profiles get an empty list. For a group, each member id becomes a profile from
		 * the repository, or an empty profile when the lookup returns null. Each profile is
		 * wrapped in a small badge, and the badges are ordered by key.
		 */
		suspend fun getMemberNameBadges(
			p: Profile,
			rootViewModel: WeakReference<WTViewModelBase>
		): List<NameBadgeViewModel> {
			if (!p.group) {
				return emptyList();
			}

			return p.members
				.orEmpty()
				.map {
					ProfileRepository.getProfile(it) ?: Profile.createEmpty(it)
				}
				.map {
					NameBadgeViewModel(rootViewModel, it, false, BadgeSize.SmallList)
				}
				.sortedWith(ProfileSortComparator())
		}

		class ProfileSortComparator : Comparator<NameBadgeViewModel> {
			override fun compare(p0: NameBadgeViewModel, p1: NameBadgeViewModel): Int {
				// compareValues puts a null key before any non-null key.
				return compareValues(p0.key, p1.key)
			}
		}
	}
}
