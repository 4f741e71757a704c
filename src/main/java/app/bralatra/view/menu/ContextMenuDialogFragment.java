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
      var tracer = db.a_2.a("ContextMenuDialogFragment.onCreateView");

      var binding = (RecyclerBinding) DataBindingUtil.c(inflater, R.layout.dialog_contextmenu, container);

      // ViewModelProvider(this) scopes the ListModel to this fragment, so a recreated view reuses
      // the same instance.
      binding.setViewModel(new ViewModelProvider(this).get(ListModel.class));

      binding.s(x());

      var root = binding.e;

      tracer.stop();

      return root;
   }

   @Override public void U(View view) {
      // Look up the list view once and keep it in the cache
      View recyclerView = (View) viewCache.get(R.id.recyclerview_ContextMenu);

      // U is searched only on a cache miss. If U is null, nothing is cached and setRecyclerView
      // gets null.
      if (recyclerView == null && U != null) {
         recyclerView = U.findViewById(R.id.recyclerview_ContextMenu);

         if (recyclerView != null) {
            viewCache.put(R.id.recyclerview_ContextMenu, recyclerView);
         }
      }

      this.setRecyclerView((RecyclerView) recyclerView);
   }

   /**
    * Cleared by K and clearFindViewByIdCache so views from a discarded layout are not reused.
    */
   public LinkedHashMap viewCache = new LinkedHashMap();

   @Override public void K() {
      super.K();
      viewCache.clear();
   }

   @Override public void clearFindViewByIdCache() {
      this.viewCache.clear();
   }
}
