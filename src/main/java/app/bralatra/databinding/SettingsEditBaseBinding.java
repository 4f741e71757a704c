/*
 * Abstract base for an edit screen binding that holds eight view references, four of them included
 * ImagePairBinding buttons and one an included ItemBaseBinding2 toolbar, plus a PartnerHeaderItem
 * model. A subclass maps the views and passes them in, and the constructor only stores them.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import alarmlist.PartnerHeaderItem;

public abstract class SettingsEditBaseBinding extends ViewDataBinding {
  public final ImagePairBinding upButton;
  public final ImagePairBinding downButton;
  public final ImagePairBinding okButton;
  public final ImagePairBinding cancelButton;
  public final AppCompatEditText inputField;
  public final ConstraintLayout rootLayout;
  public final ItemBaseBinding2 toolbarInclude;
  public final AppCompatTextView nameLabel;
  public PartnerHeaderItem viewModel;

  public SettingsEditBaseBinding(Object _bindingComponent, View _root,
      ImagePairBinding upButton,
      ImagePairBinding downButton,
      ImagePairBinding okButton,
      ImagePairBinding cancelButton,
      AppCompatEditText inputField,
      ConstraintLayout rootLayout,
      ItemBaseBinding2 toolbarInclude,
      AppCompatTextView nameLabel) {
    // 14 observable slots are reserved for subclass registrations, so local field ids used there
    // must stay below 14.
    super(_bindingComponent, _root, 14);
    this.upButton = upButton;
    this.downButton = downButton;
    this.okButton = okButton;
    this.cancelButton = cancelButton;
    this.inputField = inputField;
    this.rootLayout = rootLayout;
    this.toolbarInclude = toolbarInclude;
    this.nameLabel = nameLabel;
  }
}
