/*
 * Holds view references for a badge row with a left icon, a right icon and a text label, plus a
 * list-item model field. Passing 0 to the superclass means the binding registers no observed
 * fields of its own.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import contextmenu.ListModel;

public abstract class BadgeBinding2 extends ViewDataBinding {

  public final AppCompatImageView leftIcon;

  public final AppCompatImageView rightIcon;

  public final AppCompatTextView label;

  public ListModel.ListItem mViewModel;

  public BadgeBinding2(Object _bindingComponent, View _root,
      AppCompatImageView leftIcon, AppCompatImageView rightIcon, AppCompatTextView label) {
    super(_bindingComponent, _root, 0);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.label = label;
  }
}
