/*
 * Adds nothing to TextBindingBase but its type, passing the component and view through unchanged.
 */
package app.bralatra.databinding;

import android.view.View;

/**
 * Base binding of panel_description_info as the screens that include it hold it; ShareLinkBinding
 * binds it. The text is set through TextBindingBase.
 */
public abstract class DescriptionInfoBinding extends TextBindingBase {
    public DescriptionInfoBinding(final Object bindingComponent, final View view) {
        super(bindingComponent, view);
    }
}
