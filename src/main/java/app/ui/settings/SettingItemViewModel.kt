/*
 * Holds the data of one settings row or button for a list. The constructor turns null texts into
 * empty strings and precomputes the line count. onItemClick runs the click action, and showMenu
 * offers a one-item popup that passes this row to RestoreDefaultMenuListener. uid and contentHash
 * let the list tell rows apart and spot changed content. The mask constructor throws
 * IllegalArgumentException with message "style" when style is null and bit 128 is clear.
 */
package app.ui.settings

import android.view.View
import android.widget.PopupMenu
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.viewmodel.NestedViewModel
import app.bralatra.viewmodel.WTViewModelBase
import ui.ButtonState
import java.lang.ref.WeakReference

/**
 * One row in a settings list, or one button. It has a title, value text with an optional icon, a
 * click action and an optional restore-default menu.
 */
class SettingItemViewModel(
    rootViewModel: WeakReference<out WTViewModelBase>,
    @JvmField val key: String,
    title: String? = "",
    value: String? = "",
    iconRes: Int? = null,
    @JvmField val onClick: () -> Unit,
    @JvmField val onRestoreDefault: (() -> Unit)? = null,
    state: ButtonState = ButtonState.ENABLED_ON,
    @JvmField val enabled: Boolean = false
) : NestedViewModel<WTViewModelBase>(@Suppress("UNCHECKED_CAST") (rootViewModel as WeakReference<WTViewModelBase>)) {

    /**
     * A null title from either constructor becomes "", and the same holds for value below, so
     * lineCount never sees null.
     */
    @JvmField val title: String = title ?: ""
    @JvmField val value: String = value ?: ""
    @JvmField val valueIcon: Int? = iconRes
    @JvmField val style: ButtonState = state

    /** number of lines in the value text: the newline count plus one ("a\nb" gives 2, "" gives 1) */
    @JvmField val lineCount: Int = this.value.count { it == '\n' } + 1

    /**
     * The callers' form with a defaults mask: each set bit in [defaultsMask] replaces the matching
     * argument with its default, whatever was passed: 4 gives title "", 8 gives value "", 16 drops
     * the icon, 64 drops the restore action, 128 gives ENABLED_ON and 256 gives disabled. No bit
     * covers key or onClick, so they are always taken as passed.
     */
    constructor(
        rootViewModel: WeakReference<out WTViewModelBase>,
        key: String,
        title: String?,
        value: String?,
        valueIcon: Int?,
        onClick: () -> Unit,
        onRestoreDefault: (() -> Unit)?,
        style: ButtonState?,
        enabled: Boolean,
        defaultsMask: Int
    ) : this(
        rootViewModel,
        key,
        if (defaultsMask and 4 != 0) "" else title,
        if (defaultsMask and 8 != 0) "" else value,
        if (defaultsMask and 16 != 0) null else valueIcon,
        onClick,
        if (defaultsMask and 64 != 0) null else onRestoreDefault,
        if (defaultsMask and 128 != 0) ButtonState.ENABLED_ON else requireNotNull(style) { "style" },
        if (defaultsMask and 256 != 0) false else enabled
    )

    override fun refresh() {
    }

    fun onItemClick() {
        onClick()
    }

    fun showMenu(v: View) {
        // With no restore action, no menu is shown at all.
        if (onRestoreDefault == null) {
            return
        }
        // The popup is built on the application context, not an activity context, and is anchored
        // to the tapped view.
        val popupMenu = PopupMenu(NavigationHelper.getAppContext(), v)
        // add returns the new item, and the safe calls skip the listener if the menu or the item
        // is null.
        popupMenu.menu?.add(R.string.settings_restoredefaultvalue)
            ?.setOnMenuItemClickListener(RestoreDefaultMenuListener(this))
        popupMenu.show()
    }

    /**
     * The key identifies the row, not the title, so retitling a row keeps its identity.
     */
    override val uid: String
        get() = key

    override val layoutId: Int
        get() = R.layout.item_alarmsettings_button

    /**
     * Covers every shown field but not the callbacks, so swapping only onClick or onRestoreDefault
     * leaves the hash unchanged.
     */
    override val contentHash: Int
        get() = listOf(key, title, value, valueIcon, style, enabled).hashCode()
}
