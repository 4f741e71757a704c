/*
 * Binds one alarm history row: a title and an occurred date in two text views, a badge list in an
 * inner recycler view, and the row's visibility and click handling. The row model is set through
 * setVariable, and its observable UI state is registered in slot 0. Bit 0 marks a state change,
 * bit 1 a new model and bit 2 a full rebind. executeBindings reads the state and rewires the click
 * listener according to these bits, and the listener navigates to the history details dialog for
 * the bound entry.
 */
package app.bralatra.databinding;

import app.bralatra.sysmessage.ViewUtils;
import app.bralatra.databinding.adapters.BindingAdapters;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import alarmlist.AlarmHistoryListItemViewModel;

import app.bralatra.lite.R;
import app.bralatra.view.custom.UnclickableRecyclerView;

import badges.BadgeListViewModel;

import c3.SafeClickKt;

import com.google.firebase.perf.metrics.Trace;


import listeners.ActionListener;
import model.ListItem;


import app.bralatra.navigation.NavigationHelper;

import db.PerformanceTracer;

import app.bralatra.recycler.BindingListAdapter;

import androidx.databinding.adapters.TextViewBindingAdapter;

import kotlin.Pair;

import java.util.List;
import java.util.Objects;

public final class HistoryItemBinding extends AbstractPanelBinding {
   /**
    * Reused across rebinds; executeBindings repoints its history field to the current model
    * instead of creating a new listener.
    */
   public HistoryClickListener mClickListener;
   /**
    * Bit 0 (1) means the UI state changed, bit 1 (2) a model was set, and bit 2 (4) a full rebind.
    */
   public long mDirtyFlags;
   public final ConstraintLayout mRoot;
   public final UnclickableRecyclerView mHistoryList;
   /** The badge lists' adapter: one per row view, kept across rebinds. */
   private final BindingListAdapter<ListItem> mBadgeAdapter = new BindingListAdapter<>();

   public HistoryItemBinding(DataBindingComponent bindingComponent, View root) {
      // Four slots: the root layout, two text views and the recycler view. There are no included
      // layouts or id-mapped views.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
   }

