/*
 * Adds nothing beyond passing the component and root view unchanged to BadgeBaseBinding.
 */
package app.bralatra.databinding;

import android.view.View;

/**
 * Base binding of badge_item_name_main as the screens that include it hold it; BadgeNameMainBinding
 * binds it. The badge is set through BadgeBaseBinding.
 */
public abstract class BadgeItemNameMainBinding extends BadgeBaseBinding {
    public BadgeItemNameMainBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root);
    }
}
