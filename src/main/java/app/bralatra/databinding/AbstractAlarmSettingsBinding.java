/*
 * Base for the alarm-settings day-row binding. It holds a nullable SwitchListViewModel and leaves
 * the setter for that model to the concrete subclass.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ui.settings.SwitchListViewModel;

public abstract class AbstractAlarmSettingsBinding extends ViewDataBinding {
	// data
	public SwitchListViewModel alarmSettings;

	public AbstractAlarmSettingsBinding(final Object bindingComponent, final View root) {
		// Two local observable field slots are reserved; the subclass registers the off flag as
		// slot 0 and the item list as slot 1.
		super(bindingComponent, root, 2);
	}

	public abstract void setAlarmSettings(@Nullable final SwitchListViewModel alarmSettings);
}
