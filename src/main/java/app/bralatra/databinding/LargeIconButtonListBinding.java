/*
 * Binds a list screen that has a save button: the observable items list of a
 * ContactSelectorViewModel feeds the RecyclerView, and its observable saveButton field feeds an
 * included ButtonStateBinding. Bit 1 marks a list change, bit 2 a save-button change, bit 4 a new
 * view model and bit 8 a full refresh. executeBindings re-registers observers only for the inputs
 * whose bits are set, then rebuilds the list, updates or enables the button as needed, and always
 * flushes the child.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;
import app.bralatra.sysmessage.ViewUtils;
import app.ui.settings.SettingItemViewModel;
import app.bralatra.viewmodel.ContactSelectorViewModel;
import app.bralatra.viewmodel.NestedViewModel;
import app.bralatra.viewmodel.WTViewModelBase;

public final class LargeIconButtonListBinding extends ListBaseBinding {
    public static final ViewDataBinding.IncludedLayouts includes;
    public long mDirtyFlags;
    public final ButtonStateBinding buttonBinding;

    static {
        ViewDataBinding.IncludedLayouts layouts = new ViewDataBinding.IncludedLayouts(3);
        includes = layouts;
        // The included button layout lands in slot 2; slot 1 holds the RecyclerView and slot 0 the
        // root LinearLayout.
        layouts.setIncludes(0, new String[]{"item_alarmsettings_button_largeicon"}, new int[]{2}, new int[]{R.layout.item_alarmsettings_button_largeicon});
    }

    public LargeIconButtonListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, null));
    }

    private LargeIconButtonListBinding(DataBindingComponent bindingComponent, View root, final Object[] bindings) {
        super(bindingComponent, root, (RecyclerView) bindings[1]);
        this.mDirtyFlags = -1;
        ((LinearLayout) bindings[0]).setTag(null);
        this.buttonBinding = (ButtonStateBinding) bindings[2];
        // Contained so that the child's rebind requests go through this binding.
        setContainedBinding(this.buttonBinding);
        this.recyclerView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        // The child is invalidated too, so a full refresh also redraws the button.
        this.buttonBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.buttonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // variableId is ignored; a value of another type throws ClassCastException on the cast.
        setViewModel((ContactSelectorViewModel) variable);
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.buttonBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override // app.bralatra.databinding.ListBaseBinding
    public final void setViewModel(ContactSelectorViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the items list and slot 1 the saveButton field, matching the
        // updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelItems((ObservableList) object, fieldId);
            case 1:
                return onChangeViewModelSaveButton((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelItems(ObservableList observableList, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelSaveButton(ObservableField observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        ObservableList<NestedViewModel<WTViewModelBase>> observableList;
        ObservableField observableValue;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ContactSelectorViewModel viewModelValue = this.viewModel;
        SettingItemViewModel it = null;
        if ((15 & dirtyFlags) != 0) {
            // Mask 13 is bits 1, 4 and 8: the list is re-read when it changed, when the view model
            // was replaced, or on a full refresh.
            if ((dirtyFlags & 13) != 0) {
                if (viewModelValue != null) {
                    observableList = viewModelValue.items;
                } else {
                    observableList = null;
                }
                // Registering null when the view model is null drops the observer on the previous
                // list.
                updateRegistration(0, observableList);
            } else {
                observableList = null;
            }
            // Mask 14 is bits 2, 4 and 8; it stays null if the view model or the field is null,
            // and the button then gets a null item.
            if ((dirtyFlags & 14) != 0) {
                if (viewModelValue != null) {
                    observableValue = viewModelValue.saveButton;
                } else {
                    observableValue = null;
                }
                updateRegistration(1, observableValue);
                if (observableValue != null) {
                    it = (SettingItemViewModel) observableValue.get();
                }
            }
        } else {
            observableList = null;
        }
        if ((14 & dirtyFlags) != 0) {
            this.buttonBinding.setItem(it);
        }
        // Bit 8 is set only by invalidateAll, so the button is enabled on the first pass and after
        // full refreshes, never by data changes.
        if ((8 & dirtyFlags) != 0) {
            this.buttonBinding.setEnabled(Boolean.TRUE);
        }
        if ((13 & dirtyFlags) != 0) {
            // Example: adding an item to the list sets only bit 1, so this call reruns while the
            // button is left alone.
            ViewUtils.setupRecyclerView(this.recyclerView, observableList, null, null, null, null, null);
        }
        // Flushed on every pass, so the button's own pending bindings apply right after setItem.
        this.buttonBinding.executePendingBindings();
    }
}