   private HistoryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 1, (AppCompatTextView)bindings[1], (AppCompatTextView)bindings[2]);
      // All bits are set here until invalidateAll, at the end of the constructor, leaves only bit
      // 4.
      this.mDirtyFlags = -1L;
      ((AppCompatTextView)this.firstItem).setTag((Object)null);
      ((AppCompatTextView)this.secondItem).setTag((Object)null);
      ConstraintLayout rootLayout = (ConstraintLayout)bindings[0];
      this.mRoot = rootLayout;
      // The root gets the fixed tag "mainhistitem" instead of having its tag cleared like the
      // other views.
      rootLayout.setTag("mainhistitem");
      UnclickableRecyclerView historyList = (UnclickableRecyclerView)bindings[3];
      this.mHistoryList = historyList;
      historyList.setTag((Object)null);
      root.setTag(R.id.dataBinding, this);
      this.invalidateAll();
   }

   /**
    * Takes and clears the dirty bits. On any bit (mask 7) it re-registers slot 0 on the model's UI
    * state and reads the title, occurred date, badge list and emptiness. On a new model or full
    * rebind (mask 6) it also points the click listener at the model. Texts, visibility and the
    * recycler view are updated whenever any bit is set; the click listener only under mask 6.
    */
   @Override
   public final void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      AlarmHistoryListItemViewModel viewModel = (AlarmHistoryListItemViewModel)this.settings;
      boolean visible = false;
      long stateDirty = dirtyFlags & 7L;
      List<BadgeListViewModel> badges;
      String subtitle;
      String title;
      HistoryClickListener clickListener;
      BindingListAdapter<ListItem> badgeAdapter;
      if (stateDirty != 0L) {
         ObservableField stateField;
         if (viewModel != null) {
            stateField = viewModel.getUiState();
            // The shared adapter is handed over only while a model is bound. Without one,
            // setupRecyclerView receives a null adapter.
            badgeAdapter = this.mBadgeAdapter;
         } else {
            stateField = null;
            badgeAdapter = null;
         }

         // Registering on every pass moves the listener to the current model's state field, or
         // removes it when there is none.
         this.updateRegistration(0, stateField);
         AlarmHistoryListItemViewModel.UiState state;
         if (stateField != null) {
            state = (AlarmHistoryListItemViewModel.UiState)stateField.get();
         } else {
            state = null;
         }

         if (state != null) {
            title = state.getTitle();
            // A row without any badge list to show is hidden.
            visible = state.isEmpty();
            badges = state.getHistory();
            subtitle = state.getOccurredDate();
         } else {
            subtitle = null;
            title = null;
            badges = null;
         }

         // Turns the emptiness flag into visibility. isEmpty() true gives false and hides the row;
         // with no state, the default false becomes true and the row is shown.
         visible ^= true;
         // A state change alone (bit 0) skips this, and the apply step below also tests mask 6, so
         // the listener stays as it was.
         if ((dirtyFlags & 6L) != 0L && viewModel != null) {
            clickListener = this.mClickListener;
            // Created on first use and kept in mClickListener from then on.
            if (clickListener == null) {
               clickListener = new HistoryClickListener();
               this.mClickListener = clickListener;
            }

            clickListener.history = viewModel;
         } else {
            clickListener = null;
         }
      } else {
         clickListener = null;
         subtitle = null;
         title = null;
         badges = null;
         badgeAdapter = null;
      }

      if (stateDirty != 0L) {
         TextViewBindingAdapter.setText((AppCompatTextView)this.firstItem, title);
         TextViewBindingAdapter.setText((AppCompatTextView)this.secondItem, subtitle);
         BindingAdapters.setVisible(this.mRoot, visible, null);
         ViewUtils.setupRecyclerView(this.mHistoryList, badges, badgeAdapter, null, null, null, null);
      }

      if ((dirtyFlags & 6L) != 0L) {
         // With no model bound, the listener passed here is null.
         SafeClickKt.setEnabledAndSafeClickListener(this.mRoot, clickListener, null, null);
      }
   }

   /**
    * Only this binding's own bits count, since it has no included bindings.
    */
   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }

         return false;
      }
   }

   /**
    * Sets the bits to 4, which lies in both masks of executeBindings, so the next pass refreshes
    * the texts, list, visibility and listener.
    */
   @Override
   public final void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 4L;
      }

      this.requestRebind();
   }

   /**
    * Only slot 0, the UI state field, maps to a bit. A whole-object change (fieldId 0) sets bit 0
    * and returns true; anything else returns false.
    */
   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      if (localFieldId != 0) {
         return false;
      } else {
         object = (ObservableField)object;
         boolean changed;
         if (fieldId == 0) {
            synchronized(this) {
               this.mDirtyFlags |= 1L;
            }

            changed = true;
         } else {
            changed = false;
         }

         return changed;
      }
   }

   /**
    * Accepts any variable id and stores the value as the row model; a value that is neither an
    * AlarmHistoryListItemViewModel nor null fails the cast. Sets bit 1, so the next pass re-reads
    * the state and rebinds the listener.
    */
   @Override
   public final boolean setVariable(int variableId, Object variable) {
      this.settings = (AlarmHistoryListItemViewModel)variable;
      synchronized(this) {
         this.mDirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(2);
      this.requestRebind();
      return true;
   }

   /**
    * Opens the details dialog for one history entry, passing its dbkey under
    * app.bralatra.HISTORYDBKEY.
    */
   public static final class HistoryClickListener implements ActionListener {
      /**
       * Assigned by executeBindings on each new model or full rebind.
       */
      public AlarmHistoryListItemViewModel history;

      /**
       * requireNonNull throws NullPointerException if no model was ever assigned. The navigation
       * is wrapped between starting and stopping a trace named "HLIVM.onClick".
       */
      @Override
      public final void onClick() {
         AlarmHistoryListItemViewModel history = this.history;
         Objects.requireNonNull(history);
         Trace trace = PerformanceTracer.start("HLIVM.onClick");
         NavigationHelper navigationHelper = NavigationHelper.INSTANCE;
         Pair[] arguments = new Pair[1];
         String dbkey = history.getAlarmHistory().dbkey();
         arguments[0] = new Pair<>("app.bralatra.HISTORYDBKEY", dbkey);
         NavigationHelper.navigateToFragment("historyDetailsDialogFragment", R.id.historyDetailsDialog, androidx.core.os.BundleKt.bundleOf(arguments));
         trace.stop();
      }
   }
}
