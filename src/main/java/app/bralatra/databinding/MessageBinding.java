/*
 * Holds a message row's text view and included badge binding plus its ContactItemViewModel,
 * reserving three observable slots for the concrete subclass.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.bralatra.viewmodel.ContactSelectorViewModel.ContactItemViewModel;

public abstract class MessageBinding extends ViewDataBinding {
  public final BadgeNameBaseBinding includedBinding;
  public final AppCompatTextView messageView;
  public ContactItemViewModel viewModel;

  public MessageBinding(Object bindingComponent, View root,
      BadgeNameBaseBinding includedBinding, AppCompatTextView messageView) {
    super(bindingComponent, root, 3);
    this.includedBinding = includedBinding;
    this.messageView = messageView;
  }
}
