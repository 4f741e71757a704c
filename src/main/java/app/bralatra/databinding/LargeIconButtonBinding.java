/*
 * Only forwards the component and root to ButtonStateBinding; it adds no fields, so its type is
 * all that sets it apart.
 */
package app.bralatra.databinding;

import android.view.View;

/**
 * Base binding of item_alarmsettings_button_largeicon as the screens that include it hold it;
 * ProgressButtonBinding binds it. Item and state are set through ButtonStateBinding.
 */
public abstract class LargeIconButtonBinding extends ButtonStateBinding {
    public LargeIconButtonBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root);
    }
}
