/*
 * Base for list item bindings that show an ItemContent; it passes zero observable slots to
 * ViewDataBinding, so nothing inside the item is watched for changes.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import badges.ItemContent;

public abstract class AbstractItemBinding extends ViewDataBinding {

    public ItemContent item;

    public AbstractItemBinding(Object bindingComponent, View rootView) {
        super(bindingComponent, rootView, 0);
    }

    public abstract void setItem(ItemContent viewModel);
}
