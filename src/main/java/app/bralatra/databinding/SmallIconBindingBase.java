/*
 * Holds a NameBadgeViewModel item for a generated small-icon binding, reserves two ViewDataBinding
 * listener slots and leaves setItem to the subclass.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import badges.NameBadgeViewModel;

public abstract class SmallIconBindingBase extends ViewDataBinding {
    public NameBadgeViewModel item;

    public SmallIconBindingBase(final Object o, final View view) {
        super(o, view, 2);
    }

    public abstract void setItem(final NameBadgeViewModel item);
}
