/*
 * Keeps the edit-alarm screen's views and its EditAlarmViewModel for a subclass that does all the
 * binding; nothing here reads them. largeIconButton is an included ButtonStateBinding rather than
 * a view.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.bralatra.viewmodel.EditAlarmViewModel;

/**
 * Base for the edit-alarm toolbar: title, caption and subtitle texts, an input field, image
 * buttons, two side layouts and an include.
 */
public abstract class FragmentEditalarmBinding extends ViewDataBinding {
  public final AppCompatTextView alarmTimeText;
  public final AppCompatImageButton deleteButton;
  /**
   * An included binding: its views are reached through it, not through this class.
   */
  public final ButtonStateBinding largeIconButton;
  public final AppCompatImageButton saveButton;
  public final AppCompatImageButton turnOnOffButton;
  public final RelativeLayout rootLayout;
  public final RelativeLayout largeIconContainer;
  public final AppCompatTextView summaryTextView;
  public final AppCompatTextView titleText;
  public final AppCompatEditText titleEdit;
  public final AppCompatImageButton closeButton;
  /**
   * Public and not final. This class gives it no value, so it reads null until set.
   */
  public EditAlarmViewModel viewModel;

  /**
   * Each argument is stored as is. The eleven view and binding parameters are positional, and
   * several share a type, so callers must pass them in exactly this sequence.
   */
  public FragmentEditalarmBinding(Object _bindingComponent, View _root,
      AppCompatTextView alarmTimeText,
      AppCompatImageButton deleteButton,
      ButtonStateBinding largeIconButton,
      AppCompatImageButton saveButton,
      AppCompatImageButton turnOnOffButton,
      RelativeLayout rootLayout,
      RelativeLayout largeIconContainer,
      AppCompatTextView summaryTextView,
      AppCompatTextView titleText,
      AppCompatEditText titleEdit,
      AppCompatImageButton closeButton) {
    // Reserves 14 observed-field slots. Registration ids used by subclasses must stay below 14.
    super(_bindingComponent, _root, 14);
    this.alarmTimeText = alarmTimeText;
    this.deleteButton = deleteButton;
    this.largeIconButton = largeIconButton;
    this.saveButton = saveButton;
    this.turnOnOffButton = turnOnOffButton;
    this.rootLayout = rootLayout;
    this.largeIconContainer = largeIconContainer;
    this.summaryTextView = summaryTextView;
    this.titleText = titleText;
    this.titleEdit = titleEdit;
    this.closeButton = closeButton;
  }

  /**
   * Subclasses store the model in viewModel and schedule a rebind.
   */
  public abstract void setViewModel(EditAlarmViewModel viewModel);

}
