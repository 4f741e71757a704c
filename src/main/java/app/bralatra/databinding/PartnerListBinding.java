/*
 * Binds the partner list main screen to a PartnerListViewModel: three image buttons, an overlay
 * view, a RecyclerView of partners and an included name-badge toolbar. setViewModel and four
 * observed sources set bits in mDirtyFlags and request a rebind. The sources are a message flag
 * LiveData, the name badge LiveData, a loading ObservableBoolean and the partner list LiveData.
 * executeBindings clears the bits, re-reads only the sources whose bits are set and updates the
 * matching views. The three nested listener classes forward clicks to the view model; each is
 * created once and then pointed at each new view model.
 */
package app.bralatra.databinding;

import c3.SafeClickKt;
import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class PartnerListBinding extends MainScreenBinding {

    /**
     * Root slot 2, the content layout, includes badge_item_name_main at slot 7, which mapBindings
     * turns into the toolbar binding.
     */
    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray sViewsWithIds;

    /**
     * Adapts onFabClicked to listeners.ActionListener. executeBindings sets value to a non-null
     * view model before it attaches the listener.
     */
    public static final class FabClickListener implements listeners.ActionListener {

        public alarmlist.PartnerListViewModel value;

        @Override
        public final void onClick() {
            value.onFabClicked();
        }
    }

    /**
     * Forwards a click and its View to onAlarmsClicked; HistoryClickListener does the same for
     * onHistoryClicked.
     */
    public static final class AlarmClickListener implements View.OnClickListener {

        public alarmlist.PartnerListViewModel value;

        @Override
        public final void onClick(View arg0) {
            value.onAlarmsClicked(arg0);
        }
    }

    public static final class HistoryClickListener implements View.OnClickListener {

        public alarmlist.PartnerListViewModel value;

        @Override
        public final void onClick(View arg0) {
            value.onHistoryClicked(arg0);
        }
    }

    /**
     * Cached across passes so a new view model reuses the same listener objects and only their
     * value field changes.
     */
    public PartnerListBinding.AlarmClickListener alarmListener;
    public PartnerListBinding.FabClickListener fabListener;
    public PartnerListBinding.HistoryClickListener historyListener;

    /**
     * Bits: 0x1 message flag, 0x2 name badge, 0x4 loading state, 0x8 partner list, 0x10 toolbar,
     * 0x20 view model, 0x40 invalidateAll.
     */
    public long mDirtyFlags = -1L;
    public final View overlayView;

    static {
        includes = new ViewDataBinding.IncludedLayouts(12);
        includes.setIncludes(2,
                new String[]{"badge_item_name_main"},
                new int[]{7},
                new int[]{app.bralatra.lite.R.layout.badge_item_name_main});
        // Four views that have ids but no expressions take slots 8 to 11; the constructor looks
        // them up but does not keep them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(app.bralatra.lite.R.id.partnerlist_overlay_top, 8);
        sViewsWithIds.put(app.bralatra.lite.R.id.partnerlist_overlay_bottom, 9);
        sViewsWithIds.put(app.bralatra.lite.R.id.mainscreen_button_selector, 10);
        sViewsWithIds.put(app.bralatra.lite.R.id.partnerlist_button_connections, 11);
    }

    public PartnerListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,
                12, includes, sViewsWithIds));
    }

    private PartnerListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots handed to the base class: 7 toolbar, 6 fab, 4 alarm, 5 history, 0 root, 1 list, 2
        // content layout; slot 3, the overlay, is kept here.
        super(bindingComponent, root, (BadgeItemNameMainBinding) bindings[7],
                (AppCompatImageButton) bindings[6], (AppCompatImageButton) bindings[4],
                (AppCompatImageButton) bindings[5], (RelativeLayout) bindings[0],
                (RecyclerView) bindings[1], (ConstraintLayout) bindings[2]);
        AppCompatImageView selectorView = (AppCompatImageView) bindings[10];
        AppCompatImageButton connectionsButton = (AppCompatImageButton) bindings[11];
        View overlayBottom = (View) bindings[9];
        View overlayTop = (View) bindings[8];
        setContainedBinding(innerToolbar);
        overlayView = (View) bindings[3];
        overlayView.setTag(null);
        // The three buttons get fixed string tags in place of the mapping tags, while the other
        // bound views are left untagged.
        fabButton.setTag("partnerlistfab");
        alarmButton.setTag("partnerlistalarm");
        historyButton.setTag("partnerlisthistory");
        rootLayout.setTag(null);
        recyclerView.setTag(null);
        contentLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 64 is 0x40. Every read mask below contains it, so this one bit refreshes everything.
            mDirtyFlags = 64L;
        }
        // The toolbar is invalidated too and refreshed at the end of executeBindings.
        innerToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (innerToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // Binds the layout's single variable.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any id is accepted; the value must be a PartnerListViewModel or null.
        setViewModel((alarmlist.PartnerListViewModel) variable);
        return true;
    }

    @Override
    public final void setViewModel(alarmlist.PartnerListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0, 1 and 3 are LiveData registered through updateLiveDataRegistration, 2 is an
        // ObservableBoolean and 4 is the included toolbar binding.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelNavButtons((LiveData) object, fieldId);
            case 1:
                return onChangeViewModelNameBadge((LiveData) object, fieldId);
            case 2:
                return onChangeViewModelLoadingState((ObservableBoolean) object, fieldId);
            case 3:
                return onChangePartnerListLiveData((androidx.lifecycle.LiveData) object, fieldId);
            case 4:
                return onChangeInnerToolbar((BadgeItemNameMainBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelNavButtons(LiveData ViewModelNavButtons, int fieldId) {
        // Only fieldId 0 sets the bit and returns true; the handlers for ids 1 to 4 do the same
        // for bits 0x2 to 0x10.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelNameBadge(LiveData ViewModelNameBadge, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLoadingState(ObservableBoolean ViewModelLoadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePartnerListLiveData(androidx.lifecycle.LiveData PartnerListLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeInnerToolbar(BadgeItemNameMainBinding InnerToolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        innerToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The locals start as null or false, and that is what the views get when the view model or
        // a source is null.
        boolean ViewModelLoadingStateGet2 = false;
        badges.NameBadgeViewModel ViewModelNameBadge1 = null;
        List PartnerListLiveDataValue3 = null;
        Boolean ViewModelNavButtonsValue0 = null;
        PartnerListBinding.FabClickListener ViewModelVMOnFabClickVM = null;
        PartnerListBinding.AlarmClickListener ViewModelVMOnAlarmsClickViewVM = null;
        PartnerListBinding.HistoryClickListener ViewModelVMOnHistoryClickViewVM = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        alarmlist.PartnerListViewModel viewModel = this.viewModel;

        // 0x6f is every bit except 0x10, so a toolbar change alone reads nothing and only runs the
        // toolbar's pending bindings at the end.
        if ((dirtyFlags & 0x6fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {
                LiveData hasMessages;
                if (viewModel != null) {
                    // The message flag comes from the SysMessageListProvider singleton rather than
                    // the view model, but it is observed only while a view model is bound.
                    hasMessages = app.bralatra.engine.SysMessageListProvider.INSTANCE.getHasMessages();
                } else {
                    hasMessages = null;
                }
                updateLiveDataRegistration(0, hasMessages);
                if (hasMessages != null) {
                    ViewModelNavButtonsValue0 = (Boolean) hasMessages.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                LiveData nameBadge;
                if (viewModel != null) {
                    nameBadge = viewModel.getViewModel();
                } else {
                    nameBadge = null;
                }
                updateLiveDataRegistration(1, nameBadge);
                if (nameBadge != null) {
                    ViewModelNameBadge1 = (badges.NameBadgeViewModel) nameBadge.getValue();
                }
            }
            // Listeners are prepared only for a non-null view model; otherwise the locals stay
            // null and null is passed to the click setters below.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                ViewModelVMOnAlarmsClickViewVM = alarmListener;
                if (ViewModelVMOnAlarmsClickViewVM == null) {
                    ViewModelVMOnAlarmsClickViewVM = new PartnerListBinding.AlarmClickListener();
                    alarmListener = ViewModelVMOnAlarmsClickViewVM;
                }
                ViewModelVMOnAlarmsClickViewVM.value = viewModel;
                ViewModelVMOnFabClickVM = fabListener;
                if (ViewModelVMOnFabClickVM == null) {
                    ViewModelVMOnFabClickVM = new PartnerListBinding.FabClickListener();
                    fabListener = ViewModelVMOnFabClickVM;
                }
                ViewModelVMOnFabClickVM.value = viewModel;
                ViewModelVMOnHistoryClickViewVM = historyListener;
                if (ViewModelVMOnHistoryClickViewVM == null) {
                    ViewModelVMOnHistoryClickViewVM = new PartnerListBinding.HistoryClickListener();
                    historyListener = ViewModelVMOnHistoryClickViewVM;
                }
                ViewModelVMOnHistoryClickViewVM.value = viewModel;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableBoolean loadingState;
                if (viewModel != null) {
                    loadingState = viewModel.getLoadingState();
                } else {
                    loadingState = null;
                }
                updateRegistration(2, loadingState);
                if (loadingState != null) {
                    ViewModelLoadingStateGet2 = loadingState.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                LiveData partnerList;
                if (viewModel != null) {
                    partnerList = viewModel.partnerListLiveData;
                } else {
                    partnerList = null;
                }
                updateLiveDataRegistration(3, partnerList);
                if (partnerList != null) {
                    PartnerListLiveDataValue3 = (List) partnerList.getValue();
                }
            }
        }
        // The tracking tag is constant, so it is set only on invalidateAll and not on each view
        // model change.
        if ((dirtyFlags & 0x40L) != 0) {
            BindingAdapters.setTrackingTag(innerToolbar.getRoot(), "settingsbadge");
        }
        if ((dirtyFlags & 0x62L) != 0) {
            innerToolbar.setBadge(ViewModelNameBadge1);
        }
        // The overlay's visibility follows the message flag's value, which is a Boolean and is
        // null while the LiveData has no value.
        if ((dirtyFlags & 0x61L) != 0) {
            BindingAdapters.setVisible(overlayView, ViewModelNavButtonsValue0, null);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            c3.SafeClickKt.setEnabledAndSafeClickListener(fabButton,
                    ViewModelVMOnFabClickVM, null, null);
            c3.SafeClickKt.setSafeOnClickListener(alarmButton, ViewModelVMOnAlarmsClickViewVM);
            c3.SafeClickKt.setSafeOnClickListener(historyButton, ViewModelVMOnHistoryClickViewVM);
        }

        // The history button is shown or hidden by the loading state; with no view model it gets
        // false.
        if ((dirtyFlags & 0x64L) != 0) {
            BindingAdapters.setVisible(historyButton, ViewModelLoadingStateGet2, null);
        }
        // The partners go to the list with a null adapter and true as the last argument; a null
        // view model or an empty LiveData passes null.
        if ((dirtyFlags & 0x68L) != 0) {
            app.bralatra.sysmessage.ViewUtils.setupRecyclerView(recyclerView, PartnerListLiveDataValue3, null,
                    null, null, null, true);
        }
        // The toolbar runs last, so it binds the badge set just above.
        innerToolbar.executePendingBindings();
    }
}
