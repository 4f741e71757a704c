/*
 * Abstract binding base that holds a NameBadgeViewModel item and reserves two observable slots;
 * subclasses implement setItem.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import badges.NameBadgeViewModel;

public abstract class ItemBaseBinding extends ViewDataBinding {
   public NameBadgeViewModel mItem;

   public ItemBaseBinding(Object bindingComponent, View root) {
      super(bindingComponent, root, 2);
   }

   public abstract void setItem(NameBadgeViewModel item);
}
