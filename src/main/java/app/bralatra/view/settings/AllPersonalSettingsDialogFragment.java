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

/**
 * Dialog bound to whichever AlarmSettingsPersonalViewModel currentInstance points to. It creates
 * no view model of its own.
 */
public final class AllPersonalSettingsDialogFragment extends BaseDialogFragment {
   public AllPersonalSettingsDialogFragment() {
      super("AllPersonalSettingsDialogFragment", DialogSize.FULL_WIDTH_LIMITED_HEIGHT_FIX75);
   }

   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      var tracer = db.a_2.a("AllPersonalSettingsDialogFragment.onCreateView");

      var binding = (ItemPanelBinding) DataBindingUtil.c(inflater, R.layout.dialog_allpersonalsettings, container);

      // currentInstance is a Reference, so either the field or its referent may be null, and the
      // layout is then bound to null.
      Reference reference = AlarmSettingsPersonalViewModel.currentInstance;
      binding.setViewModel((AlarmSettingsPersonalViewModel) (reference != null ? (AlarmSettingsPersonalViewModel)reference.get() : null));

      binding.s(x());

      var root = binding.e;

      tracer.stop();

      return root;
   }

   @Override public void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
      // Dismissing calls closeAndSave(true) on the current view model. If the reference is null or
      // cleared, nothing is saved.
      Reference reference = AlarmSettingsPersonalViewModel.currentInstance;
      if (reference != null) {
         AlarmSettingsPersonalViewModel viewModel = (AlarmSettingsPersonalViewModel)reference.get();
         if (viewModel != null) {
            viewModel.closeAndSave(true);
         }
      }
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
