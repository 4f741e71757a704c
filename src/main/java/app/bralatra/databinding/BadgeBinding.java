/*
 * Binds a NameBadgeViewModel to a row that holds a rounded avatar image and a name text, and
 * records pending work as bits in mDirtyFlags. Setting the item, or a change in its avatar or
 * hasAvatar observable, ORs in a bit and requests a rebind. executeBindings then takes those bits
 * and refreshes only the views whose mask matches. The two observables are registered in slots 0
 * and 1 during binding, and that is how their later changes reach onFieldChange.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.AppUtils;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.bralatra.lite.R;
import app.bralatra.view.custom.RoundedImageView;
import badges.NameBadgeViewModel;
import c3.SafeClickKt;

public final class BadgeBinding extends ItemBaseBinding {
    public final RoundedImageView avatarImage;

    public final RelativeLayout mboundView0;

    public final AppCompatTextView nameText;

    /**
     * Created on the first bind that has a non-null item and reused after that; later binds only
     * repoint its model.
     */
    public BadgeBinding.BadgeClickListener mmodelOnRowClickAndroidViewViewOnClickListener;
    /**
     * Bits: 1 avatar, 2 hasAvatar, 4 item replaced, 8 full invalidation. They are read and written
     * under synchronized(this).
     */
    public long mDirtyFlags;

    public BadgeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private BadgeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mmodelOnRowClickAndroidViewViewOnClickListener = null;
        this.mDirtyFlags = -1;
        RelativeLayout view0 = (RelativeLayout)bindings[0];
        this.mboundView0 = view0;
        this.mboundView0.setTag("badgenamelarge");
        RoundedImageView view1 = (RoundedImageView)bindings[1];
        this.avatarImage = view1;
        this.avatarImage.setTag(null);
        AppCompatTextView view2 = (AppCompatTextView)bindings[2];
        this.nameText = view2;
        this.nameText.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding so that it can be found from
        // the view.
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigned rather than ORed: bit 8 is in every mask in executeBindings, so it alone
            // refreshes all views, including the corner radius that is set only on full
            // invalidation.
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.vAvatar((ObservableField)object, fieldId);
            case 1:
                return this.vHasAvatar((ObservableBoolean)object, fieldId);
            default:
                return false;
        }
    }

    private boolean vAvatar(ObservableField<byte[]> AvatarObservableField, int fieldId) {
        // Only field id 0, the whole-object notice that ObservableField sends on set, marks the
        // avatar dirty.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    private boolean vHasAvatar(ObservableBoolean HasAvatarObservableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        BadgeBinding.BadgeClickListener modelOnRowClickAndroidViewViewOnClickListener = null;
        boolean hasAvatarGetInv = false;
        byte[] avatarGet = null;
        String hashedName = null;
        // Taken and cleared under the lock, so a change that arrives while the views update sets
        // fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        NameBadgeViewModel item = this.mItem;
        // Example: if only the avatar changes, flags are 1. Mask 13 matches, so the bytes are
        // re-read and set on the image; masks 12 and 14 miss, so the name, listener and visibility
        // are left untouched.
        if ((15L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 13L) != 0L) {
                ObservableField AvatarObservableField = item != null ? item.avatar : null;
                // A null item or field passes null here, which drops any earlier registration in
                // slot 0.
                this.updateRegistration(0, AvatarObservableField);
                if (AvatarObservableField != null) {
                    avatarGet = (byte[])AvatarObservableField.get();
                }
            }

            // With a null item, hashedName and the local listener stay null, so the row gets null
            // text and a null click listener.
            if ((dirtyFlags & 12L) != 0L && item != null) {
                hashedName = item.hashedName;

                if (this.mmodelOnRowClickAndroidViewViewOnClickListener == null) {
                    modelOnRowClickAndroidViewViewOnClickListener = new BadgeBinding.BadgeClickListener();
                    this.mmodelOnRowClickAndroidViewViewOnClickListener = modelOnRowClickAndroidViewViewOnClickListener;
                } else {
                    modelOnRowClickAndroidViewViewOnClickListener = this.mmodelOnRowClickAndroidViewViewOnClickListener;
                }

                modelOnRowClickAndroidViewViewOnClickListener.model = item;
            }

            if ((dirtyFlags & 14L) != 0L) {
                ObservableBoolean HasAvatarObservableBoolean = item != null ? item.hasAvatar : null;
                this.updateRegistration(1, HasAvatarObservableBoolean);
                boolean hasAvatarGet = false;
                if (HasAvatarObservableBoolean != null) {
                    hasAvatarGet = HasAvatarObservableBoolean.get();
                }

                // A null item or a null hasAvatar field counts as false, so the visibility
                // argument for the text becomes true.
                hasAvatarGetInv = !hasAvatarGet;
            }
        }

        if ((12L & dirtyFlags) != 0L) {
            SafeClickKt.setSafeOnClickListener(this.mboundView0, modelOnRowClickAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.nameText, hashedName);
        }

        if ((8L & dirtyFlags) != 0L) {
            AppUtils.setCornerRadius(this.avatarImage, 30.0F);
        }

        if ((dirtyFlags & 13L) != 0L) {
            AppUtils.setSrcBytes(this.avatarImage, avatarGet);
        }

        if ((dirtyFlags & 14L) != 0L) {
            BindingAdapters.setVisible(this.nameText, hasAvatarGetInv, null);
        }

    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // Any variable id is taken as the item; the object must be a NameBadgeViewModel or null,
        // or the cast throws.
        this.setItem((NameBadgeViewModel)object);
        return true;
    }

    @Override
    public final void setItem(NameBadgeViewModel model) {
        this.mItem = model;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(2);
        this.requestRebind();
    }

    public static final class BadgeClickListener implements View.OnClickListener {
        public NameBadgeViewModel model;

        @Override
        public final void onClick(View arg0) {
            // Forwards the clicked view to the item most recently assigned to model.
            this.model.onClick(arg0);
        }
    }
}
