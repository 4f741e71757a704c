/*
 * Binds one AlarmButtonItem to a small-icon alarm settings row: a color view, name and status
 * text, and a primary and a secondary icon. setVariable stores the item and sets a dirty bit,
 * invalidateAll sets a full-refresh bit, and both request a rebind. executeBindings then takes and
 * clears the bits and copies the item's values into the views. No field of the item is observed,
 * so a change inside the item reaches the views only after setVariable or invalidateAll is called
 * again.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.AppUtils;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import badges.AlarmButtonItem;
import app.bralatra.lite.R;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class AlarmSettingsSmallIconBinding extends BadgeItemIconLargeBinding {
    public final AppCompatImageView primaryIcon;
    public final AppCompatImageView secondaryIcon;
    /**
     * Dirty bits: 1 means a new item was set through setVariable, 2 means a full refresh from
     * invalidateAll. The constructor's invalidateAll replaces the -1 start value with 2.
     */
    public long mDirtyFlags = -1L;

    public AlarmSettingsSmallIconBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, null));
    }

    /**
     * objArr holds the 6 mapped views by layout slot: 0 is the root, 1 the color view, 2 and 3 the
     * icons, 4 and 5 the two text views.
     */
    private AlarmSettingsSmallIconBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 0, (View) objArr[1], (AppCompatTextView) objArr[4], (AppCompatTextView) objArr[5]);
        this.colorView.setTag((Object) null);
        this.nameView.setTag((Object) null);
        this.statusView.setTag((Object) null);
        ((RelativeLayout) objArr[0]).setTag((Object) null);
        AppCompatImageView appCompatImageView = (AppCompatImageView) objArr[2];
        this.primaryIcon = appCompatImageView;
        appCompatImageView.setTag((Object) null);
        AppCompatImageView appCompatImageView2 = (AppCompatImageView) objArr[3];
        this.secondaryIcon = appCompatImageView2;
        appCompatImageView2.setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long j;
        // The bits are copied and cleared under the lock, so a bit set on another thread during
        // this pass is kept for the next pass instead of lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int i = 0;
        AlarmButtonItem alarmButtonItem = (AlarmButtonItem) this.viewModel;
        Integer num = null;
        int i2 = 0;
        String str = null;
        String str2 = null;
        // With a null item the defaults (color 0, icon 0, null text and null secondary icon) are
        // still pushed into the views by the block below.
        if ((3 & j) != 0 && alarmButtonItem != null) {
            str2 = alarmButtonItem.status;
            num = alarmButtonItem.secondaryIcon;
            i2 = alarmButtonItem.icon.resId;
            i = alarmButtonItem.getColor();
            str = alarmButtonItem.name;
        }
        // Mask 3 matches either bit, so setVariable (1) and invalidateAll (2) both rewrite all
        // five views.
        if ((j & 3) != 0) {
            AppUtils.setBackgroundBinding(this.colorView, i);
            TextViewBindingAdapter.setText(this.nameView, str);
            TextViewBindingAdapter.setText(this.statusView, str2);
            AppUtils.setSrcCompat(this.primaryIcon, i2);
            AppUtils.setSrcCompat(this.secondaryIcon, num);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    /**
     * variableId is not checked. Any object is cast to AlarmButtonItem, so an object of another
     * type throws ClassCastException before the dirty bit is set.
     */
    @Override
    public boolean setVariable(int variableId, Object obj) {
        this.viewModel = (AlarmButtonItem) obj;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        requestRebind();
        return true;
    }
}
