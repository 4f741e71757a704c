/*
 * Reuses BadgeListLargeBinding whole, so this layout's root view must also be the RecyclerView
 * that it casts.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds badge_list_small, which has the same single RecyclerView as badge_list_large, the same way.
 */
public final class BadgeListSmallBinding extends BadgeListLargeBinding {

    public BadgeListSmallBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
