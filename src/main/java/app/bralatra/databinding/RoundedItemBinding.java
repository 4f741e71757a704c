/*
 * Binds a NameBadgeViewModel to a rounded avatar image and a text label. Two observables on the
 * model, the avatar bytes and the hasAvatar flag, are registered in slots 0 and 1, so their
 * changes arrive through onFieldChange as dirty bits. executeBindings then uses bit masks to
 * update only the image, the label text or the label visibility that is affected. The label is
 * shown only when hasAvatar is false or missing.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import badges.NameBadgeViewModel;
import app.bralatra.lite.R;
import app.bralatra.view.custom.RoundedImageView;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class RoundedItemBinding extends ItemBaseBinding4 {

    public final AppCompatTextView labelView;
    public final RoundedImageView imageView;

    /**
     * Bits: 1 avatar field, 2 hasAvatar field, 4 viewModel, 8 full invalidation. The initial -1 is
     * replaced with 8 by the constructor's invalidateAll.
     */
    public long dirtyFlags = -1L;

    public RoundedItemBinding(DataBindingComponent bindingComponent, View root) {
        // 1) Kald ViewDataBinding's init + map ids
        super(bindingComponent, root, 2);

        // Index 0 is the root RelativeLayout, 1 the image and 2 the label; there are no include
        // layouts or id-only views.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null);
        this.labelView   = (AppCompatTextView) bindings[2];
        final RelativeLayout mboundView0 = (RelativeLayout) bindings[0];
        this.imageView   = (RoundedImageView) bindings[1];

        // 2) Sæt korrekte tags
        this.labelView.setTag(null);
        mboundView0.setTag(null);
        this.imageView.setTag(null);

        // 3) Gør binding "aktiv"
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    // ------ ViewDataBinding abstracts ------

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // markér alle bits dirty
            dirtyFlags = 8L;
        }
        requestRebind();     // trigger execution
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // variableId is not checked; a value of another type fails the cast with
        // ClassCastException.
        this.viewModel = (NameBadgeViewModel) value;
        synchronized (this) {
            // Bit 4 re-reads hashedName and re-registers both observables for the new model.
            this.dirtyFlags |= 4L;
        }

        notifyPropertyChanged(2);
        requestRebind();  // vigtigt: får executeBindings til at køre
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                final ObservableField avatarField = (ObservableField) object;
                // Only whole-observable changes (fieldId 0) set a dirty bit; other property ids
                // are reported as unhandled.
                if (fieldId == 0) {
                    synchronized (this) { dirtyFlags |= 1L; }
                    return true;
                }
                return false;
            }

            case 1: {
                final ObservableBoolean hasAvatarField = (ObservableBoolean) object;
                if (fieldId == 0) {
                    synchronized (this) { dirtyFlags |= 2L; }
                    return true;
                }
                return false;
            }
        }
        return false;
    }


    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    // ------ Binding-logik ------

    @Override
    public final void executeBindings() {
        // 1) Snap + nulstil de dirty flags
        final long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        // 2) Læs model
        final NameBadgeViewModel model = (NameBadgeViewModel) viewModel;

        // 3) Beregn værdier ud fra dirty flags
        String hashKey = null;
        byte[] avatarUrl = null;
        boolean showText = false;

        // 15 covers all four bits; if the snapshot is zero, nothing is computed and the adapters
        // below are all skipped.
        if (((flags & 15L) != 0L)) {
            // 13 = 1|4|8. Example: only hasAvatar toggles (flags 2). This test fails, so the
            // avatar is neither re-read nor re-registered, and only the visibility block further
            // down runs.
            if ((flags & 13L) != 0L) {
                final ObservableField avatarField =
                        model != null ? model.avatar : null;
                updateRegistration(0, avatarField);
                if (avatarField != null) {
                    avatarUrl = (byte[]) avatarField.get();
                }
            }
            // 12 = 4|8: the plain hashedName field changes only with a new model or on full
            // invalidation.
            if (((flags & 12L) != 0L) && model != null) {
                hashKey = model.hashedName;
            }
            // 14 = 2|4|8. A null model or field leaves the inner value false, so showText becomes
            // true and the label appears.
            if ((flags & 14L) != 0L) {
                final ObservableBoolean showTextField =
                        model != null ? model.hasAvatar : null;
                updateRegistration(1, showTextField);
                // teksten vises kun når der ikke er en avatar
                showText = !(showTextField != null ? showTextField.get() : false);
            }
        }

        // 4) Adaptere
        if ((flags & 8L) != 0L) {
            // The 10.0f corner radius is constant, so it is applied only on full invalidation, not
            // on each data change.
            androidx.activity.AppUtils.setCornerRadius(imageView, 10.0f);
        }
        if ((flags & 13L) != 0L) {
            // May pass null when the model or its avatar field is null, which the adapter receives
            // as no image data.
            androidx.activity.AppUtils.setSrcBytes(imageView, avatarUrl);
        }
        if ((flags & 12L) != 0L) {
            TextViewBindingAdapter.setText(labelView, hashKey);
        }
        if ((flags & 14L) != 0L) {
            BindingAdapters.setVisible(labelView, showText, null);
        }
    }
}
