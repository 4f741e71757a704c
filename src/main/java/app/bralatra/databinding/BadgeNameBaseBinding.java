/*
 * Base binding that keeps a NameBadgeViewModel in a public field for subclasses to set; the super
 * call reserves two observable-field slots.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import badges.NameBadgeViewModel;

public abstract class BadgeNameBaseBinding extends ViewDataBinding {
    public BadgeNameBaseBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 2);
    }
    public NameBadgeViewModel viewModel;
    public abstract void setViewModel(NameBadgeViewModel viewModel);
}
