/*
 * Binds a MemberLeaveItem to a row made of a name text, an included name badge and an included
 * image-pair action button. Setters and change callbacks only OR bits into dirtyFlags and request
 * a rebind. executeBindings later takes and clears the bits under the lock and pushes just the
 * affected values to the views and the two included bindings. Bit 16 means a new item, 4 and 8
 * mean its name or action-button ObservableField changed, and 32 is set by invalidateAll to force
 * everything.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import alarmlist.MemberLeaveItem;
import app.bralatra.lite.R;
import badges.NameBadgeViewModel;
import app.ui.settings.SettingItemViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class AlarmSettingsItemBinding extends DialogBindingBase {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;

    static {
        // Four binding slots: the root at 0, the name text at 1, and the two included layouts,
        // which both sit inside the root and land at 2 and 3.
        INCLUDES = new ViewDataBinding.IncludedLayouts(4);
        INCLUDES.setIncludes(0, new String[] {"badge_item_name_medium", "item_alarmsettings_button_smallicon"}, new int[] {2, 3}, new int[] {R.layout.badge_item_name_medium, R.layout.item_alarmsettings_button_smallicon});
    }

    public long dirtyFlags;

    public AlarmSettingsItemBinding(androidx.databinding.DataBindingComponent component, View root) {
        // mapBindings walks the inflated view tree once and returns the views and included
        // bindings by slot, which the private constructor casts into place.
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, INCLUDES, null));
    }

    private AlarmSettingsItemBinding(androidx.databinding.DataBindingComponent component, View root, final Object[] bindings) {
        super(component, root, (BadgeNameBaseBinding) bindings[ 2 ], (ImagePairBinding) bindings[ 3 ], (AppCompatTextView) bindings[ 1 ]);
        dirtyFlags = -1L;
        ((ConstraintLayout) bindings[ 0 ]).setTag(null);
        ViewDataBinding binding = (BadgeNameBaseBinding) data;
        if (binding != null) {
            setContainedBinding(binding);
        }
        binding = (ImagePairBinding) statusView;
        if (binding != null) {
            setContainedBinding(binding);
        }
        nameView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means a change that arrives while the views
        // are being updated sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MemberLeaveItem leaveItem = (MemberLeaveItem) viewModel;
        String name = null;
        SettingItemViewModel actionButton = null;
        NameBadgeViewModel badge = null;
        boolean self = false;
        if ((dirtyFlags & 60) != 0) {
            // Badge and self flag are plain properties, so they are reread only when the item
            // itself is replaced (16) or on a full refresh (32).
            if ((dirtyFlags & 48) != 0) {
                if (leaveItem != null) {
                    badge = leaveItem.profileViewModel;
                    self = leaveItem.isSelf();
                }
            }
            if ((dirtyFlags & 52) != 0) {
                androidx.databinding.ObservableField field = (leaveItem != null) ? leaveItem.getName() : null;
                // Registering slot 2 moves the name listener to the current item's field, or drops
                // it when the item is null, so later name changes set bit 4.
                updateRegistration(2, field);
                if (field != null) {
                    name = (String) field.get();
                }
            }
            if ((dirtyFlags & 56) != 0) {
                androidx.databinding.ObservableField field = (leaveItem != null) ? leaveItem.getActionButton() : null;
                // Same for slot 3 and the action-button field, which feeds bit 8.
                updateRegistration(3, field);
                if (field != null) {
                    actionButton = (SettingItemViewModel) field.get();
                }
            }
        }
        // With a null item the badge gets null and the button is set disabled, since self stays
        // false.
        if ((dirtyFlags & 48) != 0) {
            ((BadgeNameBaseBinding) data).setViewModel(badge);
            ((ImagePairBinding) statusView).setEnabled(self);
        }
        if ((dirtyFlags & 56) != 0) {
            ((ImagePairBinding) statusView).setSettingsModel(actionButton);
        }
        if ((dirtyFlags & 52) != 0) {
            TextViewBindingAdapter.setText(nameView, name);
        }
        // Runs the included bindings' own pending work on every pass, even when none of this row's
        // bits were set.
        executeBindingsOn(((BadgeNameBaseBinding) data));
        executeBindingsOn(((ImagePairBinding) statusView));
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (((BadgeNameBaseBinding) data).hasPendingBindings()) {
            return true;
        }
        if (((ImagePairBinding) statusView).hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces, not ORs, the flags: 32 alone selects every branch of executeBindings.
            dirtyFlags = 32L;
        }
        ((BadgeNameBaseBinding) data).invalidateAll();
        ((ImagePairBinding) statusView).invalidateAll();
        requestRebind();
    }

    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        ((BadgeNameBaseBinding) data).setLifecycleOwner(owner);
        ((ImagePairBinding) statusView).setLifecycleOwner(owner);
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // Stores the object as the row's MemberLeaveItem whatever the variable id, and sets bit 16
        // so executeBindings rereads all item values.
        viewModel = (MemberLeaveItem) object;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        requestRebind();
        return true;
    }

    @Override
    public final boolean onFieldChange(int index, Object object, int observableId) {
        // Slot indexes map to flag bits 0 to 1, 1 to 2, 2 to 4 and 3 to 8; each handler reacts
        // only to observableId 0 and returns true so a rebind is requested.
        switch (index) {
            case 0:
                return onChangeSettingModel((ImagePairBinding) object, observableId);
            case 1:
                return onChangeBadgeModel((BadgeNameBaseBinding) object, observableId);
            case 2:
                return onChangeViewModelName((androidx.databinding.ObservableField) object, observableId);
            case 3:
                return onChangeViewModelSettingsModel((androidx.databinding.ObservableField) object, observableId);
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

    private boolean onChangeViewModelName(androidx.databinding.ObservableField observableField, int observableId) {
        if (observableId != 0) {
            return false;
        } else {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
    }

    private boolean onChangeViewModelSettingsModel(androidx.databinding.ObservableField observableField, int observableId) {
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
