package app.bralatra.view.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;

import app.bralatra.databinding.RecyclerBinding2;

import app.bralatra.transition.BaseDialogFragment;

import java.lang.ref.Reference;
import java.util.LinkedHashMap;

import app.bralatra.viewmodel.SettingsViewModel;

/**
 * Full-width dialog showing a list from the shared SettingsViewModel.instance.
 */
public final class MessagesDialogFragment extends BaseDialogFragment {
   public MessagesDialogFragment() {
      super("MessagesDialogFragment", BaseDialogFragment.DialogSize.FULL_WIDTH);
   }

   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      var tracer = db.PerformanceTracer.start("MessagesDialogFragment.onCreateView");

      var binding = (RecyclerBinding2) DataBindingUtil.inflate(inflater, R.layout.dialog_messages, container, false);

      // EventPlanDialogFragment reads this same reference. A null reference or cleared referent
      // binds null.
      Reference reference = SettingsViewModel.instance;
      binding.setViewModel((SettingsViewModel)(reference != null ? (SettingsViewModel)reference.get() : null));

      binding.setLifecycleOwner(getViewLifecycleOwner());
      var root = binding.getRoot();
      tracer.stop();

      return root;
   }

   @Override public void onViewCreated(View view) {
      // Look up the list view once and keep it in the cache
      View recyclerView = (View) viewCache.get(R.id.dialog_settings_messages_recyclerview);

      // Searched for only on a cache miss with a root view. A null result is not cached, so the next
      // call looks again.
      if (recyclerView == null && getView() != null) {
         recyclerView = getView().findViewById(R.id.dialog_settings_messages_recyclerview);

         if (recyclerView != null) {
            viewCache.put(R.id.dialog_settings_messages_recyclerview, recyclerView);
         }
      }

      this.setRecyclerView((RecyclerView) recyclerView);
   }

   /**
    * Emptied in onDestroyView and clearViewCache so views from an old layout are not reused.
    */
   public LinkedHashMap viewCache = new LinkedHashMap();

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      viewCache.clear();
   }

   @Override
   public void clearViewCache() {
      this.viewCache.clear();
   }
}
