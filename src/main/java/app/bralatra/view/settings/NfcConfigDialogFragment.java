/*
 * Shows NFC configuration in a full-width dialog whose NfcConfigViewModel belongs to this
 * fragment, not to a static reference. onCreate fetches the view model and onCreateView binds it
 * into the layout. onViewCreated caches the list view and hands it to setRecyclerView, and
 * onDismiss forwards the dismissal to the view model.
 */
package app.bralatra.view.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;

import app.bralatra.databinding.AbstractListBinding;

import app.bralatra.transition.BaseDialogFragment;

import java.util.LinkedHashMap;

import settings.NfcConfigViewModel;

public final class NfcConfigDialogFragment extends BaseDialogFragment {
   /**
    * Set in onCreate. onCreateView and onDismiss read it without a null check, so both depend on
    * onCreate having run first.
    */
   public NfcConfigViewModel nfcConfigViewModel;

   public NfcConfigDialogFragment() {
      super("NfcConfigDialogFragment", BaseDialogFragment.DialogSize.FULL_WIDTH);
   }

   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      var tracer = db.PerformanceTracer.startTrace("NfcConfigDialogFragment.onCreateView");

      var binding = (AbstractListBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_nfcconfig, container, false);

      binding.setListModel(nfcConfigViewModel);

      binding.setLifecycleOwner(getViewLifecycleOwner());
      var root = binding.getRoot();
      tracer.stop();

      return root;
   }

   @Override public void onViewCreated(View view) {
      // Look up the list view once and keep it in the cache
      View recyclerView = (View) viewCache.get(R.id.recyclerview_NfcConfigItem);

      // The search runs only on a cache miss with a root view, and a missing id leaves nothing
      // cached.
      if (recyclerView == null && getView() != null) {
         recyclerView = getView().findViewById(R.id.recyclerview_NfcConfigItem);

         if (recyclerView != null) {
            viewCache.put(R.id.recyclerview_NfcConfigItem, recyclerView);
         }
      }

      this.setRecyclerView((RecyclerView) recyclerView);
   }

   @Override public void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
      // This call comes after the superclass has handled the dismissal, so the view model is
      // notified last.
      nfcConfigViewModel.onDismiss();
   }

   @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // A ViewModelProvider scoped to this fragment returns the same instance for as long as the
      // fragment's ViewModelStore survives, for example across a configuration change, instead of
      // building a new one.
      nfcConfigViewModel = (new ViewModelProvider(this)).get(NfcConfigViewModel.class);
   }

   public LinkedHashMap viewCache = new LinkedHashMap();

   @Override public void clearViewCache() {
      this.viewCache.clear();
   }
}
