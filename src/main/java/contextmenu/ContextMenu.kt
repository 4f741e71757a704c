/*
 * Passes menu entries to a dialog through shared static state. A caller assigns
 * ContextMenuDialog.items and then navigates, and ListModel copies the list into ListItem rows
 * when it is constructed. A click closes the dialog with navigateUp and then runs the entry's
 * action. Because items is read only at that construction, assigning it later does not change a
 * menu that is already open.
 */
package contextmenu

import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.viewmodel.NestedViewModel
import app.bralatra.viewmodel.WTViewModelBase
import androidx.databinding.ObservableArrayList
import java.lang.ref.WeakReference

/**
 * The context menu shown by the contextMenuDialog destination. The caller puts the entries in
 * [items] and then navigates to the dialog, whose [ListModel] lists them.
 */
class ContextMenuDialog {

    /**
     * One menu entry: [title] with its [iconRes], under it [label] with [labelIconRes] (how the
     * action is reached without the menu, e.g. "swipe to right"). A [hidden] entry is not shown.
     */
    class Item @JvmOverloads constructor(
        @JvmField val title: String,
        @JvmField val iconRes: Int,
        @JvmField val label: String,
        @JvmField val labelIconRes: Int?,
        @JvmField val hidden: Boolean = false,
        @JvmField val action: () -> Unit
    ) {
        override fun toString(): String = title
    }

    companion object {
        /** the entries of the menu opened next */
        @JvmField
        var items: List<Item> = emptyList()
    }
}

/** The context menu dialog's view model: one row per entry of [ContextMenuDialog.items]. */
class ListModel : WTViewModelBase() {

    @JvmField
    val items = ObservableArrayList<ListItem>()

    init {
        val rootRef = WeakReference<WTViewModelBase>(this)
        // Every entry is copied, hidden ones too, since nothing here filters on hidden; an empty
        // list gives an empty menu.
        ContextMenuDialog.items.forEach { items.add(ListItem(rootRef, it)) }
    }

    /** One row of the menu: a click closes the menu and runs the entry's action. */
    class ListItem(root: WeakReference<WTViewModelBase>, @JvmField val content: ContextMenuDialog.Item) :
        NestedViewModel<WTViewModelBase>(root) {

        fun onClick() {
            // The menu is closed first and the action runs second, so an action that throws still
            // leaves the menu closed.
            NavigationHelper.navigateUp()
            content.action()
        }

        override fun refresh() {
        }

        override val uid: String
            get() = content.title

        override val layoutId: Int
            get() = R.layout.item_contextmenu

        override val contentHash: Int
            get() = listOf(content.title, content.iconRes, content.label, content.labelIconRes).hashCode()
    }
}
