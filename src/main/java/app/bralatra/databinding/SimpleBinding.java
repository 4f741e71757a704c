/*
 * Base binding with a BadgeListViewModel field and no observed slots, since it passes 0 to the
 * superclass.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import badges.BadgeListViewModel;

public abstract class SimpleBinding extends ViewDataBinding {

    public BadgeListViewModel mViewModel;

    public SimpleBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
