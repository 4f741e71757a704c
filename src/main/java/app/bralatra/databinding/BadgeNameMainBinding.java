/*
 * Binds the main name badge, with a rounded avatar image and a name text, to the badge field
 * declared in the base classes. setBadge stores the view model and sets a dirty bit. Its avatar
 * and hasAvatar observables call back through onFieldChange with narrower bits. executeBindings
 * re-reads only the parts those bits select, reuses one click handler, and applies the 30-unit
 * corner radius only after invalidateAll.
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

import c3.SafeClickKt;
import app.bralatra.lite.R;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.bralatra.view.custom.RoundedImageView;
import badges.NameBadgeViewModel;

public final class BadgeNameMainBinding extends BadgeItemNameMainBinding {
  // bit 0: avatar changed, bit 1: hasAvatar changed, bit 2: badge set, bit 3: initial bind
  public long dirtyFlags = -1;

  public final RelativeLayout badgeLayout;

  public final RoundedImageView badgeImage;

  public final AppCompatTextView badgeName;

  public BadgeMainClickHandler clickHandler;

  public BadgeNameMainBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // Three views and no includes: slot 0 the clickable layout, slot 1 the image, slot 2 the name.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null);
    this.badgeLayout = (RelativeLayout) bindings[0];
    // The layout keeps this string tag while the image and name tags are cleared.
    this.badgeLayout.setTag("badgenamemain");
    this.badgeImage = (RoundedImageView) bindings[1];
    this.badgeImage.setTag(null);
    this.badgeName = (AppCompatTextView) bindings[2];
    this.badgeName.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // Bit value 8 is inside every mask checked in executeBindings, so the first pass after this
      // refreshes all views.
      dirtyFlags = 8;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Any variableId is routed to setBadge and cast to NameBadgeViewModel.
    setBadge((NameBadgeViewModel) variable);
    return true;
  }

  @Override
  public final void setBadge(NameBadgeViewModel badge) {
    this.badge = badge;
    synchronized(this) {
      dirtyFlags |= 4;
    }
    notifyPropertyChanged(2);
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeBadgeAvatar((ObservableField<byte[]>) object, fieldId);
      case 1 :
        return onChangeBadgeHasAvatar((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeBadgeAvatar(ObservableField<byte[]> BadgeAvatar, int fieldId) {
    // Only fieldId 0 sets bit value 1, which is selected by 0xd, so only the avatar bytes are
    // reloaded.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 1;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeBadgeHasAvatar(ObservableBoolean BadgeHasAvatar, int fieldId) {
    // Bit value 2 is selected only by 0xe, so a hasAvatar change redoes just the name's
    // visibility.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 2;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    boolean hasAvatarGetter = false;
    NameBadgeViewModel badge = this.badge;
    String viewModelHashedName = null;
    BadgeMainClickHandler clickHandlerAndroidViewViewOnClick = null;
    boolean badgeHasAvatarGetter = false;
    byte[] javaLangByteArrayBadgeAvatarGet = null;

    if ((dirtyFlags & 0xfL) != 0) {
      // updateRegistration(0, …) moves slot 0's listener to the current badge's avatar observable,
      // or removes it when the badge or its avatar is null.
      if (((dirtyFlags & 0xdL) != 0)) {
        // read badge.avatar
        ObservableField<byte[]> badgeAvatar = null;
        if (badge != null) {
          badgeAvatar = badge.avatar;
        }
        updateRegistration(0, badgeAvatar);

        if (badgeAvatar != null) {
          // read badge.avatar.get()
          javaLangByteArrayBadgeAvatarGet = badgeAvatar.mValue;
        }
      }
      if ((dirtyFlags & 0xcL) != 0) {
        if (badge != null) {
          // read badge.hashedName
          viewModelHashedName = badge.hashedName;
          // The same handler instance is kept between passes and only its value changes; a null
          // badge leaves the local null, so a null listener is set.
          clickHandlerAndroidViewViewOnClick = clickHandler;
          if (clickHandlerAndroidViewViewOnClick == null) {
            clickHandlerAndroidViewViewOnClick = new BadgeMainClickHandler();
            clickHandler = clickHandlerAndroidViewViewOnClick;
          }
          clickHandlerAndroidViewViewOnClick.value = badge;
        }
      }
      if ((dirtyFlags & 0xeL) != 0) {
        // read badge.hasAvatar
        ObservableBoolean badgeHasAvatar = null;
        if (badge != null) {
          badgeHasAvatar = badge.hasAvatar;
        }
        updateRegistration(1, badgeHasAvatar);

        if (badgeHasAvatar != null) {
          // read badge.hasAvatar.get()
          hasAvatarGetter = badgeHasAvatar.mValue;
        }
        // read !badge.hasAvatar.get()
        badgeHasAvatarGetter = !hasAvatarGetter;
      }
    }
    if ((dirtyFlags & 0xcL) != 0) {
      SafeClickKt.setSafeOnClickListener(this.badgeLayout, clickHandlerAndroidViewViewOnClick);
      TextViewBindingAdapter.setText(this.badgeName, viewModelHashedName);
    }
    if ((dirtyFlags & 0x8L) != 0) {
      // Radius 30 here against 50 in the larger badge; it is applied only on the initial-bind bit.
      androidx.activity.AppUtils.setCornerRadius(this.badgeImage, 30.0F);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      androidx.activity.AppUtils.setSrcBytes(this.badgeImage, javaLangByteArrayBadgeAvatarGet);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      BindingAdapters.setVisible(this.badgeName, badgeHasAvatarGetter, null);
    }
  }
  // Listener Stub Implementations
  public static final class BadgeMainClickHandler implements View.OnClickListener {
    public NameBadgeViewModel value;

    /**
     * Forwards to the badge that executeBindings assigned before attaching this handler.
     */
    @Override
    public final void onClick(View view) {
      this.value.onClick(view);
    }
  }
}
