/*
 * Shows a number picker dialog at the default size, bound to the NumberPickerViewModel held in the
 * static NumberPickerViewModel.dialogRef reference. The fragment neither creates nor saves that
 * view model, and it has no list view and no dismissal handling.
 */
package app.bralatra.view.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.bralatra.lite.R;

import app.bralatra.databinding.ItemAlarmSettingsBinding;

import app.bralatra.transition.BaseDialogFragment;

import java.lang.ref.Reference;
import java.util.LinkedHashMap;

import app.ui.settings.NumberPickerViewModel;

public final class NumberPickerDialogFragment extends BaseDialogFragment {
   public NumberPickerDialogFragment() {
      // Uses the default dialog size
      super("NumberPickerDialogFragment");
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      var tracer = db.PerformanceTracer.startTrace("NumberPickerDialogFragment.onCreateView");

      var binding = (ItemAlarmSettingsBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_number_picker, container, false);

      // A null reference, or one whose referent has been cleared, binds the layout to a null view
      // model.
      Reference reference = NumberPickerViewModel.dialogRef;

      binding.setViewModel( (NumberPickerViewModel)(reference != null ? (NumberPickerViewModel)reference.get() : null));

      // Ties the layout's observers to the view lifecycle, so they stop when this view is
      // destroyed.
      binding.setLifecycleOwner(getViewLifecycleOwner());

      var root = binding.getRoot();
      tracer.stop();

      return root;
   }

   public LinkedHashMap viewCache = new LinkedHashMap();

   @Override public void clearViewCache() {
      this.viewCache.clear();
   }
}
