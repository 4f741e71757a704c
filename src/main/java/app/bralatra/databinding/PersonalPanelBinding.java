/*
 * Adds no views or logic of its own; it only fixes the panel's binding type between HeaderBinding
 * and the generated subclass, so that screens can hold this type.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Base binding of panel_alarmsettings_personal as the screens that include it hold it;
 * PanelAlarmsettingsPersonalBinding binds it. Its views and view model are those of HeaderBinding.
 */
public abstract class PersonalPanelBinding extends HeaderBinding {
    public PersonalPanelBinding(Object bindingComponent, View root, AlertButtonViewBinding firstButton, AlertButtonViewBinding secondButton, AlertButtonViewBinding thirdButton, AlertButtonViewBinding fourthButton, AlertButtonViewBinding fifthButton, AppCompatImageView firstIcon, AppCompatImageView secondIcon, AppCompatTextView firstLabel, AppCompatTextView secondLabel, AppCompatTextView thirdLabel) {
        // Arguments reach HeaderBinding in the order they arrive, so the generated subclass must
        // pass its five buttons, two icons and three labels in exactly this order.
        super(bindingComponent, root, firstButton, secondButton, thirdButton, fourthButton, fifthButton, firstIcon, secondIcon, firstLabel, secondLabel, thirdLabel);
    }
}
