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

/**
 * Dialog bound to the view model held in NumberPickerViewModel.dialogRef.
 */
public final class NumberPickerDialogFragment extends BaseDialogFragment {
   public NumberPickerDialogFragment() {
      // Uses the default dialog size
      super("NumberPickerDialogFragment");
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      var tracer = db.a_2.a("NumberPickerDialogFragment.onCreateView");

      var binding = (ItemAlarmSettingsBinding) DataBindingUtil.c(inflater, R.layout.dialog_number_picker, container);

      // A null dialogRef or a cleared referent leaves the layout bound to null.
      Reference reference = NumberPickerViewModel.dialogRef;

      binding.setViewModel( (NumberPickerViewModel)(reference != null ? (NumberPickerViewModel)reference.get() : null));

      binding.s(x());

      var root = binding.e;
      tracer.stop();

      return root;
   }

   public LinkedHashMap viewCache = new LinkedHashMap();

   @Override
   public void K() {
      super.K();
      viewCache.clear();
   }

   @Override
   public void clearFindViewByIdCache() {
      this.viewCache.clear();
   }
}
