/*
 * Connects the partner screen to its PartnerViewModel. setViewModel and field changes set bits in
 * mDirtyFlags. executeBindings takes and clears them under the lock, reads only the sources whose
 * bits are set, and writes only the views that depend on them. The alarm list comes from LiveData
 * and the group flag from an ObservableBoolean; both are re-registered on every pass that reads
 * them, so later changes start another pass through onFieldChange. Two reused click handlers carry
 * the current model to the fab and the group details button.
 */
package app.bralatra.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.bralatra.lite.R;
import app.bralatra.sysmessage.ViewUtils;
import app.bralatra.viewmodel.PartnerViewModel;

/**
 * Binds fragment_partner to a PartnerViewModel: the partner's combined alarm list, the fab that
 * creates an alarm for the partner, and the group details button shown only for groups.
 * Dirty bits: 1 is the alarm list (local field 0), 2 the group flag (local field 1), 4 a new view
 * model, 8 a full rebind.
 */
public final class FragmentPartnerBinding extends BottomBarBinding {
    public static final SparseIntArray sViewsWithIds;
    public FabClickHandler fabClickHandler;
    public GroupDetailsClickHandler groupDetailsClickHandler;
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the list. As the constructor casts them, slot 0 is the root layout and slots 2
        // to 6 are the five image buttons.
        sViewsWithIds.put(R.id.partner_alarmlist, 1);
    }

    public FragmentPartnerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentPartnerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow BottomBarBinding's order, not slot order, so the root layout at
        // slot 0 goes last.
        super(bindingComponent, root, (RecyclerView) bindings[1], (AppCompatImageButton) bindings[2],
                (AppCompatImageButton) bindings[3], (AppCompatImageButton) bindings[4],
                (AppCompatImageButton) bindings[5], (AppCompatImageButton) bindings[6],
                (RelativeLayout) bindings[0]);
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // The variable id is ignored, and any value is cast to PartnerViewModel.
        setViewModel((PartnerViewModel) variable);
        return true;
    }

    @Override
    public final void setViewModel(PartnerViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 is handled; any other id is ignored.
        if (fieldId != 0) {
            return false;
        }
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            case 1:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        PartnerViewModel viewModel = this.mViewModel;
        List alarms = null;
        boolean isGroup = false;
        FabClickHandler fabHandler = null;
        GroupDetailsClickHandler groupHandler = null;
        // 13 is bits 1, 4 and 8: a new list, a new model or a full rebind.
        if ((dirtyFlags & 13L) != 0L) {
            LiveData alarmsData = viewModel != null ? viewModel.combinedAlarms : null;
            // The library observes LiveData only while the binding has a lifecycle owner; without
            // one, the list is read on each pass but later changes do not trigger a pass.
            updateLiveDataRegistration(0, alarmsData);
            if (alarmsData != null) {
                alarms = (List) alarmsData.getValue();
            }
        }
        // 14 is bits 2, 4 and 8. For example, when only isGroup changes, dirtyFlags is 2; 2 & 13
        // and 2 & 12 are both 0, so only the edit button's visibility is redone.
        if ((dirtyFlags & 14L) != 0L) {
            ObservableBoolean groupField = viewModel != null ? viewModel.isGroup : null;
            updateRegistration(1, groupField);
            if (groupField != null) {
                isGroup = groupField.get();
            }
        }
        // The handlers are made once and reused; a rebind only points them at the current model.
        if ((dirtyFlags & 12L) != 0L && viewModel != null) {
            fabHandler = this.fabClickHandler;
            if (fabHandler == null) {
                fabHandler = new FabClickHandler();
                this.fabClickHandler = fabHandler;
            }
            fabHandler.viewModel = viewModel;
            groupHandler = this.groupDetailsClickHandler;
            if (groupHandler == null) {
                groupHandler = new GroupDetailsClickHandler();
                this.groupDetailsClickHandler = groupHandler;
            }
            groupHandler.viewModel = viewModel;
        }
        if ((dirtyFlags & 13L) != 0L) {
            // Runs even when the list is null, passing null to setupRecyclerView.
            ViewUtils.setupRecyclerView(this.recyclerView, alarms, null, null, null, null, Boolean.TRUE);
        }
        if ((dirtyFlags & 12L) != 0L) {
            // A null model leaves fabHandler and groupHandler null here, which removes both click
            // listeners.
            this.addButton.setOnClickListener(fabHandler);
            this.editButton.setOnClickListener(groupHandler);
        }
        if ((dirtyFlags & 14L) != 0L) {
            // GONE rather than INVISIBLE, so the button takes no space. With no model, isGroup
            // stays false and the button is hidden.
            this.editButton.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        }
    }

    /** Opens the fab's destination: a new alarm for this partner. */
    public static final class FabClickHandler implements View.OnClickListener {
        public PartnerViewModel viewModel;

        @Override
        public final void onClick(View view) {
            // Relies on viewModel being set: executeBindings attaches this handler only after
            // assigning a non-null model.
            this.viewModel.onFabClicked();
        }
    }

    /** Opens the group details dialog. */
    public static final class GroupDetailsClickHandler implements View.OnClickListener {
        public PartnerViewModel viewModel;

        @Override
        public final void onClick(View view) {
            // As with FabClickHandler, the model is assigned before the handler is attached.
            this.viewModel.openGroupDetails();
        }
    }
}
