/*
 * Turns alarm history into one row of badges per contributor. createHistoryBadgeLists drops
 * contributors whose entries are all hidden, takes each profile from ProfileRepository or builds
 * one from the puid and name, and asks createHistoryBadgeList for a name badge followed by one
 * button per visible entry. The lists are then wrapped in BadgeListViewModel instances on the main
 * dispatcher and sorted by lowercase profile name. Each view model forwards refresh to its badges
 * and picks a layout from its BadgeSize.
 */
package badges

import alarm.AlertAnswer
import alarmhistory.coroutines.AlarmHistory
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import db.PerformanceTracer
import model.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import profile.Profile
import profile.ProfileRepository
import app.bralatra.recycler.BindingListAdapter
import app.bralatra.viewmodel.NestedViewModel
import app.bralatra.viewmodel.WTViewModelBase
import java.lang.ref.WeakReference

class BadgeListViewModel(
    root: WeakReference<WTViewModelBase>,
    val source: AlarmHistory.ContributorHistory,
    val size: BadgeSize,
    badges: List<NestedViewModel<WTViewModelBase>>,
    val textFormatters: List<AlertAnswer>?
) : NestedViewModel<WTViewModelBase>(root) {
    @JvmField val badges = badges
    override fun refresh() {
        this.badges.forEach {
            it.refresh()
        }
        // Runs only after every nested badge has refreshed, so the cache is marked once the
        // children hold their new content.
        itemCache.markAllDestroyed()
    }

    /**
     * Joins the badge hashes with ", " and hashes that string, so badges hashing to 7 and 12 give
     * "7, 12".hashCode(); a change in any badge, in their count or in their order changes the
     * string.
     */
    override val contentHash: Int
        get() = this.badges.joinToString { it.contentHash.toString() }.hashCode()

    /** One list per contributor. */
    override val uid: String
        get() = source.puid

    @JvmField val itemCache = BindingListAdapter<ListItem>()

    /**
     * Reads the last badge, not the first; for lists from createHistoryBadgeLists that is an
     * AlarmButtonItem, since contributors without visible entries are filtered out, and a null
     * button name becomes an empty string.
     */
    val name: String
        get() = when (val last = badges.lastOrNull()) {
            is NameBadgeViewModel -> last.name
            is AlarmButtonItem -> last.name ?: ""
            else -> ""
        }

    /**
     * Main and Medium throw when the layout is requested, so such lists can only be created with
     * other sizes.
     */
    override val layoutId: Int
        get() = when (size) {
            BadgeSize.Main -> throw IllegalStateException("nincs main badgelist")
            BadgeSize.Large -> R.layout.badge_list_large
            BadgeSize.Medium -> throw IllegalStateException("nincs medium badgelist")
            BadgeSize.Small -> R.layout.badge_list_small
            else -> R.layout.badge_list_small
        }

    companion object {
        fun createHistoryBadgeList(
            root: WeakReference<WTViewModelBase>,
            history: AlarmHistory.ContributorHistory,
            profile: Profile,
            size: BadgeSize,
            textFormatters: List<AlertAnswer>
        ): List<NestedViewModel<WTViewModelBase>> =
            PerformanceTracer.start("BadgeListVM.createHistoryBadgeList")
                .let { tracer ->
                    listOf(
                        NameBadgeViewModel(
                            root,
                            profile,
                            false,
                            size,
                            null
                        )
                    ).plus(history.history.filterNot { it.second.hidden }.map {
                        // The button is built with the entry's raw status, which the also block
                        // then replaces with text from the formatters.
                        AlarmButtonItem(
                            root,
                            it.first.toString(),
                            it.second.status,
                            size
                        ).also { button ->
                            button.status = AlertAnswer.text(textFormatters, it.second)
                        }
                    }).also {
                        tracer.stop()
                    }
                }

        suspend fun createHistoryBadgeLists(
            history: List<AlarmHistory.ContributorHistory>,
            root: WeakReference<WTViewModelBase>,
            size: BadgeSize,
            textFormatters: List<AlertAnswer>
        ): List<BadgeListViewModel> =
            PerformanceTracer.start("BadgeListVM.createHistoryBadgeLists")
                .let { tracer ->
                    history.filter { it.history.any { !it.second.hidden } }
                        .map { stub ->
                            val stubprofile =
                                ProfileRepository.getProfile(stub.puid) ?: Profile(
                                    stub.puid,
                                    stub.name
                                )
                            // Keeps the source history next to its badges so build can pass both
                            // to the view model.
                            Pair(
                                stub,
                                createHistoryBadgeList(
                                    root,
                                    stub,
                                    stubprofile,
                                    size,
                                    textFormatters
                                )
                            )
                        }
                        .run {
                            // A local function, so the same map-and-sort can run either directly
                            // or inside withContext.
                            fun build() = this.map {
                                BadgeListViewModel(
                                    root,
                                    it.first,
                                    size,
                                    it.second,
                                    textFormatters
                                )
                            }.sortedWith(NameComparator())

                            // already on the main thread with the main dispatcher: build directly
                            if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "MainViewModel")
                                build()
                            else withContext(
                                Dispatchers.Main + WTApplication.exceptionHandler
                            ) { build() }
                        }.also {
                            tracer.stop()
                        }
                }

        /**
         * Case-insensitive through nameLowercase: "anna" sorts before "Bela" because "bela"
         * compares greater, and a null profile name counts as an empty string and sorts ahead of
         * any non-empty name.
         */
        class NameComparator :
            Comparator<BadgeListViewModel> {
            override fun compare(
                p0: BadgeListViewModel,
                p1: BadgeListViewModel
            ): Int = compareValues(p0.nameLowercase, p1.nameLowercase)
        }
    }

    val nameLowercase: String
        get() {
            return (profile.name ?: "").lowercase()
        }

    /**
     * Taken from the first NameBadgeViewModel in the list, or else built from the contributor's
     * puid and name.
     */
    val profile = (badges.firstOrNull { it is NameBadgeViewModel } as? NameBadgeViewModel)?.profile ?: Profile(source.puid, source.name)

}
