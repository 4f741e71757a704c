package app.bralatra.view.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;

import contextmenu.ListModel;

import app.bralatra.databinding.RecyclerBinding;

import app.bralatra.transition.BaseDialogFragment;

import java.util.LinkedHashMap;

/**
 * Default-size dialog showing a list bound to a ListModel.
 */
public final class ContextMenuDialogFragment extends BaseDialogFragment {
   public ContextMenuDialogFragment() {
      super("ContextMenuDialogFragment", DialogSize.DEFAULT);
   }

   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      var tracer = db.PerformanceTracer.startTrace("ContextMenuDialogFragment.onCreateView");

      var binding = (RecyclerBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_contextmenu, container, false);

      // ViewModelProvider(this) scopes the ListModel to this fragment, so a recreated view reuses
      // the same instance.
      binding.setViewModel(new ViewModelProvider(this).get(ListModel.class));

      binding.setLifecycleOwner(getViewLifecycleOwner());

      var root = binding.getRoot();

      tracer.stop();

      return root;
   }

   @Override public void onViewCreated(View view) {
      // Look up the list view once and keep it in the cache
      View recyclerView = (View) viewCache.get(R.id.recyclerview_ContextMenu);

      // The view is searched only on a cache miss. Without a view nothing is cached and
      // setRecyclerView gets null.
      if (recyclerView == null && getView() != null) {
         recyclerView = getView().findViewById(R.id.recyclerview_ContextMenu);

         if (recyclerView != null) {
            viewCache.put(R.id.recyclerview_ContextMenu, recyclerView);
         }
      }

      this.setRecyclerView((RecyclerView) recyclerView);
   }

   /**
    * Cleared by clearViewCache (when the view is destroyed) so views from a discarded layout are not reused.
    */
   public LinkedHashMap viewCache = new LinkedHashMap();

   @Override public void clearViewCache() {
      this.viewCache.clear();
   }
}
