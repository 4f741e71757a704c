/*
 * Abstract binding base for a layout with two included ImagePairBinding buttons and a title view.
 * It holds an AlarmSettingsItem listener variable and reserves two observer slots.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.ui.settings.AlarmSettingsItems.AlarmSettingsItem;

public abstract class DualButtonBaseBinding extends ViewDataBinding
{
    public final ImagePairBinding leftButton;
    public final ImagePairBinding rightButton;
    public final AppCompatTextView titleView;
    public AlarmSettingsItem listener;
    
    public DualButtonBaseBinding(final Object o, final View view, final ImagePairBinding leftButton, final ImagePairBinding rightButton, final AppCompatTextView titleView) {
        // The third argument is the number of local observer slots that subclasses can register.
        super(o, view, 2);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.titleView = titleView;
    }
}
