/*
 * View model for a number-picker dialog. showNumberPicker loads the value, bounds and change
 * callback into observable fields, stores this instance in a static weak reference, then navigates
 * to the picker dialog.
 */
package app.ui.settings;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.bralatra.lite.R;
import app.bralatra.navigation.NavigationHelper;
import app.bralatra.viewmodel.NestedViewModel;
import app.bralatra.viewmodel.WTViewModelBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.lang.ref.WeakReference;

public final class NumberPickerViewModel extends NestedViewModel<WTViewModelBase> {

    // Properties
    public final ObservableInt min = new ObservableInt();
    public final ObservableInt max = new ObservableInt();
    public final ObservableInt value = new ObservableInt();
    /**
     * Callback that receives the picked number; each showNumberPicker call replaces it.
     */
    public final ObservableField<Function1<Integer, Unit>> onValueChanged
            = new ObservableField<>();

    // Dialog instance
    public static WeakReference<NumberPickerViewModel> dialogRef = null;

    // Constructor
    public NumberPickerViewModel(WeakReference<WTViewModelBase> rootViewModel) {
        super(rootViewModel);
    }

    // Methods
    @Override
    public void refresh() { }

    public void showNumberPicker(String title,
                                 int currentValue,
                                 int minValue,
                                 int maxValue,
                                 Function1<Integer, Unit> onChanged) {

        value.set(currentValue);
        min.set(minValue);
        max.set(maxValue);
        onValueChanged.set(onChanged);

        // The fields are set before this and before navigating, so they already hold the new
        // values. The weak reference replaces any earlier picker and does not keep this model
        // alive.
        dialogRef = new java.lang.ref.WeakReference<>(this);
        NavigationHelper.INSTANCE.navigateToFragment("numberPicker-" + title, R.id.numberPickerDialog, null, null, null, true);
    }

    @Override
    public int getLayoutId() {
        // The picker is shown by its dialog, never as a list row.
        return -1;
    }

    @Override
    public String getUid() {
        return "0";
    }

    @Override
    public int getContentHash() {
        // Combines value, min and max only, so changing just the callback gives the same hash.
        return java.util.Arrays.asList(value.get(), min.get(), max.get()).hashCode();
    }
}
