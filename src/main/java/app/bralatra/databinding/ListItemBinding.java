/*
 * Binds a settings list screen: a LinearLayout wrapping a RecyclerView whose contents come from
 * the SettingsViewModel's eventPlans observable. setViewModel stores the model and sets a dirty
 * bit. A change to eventPlans arrives through onFieldChange, which sets another bit.
 * executeBindings re-registers the observable and passes its current list to
 * ViewUtils.setupRecyclerView, so any dirty bit refreshes the whole list.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;
import app.bralatra.sysmessage.ViewUtils;
import app.bralatra.viewmodel.SettingsViewModel;

import java.util.List;

public final class ListItemBinding extends RecyclerBaseBinding2 {
  // bit 0: eventPlans changed, bit 1: view model set, bit 2: initial bind
  public long dirtyFlags = -1;

  public ListItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
  }

  private ListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 is the RecyclerView held by the base class; slot 0 is the outer layout.
    super(bindingComponent, root, (RecyclerView) bindings[1]);
    this.recyclerView.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // 4 is the initial-bind bit and lies inside the 0x7 mask, so the first pass fills the list.
      dirtyFlags = 4;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Any variableId is routed to setViewModel and cast to SettingsViewModel.
    setViewModel((SettingsViewModel) variable);
    return true;
  }

  @Override
  public final void setViewModel(SettingsViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x2;
    }
    notifyPropertyChanged(2);
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelEventPlans((ObservableField) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelEventPlans(ObservableField ViewModelEventPlans, int fieldId) {
    // Only fieldId 0 sets bit value 1; any other id returns false and leaves the flags untouched.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 1;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    SettingsViewModel viewModel = this.viewModel;
    List viewModelEventPlansGet = null;

    // 0x7 covers all three bits. For example, an eventPlans change gives flags 1, and 1 & 7 = 1,
    // so the list is read again and handed over in full.
    if ((dirtyFlags & 0x7L) != 0) {
      // read viewModel.eventPlans
      ObservableField viewModelEventPlans = null;
      if (viewModel != null) {
        viewModelEventPlans = viewModel.eventPlans;
      }
      // Registering slot 0 here keeps listening to the current model's eventPlans; with a null
      // model, null is registered and a null list is passed below.
      updateRegistration(0, viewModelEventPlans);
      if (viewModelEventPlans != null) {
        viewModelEventPlansGet = (List) viewModelEventPlans.mValue;
      }
      if ((dirtyFlags & 0x7L) != 0) {
        ViewUtils.setupRecyclerView(this.recyclerView, viewModelEventPlansGet, null, null, null, null, null);
      }
    }
  }
}
