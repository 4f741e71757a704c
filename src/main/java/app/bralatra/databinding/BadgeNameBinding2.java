/*
 * Shows a name badge from a NameBadgeViewModel. The avatar bytes go into a rounded image, and the
 * hashed name goes into a text view that is shown only when the model has no avatar. Taps on the
 * badge layout go to the model's onClick. The avatar and hasAvatar observables are watched in
 * slots 0 and 1. Changes to each of them, a new view model and the first pass each own a
 * dirtyFlags bit, and executeBindings rebinds only the views whose mask includes a set bit. One
 * ViewModelClickListener is cached and pointed at whichever model is bound.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.bralatra.lite.R;
import app.bralatra.view.custom.RoundedImageView;
import badges.NameBadgeViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import c3.SafeClickKt;

public final class BadgeNameBinding2 extends BadgeNameBaseBinding {


    public ViewModelClickListener clickListener;
    /**
     * Bit 1 means avatar changed, bit 2 hasAvatar changed, bit 4 view model replaced, and bit 8
     * full rebind. Masks: 0xd avatar, 0xe hasAvatar, 0xc name and click, 8 corner radius.
     */
    public long dirtyFlags;
    public final RoundedImageView badgeImage;
    public final AppCompatTextView badgeName;
    public final RelativeLayout badgeLayout;
    public BadgeNameBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        dirtyFlags = -1;

        Object[] bindingParams = mapBindings(bindingComponent, root, 4, null, null);

        ((RelativeLayout) bindingParams[0]).setTag(null);
        // badgeLayout gets a fixed string tag instead of being cleared like the other mapped
        // views.
        this.badgeLayout = (RelativeLayout) bindingParams[1];
        (this.badgeLayout).setTag("badgenamemedium");

        this.badgeImage = (RoundedImageView) bindingParams[2];
        this.badgeImage.setTag(null);

        this.badgeName = (AppCompatTextView) bindingParams[3];
        this.badgeName.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;

        }
        NameBadgeViewModel viewModel = this.viewModel;

        byte[] nameBadgeViewModelAvatarGet$0 = null;
        java.lang.String nameBadgeViewModelHashedNameGet$1 = null;
        boolean nameBadgeViewModelHasAvatarGet$2 = false;

        ViewModelClickListener clickListener = null;
        if ((dirtyFlags & 0xf) != 0) {

            if ((dirtyFlags & 0xd) != 0) {
                ObservableField<byte[]> nameBadgeViewModelAvatar = null;
                if (viewModel != null) {

                    nameBadgeViewModelAvatar = viewModel.avatar;


                }
                updateRegistration(0, nameBadgeViewModelAvatar);
                if (nameBadgeViewModelAvatar != null) {

                    nameBadgeViewModelAvatarGet$0 = nameBadgeViewModelAvatar.get();

                }

            }
            // With no view model the listener and name stay null, so the layout gets a null click
            // listener and the name gets null text.
            if ((dirtyFlags & 0xc) != 0) {
                if (viewModel != null) {

                    nameBadgeViewModelHashedNameGet$1 = viewModel.hashedName;
                    // The listener object is reused across view models; only its viewModel field
                    // is swapped.
                    if (this.clickListener == null) {
                        this.clickListener = new ViewModelClickListener();
                        this.clickListener.viewModel = viewModel;
                    } else {
                        this.clickListener.viewModel = viewModel;

                    }
                    clickListener = this.clickListener;
                }
            }
            if ((dirtyFlags & 0xe) != 0) {
                ObservableBoolean nameBadgeViewModelHasAvatar = null;
                if (viewModel != null) {

                    nameBadgeViewModelHasAvatar = viewModel.hasAvatar;

                }
                updateRegistration(1, nameBadgeViewModelHasAvatar);
                if (nameBadgeViewModelHasAvatar != null) {

                    nameBadgeViewModelHasAvatarGet$2 = nameBadgeViewModelHasAvatar.get();

                }
                // Inverted so that the name is visible exactly when there is no avatar. Example:
                // hasAvatar becomes true and bit 2 is set. Mask 0xe matches, the value is inverted
                // to false, and badgeName is passed false.
                nameBadgeViewModelHasAvatarGet$2 = !nameBadgeViewModelHasAvatarGet$2;
            }
        }

        if ((dirtyFlags & 0xc) != 0) {
            SafeClickKt.setSafeOnClickListener(this.badgeLayout, clickListener);
            TextViewBindingAdapter.setText(this.badgeName, nameBadgeViewModelHashedNameGet$1);
        }
        if ((dirtyFlags & 8) != 0) {

            // The radius is constant, so it is set only on a full rebind.
            androidx.activity.AppUtils.setCornerRadius(this.badgeImage, 20.0f);
        }
        if ((dirtyFlags & 0xd) != 0) {

            androidx.activity.AppUtils.setSrcBytes(this.badgeImage, nameBadgeViewModelAvatarGet$0);
        }
        if ((dirtyFlags & 0xe) != 0) {
            BindingAdapters.setVisible(this.badgeName, nameBadgeViewModelHasAvatarGet$2, null);
        }
    }
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns the full-rebind bit, replacing the all-ones value the constructor set.
            dirtyFlags = 8;
        }
        requestRebind();
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        setViewModel((NameBadgeViewModel) variable);
        return true;
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        // Slot 0 is the avatar field and slot 1 the hasAvatar flag, matching the
        // updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0: {
                result = onFieldChangeViewModelAvatar((ObservableField<byte[]>) object, fieldId);
            }

                break;
            case 1: {
                result = onFieldChangeViewModelHasAvatar((ObservableBoolean) object, fieldId);
            }

                break;
        }
        return result;
    }
    private boolean onFieldChangeViewModelAvatar(ObservableField<byte[]> ObservableField, int fieldChangeId) {
        if (fieldChangeId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
    private boolean onFieldChangeViewModelHasAvatar(ObservableBoolean ObservableField, int fieldChangeId) {
        if (fieldChangeId == 0) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }
    @Override
    public final void setViewModel(NameBadgeViewModel viewModel) {

        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 makes the next pass re-read everything that depends on the model, including
            // both registrations.
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }
    public static final class ViewModelClickListener implements View.OnClickListener {
        public NameBadgeViewModel viewModel;
        @Override
        public final void onClick(View arg0) {
            // Forwards the tapped view to the bound model's onClick.
            viewModel.onClick(arg0);
        }
    }
}
