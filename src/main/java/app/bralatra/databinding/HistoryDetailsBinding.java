/*
 * Binds a history details dialog to an AlarmHistoryViewModel. setItem, or a change of the item's
 * observable uiState, sets dirty bits and requests a rebind. executeBindings then copies the
 * state's title, occurrence date, occurrence time and history list into three text views and a
 * RecyclerView. Bit 0x1 is the uiState change, 0x2 the item and 0x4 invalidateAll, and any of them
 * redoes the whole pass.
 */
package app.bralatra.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;

import java.util.List;

public final class HistoryDetailsBinding extends HistoryDetailsBaseBinding {

    /**
     * Gives the header layout, which has an id but no binding expression, slot 5 in the mapped
     * array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    /** The members' badge lists' adapter, one per dialog view. */
    private final app.bralatra.recycler.BindingListAdapter<model.ListItem> mEntriesAdapter = new app.bralatra.recycler.BindingListAdapter<>();

    static {
        sViewsWithIds.put(R.id.dialog_historydetails_header, 5);
    }

    public HistoryDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 is the root, 1 to 4 are the views handed to the base class and 5 is the
        // header.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private HistoryDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes emptyText, 4 the list, 2 headerText and 3 footerText; the base class
        // holds them as the fields written in executeBindings.
        super(bindingComponent, root, (AppCompatTextView) bindings[1], (RecyclerView) bindings[4],
                (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3]);
        ConstraintLayout headerLayout = (ConstraintLayout) bindings[5];
        emptyText.setTag(null);
        list.setTag(null);
        headerText.setTag(null);
        footerText.setTag(null);

        RelativeLayout rootLayoutView = (RelativeLayout) bindings[0];
        rootLayoutView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Binds the layout's single variable.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any id is accepted and true is returned; a value of another type fails the cast.
        setItem((alarmhistory.AlarmHistoryViewModel) variable);
        return true;
    }

    @Override
    public final void setItem(alarmhistory.AlarmHistoryViewModel item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelUiState((ObservableField<alarmhistory.AlarmHistoryViewModel.UiState>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelUiState(ObservableField<alarmhistory.AlarmHistoryViewModel.UiState> ViewModelUiState, int fieldId) {
        // Only the whole-value change, fieldId 0, sets 0x1 and asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Bits are copied and cleared under the lock, so a change during the pass schedules a
            // new one.
            mDirtyFlags = 0L;
        }
        alarmhistory.AlarmHistoryViewModel item = this.item;
        String message = null;
        // 7 joins all three bits, so a uiState change, a new item or invalidateAll each rewrite
        // every view, and with no bit set nothing is written. Example: uiState set to a new state
        // gives 0x1 & 7 = 1, so all four views are refilled.
        long uiStateFlags = dirtyFlags & 7L;
        List<badges.BadgeListViewModel> entries;
        String footer;
        String header;
        if (uiStateFlags != 0L) {
            ObservableField<alarmhistory.AlarmHistoryViewModel.UiState> uiState;
            if (item != null) {
                uiState = item.uiState;
            } else {
                uiState = null;
            }
            // Rebinding to a new viewModel moves the listener to its uiState. A null viewModel registers
            // null and drops it.
            updateRegistration(0, uiState);
            alarmhistory.AlarmHistoryViewModel.UiState data;
            if (uiState != null) {
                data = uiState.get();
            } else {
                data = null;
            }
            if (data != null) {
                // The title heads the dialog, the date and time of the occurrence come below it
                // and the list holds one badge list per member.
                header = data.title;
                message = data.occurredDate;
                entries = data.history;
                footer = data.occurredTime;
            } else {
                header = null;
                footer = null;
                entries = null;
            }
        } else {
            header = null;
            footer = null;
            entries = null;
        }
        if (uiStateFlags != 0L) {
            // The occurrence date goes into emptyText, and this binding's single adapter instance
            // is handed to every setupRecyclerView call. A null item or state writes null to all
            // four views.
            TextViewBindingAdapter.setText(emptyText, message);
            app.bralatra.sysmessage.ViewUtils.setupRecyclerView(list, entries, mEntriesAdapter, null, null, null, null);
            TextViewBindingAdapter.setText(headerText, header);
            TextViewBindingAdapter.setText(footerText, footer);
        }
    }
}
