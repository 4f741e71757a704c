/*
 * Shows the personal alarm settings in a dialog of size FULL_WIDTH_LIMITED_HEIGHT_FIX75, bound to
 * the view model held in the static AlarmSettingsPersonalViewModel.instanceRef. On dismissal it
 * asks that same shared instance to close and save. The fragment never creates that view model, so
 * if the reference is unset or cleared, the layout is bound to null and dismissal saves nothing.
 */
package app.bralatra.view.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.bralatra.lite.R;

import app.bralatra.databinding.ItemPanelBinding;

import app.bralatra.transition.BaseDialogFragment;

import java.lang.ref.Reference;
import java.util.LinkedHashMap;

import app.ui.settings.AlarmSettingsPersonalViewModel;

public final class AllPersonalSettingsDialogFragment extends BaseDialogFragment {
   public AllPersonalSettingsDialogFragment() {
      super("AllPersonalSettingsDialogFragment", DialogSize.FULL_WIDTH_LIMITED_HEIGHT_FIX75);
   }

   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      var tracer = db.PerformanceTracer.startTrace("AllPersonalSettingsDialogFragment.onCreateView");

      var binding = (ItemPanelBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_allpersonalsettings, container, false);

      // Reference.get returns null once its referent has been cleared, so a cleared reference also
      // leaves the binding with a null view model.
      Reference reference = AlarmSettingsPersonalViewModel.instanceRef;
      binding.setViewModel((AlarmSettingsPersonalViewModel) (reference != null ? (AlarmSettingsPersonalViewModel)reference.get() : null));

      binding.setLifecycleOwner(getViewLifecycleOwner());

      var root = binding.getRoot();

      tracer.stop();

      return root;
   }

   @Override public void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
      // The static reference is read again here instead of being kept from onCreateView, so
      // closeAndSave(true) reaches whichever instance is current at dismissal.
      Reference reference = AlarmSettingsPersonalViewModel.instanceRef;
      if (reference != null) {
         AlarmSettingsPersonalViewModel viewModel = (AlarmSettingsPersonalViewModel)reference.get();
         if (viewModel != null) {
            viewModel.closeAndSave(true);
         }
      }
   }

   public LinkedHashMap viewCache = new LinkedHashMap();

   @Override public void clearViewCache() {
      this.viewCache.clear();
   }
}
