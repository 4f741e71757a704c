/*
 * Binds one day-of-week toggle row to a single SwitchListViewModel.SwitchData. The row has a root
 * layout, a round badge button and a label. Setting the view model or calling invalidateAll sets a
 * dirty bit and requests a rebind. executeBindings then copies and clears the bits under the lock
 * and pushes tags, the click handler, the badge background and the label alpha to the views. One
 * lazily created ActionHandler is re-pointed at whichever view model is current, so clicks on both
 * the root and the button reach that model's onclick.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import app.bralatra.lite.R;
import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlin.jvm.internal.Intrinsics;
import listeners.ActionListener;
import app.ui.settings.SwitchListViewModel;
import c3.SafeClickKt;

public final class RecurringBinding extends StateBaseBinding {
    /**
     * Created on the first rebind that has a non-null view model and reused after that; its
     * viewModel field is overwritten on each such rebind.
     */
    public ActionHandler actionHandler;
    public final AppCompatImageButton recurringButton;
    public final AppCompatTextView recurringText;
    public final RelativeLayout recurringRoot;
    /**
     * Bit 0x1 marks a new view model and bit 0x2 a full invalidation; the constructor's call to
     * invalidateAll replaces the initial -1 with 0x2.
     */
    public long dirtyFlags = -1;

    public RecurringBinding(DataBindingComponent component, View view) {
        // Three binding slots are mapped: 0 is the root, 1 the button and 2 the text.
        this(component, view, mapBindings(component, view, 3, null, null));
    }

    private RecurringBinding(DataBindingComponent component, View view, Object[] bindings0) {
        super(component, view);

        recurringRoot = (RelativeLayout) bindings0[0];
        recurringRoot.setTag(null);

        recurringButton = (AppCompatImageButton) bindings0[1];
        recurringButton.setTag(null);

        recurringText = (AppCompatTextView) bindings0[2];
        recurringText.setTag(null);

        // Registers this binding on the root view under R.id.dataBinding so it can be looked up
        // from the view later.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    // ── hasPendingBindings ─────────────────────────────────────────────────
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // ── executeBindings ────────────────────────────────────────────────────
    @Override
    public final void executeBindings() {
        // Flags are copied and zeroed inside the lock, so a change that arrives during the pass
        // sets fresh bits and schedules another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        SwitchListViewModel.SwitchData viewModel = this.viewModel;
        String viewModelLabel = null;
        int viewModelIndex = 0;
        int viewModelIconId = 0;
        boolean viewModelEnabled = false;
        ActionHandler etpHandlerUpdate = null;
        boolean viewModelChecked = false;
        String tagTag = null;
        String tagTag1 = null;

        // Mask 0x3 covers both bits, so either a new view model or invalidateAll recomputes every
        // value.
        if ((dirtyFlags & 0x3L) != 0) {

            if (viewModel != null) {
                // state: 1 when the day is on, 2 when it is off
                viewModelIconId = viewModel.state;
                etpHandlerUpdate = this.actionHandler;
                if (etpHandlerUpdate == null) {
                    etpHandlerUpdate = new ActionHandler();
                    this.actionHandler = etpHandlerUpdate;
                }
                etpHandlerUpdate.viewModel = viewModel;
                viewModelEnabled = viewModel.isenabled;
                viewModelChecked = viewModel.ison;
                viewModelLabel = viewModel.text;
                viewModelIndex = viewModel.index;
            }
            // With a null view model the index stays 0, giving tags "recurringI0" and
            // "recurring0", while the handler is null and the enabled and checked flags are false.
            tagTag1 = "recurringI" + viewModelIndex;
            tagTag = "recurring" + viewModelIndex;
        }

        if ((dirtyFlags & 0x3L) != 0) {

            this.recurringRoot.setTag(tagTag);
            SafeClickKt.setEnabledAndSafeClickListener(this.recurringRoot, etpHandlerUpdate, null, viewModelEnabled);

            this.recurringButton.setTag(tagTag1);
            AppCompatImageButton button = this.recurringButton;
            Intrinsics.checkNotNullParameter(button, "<this>");
            // A state of 0 leaves the current background untouched; 1 picks the on badge and any
            // other non-zero value picks the off badge.
            if (viewModelIconId != 0) {
                button.setBackgroundResource(viewModelIconId == 1 ? R.drawable.bg_badge_small_dayfilter_on : R.drawable.bg_badge_small_dayfilter_off);
            }
            SafeClickKt.setEnabledAndSafeClickListener(this.recurringButton, etpHandlerUpdate, null, viewModelEnabled);
            TextViewBindingAdapter.setText(this.recurringText, viewModelLabel);
            View textView = this.recurringText;
            Intrinsics.checkNotNullParameter(textView, "<this>");
            // A checked label is drawn at alpha 0.6 and an unchecked one at 0.5.
            if (viewModelChecked) {
                textView.setAlpha(0.6f);
            } else {
                textView.setAlpha(0.5f);
            }
        }

    }

    // ── onFieldChange ──────────────────────────────────────────────────────
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so field changes never mark this binding dirty.
        return false;
    }

    // ── invalidateAll ──────────────────────────────────────────────────────
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, because 0x2 alone already passes the 0x3 mask and forces
            // a full rebind.
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    // ── variable setters ───────────────────────────────────────────────────
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // The variable id is ignored; the object must be a SwitchData or null, or the cast throws
        // ClassCastException.
        setViewModel((SwitchListViewModel.SwitchData) variable);
        return true;
    }

    @Override
    public final void setViewModel(SwitchListViewModel.SwitchData viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    public static final class ActionHandler implements ActionListener {
        public SwitchListViewModel.SwitchData viewModel;

        @Override
        public final void onClick() {
            // viewModel is assigned before the handler is passed to any view, so it is set when a
            // click arrives.
            this.viewModel.onclick.invoke();
        }
    }
}
