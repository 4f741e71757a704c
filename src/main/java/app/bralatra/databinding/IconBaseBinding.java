/*
 * Abstract binding for an icon view driven by an AlarmButtonItem; it reserves no observable slots,
 * and subclasses implement setViewModel.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import badges.AlarmButtonItem;

public abstract class IconBaseBinding extends ViewDataBinding {
    public AlarmButtonItem viewModel;

    public IconBaseBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }

    public abstract void setViewModel(AlarmButtonItem viewModel);
}
