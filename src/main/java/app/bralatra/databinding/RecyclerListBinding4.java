/*
 * Binds a LinearLayout-wrapped RecyclerView to the sharingContacts list of an
 * AlarmSettingsContactListViewModel. setListModel stores the model in the inherited viewModel
 * field and sets a dirty bit. A change to the list comes back through onFieldChange, which sets
 * another bit. executeBindings re-registers the current list and hands that list object itself to
 * ViewUtils.setupRecyclerView.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.settings.AlarmSettingsContactItemViewModel;
import app.ui.settings.AlarmSettingsContactListViewModel;
import app.bralatra.lite.R;
import app.bralatra.sysmessage.ViewUtils;

public final class RecyclerListBinding4 extends RecyclerBaseBinding {
  // bit 0: sharingContacts changed, bit 1: list model set, bit 2: initial bind
  public long dirtyFlags = -1;

  public RecyclerListBinding4(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
  }

  private RecyclerListBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 is the RecyclerView held by the base class; slot 0 is the outer LinearLayout.
    super(bindingComponent, root, (RecyclerView) bindings[1]);
    ((LinearLayout) bindings[0]).setTag(null);
    this.recyclerView.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // 4 is the initial-bind bit inside the 0x7 mask, so the first pass wires up the list.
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
    // Any variableId is routed to setListModel and cast to AlarmSettingsContactListViewModel.
    setListModel((AlarmSettingsContactListViewModel) variable);
    return true;
  }

  @Override
  public final void setListModel(AlarmSettingsContactListViewModel listModel) {
    this.viewModel = listModel;
    synchronized(this) {
      dirtyFlags |= 2;
    }
    notifyPropertyChanged(2);
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeListModelSharingContacts((ObservableArrayList<AlarmSettingsContactItemViewModel>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeListModelSharingContacts(ObservableArrayList<AlarmSettingsContactItemViewModel> ListModelSharingContacts, int fieldId) {
    // Only fieldId 0 sets bit value 1 and returns true; other ids are ignored.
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
    AlarmSettingsContactListViewModel listModel = this.viewModel;
    ObservableArrayList<AlarmSettingsContactItemViewModel> listModelSharingContacts = null;

    // Any of the three bits triggers a full reread; for example, a newly set model gives flags 2,
    // and 2 & 7 = 2.
    if ((dirtyFlags & 0x7L) != 0) {
      if (listModel != null) {
        // read listModel.sharingContacts
        listModelSharingContacts = listModel.sharingContacts;
      }
      // Slot 0 follows the current model's sharingContacts list, or is cleared when the model is
      // null, in which case a null list is passed below.
      updateRegistration(0, listModelSharingContacts);
      if ((dirtyFlags & 0x7L) != 0) {
        ViewUtils.setupRecyclerView(this.recyclerView, listModelSharingContacts, null, null, null, null, null);
      }
    }
  }
}
