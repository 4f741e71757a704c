/*
 * Base binding holding an AlarmButtonsState as its model field; unlike the sibling bases, it lets
 * the subclass choose how many observable slots to reserve.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.bralatra.backup.AlarmButtonsState;

public abstract class AbstractSimpleBinding extends ViewDataBinding {

    public AlarmButtonsState detailViewModel;

    public AbstractSimpleBinding(Object bindingComponent, View rootView, int localFieldCount) {
        super(bindingComponent, rootView, localFieldCount);
    }
}
