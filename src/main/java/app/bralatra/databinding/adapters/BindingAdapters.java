/*
 * Static adapters that turn bound values into View state. Nullable Booleans become visibility and
 * enabled, selected or activated flags, with null counting as false. A ButtonState sets enabled
 * and may drop the background, listeners are attached to long clicks, and a list of items is
 * copied into a RecyclerView's BindingListAdapter. No adapter keeps state between calls, so each
 * call alone decides the property it sets.
 */
package app.bralatra.databinding.adapters;

import android.view.View;

import ui.ButtonState;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.bralatra.recycler.BindingListAdapter;

/**
 * The app's own binding adapters that the generated bindings call for their custom attributes:
 * visibility, "shown while it has a value", enabled/selected/activated state, tracking tags, click
 * listeners and list items. The first commit named them under several classes (ViewBindingAdapters,
 * VisibilityAdapters, ResultKt, ViewFlags, ...); they are the same adapters, kept here once.
 */
public final class BindingAdapters {
    /**
     * Holds only static methods, so it is never instantiated.
     */
    private BindingAdapters() {
    }

    /**
     * Shows the view when visible is true. Otherwise it is GONE, or INVISIBLE when
     * invisibleWhenHidden is true (so it keeps its place in the layout).
     */
    public static void setVisible(View view, Boolean visible, Boolean invisibleWhenHidden) {
        // Boolean.TRUE.equals makes a null value count as hidden: setVisible(view, null, true)
        // leaves the view INVISIBLE, while setVisible(view, null, null) makes it GONE.
        if (Boolean.TRUE.equals(visible)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(Boolean.TRUE.equals(invisibleWhenHidden) ? View.INVISIBLE : View.GONE);
        }
    }

    public static void setVisible(View view, Boolean visible) {
        // Without the second flag, a hidden view is always GONE.
        setVisible(view, visible, null);
    }

    /**
     * Shows the view only while the bound value is there: a non-empty text, or any other non-null
     * value (a panel holding a description, an icon next to an info text).
     */
    public static void setVisibleIfNotEmpty(View view, Object value) {
        // Among non-null values, only an empty CharSequence counts as absent: "" hides the view,
        // while " ", 0, false or an empty list all show it.
        boolean present = value != null && !(value instanceof CharSequence && ((CharSequence) value).length() == 0);
        view.setVisibility(present ? View.VISIBLE : View.GONE);
    }

    public static void setEnabled(View view, Boolean enabled) {
        // A null binding value disables the view, and the same null-as-false rule holds for
        // selected and activated below.
        view.setEnabled(Boolean.TRUE.equals(enabled));
    }

    public static void setSelected(View view, Boolean selected) {
        view.setSelected(Boolean.TRUE.equals(selected));
    }

    public static void setActivated(View view, Boolean activated) {
        view.setActivated(Boolean.TRUE.equals(activated));
    }

    /**
     * The shared-element name of the view: the screens navigate with the settings badge as a
     * shared element under this name ("settingsbadge"), and a shared element needs one.
     */
    public static void setTrackingTag(View view, String tag) {
        view.setTransitionName(tag);
    }

    /**
     * The bindings pass the item's menu here after the plain click has got its (safe) action
     * listener: the menu opens on a long press, so the action stays on the click.
     */
    public static void setClickListener(View view, View.OnClickListener listener) {
        // This sets the long-click listener, the same slot that setLongClickListener fills, so
        // whichever adapter runs last on a view decides what a long press does; returning true
        // consumes the press.
        view.setOnLongClickListener(listener == null ? null : v -> {
            listener.onClick(v);
            return true;
        });
    }

    /**
     * Applies a button's state: whether it takes clicks; the *_NOBG states drop the background.
     * A null state leaves the view as it is.
     */
    public static void setButtonState(View view, ButtonState state) {
        if (state == null) {
            return;
        }
        view.setEnabled(state.enabled);
        // Only the two NOBG states touch the background, and nothing restores a removed background
        // when the state later changes.
        if (state == ButtonState.ENABLED_NOBG || state == ButtonState.DISABLED_NOBG) {
            view.setBackground(null);
        }
    }

    /** A long press runs the listener (e.g. opens a context menu) and is consumed; null clears it. */
    public static void setLongClickListener(View view, View.OnClickListener listener) {
        view.setOnLongClickListener(listener == null ? null : v -> {
            listener.onClick(v);
            return true;
        });
    }

    /**
     * Hands new items to the list's BindingListAdapter, leaving its layout manager alone (the
     * layout is set up by ViewUtils.setupRecyclerView). Without such an adapter or items nothing
     * changes.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void setItems(RecyclerView recyclerView, List items) {
        if (items == null || !(recyclerView.getAdapter() instanceof BindingListAdapter)) {
            return;
        }
        BindingListAdapter adapter = (BindingListAdapter) recyclerView.getAdapter();
        // The adapter gets a new list on each call, so later changes to the caller's list do not
        // reach it; adapter.items and the submitted list are the same copy.
        List copy = new ArrayList(items);
        adapter.items = copy;
        adapter.submitList(copy);
    }
}
