package alarmlist

import android.os.Bundle
import android.view.View
import androidx.activity.q_2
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
import connection.ButtonState
import app.ui.settings.SettingItemViewModel
import engine.ListItem
import badges.NameBadgeViewModel
import badges.BadgeSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MembershipsListItemViewModel(
	root: RootViewModel, 
	val membership: Membership,
	val emptyCta: Boolean
) 
	: NestedViewModel<WTViewModelBase>(q_2.d(root)) {

	val puid = membership.puid
	var cleared = false
	val name = ObservableField("")
	val displayName = ObservableField(ProfileRepository.getNameFromCache(puid))

	val loading = ObservableBoolean(false)

	val hasNameBadges = ObservableBoolean(false)
	val nameBadges = ObservableField<List<NameBadgeViewModel>>()

	val events = BindingListAdapter<ListItem>()

	val ctaItem = ObservableField<SettingItemViewModel>()
	val profileItem = ObservableField<NameBadgeViewModel>()

	/**
	 * Null for the call-to-action item, so no observer is attached and no badges are ever loaded
	 * for it.
	 */
	val profileLive = ProfileRepository().let { if (emptyCta) null else it.getProfileLive(puid) }
	/**
	 * Runs on every profile change; each run reads the latest value, so overlapping loads end with
	 * current data.
	 */
	val profileObserver = Observer<Profile?> {
		GlobalScope.launch {
			loadProfileInfo()
		}
	}

	init {
		if (emptyCta) {
			hb.b_2.L(::loadEmptyInfo, "mmbs init emptyinfo")
		}
		// observeForever has no lifecycle owner, so onCleared must remove this observer or the
		// repository keeps this item alive.
		profileLive?.observeForever(profileObserver)
	}

	/**
	 * Returns Unit on success and null when an error was caught and logged.
	 */
	private suspend fun loadEmptyInfo(): Unit? = PerformanceTracer.trace("MLIVM.loadEmptyInfo") {
		try {
			if (emptyCta) {
				val item = SettingItemViewModel(
					rootViewModelRef,
					"newpartnerbtn",
					ctaText = q_2.n(R.string.main_cta_newpartner).lowercase(),
					onClick = {
						if (!cleared) {
							rootViewModel.selectNewMembers()
						}
					},
					initialState = ButtonState.ENABLED_ON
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

			// Nothing is set until the profile has a value.
			val p = profileLive?.value ?: return@trace Unit
			val badges = getMemberNameBadges(p, rootViewModelRef)
			// Set directly when on the main thread, otherwise switch to the main dispatcher
			if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel") {
				// Skips updates that arrive after onCleared so torn-down bindings are not touched.
				if (!cleared) {
					hasNameBadges.set(badges.isNotEmpty())
					nameBadges.set(badges)
				}
			} else {
				withContext(Dispatchers.Main + WTApplication.extraContext) {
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

	override fun onCleared() {
		// Set first so in-flight loads and late CTA clicks see the item as cleared.
		cleared = true
		profileLive?.removeObserver(profileObserver)

		// Child view models created here are cleared with their parent.
		ctaItem.get()?.onCleared()
		nameBadges.get()?.forEach { it.onCleared() }
		events.destroy()
	}

	fun onClick(item: View) = PerformanceTracer.traceSync("MLIVM.onClick") {
		with(item) {
			// The ids may not be under the clicked view itself, so each lookup falls back to its
			// parent card.
			val cardContainer = parent as View
			NavigationHelper.navigateToFragment(
				destinationName = "partnerFragment",
				actionId = R.id.action_membershipListFragment_to_partnerFragment,
				arguments = Bundle().apply {
					putString("app.bralatra.PUID", membership.puid)
					putString("app.bralatra.GUID", membership.guid())
				},
				sharedElements = listOf(
					Pair<View, String>(
						findViewById(R.id.membershipitem_icon) ?: cardContainer.findViewById<View>(R.id.membershipitem_icon),
						"${puid}-icon"
					),
					Pair<View, String>(
						findViewById(R.id.membershipitem_name) ?: cardContainer.findViewById<View>(R.id.membershipitem_name),
						"${puid}-name"
					)
				)
			)
		}
	}

	override fun stableHash(): Int {
		// Empty CTA items have no profileLive and contribute 0, so their hash depends only on the
		// membership.
		return listOf(membership.hashCode(), profileLive?.hashCode() ?: 0).joinToString().hashCode()
	}

	override fun getGuid(): String = membership.guid()

	override fun getLayoutRes(): Int = if (emptyCta) {
		R.layout.item_emptypartner_cta
	} else {
		R.layout.item_membership
	}

	companion object {
		suspend fun getMemberNameBadges(
			p: Profile,
			rootViewModel: WeakReference<WTViewModelBase>
		): List<NameBadgeViewModel> {
			// Only group profiles get member badges; null members give an empty list.
			if (!p.group) {
				return emptyList();
			}

			return p.members
				.orEmpty()
				.map {
					// Members not in the cache still get a badge, built from an empty profile.
					ProfileRepository.getProfile(it) ?: Profile.createEmpty(it)
				}
				.map {
					NameBadgeViewModel(rootViewModel, it, false, BadgeSize.SmallList)
				}
				.sortedWith(ProfileSortComparator())
		}

		/**
		 * Orders badges by key so the list order stays the same across reloads.
		 */
		class ProfileSortComparator : Comparator<NameBadgeViewModel> {
			override fun compare(p0: NameBadgeViewModel, p1: NameBadgeViewModel): Int {
				return compareValues(p0.key, p1.key)
			}
		}
	}
}
