/*
 * Shows the contact-list alarm settings in a full-width dialog bound to the view model held in the
 * static AlarmSettingsContactListViewModel.instance reference. onViewCreated finds the list view
 * by id, caches it in viewCache and passes it to setRecyclerView. On dismissal, the same shared
 * instance reloads its personal settings if it is still reachable. If nothing has set the
 * reference, the layout is bound to null.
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

import app.bralatra.databinding.RecyclerListBinding3;

import app.bralatra.transition.BaseDialogFragment;

import java.lang.ref.Reference;
import java.util.LinkedHashMap;

import app.ui.settings.AlarmSettingsContactListViewModel;

public final class ContactListSettingsDialogFragment extends BaseDialogFragment {
   public ContactListSettingsDialogFragment() {
      super("ContactListSettingsDialogFragment", DialogSize.FULL_WIDTH);
   }

   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      var tracer = db.PerformanceTracer.startTrace("ContactListSettingsDialogFragment.onCreateView");

      var binding = (RecyclerListBinding3) DataBindingUtil.inflate(inflater, R.layout.dialog_editalarm_contactlist, container, false);

      Reference reference = AlarmSettingsContactListViewModel.instance;
      binding.setRecyclerModel( reference != null ? (AlarmSettingsContactListViewModel)reference.get() : null);

      // With the view lifecycle as owner, LiveData observers in the layout stop when this view is
      // destroyed, even while the fragment itself lives on.
      binding.setLifecycleOwner(getViewLifecycleOwner());
      var root = binding.getRoot();
      tracer.stop();

      return root;
   }

   @Override public void onViewCreated(View view) {
      // Look up the list view once and keep it in the cache
      View recyclerView = (View) viewCache.get(R.id.recyclerview_AlarmSettingsContactItem);

      // A cache hit skips the search. A miss with no root view leaves recyclerView null, and when
      // the id is absent nothing is cached, so the next call searches again.
      if (recyclerView == null && getView() != null) {
         recyclerView = getView().findViewById(R.id.recyclerview_AlarmSettingsContactItem);

         if (recyclerView != null) {
            viewCache.put(R.id.recyclerview_AlarmSettingsContactItem, recyclerView);
         }
      }

      // The cast throws ClassCastException if the view with this id is not a RecyclerView, while
      // null passes through unchanged.
      this.setRecyclerView((RecyclerView) recyclerView);
   }

   @Override public void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
      Reference reference = AlarmSettingsContactListViewModel.instance;
      if (reference  != null) {
         AlarmSettingsContactListViewModel viewModel = (AlarmSettingsContactListViewModel)reference.get();
         if (viewModel != null) {
            viewModel.reloadPersonalSettings();
         }
      }
   }

   public LinkedHashMap viewCache = new LinkedHashMap();

   @Override public void clearViewCache() {
      this.viewCache.clear();
   }
}
