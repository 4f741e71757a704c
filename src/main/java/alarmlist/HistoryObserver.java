/*
 * Observer that reloads the history list when the value it watches changes. kind picks which feed
 * it serves and so which arguments go to loadHistory.
 */
package alarmlist;

import androidx.lifecycle.Observer;
import java.util.List;

public final class HistoryObserver implements Observer {
   public final int kind;
   public final HistoryListViewModel viewModel;

   public HistoryObserver(HistoryListViewModel var1, int var2) {
      this.kind = var2;
      this.viewModel = var1;
   }

   @Override
   public final void onChanged(Object var1) {
      // For kind 0 the changed value must be a List, and it is passed to loadHistory with the
      // "history" tag. Every other kind ignores the value and passes null with "hlChangecntr".
      switch(this.kind){
      case 0: {
         HistoryListViewModel viewModel = this.viewModel;
         List list = (List)var1;
         viewModel.loadHistory("history", list, null);
         return;
      }
      default: {
         HistoryListViewModel viewModel = this.viewModel;
         viewModel.loadHistory("hlChangecntr", null, null);
         return;
      }
      }
   }
}
