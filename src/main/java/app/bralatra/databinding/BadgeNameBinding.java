/*
 * Binds a NameBadgeViewModel to a badge row: an image fed from the model's avatar bytes, two text
 * views for the name and hashed name, and a visibility flag on the name view that is the inverse
 * of hasAvatar. Observable changes and setVariable set bits in dirtyFlags and request a rebind.
 * executeBindings later snapshots those bits and touches only the views whose inputs changed. Bit
 * 0x1 is the avatar field, 0x2 hasAvatar, 0x4 the model itself and 0x8 a full invalidation.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.AppUtils;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.bralatra.lite.R;
import app.bralatra.view.custom.RoundedImageView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import badges.NameBadgeViewModel;

public final class BadgeNameBinding extends GroupBinding
{
    /**
     * Maps the badge_name_img view id to binding slot 4, so mapBindings stores that view where the
     * superclass constructor reads it.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with all bits set; the constructor's invalidateAll call replaces this with the single
     * full-refresh bit.
     */
    public long dirtyFlags = -1L;
    public final RoundedImageView badgeImage;
    public final AppCompatTextView nameView;
    public final AppCompatTextView iconView;
    
    static {
        sViewsWithIds.put(R.id.badge_name_img, 4);
    }
    
    public BadgeNameBinding(final DataBindingComponent bindingComponent, final View view) {
        // Five slots are collected from the layout. Indices 0 to 3 are the root and the three
        // bound views, and index 4 is the id-mapped view from sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }
    
    private BadgeNameBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(bindingComponent, view, 2, (RelativeLayout) bindings[4]);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.badgeImage = (RoundedImageView) bindings[1];
        this.badgeImage.setTag(null);
        this.nameView = (AppCompatTextView) bindings[2];
        this.nameView.setTag(null);
        this.iconView = (AppCompatTextView) bindings[3];
        this.iconView.setTag(null);
        // Storing the binding under R.id.dataBinding lets the data binding library find this
        // instance again from the root view.
        view.setTag(R.id.dataBinding, this);
        // Marks everything dirty so the first executeBindings pass fills every view.
        this.invalidateAll();
    }
    
    /**
     * Called by the data binding library when an observed object changes. n is the registration
     * slot chosen in executeBindings (0 for the avatar field, 1 for hasAvatar) and n2 is the
     * changed property id. Returning true makes the library schedule a rebind.
     */
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 1: {
                return this.onChangeGroupModelGetHasAvatar((ObservableBoolean) o, n2);
            }
            case 0: {
                return this.onChangeGroupModelAvatar((ObservableField) o, n2);
            }
        }
    }
    
    private boolean onChangeGroupModelGetHasAvatar(final ObservableBoolean hasAvatar, final int n) {
        // Only property id 0, a change of the whole observable, marks the flag dirty; any other id
        // returns false and causes no rebind.
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
            return true;
        }
    }
    
    private boolean onChangeGroupModelAvatar(final ObservableField avatar, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
            return true;
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs. Bit 0x8 alone falls inside every mask checked in
            // executeBindings, so the next pass rebuilds every view.
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }
    
    /**
     * Every variable id is treated as the group model. The value is cast to NameBadgeViewModel,
     * and a null model is allowed, in which case null values are passed on to the views.
     */
    @Override
    public final boolean setVariable(int variableId, final Object o) {
        this.groupModel = (NameBadgeViewModel) o;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(2);
        this.requestRebind();
        return true;
    }
    
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under the lock means changes that arrive while views are being
            // updated set fresh bits and trigger another pass rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final NameBadgeViewModel groupModel = (NameBadgeViewModel) this.groupModel;
        byte[] avatar;
        String title;
        String subtitle;
        boolean nameVisible;
        // 0xF is the union of all four bits; when none is set every input stays at its default and
        // nothing below is applied.
        if ((dirtyFlags & 0xFL) != 0L) {
            if ((dirtyFlags & 0xDL) != 0L) {
                ObservableField avatarField;
                if (groupModel != null) {
                    avatarField = groupModel.avatar;
                }
                else {
                    avatarField = null;
                }
                // updateRegistration moves observer slot 0 onto the current avatar field, or
                // clears it when the field or model is null, so a model swap stops events from the
                // old model.
                this.updateRegistration(0, avatarField);
                if (avatarField != null) {
                    avatar = (byte[]) avatarField.get();
                }
                else {
                    avatar = null;
                }
            }
            else {
                avatar = null;
            }
            // 0xC means the model changed or a full refresh is due. name and hashedName are plain
            // values, not observables, so they are only reread in those cases.
            if ((dirtyFlags & 0xCL) != 0L && groupModel != null) {
                title = groupModel.getName();
                subtitle = groupModel.hashedName;
            }
            else {
                title = null;
                subtitle = null;
            }
            if ((dirtyFlags & 0xEL) != 0L) {
                ObservableBoolean hasAvatar;
                if (groupModel != null) {
                    hasAvatar = groupModel.hasAvatar;
                }
                else {
                    hasAvatar = null;
                }
                this.updateRegistration(1, hasAvatar);
                // A missing field counts as no avatar, so nameVisible becomes true; for example,
                // hasAvatar true gives nameVisible false.
                nameVisible = !(hasAvatar != null ? hasAvatar.get() : false);
            }
            else {
                nameVisible = false;
            }
        }
        else {
            avatar = null;
            title = null;
            subtitle = null;
            nameVisible = false;
        }
        // The 30.0f radius depends on nothing in the model, so it is only applied on a full
        // invalidation.
        if ((dirtyFlags & 8L) != 0L) {
            AppUtils.setCornerRadius(this.badgeImage, 30.0f);
        }
        // Example: an avatar change alone sets 0x1, and 0x1 & 0xD is nonzero, so only the image is
        // refreshed while the 0xC and 0xE blocks are skipped.
        if ((dirtyFlags & 0xDL) != 0L) {
            AppUtils.setSrcBytes(this.badgeImage, avatar);
        }
        if ((dirtyFlags & 0xCL) != 0L) {
            TextViewBindingAdapter.setText(this.nameView, title);
            TextViewBindingAdapter.setText(this.iconView, subtitle);
        }
        // Visibility is reapplied on hasAvatar, model or full-refresh changes, since 0xE is 0x8 |
        // 0x4 | 0x2.
        if ((dirtyFlags & 0xEL) != 0L) {
            BindingAdapters.setVisible(this.nameView, nameVisible, null);
        }
    }
}
