/*
 * Base binding that keeps a FeedbackViewModel in a public field for subclasses to set; the super
 * call reserves one observable-field slot.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.bralatra.viewmodel.FeedbackViewModel;

public abstract class AlarmSettingsBaseBinding2 extends ViewDataBinding {
    public AlarmSettingsBaseBinding2(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 1);
    }
    public FeedbackViewModel viewModel;
    public abstract void setViewModel(FeedbackViewModel viewModel);
}
