/*
 * Abstract base for a toolbar binding that holds eleven view references, one of them an included
 * ButtonStateBinding, plus an EditAlarmViewModel. A subclass maps the views and passes them to the
 * constructor, which only stores them. Subclasses also implement setViewModel to fill the
 * viewModel field and schedule a rebind.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.bralatra.viewmodel.EditAlarmViewModel;

public abstract class MainToolbarBaseBinding extends ViewDataBinding {
  public final AppCompatTextView titleText;
  public final AppCompatImageButton backButton;
  public final ButtonStateBinding toolbarInclude;
  public final AppCompatImageButton firstButton;
  public final AppCompatImageButton secondButton;
  public final RelativeLayout leftLayout;
  public final RelativeLayout rightLayout;
  public final AppCompatTextView captionView;
  public final AppCompatTextView subtitleView;
  public final AppCompatEditText inputField;
  public final AppCompatImageButton actionButton;
  public EditAlarmViewModel viewModel;

  public MainToolbarBaseBinding(Object _bindingComponent, View _root,
      AppCompatTextView titleText,
      AppCompatImageButton backButton,
      ButtonStateBinding toolbarInclude,
      AppCompatImageButton firstButton,
      AppCompatImageButton secondButton,
      RelativeLayout leftLayout,
      RelativeLayout rightLayout,
      AppCompatTextView captionView,
      AppCompatTextView subtitleView,
      AppCompatEditText inputField,
      AppCompatImageButton actionButton) {
    // 14 is the number of observable slots a subclass can register through updateRegistration, so
    // each local field id used there must be below 14.
    super(_bindingComponent, _root, 14);
    this.titleText = titleText;
    this.backButton = backButton;
    this.toolbarInclude = toolbarInclude;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.captionView = captionView;
    this.subtitleView = subtitleView;
    this.inputField = inputField;
    this.actionButton = actionButton;
  }

  /**
   * Subclasses store the model and mark their bindings dirty.
   */
  public abstract void setViewModel(EditAlarmViewModel viewModel);

}
