/*
 * Shows a SettingsViewModel's sections list in the dialog's RecyclerView through one
 * BindingListAdapter that lasts as long as the binding. setViewModel sets bit 2. executeBindings
 * then re-registers the sections field as local field 0, so a later change calls onFieldChange,
 * which sets bit 1 and has the library schedule another pass. Flags are taken and cleared under
 * the lock before any view work.
 */
package app.bralatra.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.bralatra.lite.R;
import app.bralatra.recycler.BindingListAdapter;
import app.bralatra.sysmessage.ViewUtils;
import app.bralatra.viewmodel.SettingsViewModel;

/**
 * Binds dialog_messages: the system messages of a SettingsViewModel (its sections) in a list.
 * Dirty bits: 1 is the sections field (local field 0), 2 a new view model, 4 a full rebind.
 */
public final class DialogMessagesBinding extends RecyclerBinding2 {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Made once per binding, so every pass hands setupRecyclerView the same adapter instance.
     */
    public final BindingListAdapter messagesAdapter = new BindingListAdapter();
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // Index 1 is where mapBindings puts the list; the constructor reads it back as
        // bindings[1].
        sViewsWithIds.put(R.id.dialog_settings_messages_recyclerview, 1);
    }

    public DialogMessagesBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 for the root and 1 for the list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private DialogMessagesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (RecyclerView) bindings[1]);
        this.mDirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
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
        setViewModel((SettingsViewModel) variable);
        return true;
    }

    @Override
    public final void setViewModel(SettingsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            // Returning true makes the library schedule a rebind for the new sections.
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
        SettingsViewModel viewModel = this.mViewModel;
        List sections = null;
        // 7 covers all three bits, so any change repopulates the list. With no model, sections
        // stays null and null is passed to setupRecyclerView.
        if ((dirtyFlags & 7L) != 0L) {
            ObservableField sectionsField = viewModel != null ? viewModel.sections : null;
            // Called even when the field is null, which drops the watch on a previous model's
            // field.
            updateRegistration(0, sectionsField);
            if (sectionsField != null) {
                sections = (List) sectionsField.get();
            }
            ViewUtils.setupRecyclerView(this.recyclerView, sections, this.messagesAdapter, null, null, null, null);
        }
    }
}
