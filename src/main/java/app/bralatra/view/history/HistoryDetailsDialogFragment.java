package app.bralatra.view.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import alarmhistory.AlarmHistoryViewModel;

import firebase.AnalyticsLogger;
import kotlin.text.StringsKt;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;

import app.bralatra.databinding.RecyclerScreenBinding;

import app.bralatra.transition.BaseDialogFragment;

import java.util.LinkedHashMap;

import app.bralatra.navigation.NavigationHelper;

/**
 * Full-width dialog whose view model is keyed by the "app.bralatra.HISTORYDBKEY" string read from
 * the arguments.
 */
public final class HistoryDetailsDialogFragment extends BaseDialogFragment {
   /**
    * Stays null when the key is missing or rejected, because onCreate returns before creating it.
    */
   public AlarmHistoryViewModel historyDetailsViewModel;

   public HistoryDetailsDialogFragment() {
      super("HistoryDetailsDialogFragment", DialogSize.FULL_WIDTH);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      String historydbkey = null;

      if (getArguments() != null) {
         historydbkey = getArguments().getString("app.bralatra.HISTORYDBKEY");
      }

      // If not set, get out
      if (historydbkey == null || StringsKt.isBlank(historydbkey)) {
         // A missing or rejected key is reported through AnalyticsLogger, and the dialog navigates
         // up instead of building a view model.
         AnalyticsLogger.INSTANCE.reportException(new Exception("Empty historydbkey!"), false);
         NavigationHelper.INSTANCE.navigateUp();
         // Returning here leaves historyDetailsViewModel null, so anything that still binds it
         // gets null.
         return;
      }

      // Get view model
      historyDetailsViewModel = new ViewModelProvider(this,
          new AlarmHistoryViewModel.Factory(historydbkey)).get(AlarmHistoryViewModel.class);
   }

   @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      var tracer = db.PerformanceTracer.start("HistoryDetailsDialogFragment.onCreateView");

      var binding = (RecyclerScreenBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_history_details, container, false);

      // Binds whatever onCreate stored, which is null if the key check failed.
      binding.setItem(historyDetailsViewModel);

      binding.setLifecycleOwner(getViewLifecycleOwner());

      var root = binding.getRoot();

      tracer.stop();

      return root;
   }

   @Override public void onViewCreated(View view) {
      // Look up the list view once and keep it in the cache
      View recyclerView = (View) viewCache.get(R.id.dialog_historydetails_recyclerview);

      // The view is searched for only on a cache miss with a root view. Otherwise setRecyclerView can
      // receive null.
      if (recyclerView == null && getView() != null) {
         recyclerView = getView().findViewById(R.id.dialog_historydetails_recyclerview);

         if (recyclerView != null) {
            viewCache.put(R.id.dialog_historydetails_recyclerview, recyclerView);
         }
      }

      this.setRecyclerView((RecyclerView) recyclerView);
   }

   /**
    * Cleared in onDestroyView and clearViewCache, so views from an earlier layout are not handed out
    * again.
    */
   public LinkedHashMap viewCache = new LinkedHashMap();

   @Override public void onDestroyView() {
      super.onDestroyView();
      viewCache.clear();
   }

   @Override public void clearViewCache() {
      this.viewCache.clear();
   }
}
