/*
 * Binds a NumberPicker to a NumberPickerViewModel's observable max, min, value and value-change
 * callback. Each observable is registered under its own id (0 callback, 1 max, 2 min, 3 value).
 * onFieldChange turns a change into bit 1 << id, setViewModel raises 0x10, and invalidateAll
 * raises 0x20. Any of these six bits makes executeBindings reread all four fields and apply them
 * to the picker inside a try block. A failure there is reported instead of thrown.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.NumberPicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.bralatra.infrastructure.WTApplication;
import app.bralatra.lite.R;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import c3.NumberPickerListener;
import app.ui.settings.NumberPickerViewModel;

public final class NumberPickerBindingImpl
  extends ItemAlarmSettingsBinding
{
  /**
   * Bits: 0x1 callback, 0x2 max, 0x4 min, 0x8 value, 0x10 view model, 0x20 full invalidation.
   * Starting at -1 has all of them set until the constructor's invalidateAll.
   */
  public long mDirtyFlags = -1L;
  
  public final NumberPicker valuePicker;
  
  public NumberPickerBindingImpl(DataBindingComponent paramDataBindingComponent, View paramView)
  {
    // Two slots: the root ConstraintLayout at 0 and the picker at 1.
    this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 2, null, null));
  }
  
  // The bound views are mapped before the base constructor runs.
  private NumberPickerBindingImpl(DataBindingComponent paramDataBindingComponent, View paramView, Object[] bindings)
  {
    super(paramDataBindingComponent, paramView);
    ((ConstraintLayout)bindings[0]).setTag(null);
    valuePicker = ((NumberPicker)bindings[1]);
    valuePicker.setTag(null);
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
    NumberPickerViewModel localNumberPickerViewModel = viewModel;
    Function1<Integer, Unit> onValueChangedCallback = null;
    // 0x3F covers all six bits, so any single change reapplies max, min, value and the listener
    // together.
    long changedFlags = dirtyFlags & 0x3F;
    int max;
    int min;
    int value;
    if (changedFlags != 0L)
    {
      ObservableField<Function1<Integer, Unit>> onValueChangedField;
      ObservableInt maxField;
      ObservableInt minField;
      ObservableInt valueField;
      if (localNumberPickerViewModel != null)
      {
        onValueChangedField = localNumberPickerViewModel.onValueChanged;
        maxField = localNumberPickerViewModel.max;
        minField = localNumberPickerViewModel.min;
        valueField = localNumberPickerViewModel.value;
      }
      else
      {
        onValueChangedField = null;
        maxField = null;
        minField = null;
        valueField = null;
      }
      // Registration ids 0 to 3 match the branches of onFieldChange. Null fields clear their
      // registrations.
      updateRegistration(0, onValueChangedField);
      updateRegistration(1, maxField);
      updateRegistration(2, minField);
      updateRegistration(3, valueField);
      if (onValueChangedField != null) {
        onValueChangedCallback = onValueChangedField.get();
      }
      // A missing view model or field reads as 0, so an unbound picker gets the range 0..0 and the
      // value 0.
      max = maxField != null ? maxField.get() : 0;
      min = minField != null ? minField.get() : 0;
      if (valueField != null) {
        value = valueField.get();
      } else {
        value = 0;
      }
    }
    else
    {
      max = 0;
      min = 0;
      value = 0;
    }
    if (changedFlags != 0L)
    {
      NumberPicker picker = valuePicker;
      Number valueNumber = value;
      Number maxNumber = max;
      Number minNumber = min;
      try
      {
        // The range is set before the value. NumberPicker keeps the value inside its bounds, so
        // setting the value last leaves it as given when it fits the new range.
        if (maxNumber != null) {
          picker.setMaxValue(maxNumber.intValue());
        }
        if (minNumber != null) {
          picker.setMinValue(minNumber.intValue());
        }
        if (valueNumber != null) {
          picker.setValue(valueNumber.intValue());
        }
        if (onValueChangedCallback != null) {
          // Wraps the callback in a new NumberPickerListener on each pass, replacing the picker's
          // previous listener.
          picker.setOnValueChangedListener(new NumberPickerListener(onValueChangedCallback));
        }
      }
      catch (Throwable e)
      {
        WTApplication.Companion.reportException(e, "setPickerViewmodel", false);
      }
    }
  }
  
  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      // 32 is the full-invalidation bit and lies inside the 0x3F mask.
      mDirtyFlags = 32L;
    }
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
  {
    // Maps observable ids to bits: 3 value to 0x8, 2 min to 0x4, 1 max to 0x2, 0 callback to 0x1.
    // Only whole-field changes (property id 0) count.
    if (paramInt1 != 0)
    {
      if (paramInt1 != 1)
      {
        if (paramInt1 != 2)
        {
          if (paramInt1 != 3) {
            return false;
          }
          paramObject = (ObservableInt)paramObject;
          if (paramInt2 == 0)
          {
            synchronized (this)
            {
              mDirtyFlags |= 0x8;
              return true;
            }
          }
          return false;
        }
        paramObject = (ObservableInt)paramObject;
        if (paramInt2 == 0)
        {
          synchronized (this)
          {
            mDirtyFlags |= 0x4;
            return true;
          }
        }
        return false;
      }
      paramObject = (ObservableInt)paramObject;
      if (paramInt2 == 0)
      {
        synchronized (this)
        {
          mDirtyFlags |= 0x2;
          return true;
        }
      }
      return false;
    }
    paramObject = (ObservableField)paramObject;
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
  public final boolean setVariable(int variableId, Object paramObject)
  {
    // Treats the object as the view model for every variableId.
    setViewModel((NumberPickerViewModel)paramObject);
    return true;
  }
  
  @Override
  public final void setViewModel(NumberPickerViewModel paramNumberPickerViewModel)
  {
    viewModel = paramNumberPickerViewModel;
    synchronized (this)
    {
      // Raises 0x10, which makes the next pass re-register all four fields on the new view model.
      mDirtyFlags |= 0x10;
    }
    notifyPropertyChanged(2);
    requestRebind();
  }
}
