/*
 * Binds a HistoryListViewModel to the history screen. The item list feeds the RecyclerView, a
 * badge LiveData feeds the included badge binding, an ObservableBoolean shows or hides the
 * settings button, and a shared message-provider LiveData shows the settings badge. Two reusable
 * click handlers forward button taps to the view model. Changes only set bits in dirtyFlags;
 * executeBindings takes and clears them and updates just the matching views. Bits 1, 2, 4 and 8
 * follow the four observed values, 16 the included binding, 32 a new view model and 64 a full
 * refresh from invalidateAll.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import alarmlist.HistoryListViewModel;
import app.bralatra.lite.R;
import badges.NameBadgeViewModel;
import c3.SafeClickKt;
import app.bralatra.engine.SysMessageListProvider;
import app.bralatra.sysmessage.ViewUtils;

public final class HistoryBindingImpl extends AbstractHistoryBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    /**
     * Kept across passes so the same listener objects are reused and only their viewModel field is
     * swapped.
     */
    public AlarmsClickHandler alarmsClickHandler;
    public PartnersClickHandler partnersClickHandler;

    public long dirtyFlags;

    /**
     * The settings badge view at slot 3; its visibility follows showIcon.
     */
    public final View settingsBadge;

    static {
        // Eleven slots: the root RelativeLayout at 0, list at 1, inner ConstraintLayout at 2
        // holding the included badge layout at 7, settings badge at 3, the three buttons at 4 to
        // 6, and three id-only views at 8 to 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(2, new String[]{"badge_item_name_main"}, new int[]{7}, new int[]{R.layout.badge_item_name_main});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.historylist_overlay_top, 8);
        sViewsWithIds.put(R.id.historylist_overlay_bottom, 9);
        sViewsWithIds.put(R.id.mainscreen_button_selector, 10);
    }

    public HistoryBindingImpl(androidx.databinding.DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 11, sIncludes, sViewsWithIds));
    }

    private HistoryBindingImpl(androidx.databinding.DataBindingComponent component, View root, final Object[] bindings) {
        super(
                component,
                root,
                (AppCompatImageButton) bindings[ 4 ],
                (AppCompatImageButton) bindings[ 5 ],
                (AppCompatImageButton) bindings[ 6 ],
                (RecyclerView) bindings[ 1 ],
                (RelativeLayout) bindings[ 0 ],
                (ConstraintLayout) bindings[ 2 ],
                (BadgeBaseBinding) bindings[ 7 ]
        );
        // these views are only type-checked here and never bound
        View overlayBottom = (View) bindings[ 9 ];
        View overlayTop = (View) bindings[ 8 ];
        AppCompatImageView buttonSelector = (AppCompatImageView) bindings[ 10 ];
        dirtyFlags = -1L;

        // These fixed string tags are set once here; the other bound views get their tag cleared.
        alarmsButton.setTag("historylistalarms");
        partnersButton.setTag("historylistpartners");
        settingsButton.setTag(null);
        historyList.setTag(null);
        historyLayout.setTag(null);
        rootLayout.setTag(null);
        ViewDataBinding binding = badgeItemBinding;
        if (binding != null) {
            setContainedBinding(binding);
        }
        settingsBadge = (View) bindings[ 3 ];
        settingsBadge.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 64 alone selects every branch of executeBindings, including the one-time tracking
            // tag.
            dirtyFlags = 64L;
        }
        badgeItemBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (badgeItemBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // Any variable is taken as the view model and routed through setHistoryViewModel, so the
        // bit and the rebind request happen in one place.
        setHistoryViewModel((HistoryListViewModel) object);
        return true;
    }

    @Override
    public final void setHistoryViewModel(HistoryListViewModel viewModel) {
        super.historyViewModel = viewModel;
        synchronized (this) {
            // Bit 32 makes the next pass reread every observed value from the new model and rebind
            // the click handlers.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        (badgeItemBinding).setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int index, Object object, int descriptor) {
        // Slot indexes follow the registrations in executeBindings: 0 items, 1 message flag, 2
        // badge, 3 settings flag, 4 the included badge binding; each handler accepts only
        // observableId 0.
        switch (index) {
            case 0:
                return onChangeViewModelItems((androidx.lifecycle.LiveData) object, descriptor);
            case 1:
                return onChangeViewModelShowIcon((LiveData) object, descriptor);
            case 2:
                return onChangeViewModelBadge((LiveData) object, descriptor);
            case 3:
                return onChangeViewModelSettingsEnabled((androidx.databinding.ObservableBoolean) object, descriptor);
            case 4:
                return onChangeBadgeItem((BadgeBaseBinding) object, descriptor);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelItems(androidx.lifecycle.LiveData liveData, int observableId) {
        if (observableId != 0) {
            return false;
        } else {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
    }

    private boolean onChangeViewModelShowIcon(LiveData liveData, int observableId) {
        if (observableId != 0) {
            return false;
        } else {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
    }

    private boolean onChangeViewModelBadge(LiveData liveData, int observableId) {
        if (observableId != 0) {
            return false;
        } else {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
    }

    private boolean onChangeViewModelSettingsEnabled(androidx.databinding.ObservableBoolean observableBoolean, int observableId) {
        if (observableId != 0) {
            return false;
        } else {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
    }

    private boolean onChangeBadgeItem(BadgeBaseBinding badgeItemBinding, int observableId) {
        if (observableId != 0) {
            return false;
        } else {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        List history;
        Boolean showIcon;
        NameBadgeViewModel badge;
        boolean showSettings;
        HistoryListViewModel viewModel;
        AlarmsClickHandler alarmsHandler;
        PartnersClickHandler partnersHandler;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once into a local so every branch of this pass uses the same model.
        viewModel = historyViewModel;
        history = null;
        showIcon = null;
        badge = null;
        showSettings = false;
        alarmsHandler = null;
        partnersHandler = null;
        // 0x6F is every bit except 16, so a change reported by the included binding alone skips
        // all reads and only reaches executeBindingsOn at the end.
        if ((dirtyFlags & 0x6F) != 0L) {
            LiveData list;
            LiveData bool;
            // Items are reread on an item change (1), a new model (32) or a full refresh (64).
            if ((dirtyFlags & 0x61) != 0L) {
                list = null;
                if (viewModel != null) {
                    list = viewModel.getItems();
                }
                // Moves slot 0's observer to the current model's list LiveData, or removes it when
                // the model is null, so later list updates raise bit 1.
                updateLiveDataRegistration(0, list);
                if (list != null) {
                    history = (List) list.getValue();
                }
            }

            if ((dirtyFlags & 0x62) != 0L) {
                bool = null;
                if (viewModel != null) {
                    // The message flag comes from the shared SysMessageListProvider, not from the
                    // model, but it stays null when no model is set, which passes null as the
                    // badge visibility.
                    bool = SysMessageListProvider.INSTANCE.getHasMessages();
                }
                updateLiveDataRegistration(1, bool);
                if (bool != null) {
                    showIcon = (Boolean) bool.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0L) {
                LiveData badgeLd = null;
                if (viewModel != null) {
                    badgeLd = viewModel.getViewModel();
                }
                updateLiveDataRegistration(2, badgeLd);
                if (badgeLd != null) {
                    badge = (NameBadgeViewModel) badgeLd.getValue();
                }
            }
            // Handlers are created on first use and then reused; with a null model both stay null
            // for this pass.
            if ((dirtyFlags & 0x60) != 0L && viewModel != null) {
                alarmsHandler = alarmsClickHandler;
                if (alarmsClickHandler == null) {
                    alarmsHandler = new AlarmsClickHandler();
                    alarmsClickHandler = alarmsHandler;
                }
                alarmsHandler.viewModel = viewModel;

                partnersHandler = partnersClickHandler;
                if (partnersClickHandler == null) {
                    partnersHandler = new PartnersClickHandler();
                    partnersClickHandler = partnersHandler;
                }
                partnersHandler.viewModel = viewModel;
            }
            if ((dirtyFlags & 0x68L) != 0L) {
                androidx.databinding.ObservableBoolean enabledField = null;
                if (viewModel != null) {
                    // The settings button's visibility comes from the model's getLoadingState
                    // field; a null model leaves it false.
                    enabledField = viewModel.getLoadingState();
                }
                updateRegistration(3, enabledField);
                if (enabledField != null) {
                    showSettings = enabledField.get();
                }
            }
        }
        if ((dirtyFlags & 0x60L) != 0L) {
            // Click listeners are only replaced when the model changes or on a full refresh, since
            // the handlers read the model at click time.
            SafeClickKt.setSafeOnClickListener(alarmsButton, alarmsHandler);
            SafeClickKt.setSafeOnClickListener(partnersButton, partnersHandler);
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            BindingAdapters.setVisible(settingsButton, showSettings, null);
        }
        if ((dirtyFlags & 0x61L) != 0L) {
            // A null model or an unset LiveData value passes a null list.
            ViewUtils.setupRecyclerView(historyList, history, null, null, null, null, Boolean.TRUE);
        }
        // Bit 64 alone, so the badge root is tagged only on construction or a later invalidateAll,
        // never on ordinary updates.
        if ((dirtyFlags & 0x40L) != 0L) {
            BindingAdapters.setTrackingTag((badgeItemBinding).getRoot(), "settingsbadge");
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            (badgeItemBinding).setBadge(badge);
        }
        if ((dirtyFlags & 0x62L) != 0L) {
            BindingAdapters.setVisible(settingsBadge, showIcon, null);
        }
        // Runs the included badge binding's pending work on every pass, including after bit 16
        // from its own changes.
        executeBindingsOn((badgeItemBinding));
    }

    public static final class PartnersClickHandler implements View.OnClickListener {
        public HistoryListViewModel viewModel;

        public PartnersClickHandler() {
        }

        @Override
        public final void onClick(View view) {
            // Reads the model at click time; this handler exists only after a pass in which a
            // model was set.
            this.viewModel.onPartnersClicked(view);
        }

    }

    public static final class AlarmsClickHandler implements View.OnClickListener {
        public HistoryListViewModel viewModel;

        public AlarmsClickHandler() {
        }

        @Override
        public final void onClick(View view) {
            // Forwards the tap and its view to the model's alarms action.
            this.viewModel.onAlarmsClicked(view);
        }

    }

}
