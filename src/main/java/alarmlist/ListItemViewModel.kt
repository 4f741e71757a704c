/*
 * Gives list items access to the screen's view model and its scope, and decides where an item is
 * grouped and sorted. By default both keys fall back to uid. A subclass can override groupKey, and
 * setting sortKey stores an explicit key that replaces uid from then on.
 */
package alarmlist

import app.bralatra.viewmodel.NestedViewModel
import app.bralatra.viewmodel.WTViewModelBase
import kotlinx.coroutines.CoroutineScope
import java.lang.ref.WeakReference

/**
 * An item of the alarm, partner and history lists: a nested view model of the screen's view model
 * (held weakly). Items are grouped by [groupKey] (a title item heads each group) and sorted by
 * [sortKey]; an item that was given no sort key sorts by its uid.
 */
abstract class ListItemViewModel(root: WTViewModelBase) :
    NestedViewModel<WTViewModelBase>(WeakReference(root)) {

    /** the screen's view model */
    val rootRef: WeakReference<WTViewModelBase>
        get() = rootViewModelRef

    /** the screen's view model scope, null once the screen's view model is gone */
    fun parentScope(): CoroutineScope? = scope

    /** the group the item is listed under */
    open val groupKey: String
        get() = uid

    /**
     * Null until sortKey is first set. This class never resets it, so the uid fallback applies
     * only before the first assignment.
     */
    private var assignedSortKey: String? = null

    /** the key the list is sorted by */
    open var sortKey: String
        get() = assignedSortKey ?: uid
        set(value) {
            assignedSortKey = value
        }
}
