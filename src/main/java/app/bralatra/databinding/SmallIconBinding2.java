/*
 * Binds a NameBadgeViewModel to a row with a rounded image, a text label and a badge image. The
 * item's avatar ObservableField and hasAvatar ObservableBoolean are registered in listener slots 0
 * and 1. Their changes, setItem and invalidateAll set bits in mDirtyFlags, and executeBindings
 * pushes only the affected values into the three views.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.AppUtils;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.bralatra.lite.R;
import app.bralatra.view.custom.RoundedImageView;
import badges.NameBadgeViewModel;

public final class SmallIconBinding2 extends SmallIconBindingBase {
    public final RoundedImageView icon;
    public final AppCompatTextView label;
    public final AppCompatImageView badge;
    /**
     * Bit 0x1 marks an avatar change, 0x2 a hasAvatar change, 0x4 a new item and 0x8 a full
     * invalidation; every access holds the lock on this.
     */
    public long mDirtyFlags;

    public SmallIconBinding2(final DataBindingComponent bindingComponent, final View root) {
        // Four bound views, with no included layouts and no id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private SmallIconBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        super(bindingComponent, root);
        this.mDirtyFlags = -1L;
        ((RelativeLayout) array[0]).setTag((Object) null);
        this.icon = (RoundedImageView) array[1];
        this.icon.setTag((Object) null);
        this.label = (AppCompatTextView) array[2];
        this.label.setTag((Object) null);
        this.badge = (AppCompatImageView) array[3];
        this.badge.setTag((Object) null);
        root.setTag(R.id.dataBinding, (Object) this);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        final long mDirtyFlags;
        // The flags are snapshotted and cleared under the lock, so later changes set bits for the
        // next pass.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final NameBadgeViewModel item = super.item;
        byte[] s = null;
        String s2 = null;
        boolean getBValue = false;
        boolean b = false;
        // Example: avatar fires, giving 0x1; only 0xD matches, so only the image source is reset.
        // hashedName and group are plain fields and are read only when bit 0x4 or 0x8 is set (mask
        // 0xC).
        if ((0xFL & mDirtyFlags) != 0x0L) {
            if ((mDirtyFlags & 0xDL) != 0x0L) {
                final ObservableField avatar = item != null ? item.avatar : null;
                super.updateRegistration(0, avatar);
                if (avatar != null) {
                    s = (byte[]) avatar.get();
                }
            }
            if ((mDirtyFlags & 0xCL) != 0x0L && item != null) {
                s2 = item.hashedName;
                b = item.group;
            }
            if ((mDirtyFlags & 0xEL) != 0x0L) {
                final ObservableBoolean hasAvatar = item != null ? item.hasAvatar : null;
                super.updateRegistration(1, hasAvatar);
                if (hasAvatar != null) {
                    getBValue = hasAvatar.get();
                }
                // The label is selected when the item has no avatar. With no item or no hasAvatar
                // field, getBValue stays false and is flipped to true.
                getBValue = !getBValue;
            }
        }
        if ((mDirtyFlags & 0x8L) != 0x0L) {
            // The 10.0f corner radius is applied only on a full invalidation, never on data
            // changes.
            AppUtils.setCornerRadius(this.icon, 10.0f);
        }
        if ((mDirtyFlags & 0xDL) != 0x0L) {
            // A null item or a null avatar field passes null bytes.
            AppUtils.setSrcBytes(this.icon, s);
        }
        if ((mDirtyFlags & 0xCL) != 0x0L) {
            TextViewBindingAdapter.setText(this.label, s2);
            // The badge's selected state follows item.group and is false when there is no item.
            BindingAdapters.setSelected(this.badge, b);
        }
        if ((mDirtyFlags & 0xEL) != 0x0L) {
            BindingAdapters.setSelected(this.label, getBValue);
        }
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object o, final int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 1: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2L;
                        return true;
                    }
                }
                return false;
            }
            case 0: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1L;
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // There are no child bindings, so only this binding's own bits count.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 8 is contained in each of 0xC, 0xD and 0xE, so the next pass rewrites every view and
            // applies the corner radius.
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, final Object o) {
        // variableId is ignored, and any argument other than a NameBadgeViewModel or null fails
        // the cast.
        this.setItem((NameBadgeViewModel) o);
        return true;
    }

    @Override
    public final void setItem(final NameBadgeViewModel item) {
        super.item = item;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(2);
        this.requestRebind();
    }
}
