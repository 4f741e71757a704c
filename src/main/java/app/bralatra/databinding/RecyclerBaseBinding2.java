/*
 * Abstract base that holds the RecyclerView taken from a subclass's mapped views and a
 * SettingsViewModel, reserving one observable slot for the list that feeds it.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.viewmodel.SettingsViewModel;

public abstract class RecyclerBaseBinding2 extends ViewDataBinding {
  public final RecyclerView recyclerView;
  public SettingsViewModel viewModel;

  public RecyclerBaseBinding2(Object _bindingComponent, View _root, RecyclerView recyclerView) {
    super(_bindingComponent, _root, 1);
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(SettingsViewModel viewModel);

}
