/*
 * Binds a scrolling settings panel: its title text comes from the view model's observable section
 * label, and the view model is passed on to an included personal panel. Pending work is tracked as
 * bits in mDirtyFlags: 0x1 means the label field changed, 0x2 means the view model was replaced,
 * and 0x4 means everything was invalidated. executeBindings snapshots and clears those bits under
 * the lock, then updates only what the set bits touch. It always flushes the included panel at the
 * end.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.bralatra.lite.R;
import app.ui.settings.AlarmSettingsPersonalViewModel;

public final class AlarmSettingsBindingImpl
  extends ItemPanelBinding
{
  /**
   * Four view slots. One included layout lives inside the view at slot 1, and its binding fills
   * slot 3.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
  
  /**
   * Starts with every bit set. The constructor's invalidateAll then replaces this with the
   * full-invalidation bit.
   */
  public long mDirtyFlags = -1L;
  
  public final PersonalPanelBinding alarmSettingsPersonal;
  
  public final AppCompatTextView titleView;
  
  static
  {
    // Places the "panel_alarmsettings_personal" include under the LinearLayout at index 1 and maps
    // it to bindings[3], which the constructor casts to PersonalPanelBinding.
    sIncludes.setIncludes(1, new String[] { "panel_alarmsettings_personal" }, new int[] { 3 }, new int[] { R.layout.panel_alarmsettings_personal });
  }
  
  public AlarmSettingsBindingImpl(DataBindingComponent paramDataBindingComponent, View paramView)
  {
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 4, sIncludes, null));
  }
  
  // The bound views are mapped before the base constructor runs.
  private AlarmSettingsBindingImpl(DataBindingComponent paramDataBindingComponent, View paramView, Object[] bindings)
  {
    super(paramDataBindingComponent, paramView);
    ((ScrollView)bindings[0]).setTag(null);
    ((LinearLayout)bindings[1]).setTag(null);
    alarmSettingsPersonal = ((PersonalPanelBinding)bindings[3]);
    // Registers the included panel as a child, so its changes are routed through this binding.
    setContainedBinding(alarmSettingsPersonal);
    titleView = ((AppCompatTextView)bindings[2]);
    titleView.setTag(null);
    // Stores this binding on the root view, so it can later be looked up from that view.
    paramView.setTag(R.id.dataBinding, this);
    invalidateAll();
  }
  
  @Override
  public final void executeBindings()
  {
    long dirtyFlags;
    synchronized (this)
    {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    AlarmSettingsPersonalViewModel viewModel = this.viewModel;
    String labelText = null;
    // 0x7 combines label change (1), view model change (2) and full invalidation (4); any of them
    // recomputes the title. For example, setViewModel leaves 0x2, so the title and the nested
    // panel both update, while a label-only change (0x1) updates just the title.
    long changedFlags = 0x7 & dirtyFlags;
    if (changedFlags != 0L)
    {
      ObservableField<String> labelField;
      if (viewModel != null) {
        labelField = viewModel.getSttSectionLabel();
      } else {
        labelField = null;
      }
      // Moves the observer for id 0 onto the current label field, so a later set on it reaches
      // onFieldChange. A null field clears the registration.
      updateRegistration(0, labelField);
      if (labelField != null) {
        labelText = labelField.get();
      }
    }
    // Only a view model change or a full invalidation (0x6) pushes the view model into the nested
    // panel; a label change alone does not.
    if ((dirtyFlags & 0x6) != 0L) {
      alarmSettingsPersonal.setViewModel(viewModel);
    }
    if (changedFlags != 0L) {
      TextViewBindingAdapter.setText(titleView, labelText);
    }
    // Runs on every pass, even when no bit was set, so the nested panel's own pending changes are
    // applied.
    alarmSettingsPersonal.executePendingBindings();
  }
  
  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    if (alarmSettingsPersonal.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      // Assigns rather than ORs. Bit 4 is inside both masks used in executeBindings, so it already
      // covers any bits it replaces.
      mDirtyFlags = 4L;
    }
    alarmSettingsPersonal.invalidateAll();
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
  {
    if (paramInt1 != 0) {
      return false;
    }
    paramObject = (ObservableField)paramObject;
    // Only a change to the whole field (property id 0) on observable id 0 marks the label as
    // dirty.
    if (paramInt2 == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 0x1;
        return true;
      }
    }
    return false;
  }
  
  @Override
  public final void setLifecycleOwner(LifecycleOwner paramLifecycleOwner)
  {
    super.setLifecycleOwner(paramLifecycleOwner);
    alarmSettingsPersonal.setLifecycleOwner(paramLifecycleOwner);
  }
  
  @Override
  public final boolean setVariable(int variableId, Object paramObject)
  {
    // Treats the object as the view model whatever variableId is given, and reports it as handled.
    setViewModel((AlarmSettingsPersonalViewModel)paramObject);
    return true;
  }
  
  @Override
  public final void setViewModel(AlarmSettingsPersonalViewModel paramAlarmSettingsPersonalViewModel)
  {
    viewModel = paramAlarmSettingsPersonalViewModel;
    synchronized (this)
    {
      mDirtyFlags |= 0x2;
    }
    // Property id 2 is announced so that observers of this binding see the new view model.
    notifyPropertyChanged(2);
    requestRebind();
  }
}
