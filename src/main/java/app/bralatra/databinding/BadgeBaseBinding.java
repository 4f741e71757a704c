/*
 * Abstract base for badge bindings that holds a NameBadgeViewModel and reserves two observable
 * slots that subclasses can register.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import badges.NameBadgeViewModel;

public abstract class BadgeBaseBinding extends ViewDataBinding {
  public NameBadgeViewModel badge;

  public BadgeBaseBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 2);
  }

  public abstract void setBadge(NameBadgeViewModel badge);

}
