/*
 * Binds an ItemContent to a row with a title text and a rounded avatar image. setItem sets bit 1
 * and invalidateAll sets bit 2; executeBindings takes and clears the bits under the lock and, when
 * either is set, pushes the title, its visibility and the avatar bytes. Nothing inside the item is
 * observed, so updates reach the views only through setItem or invalidateAll.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.bralatra.lite.R;
import app.bralatra.view.custom.RoundedImageView;
import badges.ItemContent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ItemAvatarBinding extends AbstractItemBinding {

    public long dirtyFlags;

    public final AppCompatTextView titleText;

    public final RoundedImageView avatarImage;

    public ItemAvatarBinding(androidx.databinding.DataBindingComponent component, View root) {
        // Three slots with no includes: the root layout at 0, title at 1 and avatar at 2.
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, null));
    }

    private ItemAvatarBinding(androidx.databinding.DataBindingComponent component, View root, final Object[] bindings) {
        super(component, root);
        dirtyFlags = -1L;
        ((RelativeLayout) bindings[ 0 ]).setTag(null);
        titleText = (AppCompatTextView) bindings[ 1 ];
        titleText.setTag(null);
        avatarImage = (RoundedImageView) bindings[ 2 ];
        avatarImage.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        byte[] avatar = null;
        String title = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemContent content = item;
        boolean visible = false;
        if ((dirtyFlags & 3) != 0) {
            if (content != null) {
                avatar = content.avatar;
                title = content.title;
                visible = content.hidden;
            }
            // Visibility is the inverse of hidden: with a null item, hidden stays false, so false
            // ^ true gives true and the empty title is shown.
            visible ^= true;
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(titleText, title);
            BindingAdapters.setVisible(titleText, visible, null);
            // Avatar bytes go to the image as they are; a null item passes null.
            androidx.activity.AppUtils.setSrcBytes(avatarImage, avatar);
        }
        // The 40f corner radius is applied only on a full refresh, since setItem never sets bit 2.
        if ((dirtyFlags & 2) != 0) {
            androidx.activity.AppUtils.setCornerRadius(avatarImage, 40f);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // Every variable id is treated as the item.
        setItem((ItemContent) object);
        return true;
    }

    @Override
    public final void setItem(ItemContent viewModel) {
        item = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int index, Object object, int observableId) {
        // No observable slots, so there is never a field change to handle.
        return false;
    }
}
