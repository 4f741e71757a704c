/*
 * Binds a plan entry row from an EventPlanItem: the title goes to statusView, the start time
 * formatted by DateLabelFormatter goes to nameView, and the item's icon model is passed to an
 * included small-icon binding. Bit 1 marks a change reported for that child, bit 2 a new view
 * model and bit 4 a full refresh; executeBindings applies item values only for bits 2 or 4.
 * Refresh, pending checks and the lifecycle owner are all forwarded to the child, so parent and
 * child rebind together.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.bralatra.lite.R;
import badges.AlarmButtonItem;
import app.bralatra.datetime.DateLabelFormatter;
import app.ui.settings.EventPlanItem;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class BadgeItemBinding2 extends DialogBindingBase {
    public static final ViewDataBinding.IncludedLayouts includes;
    public long mDirtyFlags;

    static {
        ViewDataBinding.IncludedLayouts layouts = new ViewDataBinding.IncludedLayouts(4);
        includes = layouts;
        // The small-icon layout is included in the root (index 0), and its binding lands in slot 3
        // of the bindings array.
        layouts.setIncludes(0, new String[]{"badge_item_icon_small"}, new int[]{3}, new int[]{R.layout.badge_item_icon_small});
    }

    public BadgeItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, null));
    }

    private BadgeItemBinding2(DataBindingComponent bindingComponent, View root, final Object[] bindings) {
        // Reserves one observable slot; onFieldChange treats slot 0 as the icon binding.
        super(bindingComponent, root, 1, (IconBaseBinding) bindings[3], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2]);
        this.mDirtyFlags = -1;
        // Links the child so that its rebind requests are routed through this binding.
        setContainedBinding((IconBaseBinding) this.data);
        this.nameView.setTag(null);
        ((AppCompatTextView) this.statusView).setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        ((IconBaseBinding) this.data).invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (((IconBaseBinding) this.data).hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // variableId is ignored; any value is cast to EventPlanItem.
        this.viewModel = (EventPlanItem) variable;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        requestRebind();
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        ((IconBaseBinding) this.data).setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeData((IconBaseBinding) object, fieldId);
    }

    /**
     * Returning true makes ViewDataBinding request a rebind; bit 1 is in no mask below, so that
     * pass only flushes the child.
     */
    private boolean onChangeData(IconBaseBinding data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        AlarmButtonItem ModelViewModel = null;
        String iconTitleValue;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        EventPlanItem viewModelValue = (EventPlanItem) this.viewModel;
        String timeLabel;
        // Example: with flags 1 alone, (1 & 6) is 0, so no label or icon model is rewritten; a
        // null view model with flags 2 clears both labels and the icon model.
        if ((dirtyFlags & 6) == 0 || viewModelValue == null) {
            timeLabel = null;
            iconTitleValue = null;
        } else {
            timeLabel = viewModelValue.title;
            ModelViewModel = viewModelValue.iconModel;
            iconTitleValue = DateLabelFormatter.instance.formatDateTime(viewModelValue.startTime);
        }
        if ((dirtyFlags & 6) != 0) {
            ((IconBaseBinding) this.data).setViewModel(ModelViewModel);
            TextViewBindingAdapter.setText(this.nameView, iconTitleValue);
            TextViewBindingAdapter.setText((AppCompatTextView) this.statusView, timeLabel);
        }
        ((IconBaseBinding) this.data).executePendingBindings();
    }
}
