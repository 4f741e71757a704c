/*
 * Abstract binding whose subclasses take an AlarmDayFilter.DaysLite model through setViewModel;
 * the superclass call reserves no local observable-field slots.
 */
package app.bralatra.databinding;

import android.view.View;

import alarm.AlarmDayFilter;

import androidx.databinding.ViewDataBinding;

public abstract class ItemAlarmSettingsButtonBinding extends ViewDataBinding {
    public AlarmDayFilter.DaysLite viewModel;

    public abstract void setViewModel(AlarmDayFilter.DaysLite viewModel);

    public ItemAlarmSettingsButtonBinding(java.lang.Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
