/*
 * Contract for data-bound list rows, plus helpers that detach items before dropping them so each
 * item can release what it holds.
 */
package model

import androidx.databinding.ObservableField

/**
 * An item of a data-bound list (BindingListAdapter): [uid] identifies it across updates (and
 * gives the stable id), [layoutId] is the layout it is bound into (the view type), and equal
 * [contentHash]es mean nothing to rebind.
 */
interface ListItem {
    val uid: String
    val layoutId: Int
    val contentHash: Int

    /** Called when the item leaves its list or field; releases what it holds. */
    fun onDetached() {}

    companion object {
        /** Detaches the item held by [field] and empties the field. */
        @JvmStatic
        fun <I : ListItem> unbind(field: ObservableField<I>) {
            // Detaches first, while the field still holds the item; an empty field makes this a
            // no-op.
            field.get()?.onDetached()
            field.set(null)
        }

        /** Detaches every item of [list] and empties it. */
        @JvmStatic
        fun unbindList(list: MutableList<out ListItem>) {
            // Every item is detached before the list is cleared; an empty list does nothing.
            list.forEach { it.onDetached() }
            list.clear()
        }
    }
}
