package app.bralatra.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.bralatra.lite.R;
import app.bralatra.view.custom.RoundedImageView;
import badges.ItemContent;
import text.TextBindingAdapters;
import ui.VisibilityBindings;

/**
 * Binds an ItemContent: the title text, the title visibility and the avatar bytes. Bit 1 marks a
 * new item and bit 2 a full rebind. Nothing is observed, so p() always returns false.
 */
public final class ItemAvatarBinding extends AbstractItemBinding {

    public long dirtyFlags;

    public final AppCompatTextView titleText;

    public final RoundedImageView avatarImage;

    public ItemAvatarBinding(androidx.databinding.f_2 component, View root) {
        final Object[] bindings = ViewDataBinding.o(component, root, 3, null, null);
        super(component, root);
        // This is overwritten by l() with bit 2 before the constructor returns.
        dirtyFlags = -1L;
        ((RelativeLayout) bindings[ 0 ]).setTag(null);
        titleText = (AppCompatTextView) bindings[ 1 ];
        titleText.setTag(null);
        avatarImage = (RoundedImageView) bindings[ 2 ];
        avatarImage.setTag(null);
        root.setTag(R.id.dataBinding, this);
        l();
    }

    @Override
    public final void e() {
        byte[] avatar = null;
        String title = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemContent content = item;
        boolean visible = false;
        // 3 = 1|2. visible is the inverse of hidden, e.g. hidden=true gives visible=false. With no
        // item, visible is true, and the title and avatar are bound with null.
        if ((dirtyFlags & 3) != 0) {
            if (content != null) {
                avatar = content.avatar;
                title = content.title;
                visible = content.hidden;
            }
            visible ^= true;
        }
        if ((dirtyFlags & 3) != 0) {
            TextBindingAdapters.setText(titleText, title);
            VisibilityBindings.bindVisibility(titleText, visible, null);
            androidx.activity.r_2.v(avatarImage, avatar);
        }
        // The 40f value is applied only on a full rebind (bit 2), never on an item change alone.
        if ((dirtyFlags & 2) != 0) {
            androidx.activity.r_2.u(avatarImage, 40f);
        }
    }

    @Override
    public final boolean k() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final void l() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        r();
    }

    @Override
    public final boolean t(Object object) {
        setItem((ItemContent) object);
        return true;
    }

    @Override
    public final void setItem(ItemContent viewModel) {
        item = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        d(2);
        r();
    }

    @Override
    public final boolean p(int index, Object object, int observableId) {
        return false;
    }
}
