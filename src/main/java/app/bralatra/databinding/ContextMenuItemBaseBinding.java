/*
 * Only forwards the component, root, both icons and the label to BadgeBinding2 in that order; it
 * declares no fields or methods of its own.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Base binding of item_contextmenu; ContextMenuItemBinding binds it. Its views and the menu item
 * are those of BadgeBinding2.
 */
public abstract class ContextMenuItemBaseBinding extends BadgeBinding2 {
    public ContextMenuItemBaseBinding(Object _bindingComponent, View _root,
            AppCompatImageView leftIcon, AppCompatImageView rightIcon, AppCompatTextView label) {
        super(_bindingComponent, _root, leftIcon, rightIcon, label);
    }
}
