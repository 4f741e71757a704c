/*
 * Binds the main list screen to a MainListNavigation model: a list RecyclerView, three buttons, a
 * messages indicator and an included name badge. Observed LiveData and ObservableBoolean sources
 * call back into onFieldChange, which sets a dirty bit and asks for a rebind. executeBindings then
 * takes and clears the bits under the lock, recomputes only the values whose bits are set, and
 * writes them to the views. setViewModel sets the view-model bit, and invalidateAll sets bit 64,
 * which every mask contains. The included badge binding is invalidated, run and given the
 * lifecycle owner together with this one.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.bralatra.lite.R;
import badges.NameBadgeViewModel;
import c3.SafeClickKt;
import app.bralatra.engine.SysMessageListProvider;
import listeners.ActionListener;
import app.bralatra.sysmessage.ViewUtils;
import alarmlist.MainListNavigation;

public final class MainListBinding extends ListScreenBinding2 {
    // Dirty bits: 1 messages, 2 settings badge, 4 history items, 8 history visibility,
    // 16 badge include, 32 view model, 64 one-time bindings.
    public long mDirtyFlags;

    /**
     * Taken from index 3 of the mapped views in the private constructor; its visibility follows
     * the hasMessages LiveData.
     */
    public final View messagesIndicator;

    /**
     * Tells mapBindings that the view at index 2 includes badge_item_name_main, whose root lands
     * at index 7 and becomes emptyStateBinding.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that have no field here to indices 8 to 11, so mapBindings still places
     * them among the 12.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * These handlers are created on the first bind that has a view model, then reused. Later binds
     * only point their mViewModel field at the current model.
     */
    public PartnersClickHandler partnersHandler;

    public FabActionHandler fabHandler;

    public HistoryClickHandler historyHandler;

    /**
     * mapBindings walks the inflated view tree into a 12-element array using the include and id
     * tables, and the private constructor unpacks that array.
     */
    public MainListBinding(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 12, sIncludes, sViewsWithIds));
    }

    /**
     * Each mask joins a source bit with 32 and 64. For example, a change only to history items
     * (bit 4) gives 4 & 100 != 0 and refreshes just the list, while a new view model (32)
     * refreshes every value.
     */
    @Override
    public final void executeBindings() {
        Boolean hasMessages = null;
        LiveData hasMessagesData = null;
        LiveData settingsBadgeData = null;
        NameBadgeViewModel settingsBadge = null;
        LiveData historyItemsData = null;
        PartnersClickHandler partnersHandler = null;
        List historyItems = null;
        FabActionHandler fabHandler = null;
        // Read once into a local so every block in this pass works from the same model.
        MainListNavigation viewModel = this.viewModel;
        HistoryClickHandler historyHandler = null;
        ObservableBoolean showHistory = null;
        long dirtyFlags;
        boolean showHistoryValue = false;

        // Flags are copied and cleared under the same lock the change callbacks use, so a change
        // arriving during the pass sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // 111 is every bit except 16. A change reported only by the included badge computes
        // nothing here and just lets the include run at the end.
        if ((dirtyFlags & 111L) != 0L) {
            if ((dirtyFlags & 97L) != 0L) {
                // The message source is a shared singleton, yet it is only fetched while a model
                // is set. With a null model the registration is cleared and hasMessages stays
                // null.
                if (viewModel != null) {
                    hasMessagesData = SysMessageListProvider.INSTANCE.getHasMessages();
                }

                // Slot 0 must match case 0 in onFieldChange. Passing null drops the observer on
                // the previous LiveData.
                this.updateLiveDataRegistration(0, hasMessagesData);
                if (hasMessagesData != null) {
                    hasMessages = (Boolean)hasMessagesData.getValue();
                }
            }

            if ((dirtyFlags & 98L) != 0L) {
                if (viewModel != null) {
                    settingsBadgeData = viewModel.getViewModel();
                }

                this.updateLiveDataRegistration(1, settingsBadgeData);
                if (settingsBadgeData != null) {
                    settingsBadge = (NameBadgeViewModel)settingsBadgeData.getValue();
                }
            }

            // Handlers are wired only when a model exists. Otherwise the three handler locals stay
            // null and null is passed to the click helpers below.
            if ((dirtyFlags & 96L) != 0L && viewModel != null) {
                partnersHandler = this.partnersHandler;
                if (partnersHandler == null) {
                    partnersHandler = new PartnersClickHandler();
                    this.partnersHandler = partnersHandler;
                }

                // Repointing the reused handler is what makes clicks reach the newest model.
                partnersHandler.viewModel = viewModel;
                fabHandler = this.fabHandler;
                if (fabHandler == null) {
                    fabHandler = new FabActionHandler();
                    this.fabHandler = fabHandler;
                }

                fabHandler.viewModel = viewModel;
                historyHandler = this.historyHandler;
                if (historyHandler == null) {
                    historyHandler = new HistoryClickHandler();
                    this.historyHandler = historyHandler;
                }

                historyHandler.viewModel = viewModel;
            }

            if ((dirtyFlags & 100L) != 0L) {
                if (viewModel != null) {
                    historyItemsData = viewModel.combinedAlarms;
                }

                // Slot 2 pairs with case 2 in onFieldChange, so each new list value sets bit 4 and
                // reaches setupRecyclerView.
                this.updateLiveDataRegistration(2, historyItemsData);
                if (historyItemsData != null) {
                    historyItems = (List)historyItemsData.getValue();
                }
            }

            if ((dirtyFlags & 104L) != 0L) {
                if (viewModel != null) {
                    // The ObservableBoolean from getLoadingState decides whether rightButton is
                    // shown. A null model leaves showHistoryValue false, so the button is hidden.
                    showHistory = viewModel.getLoadingState();
                }

                // Slot 3 uses updateRegistration rather than updateLiveDataRegistration because
                // this source is an Observable, not a LiveData.
                this.updateRegistration(3, showHistory);
                if (showHistory != null) {
                    showHistoryValue = showHistory.mValue;
                }
            }
        }

        if ((dirtyFlags & 100L) != 0L) {
            ViewUtils.setupRecyclerView(this.recyclerView, historyItems, null, null, null, null, true);
        }

        if ((dirtyFlags & 96L) != 0L) {
            SafeClickKt.setEnabledAndSafeClickListener(this.leftButton, fabHandler, null, null);
            SafeClickKt.setSafeOnClickListener(this.centerButton, partnersHandler);
            SafeClickKt.setSafeOnClickListener(this.rightButton, historyHandler);
        }

        if ((dirtyFlags & 104L) != 0L) {
            BindingAdapters.setVisible(this.rightButton, showHistoryValue, null);
        }

        // Bit 64 comes from invalidateAll, so the tracking tag is written once per full pass and
        // not on ordinary updates.
        if ((dirtyFlags & 64L) != 0L) {
            BindingAdapters.setTrackingTag(this.emptyStateBinding.getRoot(), "settingsbadge");
        }

        if ((dirtyFlags & 98L) != 0L) {
            this.emptyStateBinding.setBadge(settingsBadge);
        }

        if ((dirtyFlags & 97L) != 0L) {
            BindingAdapters.setVisible(this.messagesIndicator, hasMessages, null);
        }

        // Runs the include's own pending bindings after setBadge, so it shows the new badge in the
        // same pass.
        executeBindingsOn(this.emptyStateBinding);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Plain assignment, not OR. Bit 64 alone is enough because every mask in
            // executeBindings includes it.
            this.mDirtyFlags = 64L;
        }

        // The include keeps its own dirty flags, so it has to be invalidated separately.
        this.emptyStateBinding.invalidateAll();
        this.requestRebind();
    }

    /**
     * True if this binding or the included badge has work left. The include is checked outside
     * this binding's lock.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if ((this.mDirtyFlags) != 0L) {
                return true;
            }
        }

        if (this.emptyStateBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        this.setViewModel((MainListNavigation)variable);
        return true;
    }

    @Override
    public final void setViewModel(MainListNavigation viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 32 makes every masked block refetch its source from the new model and
            // re-register its observer.
            this.mDirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(2);
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases 0 to 3 match the slot numbers used for registration in executeBindings; case 4
        // handles the included badge binding.
        switch (localFieldId) {
            case 0:
                return this.onChangeHasMessages((LiveData)object, fieldId);
            case 1:
                return this.onChangeViewModelSettingsBadge((LiveData)object, fieldId);
            case 2:
                return this.onChangeViewModelHistoryItems((androidx.lifecycle.LiveData)object, fieldId);
            case 3:
                return this.onChangeViewModelShowHistory((ObservableBoolean)object, fieldId);
            case 4:
                return this.onChangeEmptyStateBinding((BadgeItemNameMainBinding)object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarding the owner lets the include's LiveData observers follow the same lifecycle as
        // this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.emptyStateBinding.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onChangeHasMessages(LiveData object, int fieldId) {
        // Only field id 0 marks the bit. Any other id returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelSettingsBadge(LiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelHistoryItems(androidx.lifecycle.LiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets bit 16, which no executeBindings mask tests. It keeps hasPendingBindings true until the
     * next pass clears it.
     */
    private boolean onChangeEmptyStateBinding(BadgeItemNameMainBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelShowHistory(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    private MainListBinding(DataBindingComponent component, View view, Object[] objects) {
        // Indices follow the order mapBindings fills: 0 and 2 are the two layouts, 1 the list, 4
        // to 6 the three image buttons, 7 the included badge.
        super(component, view, (RecyclerView)objects[1], (AppCompatImageButton)objects[6], (AppCompatImageButton)objects[4], (AppCompatImageButton)objects[5], (RelativeLayout)objects[0], (ConstraintLayout)objects[2], (BadgeItemNameMainBinding)objects[7]);
        this.mDirtyFlags = -1L;
        // The buttons get fixed tags, while the other bound views have their tags reset to null.
        this.leftButton.setTag("mainlistfab");
        this.centerButton.setTag("mainlistpartners");
        this.rightButton.setTag("mainlisthistory");
        this.recyclerView.setTag((Object)null);
        this.headerLayout.setTag((Object)null);
        this.contentLayout.setTag((Object)null);
        ViewDataBinding binding = this.emptyStateBinding;
        if (binding != null) {
            // Linking the include back to this binding lets its rebind requests go through this
            // one.
            binding.mContainingBinding = this;
        }
        this.messagesIndicator = (View)objects[3];
        this.messagesIndicator.setTag((Object)null);
        // Registers this binding on the root view so it can be looked up from the view later.
        view.setTag(R.id.dataBinding, this);
        // Replaces the initial -1 flags with bit 64 and schedules the first full pass.
        this.invalidateAll();
    }

    static {
        // The 12 matches the view count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes
        (2, new String[]{"badge_item_name_main"}, new int[]{7}, new int[]{R.layout.badge_item_name_main});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainlist_overlay_top, 8);
        sViewsWithIds.put(R.id.mainlist_overlay_bottom, 9);
        sViewsWithIds.put(R.id.mainscreen_button_selector, 10);
        sViewsWithIds.put(R.id.mainlist_button_alarms, 11);
    }

    /**
     * mViewModel is assigned by executeBindings, always before the handler is attached to a button.
     */
    public static final class HistoryClickHandler implements View.OnClickListener {
        public MainListNavigation viewModel;

        @Override
        public final void onClick(View v) {
            this.viewModel.onHistoryClicked(v);
        }
    }

    /**
     * Same contract as HistoryClickHandler, but through the no-argument ActionListener that the
     * left button's enabled-and-safe-click helper takes; viewModel must be set before a click.
     */
    public static final class FabActionHandler implements ActionListener {
        public MainListNavigation viewModel;

        @Override
        public final void onClick() {
            this.viewModel.onFabClicked();
        }
    }

    /**
     * Forwards center-button clicks, with the clicked view, to the current model; viewModel must
     * be set before a click.
     */
    public static final class PartnersClickHandler implements View.OnClickListener {
        public MainListNavigation viewModel;

        @Override
        public final void onClick(View v) {
            this.viewModel.onPartnersClicked(v);
        }
    }
}
