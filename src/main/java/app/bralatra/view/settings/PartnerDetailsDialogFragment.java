/*
 * Shows partner details in a full-width dialog that reuses the dialog_groupdetails layout and the
 * shared PartnerViewModel from the static PartnerViewModel.instance reference. onCreateView binds
 * that instance, and onViewCreated caches the list view by id and passes it to setRecyclerView.
 * onDismiss starts a SaveGroupDetailsJob for the same instance if it is still reachable. The view
 * cache lasts only as long as one view, because onDestroyView empties it.
 */
package app.bralatra.view.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;

import app.bralatra.databinding.AbstractListBinding2;

import app.bralatra.transition.BaseDialogFragment;

import java.lang.ref.Reference;
import java.util.LinkedHashMap;

import app.bralatra.viewmodel.PartnerViewModel;
import app.bralatra.viewmodel.SaveGroupDetailsJob;

public final class PartnerDetailsDialogFragment extends BaseDialogFragment {
   public PartnerDetailsDialogFragment() {
      super("PartnerDetailsDialogFragment", DialogSize.FULL_WIDTH);
   }

   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      var tracer = db.PerformanceTracer.start("PartnerDetailsDialogFragment.onCreateView");

      // Because this is the group-details layout, the list id looked up in onViewCreated is
      // groupdetails_list.
      var binding = (AbstractListBinding2) DataBindingUtil.inflate(inflater, R.layout.dialog_groupdetails, container, false);

      Reference reference = PartnerViewModel.instance;
      // A null or cleared reference binds null in place of a view model.
      binding.setViewModel((PartnerViewModel)(reference != null ? (PartnerViewModel)reference.get() : null));

      binding.setLifecycleOwner(getViewLifecycleOwner());
      var root = binding.getRoot();
      tracer.stop();

      return root;
   }

   @Override public void onViewCreated(View view) {
      // Look up the list view once and keep it in the cache
      View recyclerView = (View) viewCache.get(R.id.groupdetails_list);

      // The root view is searched only on a cache miss. Null results are not cached, so a later call searches
      // again.
      if (recyclerView == null && getView() != null) {
         recyclerView = getView().findViewById(R.id.groupdetails_list);

         if (recyclerView != null) {
            viewCache.put(R.id.groupdetails_list, recyclerView);
         }
      }

      // If the view with this id is not a RecyclerView, this cast throws, while null passes
      // through.
      this.setRecyclerView((RecyclerView) recyclerView);
   }

   @Override public void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
      // The reference is read again at dismissal, so the job saves whichever instance is current
      // then, which need not be the one bound in onCreateView.
      Reference reference = PartnerViewModel.instance;
      if (reference  != null) {
         PartnerViewModel viewModel = (PartnerViewModel)reference.get();
         if(viewModel != null) {
            PartnerViewModel partnerViewModel = viewModel;
            new SaveGroupDetailsJob(partnerViewModel).start();
         }
      }
   }

   /**
    * Emptied in onDestroyView and clearViewCache so views from a discarded layout are not reused.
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
