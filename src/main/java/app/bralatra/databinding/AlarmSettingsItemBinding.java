package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import alarmlist.MemberLeaveItem;
import app.bralatra.lite.R;
import badges.NameBadgeViewModel;
import app.ui.settings.SettingItemViewModel;
import text.TextBindingAdapters;

/**
 * Binds one MemberLeaveItem row: the name text, the badge include and the action-button include.
 * Dirty bits: 1 for the button include, 2 for the badge include, 4 for the name field, 8 for the
 * action-button field, 16 for a new view model and 32 for a full rebind. Bits 1 and 2 appear in no
 * mask of e(), so they only make k() report pending work.
 */
public final class AlarmSettingsItemBinding extends DialogBindingBase {

    public static final ViewDataBinding.f_2 INCLUDES;

    static {
        INCLUDES = new ViewDataBinding.f_2(4);
        // The slots 2 and 3 listed with the two layouts are the indices the constructor casts to
        // the badge and button bindings. Change both places together.
        INCLUDES.a(0, new String[] {"badge_item_name_medium", "item_alarmsettings_button_smallicon"}, new int[] {2, 3}, new int[] {R.layout.badge_item_name_medium, R.layout.item_alarmsettings_button_smallicon});
    }

    public long dirtyFlags;

    public AlarmSettingsItemBinding(androidx.databinding.f_2 component, View root) {
        final Object[] bindings = ViewDataBinding.o(component, root, 4, INCLUDES, null);
        super(component, root, (BadgeNameBaseBinding) bindings[ 2 ], (ImagePairBinding) bindings[ 3 ], (AppCompatTextView) bindings[ 1 ]);
        // All bits are set here until l() below replaces them with the single full-rebind bit 32.
        dirtyFlags = -1L;
        ((ConstraintLayout) bindings[ 0 ]).setTag(null);
        // Each include is linked back to this binding. The link is skipped when the include is
        // null.
        ViewDataBinding binding = (BadgeNameBaseBinding) data;
        if (binding != null) {
            binding.z_3 = this;
        }
        binding = (ImagePairBinding) statusView;
        if (binding != null) {
            binding.z_3 = this;
        }
        nameView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        l();
    }

    @Override
    public final void e() {
        // Bits are copied and cleared under the lock, so a change that arrives during this pass is
        // kept for the next one.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MemberLeaveItem leaveItem = (MemberLeaveItem) viewModel;
        String name = null;
        SettingItemViewModel actionButton = null;
        NameBadgeViewModel badge = null;
        boolean self = false;
        // 60 = 4|8|16|32: any field, model or full-rebind change needs the item read.
        if ((dirtyFlags & 60) != 0) {
            // 48 = 16|32: the badge and self only change with a new item or a full rebind. With a
            // null item, the badge stays null and self stays false.
            if ((dirtyFlags & 48) != 0) {
                if (leaveItem != null) {
                    badge = leaveItem.profileViewModel;
                    self = leaveItem.isSelf;
                }
            }
            // 52 = 4|16|32. Slot 2 must match case 2 in p(), which sets bit 4.
            if ((dirtyFlags & 52) != 0) {
                androidx.databinding.m_2 field = (leaveItem != null) ? leaveItem.name : null;
                v(2, field);
                if (field != null) {
                    name = (String) field.b;
                }
            }
            // 56 = 8|16|32. Slot 3 must match case 3 in p(), which sets bit 8.
            if ((dirtyFlags & 56) != 0) {
                androidx.databinding.m_2 field = (leaveItem != null) ? leaveItem.actionButton : null;
                v(3, field);
                if (field != null) {
                    actionButton = (SettingItemViewModel) field.b;
                }
            }
        }
        if ((dirtyFlags & 48) != 0) {
            ((BadgeNameBaseBinding) data).setViewModel(badge);
            ((ImagePairBinding) statusView).setEnabled(self);
        }
        if ((dirtyFlags & 56) != 0) {
            ((ImagePairBinding) statusView).setSettingsModel(actionButton);
        }
        if ((dirtyFlags & 52) != 0) {
            TextBindingAdapters.setText(nameView, name);
        }
        ((BadgeNameBaseBinding) data).f();
        ((ImagePairBinding) statusView).f();
    }

    @Override
    public final boolean k() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (((BadgeNameBaseBinding) data).k()) {
            return true;
        }
        if (((ImagePairBinding) statusView).k()) {
            return true;
        }
        return false;
    }

    @Override
    public final void l() {
        synchronized (this) {
            dirtyFlags = 32L;
        }
        ((BadgeNameBaseBinding) data).l();
        ((ImagePairBinding) statusView).l();
        r();
    }

    @Override
    public final void s(androidx.lifecycle.s_2 owner) {
        super.s(owner);
        ((BadgeNameBaseBinding) data).s(owner);
        ((ImagePairBinding) statusView).s(owner);
    }

    @Override
    public final boolean t(Object object) {
        viewModel = (MemberLeaveItem) object;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        d(2);
        r();
        return true;
    }

    @Override
    public final boolean p(int index, Object object, int observableId) {
        switch (index) {
            case 0:
                return onChangeSettingModel((ImagePairBinding) object, observableId);
            case 1:
                return onChangeBadgeModel((BadgeNameBaseBinding) object, observableId);
            case 2:
                return onChangeViewModelName((androidx.databinding.m_2) object, observableId);
            case 3:
                return onChangeViewModelSettingsModel((androidx.databinding.m_2) object, observableId);
            default:
                return false;
        }
    }

    private boolean onChangeSettingModel(ImagePairBinding binding, int observableId) {
        if (observableId != 0) {
            return false;
        } else {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
    }

    private boolean onChangeBadgeModel(BadgeNameBaseBinding badgeItemNameMediumBinding, int observableId) {
        if (observableId != 0) {
            return false;
        } else {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
    }

    private boolean onChangeViewModelName(androidx.databinding.m_2 observableField, int observableId) {
        if (observableId != 0) {
            return false;
        } else {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
    }

    private boolean onChangeViewModelSettingsModel(androidx.databinding.m_2 observableField, int observableId) {
        if (observableId != 0) {
            return false;
        } else {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
    }
}
