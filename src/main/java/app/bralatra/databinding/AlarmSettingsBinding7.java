/*
 * Binds a SysMessageItemViewModel to an alarm-settings row: a title, a subtitle, a background
 * view, a date input field and two included button layouts. setVariable, field-change callbacks
 * and invalidateAll each set bits in dirtyFlags and then request a rebind. executeBindings
 * snapshots those bits and pushes only the affected values into the views, then runs the nested
 * bindings. The date field is two-way: executeBindings writes dateText into inputField, and
 * TitleListener copies user edits back into dateText.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.bralatra.lite.R;
import app.bralatra.sysmessage.SysMessageItemViewModel;
import app.ui.settings.SettingItemViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class AlarmSettingsBinding7 extends AlarmSettingsBaseBinding3 {
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray SPARSE_VIEW_IDS;

    static {
        // Eight binding slots in total. The root layout (index 0) includes the button-text and
        // button layouts, whose bindings land at indices 5 and 6.
        INCLUDES = new ViewDataBinding.IncludedLayouts(8);
        INCLUDES.setIncludes(0, new String[]{"item_alarmsettings_buttontext", "item_alarmsettings_button"}, new int[]{5, 6}, new int[]{R.layout.item_alarmsettings_buttontext, R.layout.item_alarmsettings_button});
        SPARSE_VIEW_IDS = new SparseIntArray();
        // The barrier has no binding expression, so it is found by its view id and stored at index
        // 7.
        SPARSE_VIEW_IDS.put(R.id.item_sysmsg_barrier_bottomspace, 7);
    }

    /**
     * Bit layout: 1 small-icon binding, 2 button-text binding, 4 dateText, 8 viewModel, 16 full
     * invalidation. The initial -1 is replaced by 16 once the constructor calls invalidateAll.
     */
    public long dirtyFlags;
    /**
     * One listener instance is reused for the life of the binding; executeBindings attaches it to
     * inputField.
     */
    public TitleListener titleListener = new TitleListener();

    public AlarmSettingsBinding7(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and returns the eight-entry array that the private
        // constructor unpacks by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, SPARSE_VIEW_IDS));
    }

    private AlarmSettingsBinding7(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index mapping: 5 button text, 6 small icon, 3 title, 1 divider, 4 input field, 2
        // subtitle. A change to the layout's binding order must be mirrored here.
        super(bindingComponent, root, (ButtonTextBinding) bindings[5], (AlarmSettingsButtonBinding) bindings[6], (AppCompatTextView) bindings[3], (View) bindings[1], (AppCompatEditText) bindings[4], (AppCompatTextView) bindings[2]);
        this.dirtyFlags = -1L;
        Barrier barrier = (Barrier) bindings[7];
        if (super.buttonTextBinding != null) {
            setContainedBinding(super.buttonTextBinding);
        }
        if (super.smallIconBinding != null) {
            setContainedBinding(super.smallIconBinding);
        }
        // The tags set by the layout were only needed to locate views during mapBindings, so they
        // are cleared.
        super.titleView.setTag(null);
        super.divider.setTag(null);
        super.inputField.setTag(null);
        super.subtitleView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Tagging the root with this binding lets later lookups on the same view return this
        // instance instead of binding again.
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Own bits are checked under the lock; the nested bindings are asked afterwards, so
            // pending work in either include also counts.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (super.buttonTextBinding.hasPendingBindings()) {
            return true;
        } else return super.smallIconBinding.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets only bit 16. This bit is contained in every mask in executeBindings (28, 24,
            // 16), so the next pass rebinds everything.
            this.dirtyFlags = 16;
        }
        // The includes are invalidated too, because their content is refreshed only by their own
        // executePendingBindings.
        super.buttonTextBinding.invalidateAll();
        super.smallIconBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 2: {
                // Slot 2 is the date text that executeBindings registers with
                // updateRegistration(2, ...).
                return this.onChangeDateText((ObservableField<Object>) object, fieldId);
            }
            case 1: {
                return this.onChangeButtonTextBinding((ButtonTextBinding) object, fieldId);
            }
            case 0: {
                return this.onChangeSmallIconBinding((AlarmSettingsButtonBinding) object, fieldId);
            }
        }
    }

    private boolean onChangeDateText(ObservableField<Object> dateText, int fieldId) {
        // fieldId 0 is the id data binding uses when the whole observable changed; any other
        // property id is ignored and reported as unhandled.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeButtonTextBinding(ButtonTextBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeSmallIconBinding(AlarmSettingsButtonBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        super.buttonTextBinding.setLifecycleOwner(lifecycleOwner);
        super.smallIconBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any variableId is accepted. A value that is not a SysMessageItemViewModel fails the cast
        // with ClassCastException.
        super.viewModel = (SysMessageItemViewModel) variable;
        synchronized (this) {
            // Bit 8 makes the next pass re-read every plain viewModel field and re-register
            // dateText.
            this.dirtyFlags |= 8;
        }
        this.notifyPropertyChanged(2);
        this.requestRebind();
        return true;
    }

    @Override
    public final void executeBindings() {
        boolean enableButton = false;
        boolean showDismiss = false;
        boolean showDate = false;
        String title = null;
        String subtitle = null;
        String inputText = null;
        int backgroundRes = 0;
        SettingItemViewModel buttonModel = null;
        SettingItemViewModel dismissModel = null;
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change that arrives while
            // binding runs sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SysMessageItemViewModel viewModel = super.viewModel;
        // 28 = 4|8|16. Example: only dateText changed (flags 4). The outer block runs, the inner
        // 24 test fails, so only dateText is re-read and only the 28 block below writes to the
        // views.
        if ((28 & dirtyFlags) != 0) {
            if ((dirtyFlags & 24) != 0 && viewModel != null) {
                enableButton = viewModel.showAction;
                showDismiss = viewModel.showDismissButton;
                showDate = viewModel.showDate;
                title = viewModel.title;
                subtitle = viewModel.message;
                backgroundRes = viewModel.backgroundRes;
                buttonModel = viewModel.actionButton;
                dismissModel = viewModel.dismissButton;
            }
            // Re-registering on every pass makes a newly set viewModel's dateText the observed
            // one; a null field removes the previous registration.
            ObservableField<String> dateText = viewModel != null ? viewModel.dateText : null;
            this.updateRegistration(2, dateText);
            inputText = dateText != null ? dateText.get() : null;
        }
        // Runs for a new viewModel (8) or full invalidation (16). With a null viewModel, the
        // defaults (null text, false flags, 0 background) are pushed, which clears the row.
        if ((dirtyFlags & 24) != 0) {
            super.buttonTextBinding.setSettingsModel(buttonModel);
            super.buttonTextBinding.setEnabled(enableButton);
            super.smallIconBinding.setItem(dismissModel);
            super.smallIconBinding.setEnabledState(showDismiss);
            TextViewBindingAdapter.setText(super.titleView, title);
            androidx.activity.AppUtils.setBackgroundBinding(super.divider, backgroundRes);
            // showDate controls whether the date input field is visible.
            BindingAdapters.setVisible(super.inputField, showDate, null);
            TextViewBindingAdapter.setText(super.subtitleView, subtitle);
        }
        if ((dirtyFlags & 28) != 0) {
            TextViewBindingAdapter.setText(super.inputField, inputText);
        }
        if ((dirtyFlags & 16) != 0) {
            // The watcher is attached only on full invalidation (bit 16), not on every
            // setVariable, so the same listener is not added repeatedly.
            TextViewBindingAdapter.setTextWatcher(super.inputField, null, null, null, this.titleListener);
        }
        // The nested bindings run after this row's own values are set, since their models and
        // enabled states were just assigned above.
        super.buttonTextBinding.executePendingBindings();
        super.smallIconBinding.executePendingBindings();
    }

    // Skriver teksten fra inputfeltet tilbage til viewModel.dateText
    protected final class TitleListener implements InverseBindingListener {
        @Override
        public final void onChange() {
            // The current text is copied into dateText. If the viewModel or its dateText is null,
            // the edit is dropped. Setting dateText raises bit 4, which schedules a rebind of
            // inputField with the same text.
            String dateTextString = TextViewBindingAdapter.getTextString(AlarmSettingsBinding7.super.inputField);
            SysMessageItemViewModel viewModel = AlarmSettingsBinding7.super.viewModel;
            boolean notBind = viewModel != null;
            if (notBind) {
                ObservableField<String> dateText = viewModel.dateText;
                notBind = dateText != null;
                if (notBind) {
                    dateText.set(dateTextString);
                }
            }
        }
    }
}
